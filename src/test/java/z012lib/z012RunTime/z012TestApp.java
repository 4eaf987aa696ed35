package z012lib.z012RunTime;

import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import z012lib.z012Core.z012App.z012DataIO;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;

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

	public z012TestApp put(String sourcePath, String content) {
		files.put(sourcePath, content);
		return this;
	}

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
		shadowOf(android.os.Looper.getMainLooper()).idle();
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
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Starts the launcher with this package and returns the first frame that it opened. */
	public z012BaseActivity start() throws Exception {
		prepareHost();
		File pkg = writePackage(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pkg" + System.nanoTime()), "" + System.nanoTime());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), z012MainActivity.class);
		intent.putExtra(z012MainActivity.EXTRA_PACKAGE, pkg.getAbsolutePath());
		ActivityController<z012MainActivity> main = Robolectric.buildActivity(z012MainActivity.class, intent).setup();
		running.addFirst(main);
		return nextFrame(main.get());
	}

	/** Creates the activity that that from started last, as the system would, and returns it. */
	public static z012BaseActivity nextFrame(android.app.Activity from) throws Exception {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) return null;
		Class<? extends android.app.Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class);
		ActivityController<? extends android.app.Activity> controller = Robolectric.buildActivity(type, next).setup();
		running.addFirst(controller);
		z012BaseActivity frame = (z012BaseActivity) controller.get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return frame;
	}

	/** The real view of the control with this id on the frame's page. */
	public static android.view.View view(z012BaseActivity frame, String id) throws Exception {
		return ((z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel) frame.getRootPage().GetChildModel(id)).GetView().GetRealView();
	}

	/** A finger pressed and lifted on the view, then the main looper run. */
	public static void tap(android.view.View v) {
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	public static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	public static String sourceRoot() {
		return z012Application.Instance.getSourceRootPath();
	}
}
