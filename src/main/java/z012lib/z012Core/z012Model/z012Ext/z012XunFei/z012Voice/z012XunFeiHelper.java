/*
 * Runs one speech recognition session through the SDK's SpeechRecognizer and RecognizerDialog and
 * reports a single outcome to a z012XunFeiListener. init stores the listener, creates both objects
 * on the given activity, sets the recognizer parameters and shows the dialog. The dialog listener
 * then collects partial results until the last one arrives. destroy cancels and releases the
 * recognizer, so init must run before it.
 */
package z012lib.z012Core.z012Model.z012Ext.z012XunFei.z012Voice;

import android.app.Activity;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import z012lib.z012RunTime.z012RunTimeEnv;

public class z012XunFeiHelper {


    private z012XunFeiListener listener;

    public void destroy() {
        mIat.cancel();
        mIat.destroy();
    }

    public interface z012XunFeiListener {
        void success(String result);

        void fail(String error);
    }

    public void init(Activity context, z012XunFeiListener listener) {
        this.listener = listener;
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
        iatDialog = new RecognizerDialog(context, mInitListener);

        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin");
        mIat.setParameter("vad_bos", "4000");
        mIat.setParameter("vad_eos", "1000");
        mIat.setParameter("asr_ptt", "1");
        mIat.setParameter("asr_audio_path", "/sdcard/iflytek/wavaudio.pcm");


        iatDialog.setListener(recognizerDialogListener);
        iatDialog.show();
    }


    private SpeechRecognizer mIat;
    private RecognizerDialog iatDialog;
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // 0 means the engine initialised successfully
            if (code == 0) {
                z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("xunfei init success");
            }
        }
    };


    private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
        // Holds the text gathered across onResult calls for one session. It is cleared after the
        // last result or after an error, so the next session starts empty.
        private final StringBuffer resultText = new StringBuffer();

        @Override
        public void onError(SpeechError speechError) {
            resultText.setLength(0);
            if (listener != null) {
                listener.fail(speechError.getErrorDescription());
            }
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            try {
                String text = parseIatResult(recognizerResult.getResultString());
                resultText.append(text);
                if (isLast && listener != null) {
                    listener.success(resultText.toString());
                }

            } catch (JSONException e) {
                z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012XunFeiHelper \n", e);
            }
            if (isLast) {
                resultText.setLength(0);
            }
        }
    };

    /**
     * Each entry of the ws array adds the w text of the first candidate in its cw array, so ws
     * [{cw:[{w:"a"}]},{cw:[{w:"b"}]}] gives "ab". A missing key or an empty cw array throws
     * JSONException.
     */
    private String parseIatResult(String json) throws JSONException {
        StringBuffer ret = new StringBuffer();
        JSONTokener tokener = new JSONTokener(json);
        JSONObject joResult = new JSONObject(tokener);

        JSONArray words = joResult.getJSONArray("ws");
        for (int i = 0; i < words.length(); i++) {
            // 转写结果词，默认使用第一个结果
            JSONArray items = words.getJSONObject(i).getJSONArray("cw");
            JSONObject obj = items.getJSONObject(0);
            ret.append(obj.getString("w"));
        }
        return ret.toString();
    }
}
