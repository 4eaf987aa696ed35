package z012lib.z012Core.z012Model.z012Ext.z012Lame.z012Record;

import android.os.Handler;
import android.os.Message;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;
import z012lib.z012Core.z012Model.z012ModelDefine.z012DefineBaseModel;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012IO;

/**
 * Script model "Record" with a single shared instance. It exposes start, pause, resume and stop.
 */
public class z012Recorder extends z012DefineBaseModel {

	//region 基本信息与单实例设计
	public static z012Recorder Instance;

	static {
		try {
			Instance = new z012Recorder();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private z012Recorder() throws Exception {
	}

	@Override
	public String GetModelDesc() {
		return "录制音频类";
	}

	@Override
	public z012ModelBase GetModelInstance(z012IScriptEnv env, String path, String cacheId) throws Exception {
		// Only the shared instance may be returned, so path and cache loading are refused.
		if (path!=null && path.length()>0)
			throw new Exception(GetModelName() + "不允许从指定Path路径中装载");
		if (cacheId!=null && cacheId.length()>0)
			throw new Exception(GetModelName() + "不允许从指定CacheID的缓存装载");
		setCurrentPage(env.getCurrentPage());
		return Instance;
	}

	@Override
	public String GetModelName() {return "Record";}
	//endregion

	//region 初始化

	private z012BaseRecorder recorderHalper;

	@Override
	public void OnInit() throws Exception {
		super.OnInit();
		//注册脚本
		RegistMethod(new Start());
		RegistMethod(new Pause());
		RegistMethod(new Resume());
		RegistMethod(new Stop());
	}
	//endregion

	//region 注册脚本
	class Start extends z012ModelMethodBase{

		@Override
		public String getMethodDesc() {
			return "开始录音";
		}

		@Override
		public String getMethodName() {
			return "start";
		}

		@Override
		public void InvokeMethod(final z012IScriptEnv _scriptEnv, z012JsonNode inputJson, final String _callbackFuncName, final z012InvokeResult jsonResult) throws Exception {
			// Defaults are 3600 seconds, amr format, and an empty save path.
			int recTime = inputJson.GetOneInteger("time", 3600);//录音时长
			String recFormat = inputJson.GetOneText("format","amr");//录音格式amr/mp3/wav/
			_savePath = inputJson.GetOneText("save", "");//保存文件路径
			String path = z012IO.Instance.GetDataFileFullPath(_savePath,_scriptEnv.getCurrentApplet(),false);
			// The base instance's init picks the concrete recorder. Its state is static, so a start
			// while a recording runs keeps that recording's target file.
			recorderHalper = z012BaseRecorder.recorde.init(recTime,recFormat,path);
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one. An error the worker sends (a negative code) goes to the callback.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what >= 0) return;
					jsonResult.SetError(String.valueOf(msg.what), "录音失败");
					try {
						new z012CallBackTask(_scriptEnv,_callbackFuncName).InvokeMethod(jsonResult);
					} catch (Exception e) {
						z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012Recorder：" + _callbackFuncName,e);
					}
				}
			};
			recorderHalper.setHandle(handler);
			// The callback fires as soon as recording is requested, not when it ends. It returns
			// the unresolved save path; a later failure calls it again with the error.
			jsonResult.setAsync(true);//设置异步标志
			recorderHalper.start();
			jsonResult.SetResultText(_savePath);
			z012Application.Instance.getAppContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						z012CallBackTask callBackTask = new z012CallBackTask(_scriptEnv,_callbackFuncName);
						callBackTask.InvokeMethod(jsonResult);
					} catch (Exception e) {
						z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012Recorder：" + _callbackFuncName,e);
					}
				}
			});
		}
	}

	class Pause extends z012ModelMethodBase{

		@Override
		public String getMethodDesc() {
			return "暂停录音";
		}

		@Override
		public String getMethodName() {
			return "pause";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv _scriptEnv, z012JsonNode inputJson, String _callbackFuncName, z012InvokeResult jsonResult) throws Exception {
			// start must have run first; recorderHalper is assigned only there.
			recorderHalper.pause();
		}
	}

	class Resume extends z012ModelMethodBase{

		@Override
		public String getMethodDesc() {
			return "继续录音";
		}

		@Override
		public String getMethodName() {
			return "resume";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv _scriptEnv, z012JsonNode inputJson, String _callbackFuncName, z012InvokeResult jsonResult) throws Exception {
			recorderHalper.restore();
		}
	}

	class Stop extends z012ModelMethodBase{

		@Override
		public String getMethodDesc() {
			return "结束录音";
		}

		@Override
		public String getMethodName() {
			return "stop";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv _scriptEnv, z012JsonNode inputJson, String _callbackFuncName, z012InvokeResult jsonResult) throws Exception {
			// The file is kept unless issave is explicitly false.
			boolean isSave = inputJson.GetOneBoolean("issave", true);
			recorderHalper.stop(isSave);
			jsonResult.SetResultText(_savePath);
		}
	}
	//endregion

	//region 其他变量与类

	private String _savePath;

	//endregion
}
