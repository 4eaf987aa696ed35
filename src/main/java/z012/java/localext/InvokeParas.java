package z012.java.localext;

/**
 * 页面对本地扩展服务的一次调用
 */
public class InvokeParas {
	private final String serviceName;
	private final String actionName;
	private final String sessionID;
	private final String args;

	public InvokeParas(String service, String action, String taskID, String args) {
		this.serviceName = service;
		this.actionName = action;
		this.sessionID = taskID;
		this.args = args;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getActionName() {
		return actionName;
	}

	/**
	 * 页面任务的ID，结果按它交回页面
	 */
	public String getSessionID() {
		return sessionID;
	}

	public String getArgs() {
		return args;
	}
}
