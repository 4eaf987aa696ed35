/*
 * Stand-in for the Baidu map SDK's initializer (the SDK is not served here).
 * There is no map engine to start, so initialization does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
