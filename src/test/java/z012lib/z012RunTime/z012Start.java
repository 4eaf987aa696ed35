package z012lib.z012RunTime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
		shadowOf(Looper.getMainLooper()).idle();

		View root = shown.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		for (String text : texts) {
			System.out.println("shown: " + text);
		}
		root.measure(View.MeasureSpec.makeMeasureSpec(320 * 3, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480 * 3, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		Path png = new File("target/screen.png").toPath();
		Files.createDirectories(png.getParent());
		try (FileOutputStream out = new FileOutputStream(png.toFile())) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.toAbsolutePath());
		assertTrue("the app shows its first page", frame != null && !texts.isEmpty());
	}

	private static void collectTexts(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
