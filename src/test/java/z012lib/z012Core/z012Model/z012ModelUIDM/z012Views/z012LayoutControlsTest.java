package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012PageFiles.*;

/** Layout, VLayout, HLayout, VScrollView, HScrollView and AnimationView on a page. */
@RunWith(RobolectricTestRunner.class)
public class z012LayoutControlsTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	private static AbsoluteLayout.LayoutParams params(z012BaseActivity frame, String id) throws Exception {
		return (AbsoluteLayout.LayoutParams) z012TestApp.view(frame, id).getLayoutParams();
	}

	@Test
	public void layoutsStackTouchInsertAndResizeFromScript() throws Exception {
		z012BaseActivity frame = start(page(
				view("VLayout", "vl", 0, 0, 200, 0, "ontouch':'vl_touch", views(view("Label", "a", 0, 0, 200, 30, "text':'A"), view("Label", "b", 0, 0, 200, 50, "text':'B"))),
				view("HLayout", "hl", 0, 150, 0, 40, views(view("Button", "b1", 0, 0, 60, 40), view("Button", "b2", 0, 0, 80, 40))),
				view("Layout", "box", 0, 200, 100, 40, "touchanimation':'true", "ontouchdown':'box_down", "defaultimage':'pic.png"),
				OUT, GO),
				"function vl_touch(d){ z012SetObjectProperty('$Page.out','text',JSON.parse(d).data); }\n"
						+ "function box_down(d){}\n"
						+ "function go(d){ z012SetObjectProperty('$Page.box','width','200'); z012SetObjectProperty('$Page.box','backgroundimage','missing.png');\n"
						+ "  z012InvokeObjectMethod('$Page.vl','insert',JSON.stringify({viewtemplate:'row.ui',target:'a',oncallback:'inserted'})); }\n"
						+ "function inserted(d){ z012InvokeObjectMethod('$Page.vl','redraw',JSON.stringify({oncallback:'redrawn'})); }\n"
						+ "function redrawn(d){ z012SetObjectProperty('$Page.out','text',JSON.parse(z012GetObjectProperty('$Page.vl','height')).data); }\n",
				"base/row.ui", root(view("Layout", "row", 0, 0, 200, 40, views(view("Label", "c", 0, 0, 200, 40, "text':'C")))));
		double xZoom = frame.getRootPage().getXZoom();
		// VLayout stacks from the top, HLayout from the left
		assertEquals(params(frame, "a").height, params(frame, "b").y);
		assertEquals(params(frame, "b1").width, params(frame, "b2").x);
		// a VLayout touch sends its address
		z012TestApp.tap(z012TestApp.view(frame, "vl"));
		assertEquals(frame.getRootPage().GetChildModel("vl").getUniqueKey(), out(frame));
		// touchanimation shrinks a pressed layout
		View box = z012TestApp.view(frame, "box");
		long t = SystemClock.uptimeMillis();
		box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNotNull(box.getAnimation());
		// script width applies; a missing background image falls back to defaultimage
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png",
				new File(frame.getRootPage().getUIDesignAppFile().GetSouceFileFullName("pic.png")));
		go(frame);
		assertEquals((int) (200 * xZoom), params(frame, "box").width);
		assertEquals(7, ((BitmapDrawable) box.getBackground()).getBitmap().getWidth());
		// insert after a, redraw restacks and writes the height back
		assertEquals("120", out(frame));
		ViewGroup vl = (ViewGroup) z012TestApp.view(frame, "vl");
		assertEquals("C", ((TextView) ((ViewGroup) vl.getChildAt(1)).getChildAt(0)).getText().toString());
	}

	/** A finger pulled down across the view from y 10 to y 700. */
	static void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		int[] ys = {10, 30, 700};
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
		for (int i = 1; i < ys.length; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 10, ys[i], 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 700, 0));
		idle(100);
	}

	@Test
	public void scrollViewsPullScrollAndAnimationViewShowsPage() throws Exception {
		z012BaseActivity frame = start(page(
				view("VScrollView", "vs", 0, 0, 320, 100, "allowdownrebound':'true", "ondownrebound':'vs_pull", views(view("Layout", "inner", 0, 0, 320, 300))),
				view("HScrollView", "hs", 0, 100, 100, 40, views(view("HLayout", "wide", 0, 0, 0, 40, views(view("Button", "w1", 0, 0, 150, 40), view("Button", "w2", 0, 0, 150, 40))))),
				view("AnimationView", "av", 0, 150, 320, 200),
				OUT, GO),
				"function vs_pull(d){ z012SetObjectProperty('$Page.out','text','pulled'); }\n"
						+ "function go(d){ z012InvokeObjectMethod('$Page.av','showpage',JSON.stringify({path:'p2.ui',animtype:'fade',animtime:300}));\n"
						+ "  z012InvokeObjectMethod('$Page.hs','toright',JSON.stringify({oncallback:'right'})); }\n"
						+ "function right(d){ z012SetObjectProperty('$Page.out','text',JSON.parse(z012GetObjectProperty('$Page.av','currentpage')).data); }\n",
				"base/p2.ui", root(view("Layout", "p2root", 0, 0, 320, 200, views(view("Label", "p2lbl", 0, 0, 200, 40, "text':'Second")))));
		// a pull past the header fires ondownrebound
		pullDown(z012TestApp.view(frame, "vs"));
		assertEquals("pulled", out(frame));
		go(frame);
		idle(500);
		assertTrue(z012TestApp.view(frame, "hs").getScrollX() > 0);
		assertEquals("p2.ui", out(frame));
		ViewGroup flipper = (ViewGroup) ((ViewGroup) z012TestApp.view(frame, "av")).getChildAt(0);
		TextView shown = (TextView) ((ViewGroup) flipper.getChildAt(0)).getChildAt(0);
		assertEquals("Second", shown.getText().toString());
	}
}
