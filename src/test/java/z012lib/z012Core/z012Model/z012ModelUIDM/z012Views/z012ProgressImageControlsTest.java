package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Base64;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static z012lib.z012RunTime.z012TestApp.*;

/** HProgressBar, CProgressBar and ImageView on a page. */
@RunWith(RobolectricTestRunner.class)
public class z012ProgressImageControlsTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	private static View child(z012BaseActivity frame, String id) throws Exception {
		return ((ViewGroup) z012TestApp.view(frame, id)).getChildAt(0);
	}

	/** The text the circular bar draws in its ring. */
	private static Object ringText(z012BaseActivity frame) throws Exception {
		View ring = child(frame, "cp");
		Field value = ring.getClass().getDeclaredField("value");
		value.setAccessible(true);
		return value.get(ring);
	}

	@Test
	public void progressBarsFinishAndImageShowsAndReportsTouch() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", page(
				view("HProgressBar", "hp", 0, 0, 300, 20, "max':'200", "value':'50", "onfinished':'hp_done"),
				view("CProgressBar", "cp", 0, 30, 80, 80, "value':'30", "onfinished':'cp_done"),
				view("CProgressBar", "cp2", 100, 30, 80, 80, "isindeterminate':'true"),
				view("ImageView", "img", 200, 30, 80, 80, "scaletype':'center", "ontouch':'img_touch"),
				OUT, GO),
				"function add(s){ z012SetObjectProperty('$Page.out','text',JSON.parse(z012GetObjectProperty('$Page.out','text')).data + s); }\n"
						+ "function hp_done(d){ add('hp;'); }\nfunction cp_done(d){ add('cp;'); }\nfunction img_touch(d){ add('img;'); }\n"
						+ "function go(d){ z012SetObjectProperty('$Page.hp','value','250'); z012SetObjectProperty('$Page.cp','value','100');\n"
						+ "  z012SetObjectProperty('$Page.cp2','inimage','pic.png'); z012SetObjectProperty('$Page.img','source','pic.png'); }\n").start();
		ProgressBar hp = (ProgressBar) child(frame, "hp");
		assertEquals(200, hp.getMax());
		assertEquals(50, hp.getProgress());
		assertEquals("30%", ringText(frame));
		assertTrue(((ProgressBar) child(frame, "cp2")).isIndeterminate());
		assertEquals(ImageView.ScaleType.CENTER, ((ImageView) z012TestApp.view(frame, "img")).getScaleType());

		writePng(source("pic.png"), 7, 5, 0xff000000);
		z012TestApp.tap(frame, "go");
		assertEquals("hp;cp;", text(frame, "out"));
		assertEquals(200, hp.getProgress());
		assertEquals("100%", ringText(frame));
		// an inner image with no outer one turns the default outer ring
		ImageView outer = (ImageView) ((ViewGroup) child(frame, "cp2")).findViewWithTag("OutImage");
		assertNotNull(outer.getDrawable());
		assertNotNull(outer.getAnimation());
		ImageView img = (ImageView) z012TestApp.view(frame, "img");
		assertEquals(7, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
		z012TestApp.tap(img);
		assertEquals("hp;cp;img;", text(frame, "out"));
	}

	/** In native graphics, as the start draws: an image file and a base64 source are decoded. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imageViewDecodesFileAndBase64Source() throws Exception {
		String png = Base64.getEncoder().encodeToString(Files.readAllBytes(writePng(data("pic.png"), 7, 5, 0xff000000).toPath()));
		z012BaseActivity frame = z012TestApp.of("javascript", page(view("ImageView", "file", 0, 0, 80, 80, "source':'data://pic.png"),
				view("ImageView", "b64", 100, 0, 80, 80, "source':'base64:" + png)), "").start();
		for (String id : new String[] {"file", "b64"}) {
			assertEquals(id, 7, ((BitmapDrawable) ((ImageView) z012TestApp.view(frame, id)).getDrawable()).getBitmap().getWidth());
		}
	}
}
