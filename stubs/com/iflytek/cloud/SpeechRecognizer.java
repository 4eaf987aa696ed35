/*
 * Stand-in for the iflytek speech SDK's recogniser (the SDK is not served here): there is no
 * speech engine; it keeps the parameters it is given and reports its init as done.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;

public class SpeechRecognizer {
	private final HashMap<String, String> parameters = new HashMap<String, String>();

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		if (listener != null) listener.onInit(0);
		return new SpeechRecognizer();
	}

	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}

	public void cancel() {
	}

	public boolean destroy() {
		return true;
	}
}
