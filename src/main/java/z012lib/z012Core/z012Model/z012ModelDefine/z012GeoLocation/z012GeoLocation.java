/*
 * Exposes a script-callable "Location" model as one shared instance with a single method,
 * "getdata". The method reads a mode and a coordinate type from its JSON parameters. For the two
 * accepted type strings, it passes them, the callback name and the result object to a helper that
 * starts a location request and answers later. For any other type, it writes an error into the
 * result and invokes the callback at once.
 */
package z012lib.z012Core.z012Model.z012ModelDefine.z012GeoLocation;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelDefine.z012DefineBaseModel;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012RunTime.z012RunTimeEnv;

/**
 * 定位服务
 * 
 */
public class z012GeoLocation extends z012DefineBaseModel {
	public static z012GeoLocation Instance;
	static {
		try {
			Instance = new z012GeoLocation();
		} catch (Exception e) {
			e.printStackTrace();			
		}
	}
	private z012GeoLocation() throws Exception { }

	@Override
	public String GetModelDesc() {
		return "Location服务";
	}

	@Override
	public z012ModelBase GetModelInstance(z012IScriptEnv scriptEnv,
			String modelPath, String modelInstanceCacheId) throws Exception {
		// Callers always get the shared instance; a non-empty path or cache id throws instead of
		// loading a separate copy.
		if (modelPath != null && modelPath.length() > 0)
			throw new Exception(GetModelName() + "不允许从指定Path路径中装载");
		if (modelInstanceCacheId != null && modelInstanceCacheId.length() > 0)
			throw new Exception(GetModelName() + "不允许从指定CacheID的缓存装载");
		return Instance;
	}

	@Override
	public String GetModelName() {
		return "Location";
	}
	/**
	 * 初始化
	 */
	@Override
	public void OnInit() throws Exception {	
		super.OnInit();
		// getdata becomes callable by scripts only after OnInit has registered it here.
		this.RegistMethod(new GetCurrentLocation());
	}
	class GetCurrentLocation extends z012ModelMethodBase {
		/**
		 * 方法描述
		 */
		@Override
		public String getMethodDesc() {
			return "获取当前位置信息";
		}

		@Override
		public String getMethodName() {
			return "getdata";
		}
		/**		
		 * 执行方法
		 * model:string
		 * 		可选值:highaccuracy/lowpower/devicesensors 包括高精度/低功耗/仅用GPS三种模式,默认devicesensors
		 * type:string
		 * 		可选值:bd-0911/gcj-02 表示百度、谷歌的坐标系
		 */
		@Override
		public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode xParam,
				String xCallBack, z012InvokeResult invokeResult) throws Exception {
			// Missing keys default to an empty string, so an absent type takes the error branch
			// and an absent model leaves the helper to choose its default mode.
			String model = xParam.GetOneText("model", "");
			String type = xParam.GetOneText("type", "");
			// The comparison trims whitespace, so " gcj-02 " is accepted, but the untrimmed type
			// is what the helper receives and echoes back in the result.
			if ("gcj-02".equals(type.trim())
					|| "bd-0911".equals(type.trim())) {
				z012GeoLocationHelper geoLocationHelper = new z012GeoLocationHelper(
						scriptEnv, invokeResult, xCallBack, model, type);
				geoLocationHelper.start();
			} else {
				// On this path the callback fires synchronously with error code "2"; on the
				// success path it fires later from the location listener, and a failing callback
				// is only logged.
				invokeResult.SetError("2", "目前Android不支持" + type + "这个坐标系!");
				try{
					new z012CallBackTask(scriptEnv,xCallBack).InvokeMethod(invokeResult);
				}catch(Exception e){
					z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012GeoLocation："+GetCurrentLocation.class.getSimpleName()+"\n", e);
				}
			}
		}
	}
}
