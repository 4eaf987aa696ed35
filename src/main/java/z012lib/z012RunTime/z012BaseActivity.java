/*
 * Abstract base Activity that binds each native screen to the script runtime. onCreate takes the
 * current applet from the application's frame script environment and creates a z012Frame model for
 * this activity. It pushes the activity on the application's stack, reads intent extras
 * (softInputMode, isFullScreen, orientationMode, PagePath, pageData, cacheid), shows the page and
 * broadcasts com.z012.oncreate. Hardware keys and network changes become script messages or
 * events. onStop and onRestart stop and restart the trace session through the static isbackground
 * flag. onDestroy releases resources, pops the activity and then fires onframeclosed with the
 * value stored by setResult.
 */
package z012lib.z012RunTime;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import z012lib.z012Core.z012App.z012AppEnvTools;
import z012lib.z012Core.z012App.z012AppFile;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Model.z012Ext.z012Baidu.z012Push.z012PushNotification;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelDefine.z012AppTrace;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Applet;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Frame;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Network;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Notification;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Tools.z012ImageManager;
import z012lib.z012Tools.z012MyAndoridTools;

/**
 * 原生Activity的基类，所有Activity类需要继承此类
 */

public abstract class z012BaseActivity extends Activity
{
	// /////////////////////////////////////////////
	// 外部静态接口属性
	// /////////////////////////////////////////////
	/**
	 * 网络变化事件名称
	 */
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	/**
	 * 是否切后台进入中
	 * 
	 */
	public static boolean isbackground = false;

	/**
	 * 是否是强制横屏
	 */
	public static boolean IsLandscape = false;
	// /////////////////////////////////////////////
	// 内部字段属性
	// /////////////////////////////////////////////
	// Activity关联的model对象
	private z012Frame _model;
	// Activity关闭之后的返回值:上一个Activity的onframeclosed事件的返回值
	private z012InvokeResult _jsonResultData;

	// 接受网络变化的广播对象
	private MyReceiver receiver;

	/**
	 * 应用对象
	 */
	private z012AndroidApplication mApp;

	/**
	 * 页面根Layout对象
	 */
	private z012Page rootPage;

	/**
	 * 是否全屏
	 * 
	 */
	private boolean isFullScreen;

	/**
	 * 是否禁止页面旋转，如果此属性被设置则所有页面禁用自动旋转
	 * 
	 */
	private String orientationMode;

	/**
	 * 软键盘显示模式
	 */
	private String softInputMode;

	/**
	 * 当前待执行的小程序实例
	 */
	private z012Applet currentApplet;

	/**
	 * 获取当前页面的高度
	 * 
	 * @return
	 */
	public int GetScreenHeight()
	{
		// Full screen uses the whole runtime height; otherwise the status bar is subtracted, so a
		// runtime height of 1920 with a 75-pixel status bar gives 1845.
		int height = -1;
		if (isFullScreen)
		{
			height = z012RunTimeEnv.Instance.getRuntimeScreenHeight();
		}
		else
		{
			height = z012RunTimeEnv.Instance.getRuntimeScreenHeight() - z012MyAndoridTools.getStatusHeight(this);
		}
		return height;
	}

	/**
	 * 获取当前页面宽度
	 * 
	 * @return
	 */
	public int GetScreenWidth()
	{
		return z012RunTimeEnv.Instance.getRuntimeScreenWidth();
	}

	/**
	 * 使用控件界面组显示页面
	 * 
	 * @throws Exception
	 */
	public void ShowPage(z012Page page, String pageData) throws Exception
	{
		// The page is stored even when it or its RootView is null; in that case no content view is
		// set. When shown, page data is applied before OnPageLoaded runs.
		rootPage = page;
		if (rootPage != null && rootPage.RootView != null)
		{
			// 设置Content显示的控件
			setContentView(rootPage.RootView.GetView().GetRealView());
			if (pageData != null)
				rootPage.setPageData(pageData);
			rootPage.OnPageLoaded();
		}
	}

	/**
	 * 回调对象列表
	 */
	private ArrayList<ActivityResultListener> activityResultListeners = new ArrayList<ActivityResultListener>();

