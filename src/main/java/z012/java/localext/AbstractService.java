package z012.java.localext;

/**
 * 本地扩展服务
 */
public abstract class AbstractService {
	/**
	 * 调用前的初始化，默认无事可做
	 */
	public void tryInit() throws Exception {
	}

	public abstract InvokeResult runCommand(InvokeParas paras) throws Exception;
}
