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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class z012XFVoiceTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	private static RecognizerDialog open(String scriptType, String script) throws Exception {
		z012BaseActivity frame = z012TestApp.of(scriptType)
				.put("base/main.ui", "{\"RootView\":{\"type\":\"Layout\",\"id\":\"root\",\"width\":\"320\",\"height\":\"480\",\"views\":["
						+ "{\"type\":\"Label\",\"id\":\"lbl\",\"x\":\"0\",\"y\":\"0\",\"width\":\"320\",\"height\":\"40\",\"text\":\"\"}]}}")
				.put("base/main.script", script).start();
		lbl = (TextView) z012TestApp.view(frame, "lbl");
		return (RecognizerDialog) ShadowDialog.getLatestDialog();
	}

	private static TextView lbl;

	@Test
	public void openGivesTheRecognisedTextAndItsPinyin() throws Exception {
		RecognizerDialog dialog = open("javascript", "function heard(d){ var r = JSON.parse(d).data; z012SetObjectProperty('$Page.lbl','text', r.content + '|' + r.spell); }\n"
				+ "z012InvokeObjectMethod('$XFVoice','open','{\"oncallback\":\"heard\"}');\n");
		dialog.onEngineResult("{\"ws\":[{\"cw\":[{\"w\":\"你好\"}]},{\"cw\":[{\"w\":\"世界\"}]},{\"cw\":[{\"w\":\"。\"}]}]}", true);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("你好世界|nihaoshijie", lbl.getText().toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void anErrorReachesTheCallbackAsText() throws Exception {
		RecognizerDialog dialog = open("lua", "function heard(d) z012SetObjectProperty(\"$Page.lbl\",\"text\",d) end\n"
				+ "z012InvokeObjectMethod(\"$XFVoice\",\"open\",'{\"oncallback\":\"heard\"}')\n");
		dialog.onEngineError("no speech");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(lbl.getText().toString().contains("\"data\":\"no speech\""));
	}
}
