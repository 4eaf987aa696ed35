package z012lib.z012Core.z012Model.z012ModelDefine;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012MainActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class z012ExternalAppTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void launchEachType() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", z012TestApp.PAGE, z012TestApp.STEPS + "function l(t, v){ return call('External', 'launch', JSON.stringify({type: t, value: v, subject: 'Hi', content: 'Body'})).data; }\n"
				+ "steps.push(function(){ l('browser', 'http://127.0.0.1/x'); l('dial', '5550101'); l('contact', ''); l('mail', 'a@b.c'); l('sms', '5550102');"
				+ " show(l('custom', 'z012.action.SHOW://k=v&n=1')); show(l('custom2', 'z012lib.app')); show(l('custom2', 'no.such.app')); });").start();
		z012TestApp.tap(frame, "go");
		assertEquals("true|true|false|", z012TestApp.text(frame, "out"));
		String[] expected = {Intent.ACTION_VIEW + " http://127.0.0.1/x", Intent.ACTION_DIAL + " tel:5550101", Intent.ACTION_VIEW + " null vnd.android.cursor.dir/contact",
				Intent.ACTION_SENDTO + " mailto:a@b.c Hi Body", Intent.ACTION_SENDTO + " smsto:5550102", "z012.action.SHOW null v 1",
				Intent.ACTION_MAIN + " null " + z012MainActivity.class.getName()};
		for (int n = expected.length - 1; n >= 0; n--) { // newest first
			Intent i = shadowOf(frame).getNextStartedActivity();
			String got = i.getAction() + " " + i.getData();
			if (i.getType() != null) got += " " + i.getType();
			if (i.hasExtra(Intent.EXTRA_SUBJECT)) got += " " + i.getStringExtra(Intent.EXTRA_SUBJECT) + " " + i.getStringExtra(Intent.EXTRA_TEXT);
			if (i.hasExtra("k")) got += " " + i.getStringExtra("k") + " " + i.getStringExtra("n");
			if (i.getComponent() != null) got += " " + i.getComponent().getClassName();
			assertEquals(expected[n], got);
		}
	}
}
