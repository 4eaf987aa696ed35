package z012lib.z012Core.z012Model.z012Ext.z012XunFei;

import android.widget.TextView;

import com.iflytek.cloud.ui.RecognizerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class z012XFVoiceTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	private static RecognizerDialog open(String scriptType, String script) throws Exception {
		z012BaseActivity frame = z012TestApp.of(scriptType, z012TestApp.page(z012TestApp.OUT), script).start();
		lbl = (TextView) z012TestApp.view(frame, "out");
		return (RecognizerDialog) ShadowDialog.getLatestDialog();
	}

	private static TextView lbl;

	@Test
	public void openGivesTheRecognisedTextAndItsPinyin() throws Exception {
		RecognizerDialog dialog = open("javascript", "function heard(d){ var r = JSON.parse(d).data; z012SetObjectProperty('$Page.out','text', r.content + '|' + r.spell); }\n"
				+ "z012InvokeObjectMethod('$XFVoice','open','{\"oncallback\":\"heard\"}');\n");
		// the sentence comes in two parts; the callback gets it whole
		dialog.onEngineResult("{\"ws\":[{\"cw\":[{\"w\":\"你好\"}]}]}", false);
		dialog.onEngineResult("{\"ws\":[{\"cw\":[{\"w\":\"世界\"}]},{\"cw\":[{\"w\":\"。\"}]}]}", true);
		z012TestApp.idle(0);
		assertEquals("你好世界|nihaoshijie", lbl.getText().toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void anErrorReachesTheCallbackAsText() throws Exception {
		RecognizerDialog dialog = open("lua", "function heard(d) z012SetObjectProperty(\"$Page.out\",\"text\",d) end\n"
				+ "z012InvokeObjectMethod(\"$XFVoice\",\"open\",'{\"oncallback\":\"heard\"}')\n");
		dialog.onEngineError("no speech");
		z012TestApp.idle(0);
		assertTrue(lbl.getText().toString().contains("\"data\":\"no speech\""));
	}
}
