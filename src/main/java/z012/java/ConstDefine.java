package z012.java;

/**
 * 本地HTTP服务的等待限制（毫秒）
 */
public class ConstDefine {
	public static int HttpWaitUnit = 10;
	public static int HttpRemoteTimeOutLimit = 15000;
	public static int HttpLocalTimeOutLimit = 30000;
}
