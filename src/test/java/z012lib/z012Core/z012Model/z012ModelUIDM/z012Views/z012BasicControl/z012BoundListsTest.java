package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012ZoomPageView.HorizontalListView;
import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static z012lib.z012RunTime.z012TestApp.*;

/** ExpandableListView, GridView, ZoomPageView and IndexView: rows bound through their templates, touches back in the script. */
@RunWith(RobolectricTestRunner.class)
public class z012BoundListsTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void expandableListViewShowsGroupsAndChildrenAndFiresTouches() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript")
				.put("base/main.ui", page(OUT, "{\"type\":\"ExpandableListView\",\"id\":\"ev\",\"width\":\"320\",\"height\":\"400\","
						+ "\"groupviewtemplate\":\"group.ui\",\"childviewtemplate\":\"child.ui\",\"ongrouptouched\":\"g\",\"onchildtouched\":\"c\"}"))
				.put("base/group.ui", cell("@title", 320)).put("base/child.ui", cell("@name", 320))
				.put("base/main.script", "z012InvokeObjectMethod('$Page.ev','binddata','{\"data\":[{\"group\":{\"title\":\"Fruit\"},\"children\":[{\"name\":\"Apple\"},{\"name\":\"Pear\"}]},"
						+ "{\"group\":{\"title\":\"Veg\"},\"children\":[{\"name\":\"Kale\"}]}]}');\n"
						+ "function g(d){ z012SetObjectProperty('$Page.out','text','group '+d); z012SetObjectProperty('$Page.ev','allowallexpand','true'); }\n"
						+ "function c(d){ z012SetObjectProperty('$Page.out','text','child '+d); }")
				.start();
		ExpandableListView list = (ExpandableListView) z012TestApp.view(frame, "ev");
		assertEquals("Fruit|Apple|Pear|Veg|", texts(list));
		list.performItemClick(list.getChildAt(2), 2, 0);
		assertTrue(text(frame, "out"), text(frame, "out").startsWith("child ") && text(frame, "out").contains("\"data\":{\"name\":\"Pear\"}"));

		// one group open at a time: opening Veg closes Fruit
		list.performItemClick(list.getChildAt(3), 3, 0);
		z012TestApp.idle(0);
		assertTrue(text(frame, "out"), text(frame, "out").startsWith("group ") && text(frame, "out").contains("\"data\":{\"title\":\"Veg\"}"));
		assertEquals("Fruit|Veg|Kale|", texts(list));
		// after the script allowed it, both stay open
		list.performItemClick(list.getChildAt(0), 0, 0);
		z012TestApp.idle(0);
		assertEquals("Fruit|Apple|Pear|Veg|Kale|", texts(list));
	}

	@Test
	public void gridViewPagesBoundItemsAndFiresTouches() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript")
				.put("base/main.ui", page(OUT, "{\"type\":\"GridView\",\"id\":\"gv\",\"width\":\"320\",\"height\":\"300\",\"columncount\":\"2\",\"rowcount\":\"1\","
						+ "\"viewtemplate\":\"cell.ui\",\"ontouched\":\"t\",\"onlongtouch\":\"lt\",\"onitemremoved\":\"rm\"}", GO))
				.put("base/cell.ui", cell("@name", 100))
				.put("base/main.script", "z012InvokeObjectMethod('$Page.gv','binddata','{\"data\":[{\"name\":\"A\"},{\"name\":\"B\"},{\"name\":\"C\"}]}');\n"
						+ "function t(d){ z012SetObjectProperty('$Page.out','text',d); }\n"
						+ "function lt(d){ z012SetObjectProperty('$Page.out','text','long'); }\n"
						+ "function rm(d){ z012SetObjectProperty('$Page.out','text','removed '+d); }\n"
						+ "function go(d){ z012SetObjectProperty('$Page.gv','columncount','3'); }")
				.start();
		View gv = z012TestApp.view(frame, "gv");
		ViewPager pager = find(gv, ViewPager.class);
		// two items a page: two pages and two guide dots
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) gv.findViewById(111002)).getChildCount());
		GridView page0 = (GridView) pager.getChildAt(0);
		assertEquals("A|B|", texts(page0));
		z012TestApp.tap(((ViewGroup) page0.getChildAt(1)).getChildAt(1));
		assertTrue(text(frame, "out"), text(frame, "out").contains("\"data\":{\"name\":\"B\",\"__address\":\""));

		// one column: three pages get three dots, and the third page can be shown
		((z012ViewBaseModel) frame.getRootPage().GetChildModel("gv")).SetPropertyValue("columncount", "1", null, false);
		assertEquals(3, ((ViewGroup) gv.findViewById(111002)).getChildCount());
		pager.setCurrentItem(2, false);

		z012TestApp.tap(frame, "go");
		assertEquals(1, pager.getAdapter().getCount());
		page0 = (GridView) pager.getChildAt(0);
		assertEquals("A|B|C|", texts(page0));

		// a long press turns on delete marks; touching one removes the item
		ViewGroup cellA = (ViewGroup) page0.getChildAt(0);
		drag(cellA.getChildAt(1), 5, 5, 0, 0, 1000);
		assertEquals("long", text(frame, "out"));
		assertEquals(View.VISIBLE, cellA.getChildAt(2).getVisibility());
		z012TestApp.tap(cellA.getChildAt(2));
		assertTrue(text(frame, "out"), text(frame, "out").startsWith("removed ") && text(frame, "out").contains("\"name\":\"A\""));
		assertEquals("B|C|", texts(pager.getChildAt(0)));
	}

	@Test
	public void gridViewCellScrolledIntoViewReportsItsOwnItem() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript")
				.put("base/main.ui", page(OUT, "{\"type\":\"GridView\",\"id\":\"gv\",\"width\":\"320\",\"height\":\"100\",\"columncount\":\"1\",\"rowcount\":\"-1\",\"viewtemplate\":\"cell.ui\",\"ontouched\":\"t\"}"))
				.put("base/cell.ui", cell("@name", 100))
				.put("base/main.script", "z012InvokeObjectMethod('$Page.gv','binddata','{\"data\":[{\"name\":\"A\"},{\"name\":\"B\"},{\"name\":\"C\"},{\"name\":\"D\"},{\"name\":\"E\"}]}');\n"
						+ "function t(d){ z012SetObjectProperty('$Page.out','text',d); }")
				.start();
		GridView grid = find(z012TestApp.view(frame, "gv"), GridView.class);
		// scrolled down, the cells that showed A and B now show D and E
		grid.scrollListBy(grid.getHeight() * 3);
		assertEquals("C|D|E|", texts(grid));
		z012TestApp.tap(((ViewGroup) grid.getChildAt(1)).getChildAt(1));
		assertTrue(text(frame, "out"), text(frame, "out").contains("\"data\":{\"name\":\"D\","));
	}

	@Test
	public void zoomPageViewShowsRowsAndFiresReboundsAndZoom() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript")
				.put("base/main.ui", page(OUT, "{\"type\":\"ZoomPageView\",\"id\":\"zp\",\"width\":\"320\",\"height\":\"100\",\"viewtemplate\":\"cell.ui\","
						+ "\"onleftrebound\":\"l\",\"onrightrebound\":\"r\",\"onzoom\":\"z\"}"))
				.put("base/cell.ui", cell("@name", 100))
				.put("base/main.script", "z012InvokeObjectMethod('$Page.zp','binddata','{\"data\":[{\"name\":\"A\"},{\"name\":\"B\"},{\"name\":\"C\"},{\"name\":\"D\"},{\"name\":\"E\"}]}');\n"
						+ "function l(d){ z012SetObjectProperty('$Page.out','text','left'); }\n"
						+ "function r(d){ z012SetObjectProperty('$Page.out','text','right'); z012InvokeObjectMethod('$Page.zp','adddata','{\"data\":[{\"name\":\"F\"}]}'); }\n"
						+ "function z(d){ z012SetObjectProperty('$Page.out','text','zoom '+d); }")
				.start();
		HorizontalListView zp = (HorizontalListView) z012TestApp.view(frame, "zp");
		assertEquals("A|B|C|D|", texts(zp));
		// the control takes one gesture each 500 ms (wall clock)
		Thread.sleep(510);
		drag(zp, 10, 20, 60, 0, 0);
		assertEquals("left", text(frame, "out"));

		Thread.sleep(510);
		drag(zp, 300, 20, -1000, 0, 0);
		assertEquals("B|C|D|E|", texts(zp));
		assertEquals(-80, zp.getChildAt(0).getLeft());
		Thread.sleep(510);
		drag(zp, 300, 20, -100, 0, 0);
		assertEquals("right", text(frame, "out"));
		// the script added F: the fling runs on to the new end
		z012TestApp.idle(1000);
		assertEquals("C|D|E|F|", texts(zp));

		// a swipe up on a row zooms it
		Thread.sleep(510);
		View d = zp.getChildAt(1);
		assertEquals("D|", texts(d));
		drag(zp, d.getLeft() + 10, 30, 0, -30, 0);
		z012TestApp.idle(1000);
		assertTrue(text(frame, "out"), text(frame, "out").startsWith("zoom ") && text(frame, "out").contains("\"data\":{\"index\":3}"));
	}

	@Test
	public void indexViewShowsGroupsAndFiresSelected() throws Exception {
		String bind = "z012InvokeObjectMethod('$Page.iv','binddata','{\"data\":[{\"indexid\":\"a\",\"indexvalue\":\"A\",\"indexdata\":[{\"tag\":\"1\",\"value\":\"Anna\"},{\"tag\":\"2\",\"value\":\"Alex\"}]},"
				+ "{\"indexid\":\"b\",\"indexvalue\":\"B\",\"indexdata\":[{\"tag\":\"3\",\"value\":\"Bert\"}]}]}');";
		z012BaseActivity frame = z012TestApp.of("javascript")
				.put("base/main.ui", page(OUT, "{\"type\":\"IndexView\",\"id\":\"iv\",\"width\":\"320\",\"height\":\"400\",\"onselected\":\"s\"}", GO))
				.put("base/main.script", bind + "\nfunction go(d){ " + bind + " }\n"
						+ "function s(d){ z012SetObjectProperty('$Page.out','text',d); z012SetObjectProperty('$Page.iv','forecolor','ff0000'); }")
				.start();
		ViewGroup iv = (ViewGroup) z012TestApp.view(frame, "iv");
		ListView list = find(iv, ListView.class);
		assertEquals("A|Anna|Alex|B|Bert|", texts(list));
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertTrue(text(frame, "out"), text(frame, "out").contains("\"data\":{\"indexid\":\"b\",\"tag\":\"3\",\"value\":\"Bert\"}"));
		z012TestApp.idle(0);
		assertEquals(0xffff0000, find(list.getChildAt(2), android.widget.TextView.class).getCurrentTextColor());

		// touching the index bar at B's band selects B's first row
		drag(iv.getChildAt(1), 5, 50, 0, 0, 0);
		assertEquals(2, list.getSelectedItemPosition());

		// a second bind replaces the bubble window, and the bubble window goes with the page
		ShadowWindowManagerImpl windows = Shadow.extract(frame.getWindowManager());
		int before = windows.getViews().size();
		z012TestApp.tap(frame, "go");
		assertEquals(before, windows.getViews().size());
		z012TestApp.stopAll();
		assertEquals(0, windows.getViews().size());
	}
}
