package z012lib.z012RunTime;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class z012StartTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	private static final String PAGE = "{\"RootView\":{\"type\":\"Layout\",\"id\":\"root\",\"width\":\"320\",\"height\":\"480\",\"views\":["
			+ "{\"type\":\"Label\",\"id\":\"lbl\",\"x\":\"0\",\"y\":\"0\",\"width\":\"200\",\"height\":\"40\",\"text\":\"Hello\"},"
			+ "{\"type\":\"Button\",\"id\":\"btn\",\"x\":\"0\",\"y\":\"50\",\"width\":\"100\",\"height\":\"40\",\"text\":\"Go\",\"ontouch\":\"btn_touch\"}]}}";

	@Test
	public void luaButtonSetsTheLabel() throws Exception {
		z012BaseActivity frame = z012TestApp.of("lua").put("base/main.ui", PAGE)
				.put("base/main.script", "function btn_touch(d) z012SetObjectProperty(\"$Page.lbl\",\"text\",\"Lua clicked\") end").start();
		assertEquals("Hello", ((TextView) z012TestApp.view(frame, "lbl")).getText().toString());
		z012TestApp.tap(z012TestApp.view(frame, "btn"));
		assertEquals("Lua clicked", ((TextView) z012TestApp.view(frame, "lbl")).getText().toString());
	}

	@Test
	public void javaScriptButtonSetsTheLabel() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript").put("base/main.ui", PAGE)
				.put("base/main.script", "function btn_touch(d){ z012SetObjectProperty('$Page.lbl','text','JS clicked'); }").start();
		z012TestApp.tap(z012TestApp.view(frame, "btn"));
		assertEquals("JS clicked", ((TextView) z012TestApp.view(frame, "lbl")).getText().toString());
	}
}
