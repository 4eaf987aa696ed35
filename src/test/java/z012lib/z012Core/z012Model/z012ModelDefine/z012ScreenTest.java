package z012lib.z012Core.z012Model.z012ModelDefine;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static z012lib.z012RunTime.z012TestApp.*;

@RunWith(RobolectricTestRunner.class)
public class z012ScreenTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void metricsAndCaptureReachTheScript() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", page(label("lbl1", 40), label("lbl2", 80), GO), "function go(d){"
				+ " var px = JSON.parse(z012InvokeObjectMethod('$Screen','getpx','{}')).data;"
				+ " var dpi = JSON.parse(z012InvokeObjectMethod('$Screen','getdpi','{}')).data;"
				+ " var dens = JSON.parse(z012InvokeObjectMethod('$Screen','getdens','{}')).data;"
				+ " z012SetObjectProperty('$Page.lbl1','text', px.width+'x'+px.height+' '+dpi.x+' '+dens);"
				+ " z012InvokeObjectMethod('$Screen','capture','{\"oncallback\":\"shot\"}'); }"
				+ "function shot(r){ z012SetObjectProperty('$Page.lbl2','text', r); }").start();
		z012TestApp.tap(frame, "go");
		android.util.DisplayMetrics dm = frame.getResources().getDisplayMetrics();
		assertEquals(dm.widthPixels + "x" + dm.heightPixels + " " + dm.xdpi + " " + dm.density, z012TestApp.text(frame, "lbl1"));

		String url = new JSONObject(z012TestApp.awaitText(frame, "lbl2", "")).getJSONObject("data").getString("url");
		assertTrue(url, url.matches("data://temp/\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.png"));
		File png = z012TestApp.data(url);
		byte[] head = new byte[4];
		System.arraycopy(Files.readAllBytes(png.toPath()), 0, head, 0, 4);
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, head);
	}
}
