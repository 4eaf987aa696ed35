package z012lib.z012Core.z012Model.z012ModelDefine;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class z012ShareCenterTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void shareOpensTheChooserWithTheMessage() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", z012TestApp.PAGE,
				"function go(d){ z012InvokeObjectMethod('$ShareCenter','share','{\"message\":\"see this\"}'); }").start();
		z012TestApp.tap(frame, "go");
		Intent chooser = shadowOf(frame).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("see this", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
