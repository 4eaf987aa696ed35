package z012lib.z012RunTime;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/**
 * The program's start under Robolectric (the host): the launcher with the shipped app, or with
 * the app package folder given as -Dapp=folder (appversion, appdata.z, resdata.zip). It prints
 * the texts shown on the first page and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class z012Start {
	@Test
	public void start() throws Exception {
		z012TestApp.prepareHost();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), z012MainActivity.class);
		String app = System.getProperty("app");
		if (app != null && app.length() > 0) {
			// TryLoadApplet deletes what it installs, so it works on a copy
			File copy = new File(RuntimeEnvironment.getApplication().getCacheDir(), "package");
			copy.mkdirs();
			for (File f : new File(app).listFiles()) {
				Files.copy(f.toPath(), new File(copy, f.getName()).toPath());
			}
			intent.putExtra(z012MainActivity.EXTRA_PACKAGE, copy.getAbsolutePath());
		}
		Activity main = Robolectric.buildActivity(z012MainActivity.class, intent).setup().get();
		Activity frame = z012TestApp.nextFrame(main);
		Activity shown = frame != null ? frame : main;
		z012TestApp.idle(0);

		View root = shown.getWindow().getDecorView();
		String texts = z012TestApp.texts(root);
		for (String text : texts.split("\\|")) {
			System.out.println("shown: " + text);
		}
		File png = new File("target/screen.png");
		z012TestApp.screenshot(root, 320 * 3, 480 * 3, png);
		System.out.println("screen: " + png.getAbsolutePath());
		assertTrue("the app shows its first page", frame != null && !texts.isEmpty());
	}
}
