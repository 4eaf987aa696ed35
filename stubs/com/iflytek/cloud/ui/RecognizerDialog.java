/*
 * Stand-in for the iflytek speech SDK's recognition dialog (the SDK is not served here): a plain
 * dialog that waits for speech. There is no speech engine or service here; what stands for it
 * (on a host, the test) hands the dialog a result or an error through onEngineResult and
 * onEngineError, which close the dialog and reach its listener as the SDK's would. With no
 * engine to initialise, the init listener is never called.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog extends Dialog {
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
		super(context);
		setTitle("语音识别");
		TextView text = new TextView(context);
		text.setText("请说话…");
		setContentView(text);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	/** The engine's recognised text (the SDK's JSON) for the shown dialog; the test stands for the engine. */
	public void onEngineResult(String json, boolean isLast) {
		if (isLast) dismiss();
		if (listener != null) listener.onResult(new RecognizerResult(json), isLast);
	}

	/** The engine's error for the shown dialog; the test stands for the engine. */
	public void onEngineError(String description) {
		dismiss();
		if (listener != null) listener.onError(new SpeechError(description));
	}
}
