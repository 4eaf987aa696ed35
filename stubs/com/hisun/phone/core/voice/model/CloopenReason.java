/*
 * Stand-in for the Cloopen voice SDK's result reason (the SDK is not served here): code 0 is
 * success, any other code an error with its message.
 */
package com.hisun.phone.core.voice.model;

public class CloopenReason {
	private final int code;
	private final String message;

	public CloopenReason(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getReasonCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
