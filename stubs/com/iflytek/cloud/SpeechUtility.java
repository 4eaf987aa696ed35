/*
 * Stand-in for the iflytek speech SDK's utility (the SDK is not served here).
 * No speech service is contacted; createUtility only hands back an instance.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}
