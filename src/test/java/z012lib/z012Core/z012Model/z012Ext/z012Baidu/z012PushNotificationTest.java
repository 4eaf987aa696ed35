package z012lib.z012Core.z012Model.z012Ext.z012Baidu;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012MainActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class z012PushNotificationTest {
	private ActivityController<z012MainActivity> launched;

	@After
	public void stop() {
		if (launched != null) launched.pause().stop().destroy();
		z012TestApp.stopAll();
	}

	private static final String PAGE = "{\"RootView\":{\"type\":\"Layout\",\"id\":\"root\",\"width\":\"320\",\"height\":\"480\",\"views\":["
			+ "{\"type\":\"Label\",\"id\":\"lbl\",\"x\":\"0\",\"y\":\"0\",\"width\":\"320\",\"height\":\"40\",\"text\":\"\"}]}}";
	private static final String RECEIVE = "function got(d){ z012SetObjectProperty('$Page.lbl','text', 'got ' + JSON.parse(d).data.news); }\n"
			+ "z012SubscribeObjectEvent('$PushNotification','onreceived','got');\n";

	private static String text(z012BaseActivity frame) throws Exception {
		return ((TextView) z012TestApp.view(frame, "lbl")).getText().toString();
	}

	@Test
	public void registerBindsOnceAndGivesThePushId() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript").put("base/main.ui", PAGE.replace("]}}", ",{\"type\":\"Button\",\"id\":\"btn\",\"x\":\"0\",\"y\":\"50\",\"width\":\"100\",\"height\":\"40\",\"text\":\"Go\",\"ontouch\":\"reg\"}]}}"))
				.put("base/main.script", "function bound(d){ var r = JSON.parse(d).data; z012SetObjectProperty('$Page.lbl','text', r.pushid + '|' + r.appid + '|' + r.os); }\n"
						+ "function again(d){ z012SetObjectProperty('$Page.lbl','text','again'); }\n"
						+ "function reg(d){ z012InvokeObjectMethod('$PushNotification','register','{\"oncallback\":\"again\"}'); }\n"
						+ "z012InvokeObjectMethod('$PushNotification','register','{\"oncallback\":\"bound\"}');\n").start();
		String[] bind = text(frame).split("\\|");
		assertTrue(bind[0], bind[0].matches("[^_]+_\\d+"));
		assertEquals("main", bind[1]);
		assertEquals("android", bind[2]);
		// bound already: no new bind is started, so no result comes back
		z012TestApp.tap(z012TestApp.view(frame, "btn"));
		assertEquals(String.join("|", bind), text(frame));
	}

	@Test
	public void aNotificationClickFiresOnReceivedAndOpensTheApp() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript").put("base/main.ui", PAGE).put("base/main.script", RECEIVE).start();
		Intent click = new Intent(PushConstants.ACTION_RECEIVE).setPackage(frame.getPackageName()).putExtra("method", "notification_clicked")
				.putExtra("title", "t").putExtra("description", "d").putExtra("custom_content", "{\"news\":\"n1\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(click);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("got n1", text(frame));
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(z012MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("{\"news\":\"n1\"}", open.getStringExtra("pushContent"));
	}

	@Test
	public void anAppOpenedFromANotificationFiresOnReceivedOnItsFirstPage() throws Exception {
		z012TestApp.prepareHost();
		z012TestApp app = z012TestApp.of("javascript").put("base/main.ui", PAGE).put("base/main.script", RECEIVE);
		File pkg = app.writePackage(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pkg" + System.nanoTime()), "" + System.nanoTime());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), z012MainActivity.class)
				.putExtra(z012MainActivity.EXTRA_PACKAGE, pkg.getAbsolutePath()).putExtra("pushContent", "{\"news\":\"n2\"}");
		launched = Robolectric.buildActivity(z012MainActivity.class, intent).setup();
		z012BaseActivity frame = z012TestApp.nextFrame(launched.get());
		// onloaded comes 50 ms after the page loads, from a worker thread
		for (int i = 0; i < 100 && text(frame).isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		assertEquals("got n2", text(frame));
	}
}
