/*
 * Provides a single shared script model, "DeviceButton", that declares five hardware-button
 * events: back, menu, volume up, volume down and camera. It keeps no subscribers of its own.
 * Subscribe and unsubscribe calls go to the message center of the model that belongs to the
 * calling script's current page activity.
 */
package z012lib.z012Core.z012Model.z012ModelDefine;

import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;

public class z012DeviceButton extends z012DefineBaseModel {
	private z012DeviceButton() throws Exception {
	}

	public static z012DeviceButton Instance;
	static {
		try {
			Instance = new z012DeviceButton();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String GetModelDesc() {
		return "设备按钮";
	}

	@Override
	public z012ModelBase GetModelInstance(z012IScriptEnv scriptEnv,
			String path, String cacheID) throws Exception {
		// Returns Instance for any path or cacheID.
		return Instance;
	}

	@Override
	public String GetModelName() {
		return "DeviceButton";
	}

	@Override
	public void OnInit() throws Exception {
		super.OnInit();

		RegistEvent(new z012ModelEventBase("onback", "按下回退按钮"));
		RegistEvent(new z012ModelEventBase("onmenu", "按下菜单按钮"));
		RegistEvent(new z012ModelEventBase("onvolumeup", "按下增加音频按钮"));
		RegistEvent(new z012ModelEventBase("onvolumedown", "按下降低音频按钮"));
		RegistEvent(new z012ModelEventBase("oncamera", "按下拍照按钮"));
	}

	@Override
	public void SubscibeEvent(String eventName, z012CallBackTask callBackTask)
			throws Exception { 
		// The subscription is stored under the event name in the message center of the activity
		// that is current when the script subscribes.
		callBackTask.getScriptEnv().getCurrentPage().getCurrentActivity()
				.getModel().getMessageCenter()
				.SubscribeMessage(eventName, callBackTask);
	}

	@Override
	public void UnSubscibeEvent(String eventName, String key, z012IScriptEnv se)
			throws Exception {
		// Removal is requested by event name and script environment.
		se.getCurrentPage().getCurrentActivity().getModel().getMessageCenter()
				.UnSubscribeMessage(eventName, se);
	}


}
