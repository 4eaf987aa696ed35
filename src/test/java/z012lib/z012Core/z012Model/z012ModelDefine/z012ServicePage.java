package z012lib.z012Core.z012Model.z012ModelDefine;

import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.Callable;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the service models: a page with Labels lbl1..lbln and a Button btn whose touch
 * runs the script's go(), and a wait for the work models do on their own threads.
 */
public class z012ServicePage {
	public static String page(int labels) {
		StringBuilder views = new StringBuilder();
		for (int i = 1; i <= labels; i++) {
			views.append("{\"type\":\"Label\",\"id\":\"lbl" + i + "\",\"x\":\"0\",\"y\":\"" + (i * 40) + "\",\"width\":\"320\",\"height\":\"40\",\"text\":\"\"},");
		}
		return "{\"RootView\":{\"type\":\"Layout\",\"id\":\"root\",\"width\":\"320\",\"height\":\"480\",\"views\":[" + views
				+ "{\"type\":\"Button\",\"id\":\"btn\",\"x\":\"0\",\"y\":\"0\",\"width\":\"100\",\"height\":\"40\",\"text\":\"Go\",\"ontouch\":\"go\"}]}}";
	}

	/** Starts a JavaScript app whose main page has n labels and the given script. */
	public static z012BaseActivity start(int labels, String script) throws Exception {
		return z012TestApp.of("javascript").put("base/main.ui", page(labels)).put("base/main.script", script).start();
	}

	/** Starts as start does and taps btn. */
	public static z012BaseActivity startAndTap(int labels, String script) throws Exception {
		z012BaseActivity frame = start(labels, script);
		z012TestApp.tap(z012TestApp.view(frame, "btn"));
		return frame;
	}

	/** Writes a PNG of the given size and colour. */
	public static void writePng(java.io.File file, int width, int height, int color) throws Exception {
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		file.getParentFile().mkdirs();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public static String text(z012BaseActivity frame, String id) throws Exception {
		return ((TextView) z012TestApp.view(frame, id)).getText().toString();
	}

	public static void setText(z012BaseActivity frame, String id, String text) throws Exception {
		((TextView) z012TestApp.view(frame, id)).setText(text);
	}

	/** Runs the main looper until the condition holds (work on other threads posts back to it). */
	public static void await(Callable<Boolean> condition) throws Exception {
		long until = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > until) fail("timed out waiting");
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits until the label shows something and returns it. */
	public static String awaitText(final z012BaseActivity frame, final String id) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return text(frame, id).length() > 0;
			}
		});
		return text(frame, id);
	}
}
