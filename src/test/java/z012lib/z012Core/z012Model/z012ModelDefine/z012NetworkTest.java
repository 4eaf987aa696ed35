package z012lib.z012Core.z012Model.z012ModelDefine;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class z012NetworkTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	private static NetworkInfo net(int type) {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
	}

	@Test
	public void statusIpAndChanges() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		cm.setActiveNetworkInfo(net(ConnectivityManager.TYPE_WIFI));
		z012BaseActivity frame = z012TestApp.of("javascript", z012TestApp.PAGE, z012TestApp.STEPS + "function changed(d){ show('changed ' + JSON.parse(d).data); }\n"
				+ "steps.push(function(){ z012SubscribeObjectEvent('$Network', 'onchanged', 'changed'); show(call('Network', 'getstatus').data); show(call('Network', 'getip').data); });").start();
		z012TestApp.tap(frame, "go");
		String[] shown = z012TestApp.text(frame, "out").split("\\|", -1);
		assertEquals("WIFI", shown[0]);
		List<String> mine = new ArrayList<String>();
		for (NetworkInterface i : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress a : Collections.list(i.getInetAddresses())) {
				if (a instanceof Inet4Address && !a.isLoopbackAddress()) mine.add(a.getHostAddress());
			}
		}
		assertTrue(shown[1], mine.isEmpty() ? shown[1].isEmpty() : mine.contains(shown[1]));

		cm.setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		z012TestApp.idle(0);
		cm.setActiveNetworkInfo(net(ConnectivityManager.TYPE_MOBILE));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		z012TestApp.idle(0);
		assertTrue(z012TestApp.text(frame, "out"), z012TestApp.text(frame, "out").endsWith("|changed NONE|changed 2G/3G|"));
	}
}
