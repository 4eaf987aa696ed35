package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static z012lib.z012RunTime.z012TestApp.*;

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
		z012BaseActivity frame = z012TestApp.of("javascript", page(
				view("VLayout", "vl", 0, 0, 200, 0, "ontouch':'vl_touch", views(view("Label", "a", 0, 0, 200, 30, "text':'A"), view("Label", "b", 0, 0, 200, 50, "text':'B"))),
				view("HLayout", "hl", 0, 150, 0, 40, views(view("Button", "b1", 0, 0, 60, 40), view("Button", "b2", 0, 0, 80, 40))),
				view("Layout", "box", 0, 200, 100, 40, "touchanimation':'true", "ontouchdown':'box_down", "ontouch':'box_touch", "defaultimage':'pic.png"),
				OUT, GO),
				"function vl_touch(d){ z012SetObjectProperty('$Page.out','text',JSON.parse(d).data); }\n"
						+ "function box_down(d){}\nfunction box_touch(d){ z012SetObjectProperty('$Page.out','text','box'); }\n"
						+ "function go(d){ z012SetObjectProperty('$Page.box','width','200'); z012SetObjectProperty('$Page.box','backgroundimage','missing.png');\n"
						+ "  z012InvokeObjectMethod('$Page.hl','insert',JSON.stringify({viewtemplate:'row.ui',target:'b1',oncallback:'hin'})); }\n"
						+ "function hin(d){ z012InvokeObjectMethod('$Page.hl','remove',JSON.stringify({id:'b2',oncallback:'hout'})); }\n"
						+ "function hout(d){ z012InvokeObjectMethod('$Page.vl','insert',JSON.stringify({viewtemplate:'row.ui',target:'a',oncallback:'inserted'})); }\n"
						+ "function inserted(d){ z012InvokeObjectMethod('$Page.vl','redraw',JSON.stringify({oncallback:'redrawn'})); }\n"
						+ "function redrawn(d){ z012SetObjectProperty('$Page.out','text',JSON.parse(z012GetObjectProperty('$Page.vl','height')).data); }\n")
				.put("base/row.ui", cell("C", 200)).start();
		double xZoom = frame.getRootPage().getXZoom();
		// VLayout stacks from the top, HLayout from the left
		assertEquals(params(frame, "a").height, params(frame, "b").y);
		assertEquals(params(frame, "b1").width, params(frame, "b2").x);
		// a VLayout touch sends its address
		z012TestApp.tap(frame, "vl");
		assertEquals(frame.getRootPage().GetChildModel("vl").getUniqueKey(), text(frame, "out"));
		// touchanimation shrinks a pressed layout
		View box = z012TestApp.view(frame, "box");
		long t = SystemClock.uptimeMillis();
		box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNotNull(box.getAnimation());
		// a tap after a drag touches the layout
		drag(box, 1, 1, 0, 200, 0);
		z012TestApp.tap(box);
		assertEquals("box", text(frame, "out"));
		// script width applies; a missing background image falls back to defaultimage
		writePng(source("pic.png"), 7, 5, 0xff000000);
		z012TestApp.tap(frame, "go");
		assertEquals((int) (200 * xZoom), params(frame, "box").width);
		assertEquals(7, ((BitmapDrawable) box.getBackground()).getBitmap().getWidth());
		// HLayout insert after b1 and remove of b2 call back; then insert after a, redraw restacks and writes the height back
		assertEquals("120", text(frame, "out"));
		ViewGroup vl = (ViewGroup) z012TestApp.view(frame, "vl");
		assertEquals("C", ((TextView) ((ViewGroup) vl.getChildAt(1)).getChildAt(0)).getText().toString());
	}

	@Test
	public void scrollViewsPullScrollAndAnimationViewShowsPage() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", page(
				view("VScrollView", "vs", 0, 0, 320, 100, "allowdownrebound':'true", "ondownrebound':'vs_pull", views(view("Layout", "inner", 0, 0, 320, 300, views(label("end", 260))))),
				view("HScrollView", "hs", 0, 100, 100, 40, views(view("HLayout", "wide", 0, 0, 0, 40, views(view("Button", "w1", 0, 0, 150, 40), view("Button", "w2", 0, 0, 150, 40))))),
				view("AnimationView", "av", 0, 150, 320, 200, views(view("Label", "first", 0, 0, 320, 40, "text':'First"))),
				view("Label", "nm", 0, 360, 320, 40, "text':'@name"), OUT, GO),
				"var gone = '';\nz012SubscribeObjectEvent('$Page','ondisappear','disappear');\nfunction disappear(d){ gone = ' gone'; }\n"
						+ "function vs_pull(d){ z012SetObjectProperty('$Page.out','text','pulled'); }\n"
						+ "function go(d){ z012InvokeObjectMethod('$Page','binddata',JSON.stringify({name:'Ann'}));\n"
						+ "  z012InvokeObjectMethod('$Page.av','showpage',JSON.stringify({path:'p2.ui',animtype:'fade',animtime:300}));\n"
						+ "  z012InvokeObjectMethod('$Page.vs','tobottom','{}'); z012InvokeObjectMethod('$Page.hs','toright',JSON.stringify({oncallback:'right'})); }\n"
						+ "function right(d){ z012SetObjectProperty('$Page.out','text',JSON.parse(z012GetObjectProperty('$Page.av','currentpage')).data + gone); }\n")
				.put("base/p2.ui", cell("Second", 320)).start();
		// a pull past the header fires ondownrebound
		drag(z012TestApp.view(frame, "vs"), 10, 10, 0, 690, 0);
		idle(100);
		assertEquals("pulled", text(frame, "out"));
		z012TestApp.tap(frame, "go");
		idle(500);
		// binddata binds the page's fields before the first showpage; the host page gets no ondisappear
		assertEquals("Ann", text(frame, "nm"));
		assertEquals("p2.ui", text(frame, "out"));
		// tobottom and toright scroll to the content's end
		ScrollView sv = find(z012TestApp.view(frame, "vs"), ScrollView.class);
		assertEquals(sv.getChildAt(0).getHeight() - sv.getHeight(), sv.getScrollY());
		HorizontalScrollView hs = (HorizontalScrollView) z012TestApp.view(frame, "hs");
		assertEquals(hs.getChildAt(0).getWidth() - hs.getWidth(), hs.getScrollX());
		assertEquals("Second|", texts(z012TestApp.view(frame, "av")));
	}
}