	/**
	 * 获取回调对象列表
	 * 
	 * @return
	 */
	public ArrayList<ActivityResultListener> getActivityResultListeners()
	{
		// Returns the live list, so changes made by callers change which listeners
		// onActivityResult reaches.
		return activityResultListeners;
	}

	/**
	 * 获取当前待执行的小程序实例
	 * 
	 * @return
	 */
	public z012Applet getCurrentApplet()
	{
		return currentApplet;
	}

	/**
	 * 页面级别的全局对象
	 * 
	 * @return
	 */
	public z012Frame getModel()
	{
		return _model;
	}

	/**
	 * 一、是否禁止页面旋转，如果此属性被设置则所有页面禁用自动旋转 二、如果为landscape，逻辑上横屏 三、如果为portrait，逻辑上使竖屏
	 * 
	 * @return
	 */
	public String getOrientationMode()
	{
		return orientationMode;
	}

	public z012Page getRootPage()
	{
		return rootPage;
	}

	/**
	 * 获取软键盘显示模式
	 */
	public String getSoftInputMode()
	{
		return softInputMode;
	}

	public boolean isFullScreen()
	{
		return isFullScreen;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every registered listener receives every result in registration order; the request code
		// is not filtered here.
		for (int i = 0; i < activityResultListeners.size(); i++)
		{
			activityResultListeners.get(i).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 判断是否强制只能为横屏
		if (z012BaseActivity.IsLandscape)
		{
			// The orientation is only requested when it differs from landscape, and this happens
			// before super.onCreate.
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}

		super.onCreate(savedInstanceState);

		/*---------软键盘设置---------*/
		softInputMode = this.getIntent().getStringExtra("softInputMode");
		// Only "visible" and "hidden" (after trimming) change the window; any other value is kept
		// in the field but leaves the window's default mode.
		if (softInputMode != null)
		{
			// 软键盘自动弹出
			if ("visible".equals(softInputMode.trim()))
			{
				this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			}
			// 软键盘自动隐藏
			else if ("hidden".equals(softInputMode.trim()))
			{
				this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		}
		/*---------软键盘设置结束---------*/

		// 获取应用对象
		mApp = (z012AndroidApplication) this.getApplication();

		// finish() only schedules closing, so onCreate continues; with no applet, page loading is
		// skipped but the model and network receiver are still set up.
		if (z012Application.Instance.getCurrentFrameScriptEnv() == null
				|| z012Application.Instance.getCurrentFrameScriptEnv().getCurrentApplet() == null)
		{
			this.finish();
		}
		currentApplet = z012Application.Instance.getCurrentFrameScriptEnv() == null ? null
				: z012Application.Instance.getCurrentFrameScriptEnv().getCurrentApplet();

		try
		{
			_model = new z012Frame();
			// The model keeps a reference to this activity; onDestroy disposes it.
			_model.setActivity(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// 加载原生控件和显示本页面
		if (currentApplet != null)
		{
			try
			{
				// 当前界面入栈
				z012Application.Instance.pushUsedActivity(this);

				// 获取Intent界面数据1，全屏标志
				isFullScreen = this.getIntent().getBooleanExtra("isFullScreen", false);
				// 获取旋转模式标志
				orientationMode = this.getIntent().getStringExtra("orientationMode");

				if (isFullScreen)
				{
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				// The push content defaults to ",,". Without "###" the broadcast path becomes
				// ",,," followed by the device id. "p.ui###x" instead gives page "p.ui" and path
				// "x," followed by the device id.
				String pushContent = ",,";

				// 获取Intent界面数据2，布局路径
				String pagePath = this.getIntent().getStringExtra("PagePath");
				if (pagePath != null && pagePath.length() > 0)
				{
					// 路径后可附带以###分隔的推送内容
					if (pagePath.contains("###"))
					{
						String[] paths = pagePath.split("###");
						// Only an exact two-part split is accepted. "a###b###c" gives three parts
						// and "a###" gives one, because trailing empty parts are dropped, and in
						// both cases the whole text stays the page path.
						if (paths != null && paths.length == 2)
						{
							pagePath = paths[0];
							pushContent = paths[1];
						}
					}

					// 获取Intent界面数据3，页面数据
					String pageData = this.getIntent().getStringExtra("pageData");

					// 获取Intent界面数据4，页面数据索引
					String cacheId = this.getIntent().getStringExtra("cacheid");

					// 获取页面UI文件对象
					z012AppFile fileobj = z012AppEnvTools.GetAppFile(z012Application.Instance
							.getCurrentFrameScriptEnv(), pagePath);
					// A missing UI file throws into the catch below, which logs it and skips the
					// creation broadcast; the activity stays open without page content.
					if (fileobj != null)
					{

						// 显示layout
						ShowPage(z012Application.Instance.GetPageInstance(fileobj, cacheId), pageData);
					}
					else
					{
						throw new Exception("不存在文件:" + pagePath);
					}
				}

				// 获取唯一标识码
				TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

				// 广播页面创建事件:推送内容和设备标识
				Intent intent = new Intent("com.z012.oncreate");
				// Setting the package limits delivery to receivers inside this app.
				intent.setPackage(this.getPackageName());
				String path = pushContent + "," + tm.getDeviceId();
				intent.putExtra("path", path);
				this.sendBroadcast(intent);
			}
			catch (Exception e)
			{
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012BaseActivity.onCreate():", e);
			}
		}

		// 实例化过滤器并设置要过滤的广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CONNECTIVITY_CHANGE_ACTION);
		// The receiver is registered whether or not a page was loaded, and onDestroy unregisters
		// it.
		intentFilter.setPriority(1000);

		// 实例化接收广播的对象
		receiver = new MyReceiver();
		this.registerReceiver(receiver, intentFilter);

		// 适配Android4.0系统的判断是否有虚拟导航按钮
		if (z012MyAndoridTools.Instance.getSdkVersion() >= 14)
		{
			if (!mApp.mHasNavigationBar)
			{
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Nulling the receiver prevents a second unregister if onDestroy logic runs again.
		if (receiver != null)
		{
			this.unregisterReceiver(receiver);
			receiver = null;
		}
		z012Notification.Instance.releaseRingtong();

		_model.Dispose();

		z012ImageManager.Instance.releaseCurrActivityImageBitmap(this);

		// 当前界面出栈
		z012Application.Instance.pushUnusedActivity(this);

		// 当前界面关闭前调用onframeclosed事件
		try
		{
			// Order matters here: this activity is handed to pushUnusedActivity first, and the
			// result then goes to whatever getCurrentActivity returns. Nothing is fired unless
			// setResult was called.
			if (_jsonResultData != null)
				z012Application.Instance.getCurrentActivity(null).getModel().getMessageCenter()
						.FireMessage("onframeclosed", _jsonResultData);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The four handled keys always return true, even when firing the message fails, so the
		// system's default action never runs for them. All other keys use the default handling.
		boolean result = false;
		switch (keyCode)
		{
		// 返回按钮
		case KeyEvent.KEYCODE_BACK:
			try
			{
				// Because the back key is consumed here, the activity does not close on back
				// unless the script reacting to onback closes it.
				_model.getMessageCenter().FireMessage("onback", new z012InvokeResult());
			}
			catch (Exception e)
			{
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012BaseActivity :按下回退按钮", e);
			}
			result = true;
			break;

		// 菜单按钮事件
		case KeyEvent.KEYCODE_MENU:
			try
			{
				_model.getMessageCenter().FireMessage("onmenu", new z012InvokeResult());
			}
			catch (Exception e)
			{
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012BaseActivity :按下菜单按钮", e);
			}
			result = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			try
			{
				_model.getMessageCenter().FireMessage("onvolumeup", new z012InvokeResult());
			}
			catch (Exception e)
			{
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012BaseActivity :按下增加音频按钮", e);
			}
			result = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			try
			{
				_model.getMessageCenter().FireMessage("onvolumedown", new z012InvokeResult());
			}
			catch (Exception e)
			{
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012BaseActivity :按下降低音频按钮", e);
			}
			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Paired with com.z012.onresume so listeners can track when this screen loses and regains
		// the foreground.
		Intent intent = new Intent("com.z012.onpause");
		this.sendBroadcast(intent);
	}

	public void onReceivedPushMsg()
	{
		// The push payload must be JSON text in the pushContent extra; parse failures are logged
		// and no onreceived event is fired.
		String pushContent = this.getIntent().getStringExtra("pushContent");
		if (pushContent != null)
		{
			try
			{
				z012JsonValue pushData = new z012JsonValue();
				pushData.LoadDataFromText(pushContent);
				z012InvokeResult ieo = new z012InvokeResult();
				ieo.SetResultNode(pushData.GetNode());
				z012PushNotification.Instance.FireEvent("onreceived", ieo);
			}
			catch (Exception e)
			{
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
						"z012BaseActivity.onReceivedPushMsg():接收推送消息格式不正确！ ", e);
			}
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// isbackground is static and shared by all activities, so only the first restart after the
		// app left the foreground starts a new session.
		if (isbackground)
		{
			isbackground = false;
			z012AppTrace.Instance.startSession();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Intent intent = new Intent("com.z012.onresume");
		this.sendBroadcast(intent);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		String packageName = this.getPackageName();
		// 程序不在前台运行
		if (!z012MyAndoridTools.Instance.isAppForegroundRunning(this, packageName))
		{
			isbackground = true;
			z012AppTrace.Instance.stopSession();
		}
	}

	public void registActivityResultListener(ActivityResultListener listener)
	{
		this.activityResultListeners.add(listener);
	}

	public void setActivityResultListeners(ArrayList<ActivityResultListener> activityResultListeners)
	{
		// Replacing the list drops all earlier registrations; listeners on the old list no longer
		// receive results.
		this.activityResultListeners = activityResultListeners;
	}

	public void setFullScreen(boolean isFullScreen)
	{
		this.isFullScreen = isFullScreen;
	}

	public void setOrientationMode(String orientationMode)
	{
		this.orientationMode = orientationMode;
	}

	// 设置返回值
	public void setResult(z012InvokeResult ieo)
	{
		// The value is only stored here and is delivered from onDestroy as the onframeclosed
		// message.
		_jsonResultData = ieo;
	}

	public void setRootPage(z012Page rootPage)
	{
		this.rootPage = rootPage;
	}

	/**
	 * 设置软键盘显示模式
	 * 
	 * @param softInputMode
	 */
	public void setSoftInputMode(String softInputMode)
	{
		this.softInputMode = softInputMode;
	}

	// 适配低版本的某些特性
	@SuppressWarnings("deprecation")
	@Override
	public void setTheme(int resid)
	{
		// The requested resid is ignored. Below SDK 11 the light no-title theme is used, otherwise
		// the Holo light theme without an action bar.
		if (z012MyAndoridTools.Instance.getSdkVersion() < 11)
		{
			super.setTheme(android.R.style.Theme_Light_NoTitleBar);
		}
		else
		{
			super.setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		}
	}

	public void unregistActivityResultListener(ActivityResultListener listener)
	{
		this.activityResultListeners.remove(listener);
	}

	// 接收网络变化的广播
	class MyReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Only connectivity changes are handled. The new connection type text from getAPNType
			// is sent as an async onchanged event on the network object.
			if (TextUtils.equals(intent.getAction(), CONNECTIVITY_CHANGE_ACTION))
			{
				String networkChangeType = z012MyAndoridTools.Instance.getAPNType(context);
				try
				{
					z012InvokeResult resultData = new z012InvokeResult();
					resultData.setAsync(true);
					resultData.SetResultText(networkChangeType);

					z012Network.Instance.FireEvent("onchanged", resultData);
				}
				catch (Exception e)
				{
					z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012BaseActivity :网络监听", e);
				}
			}
		}
	}

	/**
	 * 本页面所有使用到的图片的引用对象的Map,供其中的控件使用这个Map中的图片
	 * 
	 */
	public Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

}
