/*
 * Collects app usage statistics through one shared Instance that scripts reach as the AppTrace
 * model. startSession opens a session with a new GUID, and the script methods init, start, stop
 * and log build a JSON document held in contentJsonNode. stopSession writes that document to a
 * file named after the session id. dealStatSession later uploads each pending file on a background
 * thread. Order matters: init turns collection on only if a session id already exists, so
 * startSession must run first for anything to be recorded.
 */
package z012lib.z012Core.z012Model.z012ModelDefine;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012IO;
import z012lib.z012Tools.z012MyAndoridTools;

public class z012AppTrace extends z012DefineBaseModel {

	/**
	 * GUID set by startSession and cleared by stopSession; it is also the saved file's base name.
	 */
	public String _sessionId = null ;
	public String _server = null ;
	public String _channel = null ;
	/**
	 * When this equals "realtime" (ignoring case), stopSession uploads pending files right after
	 * saving.
	 */
	public String _config = null ;
	
	/**
	 * Appended to the application's data root path, so files live under the app's own storage.
	 */
	private static String STAT_PATH = "/main/app/data/public/stat/session";
	public static z012AppTrace Instance ;
	
	static {
		// If construction throws, the trace is only printed and Instance stays null.
		try{
			Instance = new z012AppTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private z012AppTrace() throws Exception{
	}
	
	@Override
	public String GetModelDesc() {
		return "移动统计";
	}

	@Override
	public z012ModelBase GetModelInstance(z012IScriptEnv oENV, String sModelPath, String sCacheID) throws Exception {
		// Rejecting path and cache id loads keeps every caller on the one shared Instance and its
		// state.
		if(sModelPath!=null && sModelPath.length()>0){
			throw new Exception(GetModelName() + "不允许从指定Path路径中装载") ;
		}
		if(sCacheID!=null && sCacheID.length()>0){
			throw new Exception(GetModelName() + "不允许从指定CacheID的缓存装载") ;
		}
		return Instance;
	}

	@Override
	public String GetModelName() {
		return "AppTrace";
	}

	@Override
	public void OnInit() throws Exception {
		super.OnInit();
		
		RegistMethod(new Init()) ;
		RegistMethod(new Start()) ;
		RegistMethod(new Stop()) ;
		RegistMethod(new Log()) ;
	}
	
	/**
	 * 移动统计初始化函数
	 */
	class Init extends z012ModelMethodBase {

		@Override
		public String getMethodName() {
			return "init";
		}

		@Override
		public String getMethodDesc() {
			return "初始化统计分析";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv oENV, z012JsonNode InputNode,
				String sCallBackMethod, z012InvokeResult ResultCode)
				throws Exception {
			_server = InputNode.GetOneText("server", "");
			_channel = InputNode.GetOneText("channel", "");
			_config = InputNode.GetOneText("config", "");
			// binit becomes true only while a session is active; calling init before startSession
			// leaves collection off until init is called again.
			if(_sessionId != null){
				binit = true ;
				// The current activity serves as the Context used to read the network type.
				createContentJson(oENV.getCurrentPage().getCurrentActivity()) ;
			}else{
				binit = false ;
			}
		}
		
	}
	
	public void startSession(){
		//启动之前，先处理一下未处理的统计日志文件
		dealStatSession() ;
		_sessionId = z012MyAndoridTools.Instance.createGUID() ;
		// binit keeps its value across sessions, so after one successful init each new session
		// gets a fresh content document.
		if(binit){
			createContentJson(z012Application.Instance.getAppContext()) ;
		}
	}
	
	public void stopSession(){
		// A file is written only if collection is on, a session exists and content was built;
		// either way the session and content are cleared below.
		if(binit){
			if(_sessionId!=null){
				if(contentJsonNode!=null){
					try {
						String strJson = contentJsonNode.ExportToText(true);
						String strDir = z012Application.Instance.getDataRootPath()+STAT_PATH ;
						File oDir = new File(strDir) ;
						if(oDir.exists()==false)
							oDir.mkdirs();
						// For example, the session id abc gives <data
						// root>/main/app/data/public/stat/session/abc.json, which
						// dealStatSession's filter accepts.
						z012IO.Instance.WriteAllText(strDir +"/"+_sessionId+".json", strJson);
						//实时统计情况下，则将其发送到服务器
						if(_config!=null && _config.equalsIgnoreCase("realtime")){
							dealStatSession() ; //处理统计数据
						}
					} catch (Exception e) {
						z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012AppTrace : stopSession\n",e); 
					}
				}
			}
		}
		_sessionId = null ;
		contentJsonNode = null ;
	}
	
	/**
	 * Only one trace can be pending; a second start before stop replaces the unfinished one.
	 */
	public z012JsonNode traceNode = null ;
	/**
	 * 表示开始跟踪一段时间
	 */
	class Start extends z012ModelMethodBase {

		@Override
		public String getMethodName() {
			return "start";
		}

		@Override
		public String getMethodDesc() {
			return "开始跟踪一个数据事件";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv oENV, z012JsonNode InputNode,
				String sCallBackMethod, z012InvokeResult ResultCode)
				throws Exception {
			if(binit){
				String id = InputNode.GetOneText("id","");
				String data = InputNode.GetOneText("data","");
				z012JsonNode node = new z012JsonNode() ;
				node.SetOneText("datatype", "trace") ;
				node.SetOneText("id", id) ;
				node.SetOneText("data", data) ;
				String strDate =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()) ;
				node.SetOneText("starttime", strDate) ;
				// endtime starts equal to starttime and is overwritten when stop runs.
				node.SetOneText("endtime", strDate) ; //先放进去占个坑
				// The trace is held apart and joins the content only in Stop.
				traceNode = node ; //等待后续完成事件
			}
		}
		
	}
	
	class Stop extends z012ModelMethodBase {

		@Override
		public String getMethodName() {
			return "stop";
		}

		@Override
		public String getMethodDesc() {
			return "结束当前的一个Trace事件";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv oENV, z012JsonNode InputNode,
				String sCallBackMethod, z012InvokeResult ResultCode)
				throws Exception {
			if(binit){
				if(traceNode!=null){
					// Without content the pending trace stays in traceNode, and a later stop can
					// still record it.
					if(contentJsonNode!=null){
						String strEndDate =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()) ;
						traceNode.SetOneText("endtime", strEndDate) ;
						// Trace and log entries share the one "data" array in call order: the list
						// is read, or a new one is made if missing, then appended to and stored
						// back.
						List<z012JsonValue> oList = contentJsonNode.GetOneArray("data") ;
						if(oList==null){
							oList = new ArrayList<z012JsonValue>() ;
						}
						z012JsonValue value = new z012JsonValue() ;
						value.SetNode(traceNode) ;
						oList.add(value);
						contentJsonNode.SetOneArray("data",oList);
						traceNode = null ;
					}
				}
			}
		}
	}
	
