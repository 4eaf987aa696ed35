/*
 * Writes debug and error logs to day-stamped files under the application's log root. When IsDebug
 * is set, it also posts each entry as JSON to a development server on port 9388, whose host comes
 * from shared preferences. Debug text enters through PrintLog, reached from WriteDebugLog, and
 * exceptions enter through WriteErrorLog. Each call checks IsWriteLog and IsDebug on its own, and
 * both start true. The fields are initialized at construction, so the application context must
 * already be available when an instance is created.
 */
package z012lib.z012RunTime;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;
import z012lib.z012Tools.z012MyAndoridTools;

/**
 * 调试日志和错误日志的工具类
 * 
 */
public class z012Log
{

	/**
	 * 是否需要把日志写到服务器
	 */
	public boolean IsDebug = true;

	/**
	 * 是否需要把日志写到本地
	 */
	public boolean IsWriteLog = true;

	/**
	 * The preferences and server host are read once at construction, so a later change to
	 * AppServerIP does not reach an existing instance.
	 */
	private SharedPreferences sp = z012Application.Instance.getAppContext().getSharedPreferences(
			"z012dev_preferences", Context.MODE_PRIVATE);
	private String ip = sp.getString("AppServerIP", "192.168.5.1");

	/**
	 * The yyyyMMdd stamp in file names gives one debug file and one error file per calendar day.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
	private SimpleDateFormat tf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 获得一个异常堆栈的文本
	 * 
	 * @param pe
	 * @return
	 */
	private String stackTraceToString(Throwable pe)
	{
		// The first line is the throwable's toString (class and message), followed by one line per
		// stack frame; causes are not included.
		StringBuilder sb = new StringBuilder();
		// 将出错的栈信息输出到StringBuffer
		sb.append(pe + "\n");
		StackTraceElement[] messages = pe.getStackTrace();
		int length = messages.length;
		for (int i = 0; i < length; i++)
		{
			sb.append(messages[i].toString());
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * 以URL和参数内容方式提交日志内容
	 * 
	 * @param url
	 * @param content
	 */
	private void submitLog(final String url, final String content)
	{
		// Each submission starts its own thread, passes 5000 as the last argument to requestPost,
		// and discards any failure silently.
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					z012MyAndoridTools.Instance.requestPost(url, "json", content, 5000);
				}
				catch (Exception ex)
				{
				}
			}
		}).start();
	}

	/**
	 * 工具类调用调试日志打印，根据配置到日志输出类型，分别处理日志打印问题
	 * 
	 * @param content
	 * @param tag
	 */
	public void PrintLog(String content, String tag)
	{
		// Local writing and server submission are independent; either, both or neither can run.
		if (this.IsWriteLog)
		{
			WriteDebugLogToLocal(content);
		}
		if (this.IsDebug)
		{
			try
			{
				z012JsonNode node = new z012JsonNode();
				TelephonyManager tm = (TelephonyManager) z012Application.Instance.getAppContext().getSystemService(
						Context.TELEPHONY_SERVICE);
				// The payload carries the device id, the fixed os value, the tag and the text,
				// exported with ExportToText(false).
				node.SetOneText("deviceid", tm.getDeviceId());
				node.SetOneText("os", "android");
				node.SetOneText("tag", tag);
				node.SetOneText("text", content);

				// 向AppServer服务器发送调试日志
				submitLog("http://" + this.ip + ":9388/send_debug_info", node.ExportToText(false));
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 工具类调用调试日志打印
	 * 
	 * @param content
	 */
	public void WriteDebugLog(String content)
	{
		// The single-argument form uses the tag "debug".
		this.WriteDebugLog(content, "debug");
	}

	/**
	 * 工具类调用调试日志打印
	 * 
	 * @param content
	 * @param tag
	 */
	public void WriteDebugLog(String content, String tag)
	{
		this.PrintLog(content, tag);
	}

	/**
	 * 工具类对象调用本地写本地日志内容
	 * 
	 * @param content
	 */
	public void WriteDebugLogToLocal(String content)
	{
		try
		{
			Date nowDate = new Date();
			String logfile = z012Application.Instance.getLogRootPath() + "/debug" + this.df.format(nowDate) + ".txt";
			// The file is opened in append mode and closed on every call, so entries from all
			// calls on the same day accumulate in one file.
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logfile, true), "UTF-8"),
					4 * 1024);
			// Entry layout: timestamp, "==>", a tab, the text and a line break; the same is echoed
			// to standard output.
			out.append(this.tf.format(nowDate) + "==>\t");
			System.out.println(this.tf.format(nowDate) + "==>\t");
			out.append(content + "\n");
			System.out.println(content);
			out.flush();
			out.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * 工具类对象调用错误日志文件写出异常信息
	 * 
	 * @param info
	 * @param ex
	 */
	public void WriteErrorLog(String info, Exception ex)
	{
		if (this.IsWriteLog)
		{
			WriteErrorLogToLocal(info, ex);
		}
		if (this.IsDebug)
		{
			try
			{
				z012JsonNode node = new z012JsonNode();
				TelephonyManager tm = (TelephonyManager) z012Application.Instance.getAppContext().getSystemService(
						Context.TELEPHONY_SERVICE);
				node.SetOneText("deviceid", tm.getDeviceId());
				node.SetOneText("os", "android");
				node.SetOneText("tag", "error");
				// The server payload holds only the stack text with tag "error"; the info string
				// is written to the local file only.
				node.SetOneText("text", this.stackTraceToString(ex));

				// 向AppServer服务器发送错误日志
				submitLog("http://" + ip + ":9388/send_error_info", node.ExportToText(false));
			}
			catch (Exception ex0)
			{
				ex0.printStackTrace();
			}
		}
	}

	/**
	 * 工具类对象调用程序向本地错误日志文件写异常信息
	 * 
	 * @param info
	 * @param ex
	 */
	public void WriteErrorLogToLocal(String info, Exception ex)
	{
		try
		{
			// The stack trace is also printed to standard error. The info line is written only
			// when it is non-empty, and the entry always ends with the stack text.
			ex.printStackTrace();
			Date nowDate = new Date();
			String logfile = z012Application.Instance.getLogRootPath() + "/error" + this.df.format(nowDate) + ".txt";
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logfile, true), "UTF-8"),
					1024);
			out.append(this.tf.format(nowDate) + "==>\t");
			if (info != null && info.length() > 0)
			{
				out.append(info + "\n");
			}
			out.append(this.stackTraceToString(ex));
			out.flush();
			out.close();
		}
		catch (Exception ex0)
		{
			ex0.printStackTrace();
		}
	}
}
