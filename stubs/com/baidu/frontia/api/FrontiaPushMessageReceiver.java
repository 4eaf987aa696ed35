/*
 * Stand-in for the Baidu Frontia push receiver base (the SDK is not served here).
 * It turns the push broadcasts (extra "method") into the receiver callbacks: the bind result
 * from PushManager.startWork, and the messages and notification clicks that only a push server
 * would send (on a host, what stands for it: the test). The app never unbinds or sets tags, so no
 * broadcast reaches the other callbacks.
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String method = intent.getStringExtra("method");
		int error = intent.getIntExtra("error_msg", 0);
		if ("method_bind".equals(method)) {
			onBind(context, error, intent.getStringExtra("appid"), intent.getStringExtra("user_id"),
					intent.getStringExtra("channel_id"), intent.getStringExtra("request_id"));
		} else if ("message".equals(method)) {
			onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
		} else if ("notification_clicked".equals(method)) {
			onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
					intent.getStringExtra("custom_content"));
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);
}
