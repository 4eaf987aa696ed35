package z012lib.z012Core.z012Model.z012Ext.z012Zxing.z012BardCodeView;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static z012lib.z012RunTime.z012TestApp.*;

@RunWith(RobolectricTestRunner.class)
public class z012BardCodeViewTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	private static final String PAGE = page(view("Label", "lbl", 0, 0, 320, 40, "text':'none"),
			view("BarCodeView", "bc", 0, 50, 320, 320, "onscaned':'scaned"), button("scan", 0));

	@Test
	public void aQrCodeInAPreviewFrameIsScannedOnce() throws Exception {
		z012BaseActivity frame = z012TestApp.of("lua", PAGE, "function scaned(d) z012SetObjectProperty(\"$Page.lbl\",\"text\",d) end\n"
						+ "function scan(d) z012InvokeObjectMethod(\"$Page.bc\",\"start\",\"{}\") end\n").start();
		z012TestApp.tap(frame, "scan");
		z012BardCodeView view = (z012BardCodeView) ((z012BardCodeViewModel) frame.getRootPage().GetChildModel("bc")).GetView();
		Camera camera = view.camera;
		ShadowCamera shadow = shadowOf(camera);
		assertTrue(shadow.isPreviewing());
		assertEquals(((android.view.SurfaceView) view.GetRealView()).getHolder(), shadow.getPreviewDisplay());

		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(nv21, (byte) 200);
		shadow.invokePreviewCallback(nv21);// nothing to read: scanning goes on
		z012TestApp.idle(0);
		assertEquals("none", text(frame, "lbl"));

		BitMatrix qr = new QRCodeWriter().encode("z012 scanned", BarcodeFormat.QR_CODE, 240, 240);
		for (int y = 0; y < qr.getHeight(); y++)
			for (int x = 0; x < qr.getWidth(); x++)
				if (qr.get(x, y)) nv21[(y + 100) * size.width + x + 150] = 10;
		shadow.invokePreviewCallback(nv21);
		z012TestApp.idle(0);
		String got = text(frame, "lbl");
		assertTrue(got, got.startsWith("{\"code\":\"0\",\"message\":\"\",\"data\":\"z012 scanned\","));
		assertTrue(shadow.isReleased());
	}
}
