package z012lib.z012Core.z012Model.z012ModelDefine;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Debug;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = z012DeviceTest.ShadowMemoryActivityManager.class)
public class z012DeviceTest {
	/** The host's process memory figures, as a device reports them (Robolectric answers null). */
	@Implements(ActivityManager.class)
	public static class ShadowMemoryActivityManager extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo info = new Debug.MemoryInfo();
			info.dalvikPrivateDirty = 300;
			return new Debug.MemoryInfo[] {info};
		}
	}

	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void factsMemoryTimeAndTorch() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mi.availMem = 2048L * 1024;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
		z012BaseActivity frame = z012TestApp.of("javascript", z012TestApp.PAGE, z012TestApp.STEPS + "function d(m, p){ return call('Device', m, p).data; }\n"
				+ "steps.push(function(){ show(d('getid')); show(d('getname')); show(d('getos')); show(d('getver')); var m = d('getmem'); show(m.available + '/' + m.used);"
				+ " show(d('gettime', '{\"format\":\"yyyy\"}')); d('setflash', '{\"status\":\"on\"}'); },\n"
				+ "  function(){ d('setflash', '{\"status\":\"off\"}'); });").start();
		z012TestApp.tap(frame, "go");
		assertEquals("356938035643809|" + Build.MODEL + "|Android|" + Build.VERSION.RELEASE + "|2048/300|"
				+ new SimpleDateFormat("yyyy").format(new Date()) + "|", z012TestApp.text(frame, "out"));

		Field f = z012Device.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(z012Device.Instance);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());
		z012TestApp.tap(frame, "go");
		assertTrue(shadowOf(camera).isReleased());
		assertNull(f.get(z012Device.Instance));
	}
}
