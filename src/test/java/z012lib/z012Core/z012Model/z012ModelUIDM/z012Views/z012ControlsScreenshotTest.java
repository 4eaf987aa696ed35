package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static z012lib.z012RunTime.z012TestApp.*;

/** A page of the basic controls drawn to target/controls.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class z012ControlsScreenshotTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void basicControlsDraw() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", page(
				view("Label", "lbl", 10, 10, 300, 30, "text':'Label: controls page", "fontsize':'14"),
				view("Button", "btn", 10, 50, 120, 40, "text':'Button"),
				view("MarqueeLabel", "ml", 140, 55, 170, 30, "text':'MarqueeLabel text", "forecolor':'0000ff"),
				view("TextField", "tf", 10, 100, 300, 40, "text':'TextField", "backgroundcolor':'eeeeee"),
				view("TextBox", "tb", 10, 150, 300, 60, "text':'TextBox\nsecond line", "backgroundcolor':'eeeeee"),
				view("CheckBox", "cb", 10, 220, 140, 40, "text':'CheckBox", "checked':'true"),
				view("RadioButton", "rb", 160, 220, 150, 40, "text':'RadioButton", "checked':'true"),
				view("SwitchView", "sw", 10, 270, 80, 40, "checked':'true"),
				view("SwitchView", "sw2", 100, 270, 80, 40),
				view("HProgressBar", "hp", 10, 320, 300, 20, "value':'60"),
				view("CProgressBar", "cp", 10, 350, 100, 100, "value':'75"),
				view("Layout", "box", 130, 360, 180, 80, "backgroundcolor':'4ebc1b", "border':'000000,2,0")),
				"").start();
		View root = frame.getWindow().getDecorView();
		Bitmap bitmap = screenshot(root, root.getWidth(), root.getHeight(), new File("target/controls.png"));
		// the checked switch's track is drawn green
		View sw = z012TestApp.view(frame, "sw");
		int[] at = new int[2];
		sw.getLocationInWindow(at);
		assertEquals(0xff4ebc1b, bitmap.getPixel(at[0] + 4, at[1] + sw.getHeight() / 2));
		// the ring at 75%: red from the top round to nine o'clock, grey on from there
		View ring = ((android.view.ViewGroup) z012TestApp.view(frame, "cp")).getChildAt(0);
		ring.getLocationInWindow(at);
		int x = at[0] + ring.getWidth() / 2, y = at[1] + ring.getHeight() / 2, r = ring.getHeight() / 2 - 7, d = (int) (r * 0.7071);
		assertEquals(0xffff0000, bitmap.getPixel(x + r, y));
		assertTrue(Integer.toHexString(bitmap.getPixel(x - d, y - d)), bitmap.getPixel(x - d, y - d) != 0xffff0000);
	}
}
