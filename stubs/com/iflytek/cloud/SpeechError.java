/*
 * Stand-in for the iflytek speech SDK's error (the SDK is not served here): its text.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
	public SpeechError(String description) {
		super(description);
	}

	public String getErrorDescription() {
		return getMessage();
	}
}
