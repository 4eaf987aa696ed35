/*
 * Application subclass that sets up process-wide services when the app starts: animation groups,
 * the map helper, the speech utility, a crash handler, a screen on/off observer and push. Screen
 * events start or stop the trace session, but only while the app is in the foreground. The crash
 * handler is registered only on the thread running onCreate. It builds a report from the stack
 * trace, every public field of Build and a timestamp, then writes it through the crash trace.
 */
package z012lib.z012RunTime;

import android.app.Application;
import android.os.Build;

import com.baidu.frontia.FrontiaApplication;
import com.iflytek.cloud.SpeechUtility;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import z012lib.z012Core.z012Model.z012Ext.z012Baidu.z012Map.z012BaiduMapView.z012BaiduMapHelper;
import z012lib.z012Core.z012Model.z012ModelDefine.z012AppTrace;
import z012lib.z012RunTime.z012Trace.z012CrashTrace;
import z012lib.z012Tools.z012AndroidScreenObserver;
import z012lib.z012Tools.z012AnimationUtil;
import z012lib.z012Tools.z012MyAndoridTools;

public class z012AndroidApplication extends Application
{
	/**
	 * 当前设备是否有虚拟导航按钮
	 */
	public boolean mHasNavigationBar = true;

	// 屏幕关闭事件
	private void OnScreenOff()
	{
		// Screen-off only ends the trace session when this app is the foreground one, so a screen
		// turning off while the app is in the background changes nothing.
		String packageName = this.getPackageName();
		// 程序在前台运行
		if (z012MyAndoridTools.Instance.isAppForegroundRunning(this, packageName))
		{
			z012AppTrace.Instance.stopSession();
		}
	}

	// 屏幕开启事件
	private void OnScreenOn()
	{
		String packageName = this.getPackageName();
		// 程序在前台运行
		if (z012MyAndoridTools.Instance.isAppForegroundRunning(this, packageName))
		{
			z012AppTrace.Instance.startSession();
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		// 加载动画组
		z012AnimationUtil.initAnimationGroup(this.getApplicationContext());

		// 百度地图初始化
		z012BaiduMapHelper.Instance.init(this);

		/**
		 * 讯飞初始化
		 */
		int resId = this.getResources().getIdentifier("xunfei_appid", "string", this.getPackageName());
		// The speech app id is looked up by resource name at run time, so a string resource named
		// xunfei_appid must exist. getIdentifier returns 0 when it is missing.
		SpeechUtility.createUtility(this, "appid=" + this.getString(resId));

		// 给当前线程注册未处理异常事件
		Thread.currentThread().setUncaughtExceptionHandler(new MyCrashHandler());

		// 监听屏幕事件
		z012AndroidScreenObserver observer = new z012AndroidScreenObserver(this);
		// The listener calls back into the private handlers above, tying the screen observer's
		// lifetime to the application's.
		observer.requestScreenStateUpdate(new z012AndroidScreenObserver.z012AndroidScreenStateListener()
		{
			@Override
			public void onScreenOff()
			{
				OnScreenOff();
			}

			@Override
			public void onScreenOn()
			{
				OnScreenOn();
			}
		});

		// 百度推送接口
		FrontiaApplication.initFrontiaApplication(this);
	}

	/**
	 * 这个是最关键的函数，当系统中有未被捕获的异常，系统将会自动调用#uncaughtException 方法 thread 为出现未捕获异常的线程 ex 为未捕获的异常，有了 ex
	 * 我们就可以得到异常信息
	 * 
	 */
	private class MyCrashHandler implements Thread.UncaughtExceptionHandler
	{
		@Override
		public void uncaughtException(Thread thread, Throwable ex)
		{
			ex.printStackTrace();

			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);

			StringBuilder sb = new StringBuilder();
			sb.append(sw.toString() + "\n");
			sb.append("----------\n");
			try
			{
				// Each public static field of Build is read reflectively with a null receiver. Any
				// exception stops the listing at that point, but the report is still written.
				for (Field f : Build.class.getFields())
				{
					sb.append(f.getName() + ":" + f.get(null).toString() + "\n");
				}
			}
			catch (Exception ex1)
			{
				ex1.printStackTrace();
			}

			sb.append("-------------\n");
			SimpleDateFormat tf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sb.append(tf.format(new Date()));
			// The exception is logged here, then handed on to the default handler, or the process ends.
			z012CrashTrace.Instance.writeCrashLog(sb.toString());
			Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			if (defaultHandler != null)
			{
				defaultHandler.uncaughtException(thread, ex);
			}
			else
			{
				// With no default handler the process is killed directly; exit code 10 is the
				// fallback if killProcess returns.
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(10);
			}
		}
	}
}
