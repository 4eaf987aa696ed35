package z012.java.localext;

import java.util.HashMap;

/**
 * 按名称登记和查找本地扩展服务
 */
public class LocalExtService {
	private static final LocalExtService instance = new LocalExtService();
	private final HashMap<String, AbstractService> services = new HashMap<String, AbstractService>();

	public static LocalExtService Instance() {
		return instance;
	}

	public synchronized void registerExtService(String name, AbstractService service) {
		services.put(name, service);
	}

	/**
	 * 未登记的名称得到一个总是失败的服务，调用方按失败交回页面
	 */
	public synchronized AbstractService getExtService(final String name) {
		AbstractService service = services.get(name);
		if (service != null) return service;
		return new AbstractService() {
			public InvokeResult runCommand(InvokeParas paras) throws Exception {
				throw new Exception("未定义的服务：" + name);
			}
		};
	}
}
