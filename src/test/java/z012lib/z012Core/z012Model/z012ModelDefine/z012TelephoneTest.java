package z012lib.z012Core.z012Model.z012ModelDefine;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class z012TelephoneTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void callDialsTheNumberAndABlankNumberDoesNothing() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", z012TestApp.PAGE, "function go(d){"
				+ " z012InvokeObjectMethod('$Telephone','call','{\"number\":\" \"}');"
				+ " z012SetObjectProperty('$Page.out','text', z012InvokeObjectMethod('$Telephone','call','{\"number\":\"10086\"}')); }").start();
		z012TestApp.tap(frame, "go");
		assertEquals("0", new org.json.JSONObject(z012TestApp.text(frame, "out")).getString("code"));
		Intent call = shadowOf(frame).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10086", call.getDataString());
		assertNull(shadowOf(frame).getNextStartedActivity());
	}
}
