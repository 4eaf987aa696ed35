package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static z012lib.z012RunTime.z012TestApp.*;

/** TabView and FragmentView: they host other pages of the app package. */
@RunWith(RobolectricTestRunner.class)
public class z012HostedPagesTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	private static final String TABS = "z012InvokeObjectMethod('$Page.tv','binddata','{\"data\":[{\"tabtitle\":\"One\",\"path\":\"one.ui\",\"cacheid\":\"c1\"},"
			+ "{\"tabtitle\":\"Two\",\"path\":\"two.ui\",\"cacheid\":\"c2\"},{\"tabtitle\":\"Three\",\"path\":\"three.ui\",\"cacheid\":\"c3\"}]}');\n"
			+ "function ch(d){ z012SetObjectProperty('$Page.out','text','index '+z012GetObjectProperty('$Page.tv','index')); }";

	@Test
	public void tabViewShowsBoundPagesAndFiresIndexChanged() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript")
				.put("base/main.ui", page(OUT, "{\"type\":\"TabView\",\"id\":\"tv\",\"width\":\"320\",\"height\":\"400\",\"toptitlevisible\":\"true\",\"ontabindexchanged\":\"ch\"}"))
				.put("base/one.ui", root(view("Layout", "one", 0, 0, 320, 300, views(button("nx", 0)))))
				// the hosted page reaches its TabView as its parent
				.put("base/one.script", "function nx(d){ z012SetObjectProperty('$Page.[child]','index','2'); }")
				.put("base/two.ui", cell("Page two", 320)).put("base/three.ui", cell("Page three", 320))
				.put("base/main.script", TABS)
				.start();
		View tv = z012TestApp.view(frame, "tv");
		ViewPager pager = find(tv, ViewPager.class);
		ViewGroup titles = (ViewGroup) find(tv, HorizontalScrollView.class);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		assertEquals("One|Two|Three|", texts(titles));

		z012TestApp.tap(find(pager, Button.class));
		assertEquals(2, pager.getCurrentItem());
		assertTrue(text(frame, "out"), text(frame, "out").startsWith("index ") && text(frame, "out").contains("\"data\":\"2\""));
		assertTrue(texts(pager).contains("Page three|"));
		// the titles drawn anew at another height still mark the page shown
		((z012ViewBaseModel) frame.getRootPage().GetChildModel("tv")).SetPropertyValue("toptitleheight", "50", null, false);
		TextView two = find(titles, TextView.class);
		// the highlighted title follows the page
		TextView three = (TextView) ((ViewGroup) two.getParent()).getChildAt(2);
		assertEquals(0xff4ebc1b, three.getCurrentTextColor());

		z012TestApp.tap(((ViewGroup) two.getParent()).getChildAt(1));
		assertEquals(1, pager.getCurrentItem());
		assertTrue(text(frame, "out"), text(frame, "out").contains("\"data\":\"1\""));
	}

	@Test
	public void tabViewLeavesAPageThatCannotLoadEmpty() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript")
				.put("base/main.ui", page(OUT, "{\"type\":\"TabView\",\"id\":\"tv\",\"width\":\"320\",\"height\":\"400\"}"))
				.put("base/two.ui", cell("Page two", 320))
				.put("base/main.script", "z012InvokeObjectMethod('$Page.tv','binddata','{\"data\":[{\"tabtitle\":\"One\",\"path\":\"missing.ui\"},"
						+ "{\"tabtitle\":\"Two\",\"path\":\"two.ui\"},{\"tabtitle\":\"Three\",\"path\":\"missing.ui\"}]}');")
				.start();
		ViewPager pager = find(z012TestApp.view(frame, "tv"), ViewPager.class);
		assertEquals("Page two|", texts(pager));
		pager.setCurrentItem(2, false);
		z012TestApp.idle(0);
		assertEquals(2, pager.getCurrentItem());
		assertEquals("Page two|", texts(pager));
	}

	@Test
	public void loopingTabViewLoadsWrapsAroundAndRounds() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript")
				.put("base/main.ui", page(OUT, "{\"type\":\"TabView\",\"id\":\"tv\",\"width\":\"320\",\"height\":\"400\",\"looping\":\"true\",\"index\":\"1\","
						+ "\"toptitleheight\":\"40\",\"toptitlevisible\":\"true\",\"ontabindexchanged\":\"ch\"}"))
				.put("base/one.ui", cell("Page one", 320)).put("base/two.ui", cell("Page two", 320)).put("base/three.ui", cell("Page three", 320))
				.put("base/main.script", TABS + "\nz012InvokeObjectMethod('$Page.tv','round','{\"time\":\"1000\"}');")
				.start();
		ViewPager pager = find(z012TestApp.view(frame, "tv"), ViewPager.class);
		// a copy of the last page before the first and of the first after the last
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0, false);
		z012TestApp.idle(0);
		assertEquals(3, pager.getCurrentItem());
		assertTrue(text(frame, "out"), text(frame, "out").contains("\"data\":\"2\""));
		// round: a second later the last page moves on to the first
		z012TestApp.idle(1100);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(text(frame, "out"), text(frame, "out").contains("\"data\":\"0\""));
	}

	@Test
	public void fragmentViewShowsPagesAndSlidesTheLeftPageOpen() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript")
				.put("base/main.ui", page(OUT, "{\"type\":\"FragmentView\",\"id\":\"fv\",\"width\":\"320\",\"height\":\"400\",\"middlepage\":\"mid.ui\",\"leftpage\":\"left.ui\",\"leftwidth\":\"200\"}", GO))
				.put("base/mid.ui", cell("Middle", 320)).put("base/left.ui", cell("Menu", 200))
				.put("base/main.script", "function go(d){ z012InvokeObjectMethod('$Page.fv','showleft','{}'); }")
				.start();
		ViewGroup fv = (ViewGroup) z012TestApp.view(frame, "fv");
		final View left = fv.getChildAt(0), main = fv.getChildAt(2);
		assertEquals("Middle|", texts(fv));
		final int open = (int) (200 * frame.getRootPage().getXZoom());

		z012TestApp.tap(frame, "go");
		await(() -> ((FrameLayout.LayoutParams) main.getLayoutParams()).leftMargin == open);
		assertEquals(open, ((FrameLayout.LayoutParams) main.getLayoutParams()).leftMargin);
		assertEquals("Menu|", texts(left));

		// a touch on the uncovered main page slides it back
		z012TestApp.tap(main.findViewWithTag("mainTransView"));
		await(() -> ((FrameLayout.LayoutParams) main.getLayoutParams()).leftMargin == 0);
		assertEquals(0, ((FrameLayout.LayoutParams) main.getLayoutParams()).leftMargin);

		// a swipe toward the side with no page leaves the main page uncovered
		drag(fv, 200, 100, -100, 0, 0);
		assertEquals(View.GONE, main.findViewWithTag("mainTransView").getVisibility());
		// a short but quick swipe opens the left page
		drag(fv, 20, 100, 60, 0, 0);
		await(() -> ((FrameLayout.LayoutParams) main.getLayoutParams()).leftMargin == open);
	}
}
