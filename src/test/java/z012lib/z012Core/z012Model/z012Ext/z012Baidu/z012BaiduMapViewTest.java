package z012lib.z012Core.z012Model.z012Ext.z012Baidu;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class z012BaiduMapViewTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	private static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** A finger pressed and lifted on the map at the centre of one of its child views. */
	private static void tapOn(ViewGroup map, View child) {
		float x = (child.getLeft() + child.getRight()) / 2f, y = (child.getTop() + child.getBottom()) / 2f;
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	@Test
	public void markersFromDataWithTheirInfoWindows() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript")
				.put("base/cover.ui", "{\"RootView\":{\"type\":\"Label\",\"id\":\"tip\",\"width\":\"100\",\"height\":\"30\",\"text\":\"@name\"}}")
				.put("base/main.ui", "{\"RootView\":{\"type\":\"Layout\",\"id\":\"root\",\"width\":\"320\",\"height\":\"480\",\"views\":["
						+ "{\"type\":\"BaiduMapView\",\"id\":\"map\",\"x\":\"0\",\"y\":\"0\",\"width\":\"320\",\"height\":\"400\"},"
						+ "{\"type\":\"Label\",\"id\":\"lbl\",\"x\":\"0\",\"y\":\"400\",\"width\":\"320\",\"height\":\"40\",\"text\":\"\"},"
						+ "{\"type\":\"Button\",\"id\":\"btn\",\"x\":\"0\",\"y\":\"440\",\"width\":\"100\",\"height\":\"40\",\"text\":\"Go\",\"ontouch\":\"go\"}]}}")
				.put("base/main.script", "var log = [];\n"
						+ "function note(s){ log.push(s); z012SetObjectProperty('$Page.lbl','text', log.join(',')); }\n"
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
				.start();
		File pin = new File(z012TestApp.sourceRoot() + "/main/app/source/base/pin.png");
		ImageIO.write(new BufferedImage(20, 30, BufferedImage.TYPE_INT_ARGB), "png", pin);
		z012TestApp.tap(z012TestApp.view(frame, "btn"));
		TextView lbl = (TextView) z012TestApp.view(frame, "lbl");
		assertEquals("[1,2],[3]", lbl.getText().toString());
		ViewGroup map = (ViewGroup) z012TestApp.view(frame, "map");
		assertEquals(3, map.getChildCount());
		// the first marker stands at the centre of the map (its bottom centre on the position)
		assertEquals(map.getWidth() / 2, (map.getChildAt(0).getLeft() + map.getChildAt(0).getRight()) / 2);
		assertEquals(Math.round(map.getHeight() / 2.0), map.getChildAt(0).getBottom());

		tapOn(map, map.getChildAt(1));
		assertEquals("[1,2],[3],touch2", lbl.getText().toString());
		View window = map.getChildAt(3);
		assertEquals("B", ((TextView) window).getText().toString());
		tapOn(map, window);
		assertEquals("[1,2],[3],touch2,info2", lbl.getText().toString());
		assertEquals(3, map.getChildCount());

		View first = map.getChildAt(0);
		z012TestApp.tap(z012TestApp.view(frame, "btn"));
		assertEquals(2, map.getChildCount());
		tapOn(map, first);
		assertEquals("[1,2],[3],touch2,info2", lbl.getText().toString());
		z012TestApp.tap(z012TestApp.view(frame, "btn"));
		assertEquals(0, map.getChildCount());
	}
}
