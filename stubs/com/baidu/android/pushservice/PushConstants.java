/*
 * Stand-in for the Baidu push SDK's constants (the SDK is not served here).
 */
package com.baidu.android.pushservice;

public class PushConstants {
	public static final int LOGIN_TYPE_API_KEY = 0;
	/** Action of the broadcasts that the stand-in push service sends to the app's receiver. */
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
}
