/*
 * Stand-in for the iflytek speech SDK's error (the SDK is not served here): a code and its text.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private final int code;

	public SpeechError(int code, String description) {
		super(description);
		this.code = code;
	}

	public int getErrorCode() {
		return code;
	}

	public String getErrorDescription() {
		return getMessage();
	}
}
