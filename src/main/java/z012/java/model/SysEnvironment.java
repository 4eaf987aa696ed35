package z012.java.model;

/**
 * 运行环境信息
 */
public class SysEnvironment {
	private static final SysEnvironment instance = new SysEnvironment();

	public static SysEnvironment Instance() {
		return instance;
	}

	/**
	 * 第一个请求的浏览器标识
	 */
	public String BrowserInfo;
}
