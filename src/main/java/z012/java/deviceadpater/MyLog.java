package z012.java.deviceadpater;

import z012lib.z012RunTime.z012RunTimeEnv;

/**
 * 错误日志，写入运行时日志
 */
public class MyLog {
	private static final MyLog instance = new MyLog();

	public static MyLog Instance() {
		return instance;
	}

	public void WriteErrorLog(Exception err) {
		z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("", err);
	}

	public void WriteErrorLog(String message) {
		z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(message, new Exception(message));
	}
}
