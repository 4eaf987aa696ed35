package z012lib.z012RunTime;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import z012lib.z012Core.z012App.z012DataIO;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: builds an app package (appversion + appdata.z) from named files and starts it
 * through the program's launcher, as a package handed to the start.
 */
public class z012TestApp {
	public final Map<String, String> files = new TreeMap<String, String>();

	/** A package whose app.jconfig names the script type, with the base adapter and app.script that opens main.ui. */
	public static z012TestApp of(String scriptType) {
		z012TestApp app = new z012TestApp();
		app.put("app.jconfig", "{\"app_define\":{\"appid\":\"test\",\"scripttype\":\"" + scriptType + "\"}}");
		app.put("base/adapter.jconfig", "{\"design_screen\":{\"DesignScreenWidth\":320,\"DesignScreenHeight\":480}}");
		app.put("base/app.script", scriptType.equals("lua")
				? "function app_onloaded(d) z012InvokeObjectMethod(\"$Application\",\"openframe\",'{\"path\":\"main.ui\"}') end\n"
						+ "z012SubscribeObjectEvent(\"$Applet\",\"onloaded\",\"app_onloaded\")\n"
				: "function app_onloaded(d){ z012InvokeObjectMethod('$Application','openframe','{\"path\":\"main.ui\"}'); }\n"
						+ "z012SubscribeObjectEvent('$Applet','onloaded','app_onloaded');\n");
		return app;
	}

	/** A package of the script type whose main.ui is the page and main.script the script. */
	public static z012TestApp of(String scriptType, String page, String script) {
		return of(scriptType).put("base/main.ui", page).put("base/main.script", script);
	}

	public z012TestApp put(String sourcePath, String content) {
		files.put(sourcePath, content);
		return this;
	}

	/** Adds more text at the end of the file (app.script, say). */
	public z012TestApp append(String sourcePath, String more) {
		return put(sourcePath, files.get(sourcePath) + more);
	}

	/** A page whose root Layout (320 x 480) holds the views. */
	public static String page(String... views) {
		return root(view("Layout", "root", 0, 0, 320, 480, views(views)));
	}

	/** A page or template file with this root view; page files are written with ' for ". */
	public static String root(String view) {
		return ("{'RootView':" + view + "}").replace('\'', '"');
	}

	/** The "views" entry of a view node. */
	public static String views(String... views) {
		return "views':[" + String.join(",", views) + "]";
	}

	/** A view node: type, id, x, y, width, height, then more "key':'value" pairs (' for ") or a views(...) entry. */
	public static String view(String type, String id, int x, int y, int w, int h, String... more) {
		StringBuilder s = new StringBuilder("{'type':'" + type + "','id':'" + id + "','x':'" + x + "','y':'" + y + "','width':'" + w + "','height':'" + h + "'");
		for (String m : more) s.append(",'").append(m).append(m.endsWith("]") ? "" : "'");
		return s.append("}").toString();
	}

	/** An empty Label across the page at y. */
	public static String label(String id, int y) {
		return view("Label", id, 0, y, 320, 40);
	}

	/** The i-th Button of a row at the page's foot, whose touch runs the script function named as its id. */
	public static String button(String id, int i) {
		return view("Button", id, i * 50, 400, 50, 40, "text':'" + id, "ontouch':'" + id);
	}

	/** A template or hosted page: a Layout holding a Label with the text (or "@field" binding). */
	public static String cell(String text, int width) {
		return root("{'type':'Layout','width':'" + width + "','height':'40','views':[{'type':'Label','x':'0','y':'0','width':'" + width + "','height':'40','text':'" + text + "'}]}");
	}

	/** A label "out" that page scripts write what they got into. */
	public static final String OUT = label("out", 440);

	/** A button "go" whose touch runs the script function go(). */
	public static final String GO = view("Button", "go", 200, 400, 100, 40, "text':'Go", "ontouch':'go");

	/** A page with the label "out" (for results), the label "lbl" showing Hello, the button "btn" (no touch event of its own) and GO. */
	public static final String PAGE = page(view("Label", "out", 0, 0, 320, 300), view("Label", "lbl", 0, 300, 100, 40, "text':'Hello"),
			view("Button", "btn", 0, 350, 100, 40, "text':'Go"), GO);

	/**
	 * A JavaScript prelude for the page scripts of services: show(text) appends "text|" to the label
	 * out, go() (GO's touch) runs the next function the script pushed on steps, and call(model,
	 * method, json) gives the parsed result.
	 */
	public static final String STEPS = "var out='', steps=[];\nfunction show(d){ out += d + '|'; z012SetObjectProperty('$Page.out','text',out); }\n"
			+ "function go(){ steps.shift()(); }\nfunction call(m, f, p){ return JSON.parse(z012InvokeObjectMethod('$' + m, f, p || '{}')); }\n";

