/*
 * Stand-in for the iflytek speech SDK's recogniser (the SDK is not served here): there is no
 * speech engine, so nothing is initialised (the init listener is never called) and the
 * parameters it is given are not kept.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {
	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		return new SpeechRecognizer();
	}

	public void setParameter(String key, String value) {
	}

	public void cancel() {
	}

	public void destroy() {
	}
}
