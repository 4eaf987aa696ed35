package z012lib.z012RunTime;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static z012lib.z012RunTime.z012TestApp.PAGE;
import static z012lib.z012RunTime.z012TestApp.text;

@RunWith(RobolectricTestRunner.class)
public class z012StartTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void luaButtonSetsTheLabel() throws Exception {
		z012BaseActivity frame = z012TestApp.of("lua", PAGE, "function go(d) z012SetObjectProperty(\"$Page.lbl\",\"text\",\"Lua clicked\") end").start();
		assertEquals("Hello", text(frame, "lbl"));
		// the page-created broadcast (push content and device id) stays inside the app
		String to = "not sent";
		for (android.content.Intent sent : org.robolectric.Shadows.shadowOf(frame.getApplication()).getBroadcastIntents()) {
			if ("com.z012.oncreate".equals(sent.getAction())) to = sent.getPackage();
		}
		assertEquals(frame.getPackageName(), to);
		z012TestApp.tap(frame, "go");
		assertEquals("Lua clicked", text(frame, "lbl"));
	}

	@Test
	public void javaScriptButtonSetsTheLabel() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", PAGE, "function go(d){ z012SetObjectProperty('$Page.lbl','text','JS clicked'); }").start();
		z012TestApp.tap(frame, "go");
		assertEquals("JS clicked", text(frame, "lbl"));
	}
}