	/**
	 * 表示记录一个数据事件
	 */
	class Log extends z012ModelMethodBase {

		@Override
		public String getMethodName() {
			return "log";
		}

		@Override
		public String getMethodDesc() {
			return "记录一个数据事件";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv oENV, z012JsonNode InputNode,
				String sCallBackMethod, z012InvokeResult ResultCode)
				throws Exception {
			// Unlike a trace, a log entry needs no start and is added to the content at once.
			if(binit){
				if(contentJsonNode!=null){
					String id = InputNode.GetOneText("id","");
					String data = InputNode.GetOneText("data","");
					z012JsonNode node = new z012JsonNode() ;
					node.SetOneText("datatype", "log") ;
					node.SetOneText("id", id) ;
					node.SetOneText("data", data) ;
					String strDate =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()) ;
					node.SetOneText("time", strDate) ;
					List<z012JsonValue> oList = contentJsonNode.GetOneArray("data") ;
					if(oList==null){
						oList = new ArrayList<z012JsonValue>() ;
					}
					z012JsonValue value = new z012JsonValue() ;
					value.SetNode(node) ;
					oList.add(value);
					contentJsonNode.SetOneArray("data",oList);
				}
			}
		}
		
	}
	public boolean binit = false ;
	public z012JsonNode contentJsonNode = null ; //统计的主要内容格式存放全局内存中
	
	/**
	 * Builds a new document that replaces any earlier one, dropping entries that were never saved.
	 * Its starttime and endtime are both the creation time.
	 */
	private void createContentJson(Context oContext){
		contentJsonNode = new z012JsonNode() ;
		contentJsonNode.SetOneText("sessionid", _sessionId);
		String strDate =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()) ;
		contentJsonNode.SetOneText("starttime", strDate);
		contentJsonNode.SetOneText("endtime", strDate);
		contentJsonNode.SetOneText("channelid", _channel);
		contentJsonNode.SetOneText("networktype", z012MyAndoridTools.Instance.getAPNType(oContext));
	}
	
	private void dealStatSession(){
		// The network work runs off the calling thread; each call starts a new thread.
		new Thread(){
			public void run(){
				Context oContext = z012Application.Instance.getAppContext() ;
				String strDir = z012Application.Instance.getDataRootPath()+STAT_PATH ;
				File oDir = new File(strDir) ;
				if(oDir.exists() && oDir.isDirectory()){//有统计事件文件
					File[] files = oDir.listFiles(new FilenameFilter(){
						@Override
						public boolean accept(File dir, String filename) {
							// The match ignores case, so "a.JSON" is picked up as well.
							return filename.toLowerCase().endsWith(".json") ;
						}
					});
					if(files!=null && files.length>0){
						try{
							//处理这些统计文件
							TelephonyManager tm = (TelephonyManager) oContext.getSystemService(Context.TELEPHONY_SERVICE);
							String deviceId = tm.getDeviceId();//获取智能设备唯一编号
							// Reads the app id from the string resource named appid in the app's
							// own package.
							int iAppID = oContext.getResources().getIdentifier("appid", "string", oContext.getPackageName());
							String strAppID = oContext.getResources().getString(iAppID);
							String strVersion = z012MyAndoridTools.Instance.getApkVersion(oContext);
							// Device id, app id, version and name are read once and reused for
							// every file.
							String strName = z012MyAndoridTools.Instance.getTraceName(strAppID, deviceId) ;
							for(File oFile : files){
								z012JsonNode oMainNode = new z012JsonNode() ;
								oMainNode.SetOneText("appid", strAppID);
								oMainNode.SetOneText("appversion", strVersion);
								oMainNode.SetOneText("location", "");
								oMainNode.SetOneText("deviceId", deviceId);
								oMainNode.SetOneText("name", strName);
								z012JsonValue value = new z012JsonValue() ;
								String strData = z012IO.Instance.ReadUTF8File(oFile.getAbsolutePath()) ;
								value.LoadDataFromText(strData);
								z012JsonNode oNode = value.GetNode() ;
								// Each saved session document is nested under "data" beside the
								// app and device fields.
								oMainNode.SetOneNode("data", oNode) ;
								//发送数据到服务器
								String[] sResult = z012MyAndoridTools.Instance.requestPost(_server, "json", oMainNode.ExportToText(false), 5000) ;
								boolean bsend = false ;
								if(sResult!=null){
									// A file counts as sent only if the status is 200 and the
									// response head carries code "000000"; otherwise it stays on
									// disk for a later run.
									if(sResult[1].equals("200")){
										z012JsonValue resultValue = new z012JsonValue() ;
										resultValue.LoadDataFromText(sResult[0]);
										z012JsonNode oResultNode = resultValue.GetNode() ;
										String code = oResultNode.GetOneNode("head").GetOneText("code", "");
										if(code!=null && code.equals("000000")){
											bsend = true ;
										}
									}
								}
								if(bsend){
									//删除本地记录文件
									oFile.delete(); 
								}
							}
						}catch(IOException e){
							z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012AppTrace : dealStatSession\n",e); 
						} catch (JSONException e) {
							z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012AppTrace : dealStatSession\n",e); 
						} catch (Exception e){
							z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012AppTrace : dealStatSession\n",e); 
						}
					}
				}
			}
		}.start(); 
	}
}
