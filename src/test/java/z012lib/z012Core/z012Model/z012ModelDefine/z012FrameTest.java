package z012lib.z012Core.z012Model.z012ModelDefine;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static z012lib.z012RunTime.z012TestApp.PAGE;
import static z012lib.z012RunTime.z012TestApp.text;

@RunWith(RobolectricTestRunner.class)
public class z012FrameTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void theFrameKeepsMemoryAndMessagesAndHearsTheKeys() throws Exception {
		z012BaseActivity frame = z012TestApp.of("lua", PAGE, "function inv(m, p) return z012InvokeObjectMethod('$Frame', m, p or '{}') end\n"
				+ "function data(j) return j:match('\"data\":\"([^\"]*)\"') end\n"
				+ "r = ''\n"
				+ "function add(s) r = r .. s .. '|' z012SetObjectProperty('$Page.out', 'text', r) end\n"
				+ "function got(d) add('got ' .. data(d)) end\n"
				+ "function loaded(d)\n"
				+ "  add(tostring(data(inv('getrootpage')) == data(z012GetObjectProperty('$Page', 'address'))))\n"
				+ "  inv('setmem', '{\"name\":\"k\",\"value\":\"v\"}')\n"
				+ "  add(data(inv('getmem', '{\"name\":\"k\"}')))\n"
				+ "  inv('subscribe', '{\"eventname\":\"ping\",\"oncallback\":\"got\"}')\n"
				+ "  inv('fire', '{\"eventname\":\"ping\",\"data\":\"one\"}')\n"
				+ "  inv('unsubscribe', '{\"eventname\":\"ping\"}')\n"
				+ "  inv('fire', '{\"eventname\":\"ping\",\"data\":\"two\"}')\n"
				+ "end\n"
				+ "z012SubscribeObjectEvent('$Page', 'onloaded', 'loaded')\n"
				+ "function back(d) add('back') end\n"
				+ "function menu(d) add('menu') z012UnsubscribeObjectEvent('$DeviceButton', 'onback', 'back') end\n"
				+ "function up(d) add('up') end\n"
				+ "function down(d) add('down') end\n"
				+ "z012SubscribeObjectEvent('$DeviceButton', 'onback', 'back')\n"
				+ "z012SubscribeObjectEvent('$DeviceButton', 'onmenu', 'menu')\n"
				+ "z012SubscribeObjectEvent('$DeviceButton', 'onvolumeup', 'up')\n"
				+ "z012SubscribeObjectEvent('$DeviceButton', 'onvolumedown', 'down')\n").start();
		z012TestApp.awaitText(frame, "out", "");
		assertEquals("true|v|got one|", text(frame, "out"));

		for (int key : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_BACK }) {
			assertTrue(frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
		}
		// menu unsubscribed onback, so the second Back is not heard
		assertEquals("true|v|got one|back|menu|up|down|", text(frame, "out"));
		// Back only tells the script; the page stays
		assertFalse(frame.isFinishing());
	}
}
