/*
 * Stand-in for the Baidu push service client (the service is not reachable here).
 * startWork answers at once with a bind broadcast to the app's own push receiver: the user id is
 * the device's ANDROID_ID and the channel id is derived from the api key; the key itself is not
 * checked (no server), but an empty key fails with a non-zero error code. No message ever arrives
 * from a server, so the notification style is not kept.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", "method_bind");
		boolean ok = apiKey != null && apiKey.length() > 0;
		intent.putExtra("error_msg", ok ? 0 : 30602);
		intent.putExtra("appid", context.getPackageName());
		if (ok) {
			intent.putExtra("user_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			intent.putExtra("channel_id", Long.toString(apiKey.hashCode() & 0xffffffffL));
		}
		context.sendBroadcast(intent);
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
	}
}
