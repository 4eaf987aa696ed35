/*
 * Exposes push to scripts as the singleton model "PushNotification", which offers one method,
 * "register", and one event, "onreceived". Register stores the script callback in
 * z012PushMessageReceiver, starts push work unless Utils reports a bind, and installs a custom
 * notification layout. The receiver later reaches this model through Instance to fire "onreceived"
 * when a notification is tapped.
 */
package z012lib.z012Core.z012Model.z012Ext.z012Baidu.z012Push;

import android.app.Notification;
import android.content.Context;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelDefine.z012DefineBaseModel;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Tools.z012Resource;

public class z012PushNotification extends z012DefineBaseModel {

	/**
	 * Built once in the static block. If the constructor throws, the trace is printed and Instance
	 * stays null.
	 */
	public static z012PushNotification Instance;
	static {
		try {
			Instance = new z012PushNotification();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	private z012PushNotification() throws Exception
	{
	}

	@Override
	public String GetModelDesc() {
		return "推送服务";
	}

	@Override
	public z012ModelBase GetModelInstance(z012IScriptEnv scriptEnv,
			String cmdPath, String cacheID) throws Exception {
		// A path or cache ID that is non-null and non-empty is rejected, and every other request
		// gets the same shared Instance.
		if (cmdPath != null && cmdPath.length() > 0)
			throw new Exception(this.GetModelName() + "不允许从指定Path路径中装载");
		if (cacheID != null && cacheID.length() > 0)
			throw new Exception(this.GetModelName() + "不允许从指定CacheID的缓存装载");
		
		return Instance;
		
	}

	@Override
	public String GetModelName() {
		return "PushNotification";
	}
	@Override
	public void OnInit() throws Exception
	{
		// Methods and events are registered after the base initialisation. The event name must
		// match the one the receiver fires.
		super.OnInit();
		this.RegistMethod(new Register());
		
		this.RegistEvent(new z012ModelEventBase("onreceived", "收到推送通知的回调函数"));
	}
	public class Register extends z012ModelMethodBase {

		@Override
		public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode paramsNode,
				String callBackName, z012InvokeResult methodReturn)
				throws Exception {
			// The callback is stored before startWork so that the receiver's onBind can find it.
			z012PushMessageReceiver.set_OnCallBack(callBackName, scriptEnv, 
					paramsNode.GetOneText("z012uniquefuncid", ""));
            Context context =  scriptEnv.getCurrentPage().getCurrentActivity().getApplicationContext();
            // startWork runs only when Utils.hasBind is false. The API key comes from the
            // "BAIDU_PUSH_APIKEY" metadata entry.
            if (!Utils.hasBind(context)) {
                PushManager.startWork(context,
                        PushConstants.LOGIN_TYPE_API_KEY,
                        Utils.getMetaValue(context, "BAIDU_PUSH_APIKEY"));
            }
            // The custom builder is registered under id 1 on every register call, whether or not
            // push work was started.
            PushManager.setNotificationBuilder(context, 1, getCustomPushNotificationBuilder(context));
		}

		@Override
		public String getMethodDesc() {
			return "注册推送服务，并启动服务";
		}

		@Override
		public String getMethodName() {
			return "register";
		}

        // 个性化通知样式
        private CustomPushNotificationBuilder getCustomPushNotificationBuilder(Context context) {

            // The layout and view ids are resolved by name, so the resources
            // z012_notification_builder, notification_icon, notification_title and
            // notification_text must exist.
            z012Resource _Rest = new z012Resource();
            CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder( context,
                    _Rest.getIdentifier("z012_notification_builder", "layout"),
                    _Rest.getIdentifier("notification_icon", "id"),
                    _Rest.getIdentifier("notification_title", "id"),
                    _Rest.getIdentifier("notification_text", "id"));
            // A tapped notification is dismissed, and it plays the default sound and vibration.
            cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
            cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
                    | Notification.DEFAULT_VIBRATE);
            // The application's launcher icon is used for both the status bar and the layout
            // image.
            int _indexIcon = context.getApplicationInfo().icon;
            cBuilder.setStatusbarIcon(_indexIcon);
            cBuilder.setLayoutDrawable(_indexIcon);
            return cBuilder;
        }

	}
	
}
