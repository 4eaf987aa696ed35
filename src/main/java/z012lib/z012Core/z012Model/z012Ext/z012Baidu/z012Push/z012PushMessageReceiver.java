/*
 * Bridges push-service broadcasts to the app's script layer. A successful bind passes true to
 * Utils.setBind and sends a pushid/appid/os node to the script callback that
 * z012PushNotification's register method stored here. A notification tap opens the app's launcher
 * activity and fires the "onreceived" event with the parsed custom content. Other callbacks only
 * log. The callback target lives in static fields, so set_OnCallBack must run before a bind result
 * arrives for that result to reach any script.
 */
package z012lib.z012Core.z012Model.z012Ext.z012Baidu.z012Push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012MyAndoridTools;

public class z012PushMessageReceiver extends FrontiaPushMessageReceiver
{
	/**
	 * TAG to Log
	 */
	private static final String TAG = z012PushMessageReceiver.class
			.getSimpleName();

	/**
	 * Static so that the values stored through set_OnCallBack are seen by every receiver instance;
	 * null means no script is waiting for a bind result.
	 */
	private static z012IScriptEnv _scriptEnv;
	private static String _OnCallBack;
	/**
	 * Called from the register method before it starts push work, so the callback target is in
	 * place when onBind fires.
	 */
	protected static void set_OnCallBack(String callback, z012IScriptEnv scriptEnv, 
			String uniquefuncid) 
	{
		_OnCallBack = callback;
		_scriptEnv = scriptEnv;
		_z012uniquefuncid = uniquefuncid;
	}
	/**
	 * Stays empty until a register call supplies z012uniquefuncid, and is copied into each bind
	 * result so the script side can match the reply to its call.
	 */
	private static String _z012uniquefuncid = "";

