package z012lib.z012Core.z012Model.z012Ext.z012Baidu;

import android.content.Intent;

import com.baidu.android.pushservice.PushConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012MainActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static z012lib.z012RunTime.z012TestApp.PAGE;
import static z012lib.z012RunTime.z012TestApp.text;

@RunWith(RobolectricTestRunner.class)
public class z012PushNotificationTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	private static final String RECEIVE = "function got(d){ z012SetObjectProperty('$Page.out','text', 'got ' + JSON.parse(d).data.news); }\n"
			+ "z012SubscribeObjectEvent('$PushNotification','onreceived','got');\n";

	@Test
	public void registerBindsOnceAndGivesThePushId() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", PAGE, "function bound(d){ var r = JSON.parse(d).data; z012SetObjectProperty('$Page.out','text', r.pushid + '|' + r.appid + '|' + r.os); }\n"
				+ "function again(d){ z012SetObjectProperty('$Page.out','text','again'); }\n"
				+ "function go(d){ z012InvokeObjectMethod('$PushNotification','register','{\"oncallback\":\"again\"}'); }\n"
				+ "z012InvokeObjectMethod('$PushNotification','register','{\"oncallback\":\"bound\"}');\n").start();
		String[] bind = text(frame, "out").split("\\|");
		assertTrue(bind[0], bind[0].matches("[^_]+_\\d+"));
		assertEquals("main", bind[1]);
		assertEquals("android", bind[2]);
		// bound already: no new bind is started, so no result comes back
		z012TestApp.tap(frame, "go");
		assertEquals(String.join("|", bind), text(frame, "out"));
		// a failed bind is no push id; the waiting callback gets the next good one
		Intent failed = new Intent(PushConstants.ACTION_RECEIVE).setPackage(frame.getPackageName()).putExtra("method", "method_bind").putExtra("error_msg", 30602);
		RuntimeEnvironment.getApplication().sendBroadcast(failed);
		z012TestApp.idle(0);
		assertEquals(String.join("|", bind), text(frame, "out"));
		RuntimeEnvironment.getApplication().sendBroadcast(failed.putExtra("error_msg", 0));
		z012TestApp.idle(0);
		assertEquals("again", text(frame, "out"));
	}

	@Test
	public void aNotificationClickFiresOnReceivedAndOpensTheApp() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", PAGE, RECEIVE).start();
		Intent click = new Intent(PushConstants.ACTION_RECEIVE).setPackage(frame.getPackageName()).putExtra("method", "notification_clicked")
				.putExtra("title", "t").putExtra("description", "d").putExtra("custom_content", "{\"news\":\"n1\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(click);
		z012TestApp.idle(0);
		assertEquals("got n1", text(frame, "out"));
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(z012MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("{\"news\":\"n1\"}", open.getStringExtra("pushContent"));
	}

	@Test
	public void anAppOpenedFromANotificationFiresOnReceivedOnItsFirstPage() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", PAGE, RECEIVE).start("pushContent", "{\"news\":\"n2\"}");
		// onloaded comes 50 ms after the page loads, from a worker thread
		z012TestApp.awaitText(frame, "out", "");
		assertEquals("got n2", text(frame, "out"));
	}
}
