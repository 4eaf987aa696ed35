/*
 * Stand-in for the Baidu Frontia push application helper (the SDK is not served here).
 * No push service is contacted, so initialization does nothing.
 */
package com.baidu.frontia;

import android.content.Context;

public class FrontiaApplication {
	public static void initFrontiaApplication(Context context) {
	}
}