	/**
	 * The result node holds pushid (the userId_channelId string), appid and the fixed os
	 * "android". The unique function id is attached to the result itself, not to the node.
	 */
	private z012InvokeResult getJsonResult(String appid, String userinfo) throws Exception
	{
		z012InvokeResult result = new z012InvokeResult();
		z012JsonNode json = new z012JsonNode();
		json.SetOneText("pushid", userinfo);
		json.SetOneText("appid", appid);
		json.SetOneText("os", "android");
		result.SetResultNode(json);
		result.SetOneText("z012uniquefuncid", _z012uniquefuncid);
		return result;
	}
	private void onCallBackReceived(Context context, final String appid, final String userinfo) {
		// If the app is not in the foreground, the bind result is dropped and _scriptEnv is kept,
		// so a later bind can still deliver it.
		if (! z012MyAndoridTools.Instance.isAppForegroundRunning(context, context.getPackageName()))
			return;
		if (_scriptEnv == null)
			return;
		// The script callback is run on the UI thread of the activity held by z012Application.
		Activity activity = z012Application.Instance.getAppContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try
				{
					z012InvokeResult result = getJsonResult(appid, userinfo);
					z012CallBackTask cbTask = new z012CallBackTask(_scriptEnv, _OnCallBack);
					cbTask.InvokeMethod(result);
					// Clearing the environment makes one register call yield one callback. Later
					// binds return early at the null check above until register is called again.
					if (_scriptEnv != null)
						_scriptEnv = null;
				}
				catch (Exception ee)
				{
					z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012PushMsgReceiver.onReceive():", ee);
				}
			}
		});
	}

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId)
	{
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		// 额外存一个boolean值，表示已经绑定了。

		if (errorCode == 0)
		{
			// Only a successful bind sets the flag. The callback below does not run when errorCode
			// is nonzero.
			Utils.setBind(context, true);
		}
		// A failed bind sends nothing to the script.
		if (errorCode != 0)
			return;
		
		// The app id is looked up at runtime by resource name: a string resource called "appid" in
		// this package.
		int apikeyid = context.getResources().getIdentifier("appid", "string", 
				context.getPackageName());
		String appid1 = context.getResources().getString(apikeyid);
		// For example, userId "u1" and channelId "c9" give the pushid "u1_c9".
		String userinfo = userId + "_" + channelId;
		onCallBackReceived(context, appid1, userinfo);
	}

	/*
	 * 透传消息
	 * 
	 * @param context 上下文
	 * 
	 * @param message 推送的消息
	 * 
	 * @param customContentString 自定义内容,为空或者json字符串
	 */

	@Override
	public void onMessage(Context context, String message,
			String customContentString)
	{
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Log.d(TAG, messageString);
	}

	/*
	 * 推送的消息
	 * 
	 * @param context 上下文
	 * 
	 * @param title 推送的通知的标题
	 * 
	 * @param description 推送的通知的描述
	 * 
	 * @param customContentString 自定义内容 ,为空或者json字符串
	 */
	 @Override
	 public void onNotificationClicked(Context context, String title,
	 String description, String customContentString)
	 {
		 String notifyString = "通知点击 title=\"" + title + "\" description=\""
		 + description + "\" customContent=" + customContentString;

		 Log.d(TAG, notifyString);
		 // The app is launched before the payload is parsed. A malformed customContentString is
		 // only logged in the catch below, and the app still opens.
		 startCurrentApp(context, customContentString);
		try
		{
			z012JsonValue josn = new z012JsonValue();
			josn.LoadDataFromText(customContentString);
			z012InvokeResult result = new z012InvokeResult();
			result.SetResultNode(josn.GetNode());
			// Fires the "onreceived" event that z012PushNotification registers in OnInit, with the
			// parsed JSON as the result node.
			z012PushNotification.Instance.FireEvent("onreceived", result);
		} 
		catch (Exception ee)
		{
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012BaseActivity.onReceivedPushMsg():"
					+ "接收推送消息格式不正确！ ", ee);
		}
	}

	/*
	 * setTags() 的回调函数。
	 * 
	 * @param context 上下文
	 * 
	 * @param errorCode 错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * 
	 * @param successTags 设置成功的tag
	 * 
	 * @param failTags 设置失败的tag
	 * 
	 * @param requestId 分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> successTags, List<String> failTags, String requestId)
	{
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + successTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
	}

	/*
	 * delTags() 的回调函数。
	 * 
	 * @param context 上下文
	 * 
	 * @param errorCode 错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * 
	 * @param successTags 成功删除的tag
	 * 
	 * @param failTags 删除失败的tag
	 * 
	 * @param requestId 分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId)
	{
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
	}

	/*
	 * listTags() 的回调函数。
	 * 
	 * @param context 上下文
	 * 
	 * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
	 * 
	 * @param tags 当前应用设置的所有tag。
	 * 
	 * @param requestId 分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId)
	{
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Log.d(TAG, responseString);
	}

	/*
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context 上下文
	 * 
	 * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
	 * 
	 * @param requestId 分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId)
	{
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.d(TAG, responseString);

		// 解绑定成功，设置未绑定flag，
		if (errorCode == 0)
		{
			// Passes false to Utils.setBind, so the next register call calls startWork again.
			Utils.setBind(context, false);
		}
	}

    /**
     * Starts the package's launcher activity and passes the notification's custom content in the
     * "pushContent" extra.
     */
    private void startCurrentApp(Context context, String customContentString) {
        // 包管理
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setPackage(context.getPackageName());
        // 获取启动的Activity
        List<ResolveInfo> activities = pm.queryIntentActivities(launchIntent,
                0);
        // If the package has no launcher activity, nothing is started.
        if (activities.size() == 0) {
            return;
        }
        // When several activities match, the first one in the query result is used.
        ResolveInfo resolveInfo = activities.iterator().next();
        // 包名
        String packageName = resolveInfo.activityInfo.packageName;
        // 主Activity
        String classNme = resolveInfo.activityInfo.name;
        ComponentName componentName = new ComponentName(packageName, classNme);
        Intent newIntent = new Intent(Intent.ACTION_MAIN);
        newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        newIntent.setComponent(componentName);
        // setFlags replaces any earlier flags, so it must come before addFlags. NEW_TASK is needed
        // because the start goes through the application context rather than an activity.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        newIntent.putExtra("pushContent", customContentString);
        context.getApplicationContext().startActivity(newIntent);
    }
}
