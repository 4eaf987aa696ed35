package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.robolectric.Shadows.shadowOf;

/** Test support: page files written with ' for ", and a JavaScript app package started with them. */
final class z012PageFiles {
	/** A page whose root Layout (320 x 480) holds the views. */
	static String page(String... views) {
		return root(view("Layout", "root", 0, 0, 320, 480, views(views)));
	}

	/** A page or template file with this root view. */
	static String root(String view) {
		return ("{'RootView':" + view + "}").replace('\'', '"');
	}

	/** The "views" entry of a view node. */
	static String views(String... views) {
		return "views':[" + String.join(",", views) + "]";
	}

	/** A view node: type, id, x, y, width, height, then more "key':'value" pairs (' for ") or a views(...) entry. */
	static String view(String type, String id, int x, int y, int w, int h, String... more) {
		StringBuilder s = new StringBuilder("{'type':'" + type + "','id':'" + id + "','x':'" + x + "','y':'" + y + "','width':'" + w + "','height':'" + h + "'");
		for (String m : more) s.append(",'").append(m).append(m.endsWith("]") ? "" : "'");
		return s.append("}").toString();
	}

	/** A label "out" that page scripts write what they got into. */
	static final String OUT = view("Label", "out", 0, 440, 320, 40);

	/** A button "go" whose touch runs the script function go(). */
	static final String GO = view("Button", "go", 200, 400, 100, 40, "text':'Go", "ontouch':'go");

	/** Starts a JavaScript app whose main.ui is the page and main.script the script; files are more name, content pairs. */
	static z012BaseActivity start(String page, String script, String... files) throws Exception {
		z012TestApp app = z012TestApp.of("javascript").put("base/main.ui", page).put("base/main.script", script);
		for (int i = 0; i < files.length; i += 2) app.put(files[i], files[i + 1]);
		return app.start();
	}

	static String out(z012BaseActivity frame) throws Exception {
		return ((TextView) z012TestApp.view(frame, "out")).getText().toString();
	}

	static void go(z012BaseActivity frame) throws Exception {
		z012TestApp.tap(z012TestApp.view(frame, "go"));
	}

	/** Runs the main looper, delayed tasks included, for the given time. */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
