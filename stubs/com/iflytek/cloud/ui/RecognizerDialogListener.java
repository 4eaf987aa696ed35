/*
 * Stand-in for the iflytek speech SDK's dialog listener (the SDK is not served here).
 */
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
	void onResult(RecognizerResult result, boolean isLast);

	void onError(SpeechError error);
}
