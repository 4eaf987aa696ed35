package z012lib.z012Core.z012Model.z012ModelDefine.z012GeoLocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static z012lib.z012RunTime.z012TestApp.*;

@RunWith(RobolectricTestRunner.class)
public class z012GeoLocationTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void getDataGivesTheDevicePositionOrAnError() throws Exception {
		ShadowLocationManager host = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		host.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		host.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		here.setTime(System.currentTimeMillis());
		host.simulateLocation(here);
		z012BaseActivity frame = z012TestApp.of("javascript", page(label("lbl1", 40), label("lbl2", 80), label("lbl3", 120), GO), "function go(d){"
				+ " z012InvokeObjectMethod('$Location','getdata','{\"model\":\"highaccuracy\",\"type\":\"gcj-02\",\"oncallback\":\"one\"}');"
				+ " z012InvokeObjectMethod('$Location','getdata','{\"model\":\"lowpower\",\"type\":\"bd-0911\",\"oncallback\":\"two\"}');"
				+ " z012InvokeObjectMethod('$Location','getdata','{\"type\":\"wgs-84\",\"oncallback\":\"three\"}'); }"
				+ "function one(r){ z012SetObjectProperty('$Page.lbl1','text', r); }"
				+ "function two(r){ z012SetObjectProperty('$Page.lbl2','text', r); }"
				+ "function three(r){ z012SetObjectProperty('$Page.lbl3','text', r); }").start();
		z012TestApp.tap(frame, "go");
		JSONObject fix = new JSONObject(z012TestApp.awaitText(frame, "lbl1", "")).getJSONObject("data");
		assertEquals("gcj-02", fix.getString("type"));
		// GCJ-02 moves a point in Beijing by a few hundred metres
		assertEquals(39.9, Double.parseDouble(fix.getString("latitude")), 0.01);
		assertEquals(116.4, Double.parseDouble(fix.getString("longitude")), 0.01);
		// low power asks the network provider, which is off
		assertEquals("2", new JSONObject(z012TestApp.awaitText(frame, "lbl2", "")).getString("code"));
		assertEquals("2", new JSONObject(z012TestApp.awaitText(frame, "lbl3", "")).getString("code"));
	}
}
