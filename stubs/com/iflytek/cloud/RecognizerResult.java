/*
 * Stand-in for the iflytek speech SDK's recognition result (the SDK is not served here): the JSON
 * text that the recogniser gives, {"ws":[{"cw":[{"w":...}]}, ...]}.
 */
package com.iflytek.cloud;

public class RecognizerResult {
	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
