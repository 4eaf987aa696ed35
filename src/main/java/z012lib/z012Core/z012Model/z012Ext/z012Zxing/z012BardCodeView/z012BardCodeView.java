package z012lib.z012Core.z012Model.z012Ext.z012Zxing.z012BardCodeView;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012RunTime.z012RunTimeEnv;

/**
 * 条形码扫描框：相机预览显示在SurfaceView中，预览帧交给zxing解码，
 * 解出后停止扫描并以码的文本触发onscaned事件。
 */
public class z012BardCodeView extends z012ViewControl implements Camera.PreviewCallback, SurfaceHolder.Callback {
	private SurfaceView surfaceView;
	Camera camera;// 扫描中的相机，未扫描时为null
	private final MultiFormatReader reader = new MultiFormatReader();

	public z012BardCodeView(z012ViewBaseModel viewModel) {
		super(viewModel);
		surfaceView = new SurfaceView(currentViewModel.currentPage.getCurrentActivity());
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	public View GetRealView() {
		return surfaceView;
	}

	/**
	 * 码制类型：-1为全部码制，否则为BarcodeFormat的序号
	 */
	public void setCodeType(int codeType) {
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (codeType >= 0 && codeType < BarcodeFormat.values().length) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.values()[codeType]));
		}
		reader.setHints(hints);
	}

	/**
	 * 打开相机并开始预览，每一帧预览数据都尝试解码
	 */
	public void startScan() throws Exception {
		if (camera != null) return;
		camera = Camera.open();
		camera.setPreviewDisplay(surfaceView.getHolder());
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	private void stopScan() {
		if (camera == null) return;
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		Result result;
		try {
			// NV21的前width*height字节即亮度平面
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
		} catch (Exception e) {
			return;// 本帧未识别，等待下一帧
		} finally {
			reader.reset();
		}
		stopScan();
		try {
			z012InvokeResult invokeResult = new z012InvokeResult();
			invokeResult.SetResultText(result.getText());
			((z012BardCodeViewModel) currentViewModel).OnScaned(invokeResult);
		} catch (Exception e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012BardCodeView：onscaned", e);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopScan();
	}
}
