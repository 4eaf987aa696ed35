package z012lib.z012Core.z012Model.z012ModelDefine;

import android.os.Looper;
import android.widget.TextView;

import java.io.File;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;
import z012lib.z012Tools.z012IO;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the service models: a JavaScript page with a Label lbl, to which the script's
 * show(text) appends "text|", and a Button btn whose touch runs the next function the script
 * pushed on steps.
 */
public class z012ServiceApp {
	static final String PAGE = "{\"RootView\":{\"type\":\"Layout\",\"id\":\"root\",\"width\":\"320\",\"height\":\"480\",\"views\":["
			+ "{\"type\":\"Label\",\"id\":\"lbl\",\"x\":\"0\",\"y\":\"0\",\"width\":\"320\",\"height\":\"300\",\"text\":\"\"},"
			+ "{\"type\":\"Button\",\"id\":\"btn\",\"x\":\"0\",\"y\":\"400\",\"width\":\"100\",\"height\":\"40\",\"text\":\"Go\",\"ontouch\":\"go\"}]}}";

	/** Starts the page with this script (show(), steps and call(model, method, json) → parsed result are defined for it). */
	static z012BaseActivity start(String script) throws Exception {
		return z012TestApp.of("javascript").put("base/main.ui", PAGE).put("base/main.script",
				"var out='', steps=[];\nfunction show(d){ out += d + '|'; z012SetObjectProperty('$Page.lbl','text',out); }\nfunction go(){ steps.shift()(); }\n"
						+ "function call(m, f, p){ return JSON.parse(z012InvokeObjectMethod('$' + m, f, p || '{}')); }\n" + script).start();
	}

	/** Taps the button (the script's next step runs) and returns the label's text. */
	static String tap(z012BaseActivity frame) throws Exception {
		z012TestApp.tap(z012TestApp.view(frame, "btn"));
		return label(frame);
	}

	static String label(z012BaseActivity frame) throws Exception {
		return ((TextView) z012TestApp.view(frame, "lbl")).getText().toString();
	}

	/** Runs the main looper until the label holds part (workers post their answers), at most 10 s. */
	static String waitFor(z012BaseActivity frame, String part) throws Exception {
		for (int i = 0; i < 1000 && !label(frame).contains(part); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return label(frame);
	}

	/** The file a data:// path of the running app names. */
	static File data(String path) throws Exception {
		return new File(z012IO.Instance.GetDataFileFullPath(path, z012Application.Instance.getCurrentFrameScriptEnv().getCurrentApplet(), false));
	}
}
