/*
 * Runs one location request for a script call and reports it back through that call's result
 * object and callback. The constructor creates a location client on the application context and
 * registers a listener holding the script env, result, callback name and type. It then applies the
 * options, and start() must be called afterwards to begin. On the first report, the listener
 * writes either the coordinates and address or an error into the result. It then releases the
 * client and listener before invoking the script callback.
 */
package z012lib.z012Core.z012Model.z012ModelDefine.z012GeoLocation;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;
import z012lib.z012RunTime.z012RunTimeEnv;

class z012GeoLocationHelper {

	/**
	 * Both fields are set by the constructor and cleared by releaseBaiduResources; start() relies
	 * on mLocClient still being non-null.
	 */
	private MyLocationListener mMyLocationListener;
	private LocationClient mLocClient;

	public z012GeoLocationHelper(z012IScriptEnv scriptEnv,
			z012InvokeResult invokeResult, String xCallBack, String model,
			String type) {
		// initBaiduMap must run before setLocationOption, because the option step calls
		// setLocOption on the client created there.
		initBaiduMap(scriptEnv, invokeResult, xCallBack, type);
		setLocationOption(model, type);

	}

	private void initBaiduMap(z012IScriptEnv scriptEnv,
			z012InvokeResult invokeResult, String xCallBack, String type) {
		mLocClient = new LocationClient(z012Application.Instance.getAppContext());
		mMyLocationListener = new MyLocationListener(scriptEnv, invokeResult,
				xCallBack, type);
		mLocClient.registerLocationListener(mMyLocationListener); // 注册监听函数
	}

	public class MyLocationListener implements BDLocationListener {
		private z012IScriptEnv _scriptEnv;
		private z012InvokeResult jsonResult;
		private String _callBack;
		private String _type;

		public MyLocationListener(z012IScriptEnv scriptEnv,
				z012InvokeResult jsonResult, String xCallBack, String type) {
			this._scriptEnv=scriptEnv;
			this.jsonResult = jsonResult;
			this._callBack = xCallBack;
			this._type = type;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {

			// A server error and any location type other than GPS or network both produce the same
			// error "2"; only GPS and network fixes yield a result node.
			if (BDLocation.TypeServerError == location.getLocType()) {
				jsonResult.SetError("2", "定位失败");
			} else {
				if (BDLocation.TypeGpsLocation == location.getLocType()
						|| BDLocation.TypeNetWorkLocation == location
								.getLocType()) {
					z012JsonNode node = new z012JsonNode();
					// The stored type is the caller's string, such as "gcj-02", not the library
					// coordinate name; the values are turned into text by concatenation, so a null
					// address becomes "null".
					node.SetOneText("type", _type);
					node.SetOneText("latitude", "" + location.getLatitude());
					node.SetOneText("longitude", "" + location.getLongitude());
					node.SetOneText("address", "" + location.getAddrStr());
					try {
						jsonResult.SetResultNode(node);
					} catch (Exception e) {
						z012RunTimeEnv
						.Instance
						.getRunTimeLog()
						.WriteErrorLog("z012GeoLocation：GetCurrentLocation\n",e);
			
					}
				} else {
					jsonResult.SetError("2", "定位失败");
				}
			}
			try {
				// Releasing before the callback stops the client after its first report, so each
				// request delivers exactly one answer even though a scan span is configured.
				releaseBaiduResources();
				new z012CallBackTask(_scriptEnv, _callBack).InvokeMethod(jsonResult);
			} catch (Exception e) {
				z012RunTimeEnv
				.Instance
				.getRunTimeLog()
				.WriteErrorLog("z012GeoLocation：GetCurrentLocation\n",e);

			}
		}
	}

	public void releaseBaiduResources() {
		// The null check turns a second call into a no-op, since the first call clears both
		// fields.
		if (mLocClient != null) {
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(mMyLocationListener);
			mMyLocationListener = null;
			mLocClient = null;
		}
	}

	public void start() {
		mLocClient.start();
	}

	private void setLocationOption(String model, String type) {
		try {
			LocationClientOption option = new LocationClientOption();
			// The comparison is trimmed, and an empty or unrecognised model falls through to
			// Device_Sensors.
			if ("highaccuracy".equals(model.trim())) {
				option.setLocationMode(LocationMode.Hight_Accuracy);
			} else if ("lowpower".equals(model.trim())) {
				option.setLocationMode(LocationMode.Battery_Saving);
			} else {
				option.setLocationMode(LocationMode.Device_Sensors);
			}
			// Any type other than "gcj-02", including "bd-0911", maps to "bd09ll".
			if ("gcj-02".equals(type.trim())) {
				option.setCoorType("gcj02"); // 设置坐标类型
			} else {
				option.setCoorType("bd09ll");
			}
			option.setScanSpan(5000);
			option.setNeedDeviceDirect(true);
			// The address lookup is requested so that getAddrStr in the listener has something to
			// report.
			option.setIsNeedAddress(true);
			mLocClient.setLocOption(option);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