	/** Writes appversion and appdata.z (the runtime's own encoding of a zip of source/...) into folder. */
	public File writePackage(File folder, String version) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (Map.Entry<String, String> e : files.entrySet()) {
			zip.putNextEntry(new ZipEntry("source/" + e.getKey()));
			zip.write(e.getValue().getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		zip.close();
		folder.mkdirs();
		new z012DataIO(folder.getAbsolutePath()).WriteBytes("security/appdata.z", bytes.toByteArray());
		Files.move(new File(folder, "security/appdata.z").toPath(), new File(folder, "appdata.z").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		Files.write(new File(folder, "appversion").toPath(), version.getBytes(StandardCharsets.UTF_8));
		return folder;
	}

	/**
	 * Sets up the host as a device has it: remote logging kept on this machine (the code's own
	 * setting) and the app's own task running in front.
	 */
	public static void prepareHost() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("z012dev_preferences", Context.MODE_PRIVATE).edit().putString("AppServerIP", "127.0.0.1").commit();
		android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
		task.topActivity = new android.content.ComponentName(app, z012MainActivity.class);
		shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
	}

	private static final java.util.LinkedList<ActivityController<?>> running = new java.util.LinkedList<ActivityController<?>>();

	/** Closes what the test's start left open, newest first, as a user leaving the app (a test's @After). */
	public static void stopAll() {
		while (!running.isEmpty()) {
			running.removeFirst().pause().stop().destroy();
		}
		idle(0);
	}

	/** Destroys the activities that called finish(), as the system does next, and runs the main looper. */
	public static void destroyFinished() {
		for (java.util.Iterator<ActivityController<?>> it = running.iterator(); it.hasNext();) {
			ActivityController<?> controller = it.next();
			if (controller.get().isFinishing()) {
				it.remove();
				controller.pause().stop().destroy();
			}
		}
		idle(0);
	}

	/** Starts the launcher with this package (and the intent extras, name and value pairs) and returns the first frame that it opened. */
	public z012BaseActivity start(String... extras) throws Exception {
		prepareHost();
		File pkg = writePackage(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pkg" + System.nanoTime()), "" + System.nanoTime());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), z012MainActivity.class);
		intent.putExtra(z012MainActivity.EXTRA_PACKAGE, pkg.getAbsolutePath());
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		ActivityController<z012MainActivity> main = Robolectric.buildActivity(z012MainActivity.class, intent).setup();
		running.addFirst(main);
		return nextFrame(main.get());
	}

	/** Creates the activity that that from started last, as the system would, and returns it. */
	public static z012BaseActivity nextFrame(android.app.Activity from) throws Exception {
		idle(0);
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) return null;
		Class<? extends android.app.Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class);
		ActivityController<? extends android.app.Activity> controller = Robolectric.buildActivity(type, next).setup();
		running.addFirst(controller);
		z012BaseActivity frame = (z012BaseActivity) controller.get();
		idle(0);
		return frame;
	}

	/** The real view of the control with this id on the frame's page. */
	public static View view(z012BaseActivity frame, String id) throws Exception {
		return ((z012ViewBaseModel) frame.getRootPage().GetChildModel(id)).GetView().GetRealView();
	}

	/** The text the control (a Label, say) shows. */
	public static String text(z012BaseActivity frame, String id) throws Exception {
		return ((TextView) view(frame, id)).getText().toString();
	}

	/** Every non-empty text shown under the view, in drawing order, each followed by '|'. */
	public static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).length() == 0 ? "" : ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = ((ViewGroup) v).getChildAt(i);
				if (c.getVisibility() == View.VISIBLE) b.append(texts(c));
			}
		}
		return b.toString();
	}

	/** The first view of the type under v (v included). */
	public static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** A finger pressed and lifted on the view, then the main looper run. */
	public static void tap(View v) {
		drag(v, 1, 1, 0, 0, 0);
	}

	/** A tap on the control with this id. */
	public static void tap(z012BaseActivity frame, String id) throws Exception {
		tap(view(frame, id));
	}

	/** A finger put down at (x, y) on v, moved by (dx, dy) in five steps, held for holdMs (the main looper runs on) and lifted, then the main looper run. */
	public static void drag(View v, float x, float y, float dx, float dy, long holdMs) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5 && (dx != 0 || dy != 0); i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
		}
		idle(holdMs);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60 + holdMs, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		idle(0);
	}

	/** Runs the main looper, delayed tasks due within ms included. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until the condition holds (work on other threads posts back to it), failing after 10 s. */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (long until = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(10)) {
			assertTrue("timed out waiting", System.currentTimeMillis() < until);
			idle(10);
		}
	}

	/** Waits until the control shows a text holding part (any text, for "") and returns its text. */
	public static String awaitText(final z012BaseActivity frame, final String id, final String part) throws Exception {
		try {
			await(() -> text(frame, id).length() > 0 && text(frame, id).contains(part));
		} catch (AssertionError e) {
			throw new AssertionError(id + " shows \"" + text(frame, id) + "\", lacking \"" + part + "\"");
		}
		return text(frame, id);
	}

	/** Writes a PNG of the given size and colour. */
	public static File writePng(File file, int width, int height, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Lays the view out at width x height, draws it and writes it as a PNG to the file; returns the drawing. */
	public static Bitmap screenshot(View root, int width, int height, File png) throws Exception {
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		png.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return bitmap;
	}

	public static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/** The file of the main app's source (base/...) at this path. */
	public static File source(String path) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "source/main/app/source/base/" + path);
	}

	/** The file a data:// path (or a path under data://) of the main app names; known before the app starts. */
	public static File data(String path) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "data/main/app/data/public/" + path.replace("data://", ""));
	}
}
