package z012lib.z012Core.z012Model.z012Ext.z012Baidu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static z012lib.z012RunTime.z012TestApp.*;

@RunWith(RobolectricTestRunner.class)
public class z012BaiduMapViewTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	/** A finger pressed and lifted on the map at the centre of one of its child views. */
	private static void tapOn(ViewGroup map, View child) {
		z012TestApp.drag(map, (child.getLeft() + child.getRight()) / 2f, (child.getTop() + child.getBottom()) / 2f, 0, 0, 0);
	}

	@Test
	public void markersFromDataWithTheirInfoWindows() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", page(view("BaiduMapView", "map", 0, 0, 320, 400), OUT, GO), "var log = [];\n"
				+ "function note(s){ log.push(s); z012SetObjectProperty('$Page.out','text', log.join(',')); }\n"
				+ "function indexs(d){ note(JSON.stringify(JSON.parse(d).data.indexs)); }\n"
				+ "function cover(d){ note('touch' + JSON.parse(JSON.parse(d).data).index); }\n"
				+ "function info(d){ note('info' + JSON.parse(JSON.parse(d).data).index); }\n"
				+ "z012SubscribeObjectEvent('$Page.map','oncovertouch','cover');\n"
				+ "z012SubscribeObjectEvent('$Page.map','oncoverinfotouch','info');\n"
				+ "z012InvokeObjectMethod('$Page.map','init','{\"latitude\":\"39.9\",\"longitude\":\"116.4\",\"zoom\":\"14\"}');\n"
				+ "z012InvokeObjectMethod('$Page.map','setcovertemplate','{\"covertemplate\":\"cover.ui\"}');\n"
				+ "var taps = 0;\n"
				+ "function go(d){\n"
				+ "  taps++;\n"
				+ "  if (taps == 2) { z012InvokeObjectMethod('$Page.map','remove','{\"indexs\":[1]}'); return; }\n"
				+ "  if (taps == 3) { z012InvokeObjectMethod('$Page.map','removeall','{}'); return; }\n"
				+ "  z012InvokeObjectMethod('$Page.map','binddata', JSON.stringify({oncallback:'indexs', data:[{__icon:'pin.png',__latitude:'39.9',__longitude:'116.4',name:'A'},{__icon:'pin.png',__latitude:'39.905',__longitude:'116.41',name:'B'}]}));\n"
				+ "  z012InvokeObjectMethod('$Page.map','adddata', JSON.stringify({oncallback:'indexs', data:[{__icon:'pin.png',__latitude:'39.895',__longitude:'116.39',name:'C'}]}));\n"
				+ "}\n")
				.put("base/cover.ui", root(view("Label", "tip", 0, 0, 100, 30, "text':'@name")))
				.start();
		z012TestApp.writePng(z012TestApp.source("pin.png"), 20, 30, 0);
		z012TestApp.tap(frame, "go");
		assertEquals("[1,2],[3]", text(frame, "out"));
		ViewGroup map = (ViewGroup) z012TestApp.view(frame, "map");
		assertEquals(3, map.getChildCount());
		// the first marker stands at the centre of the map (its bottom centre on the position)
		assertEquals(map.getWidth() / 2, (map.getChildAt(0).getLeft() + map.getChildAt(0).getRight()) / 2);
		assertEquals(Math.round(map.getHeight() / 2.0), map.getChildAt(0).getBottom());

		tapOn(map, map.getChildAt(1));
		assertEquals("[1,2],[3],touch2", text(frame, "out"));
		View window = map.getChildAt(3);
		assertEquals("B", ((TextView) window).getText().toString());
		tapOn(map, window);
		assertEquals("[1,2],[3],touch2,info2", text(frame, "out"));
		assertEquals(3, map.getChildCount());

		View first = map.getChildAt(0);
		z012TestApp.tap(frame, "go");
		assertEquals(2, map.getChildCount());
		tapOn(map, first);
		assertEquals("[1,2],[3],touch2,info2", text(frame, "out"));
		z012TestApp.tap(frame, "go");
		assertEquals(0, map.getChildCount());
		// binddata replaces the markers shown before
		z012TestApp.tap(frame, "go");
		z012TestApp.tap(frame, "go");
		assertEquals(3, map.getChildCount());
	}
}
