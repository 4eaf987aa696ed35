/*
 * Represents one running mini-application. The constructor resolves its source and data folders,
 * and for a non-root app first unpacks a packaged archive when its source folder is missing. It
 * reads app.jconfig for the id and script type, then creates the message center, the memory map
 * and the script environment that runs app.script. Scripts reach the applet through the methods
 * registered in OnInit, which share dictMemValues and MessageCenter. The static Instance, built by
 * the empty private constructor, skips all of that setup, and Dispose finishes every activity that
 * shows this applet.
 */
package z012lib.z012Core.z012Model.z012ModelDefine;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

import z012lib.z012Core.z012App.z012AppAdapters;
import z012lib.z012Core.z012App.z012AppFile;
import z012lib.z012Core.z012App.z012DataIO;
import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Language.z012ScriptEnv_Factory;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMessageCenter;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012AppSecurity;
import z012lib.z012Tools.z012IO;
import z012lib.z012Tools.z012ZipTools;

/// <summary>
/// 移动开发平台对模型中的小应用
/// </summary>
public class z012Applet extends z012DefineBaseModel
{
	/**
	 * Built by the private constructor, so AppID, paths and the script environment stay unset on
	 * this object; GetModelInstance hands scripts their current applet rather than this one.
	 */
	public static z012Applet Instance;
	static
	{
		try
		{
			Instance = new z012Applet();
		}
		catch (Exception e)
		{
			// A failure is only printed, leaving Instance null.
			e.printStackTrace();
		}
	}
	private z012Applet() throws Exception
	{
	}
	/**
	 * A root applet registers itself as the factory's main applet before any step that can throw.
	 * In design status every path and script step inside the check is skipped, so appRoot,
	 * tempRootPath and securityRootPath keep their default null.
	 */
	public z012Applet(String AppID, boolean IsRootApp) throws Exception
	{
		this.AppID = AppID;
		this.IsRootApp = IsRootApp;
		if (IsRootApp == true)
		{
			z012AppletFactory.Instance.setMainApplet(this);
		}
		if (z012RunTimeEnv.Instance.isDesignStatus() == false)
		{
			if (IsRootApp == true)
			{
				// Root app layout: sources under <source root>/main/app/source and data under
				// <data root>/main/app/data/public.
				appRoot = z012Application.Instance.getSourceRootPath() + "/main/app/source";
				ReloadConfig(appRoot);
				String appDataRoot = z012Application.Instance.getDataRootPath() + "/main/app/data";
				// AppAdapters must exist before OnInstanceInit, which reads app.script through it.
				AppAdapters = new z012AppAdapters(this);
				this.publicData = new z012DataIO(appDataRoot + "/public");
				this.tempRootPath = appDataRoot + "/public/temp";
				this.securityRootPath =appDataRoot + "/public/security";
			}
			else
			{
				// Must run before ReloadConfig: an app delivered only as a package is unpacked
				// into <apps source root>/<AppID>/source here, otherwise ReloadConfig throws for
				// the missing app.jconfig.
				this.checkAppletVersion(AppID);				
				appRoot = z012Application.Instance.getAppsSourceRootPath() + "/" + AppID + "/source";
				ReloadConfig(appRoot);
				// AppID here is the constructor parameter, not the field that ReloadConfig just
				// replaced, so the data folder follows the requested id even if app.jconfig names
				// another.
				String appDataRoot = z012Application.Instance.getAppsDataRootPath() + "/" + AppID + "/data";
				AppAdapters = new z012AppAdapters(this);
				this.publicData = new z012DataIO(appDataRoot + "/public");
				this.tempRootPath = appDataRoot + "/public/temp";
				this.securityRootPath = appDataRoot + "/public/security";
			}
		}
		if(z012IO.Instance.ExistDirectory(this.tempRootPath)==false)
		{
			// The temp folder is recreated on a separate thread, so the constructor does not wait
			// and the folder may not exist yet while app.script is loading.
			new Thread(new Runnable()
			{				
				@Override
				public void run()
				{
					z012IO.Instance.DeleteDirectory(tempRootPath);
					z012IO.Instance.CreateDirectory(tempRootPath);					
				}
			}).start();
		}
		// The security folder, unlike the temp folder, is created before the constructor
		// continues.
		if(z012IO.Instance.ExistDirectory(this.securityRootPath)==false)
		{
			z012IO.Instance.CreateDirectory(this.securityRootPath);
		}
		// After ReloadConfig the field AppID holds the id read from app.jconfig, and that is the
		// value the appid property receives.
		this.SetPropertyValue("appid", this.AppID, null, false);
		this.OnInstanceInit();
	}

	/// <summary>
	/// 实例初始化
	/// </summary>
	private void OnInstanceInit() throws Exception
	{
		// Each applet gets its own message center and memory map, so subscriptions and setmem
		// values are not shared between applets.
		this.MessageCenter = new z012ModelMessageCenter();
		this.dictMemValues = new HashMap<String, String>();
		if (z012RunTimeEnv.Instance.isDesignStatus() == false)
		{
			// A missing app.script aborts construction, so no applet exists without its entry
			// script outside design status.
			z012AppFile appFile = this.AppAdapters.getBaseAppAdpter().GetRelatedAppFile("app.script");
			if (appFile == null)
			{
				throw new Exception("未定义入口文件：app.script");
			}
			this.appScriptEnv = z012ScriptEnv_Factory.creator(this, null);
			this.appScriptEnv.LoadScripts(appFile.getTxtContent());
		}
	}
	/**
	 * 检查应用版本
	 * @param appId
	 */
	private void checkAppletVersion(String appId) throws Exception
	{
		// Only acts when <apps source root>/<appId> is absent; an existing folder is used as it
		// stands, whatever version it holds.
		String applicationPath = z012Application.Instance.getAppsSourceRootPath()+"/"+appId;
		String applicationFilePath = null;
		if(z012IO.Instance.ExistDirectory(applicationPath)==false)
		{
			//说明没有这个路径,先查找升级文件; 如果没有则搜索以id开头的文件进行解压;
			applicationFilePath = z012Application.Instance.getAppsSourceRootPath() + "/" + appId + "_upgrade.z";
			// Lookup order: <appId>_upgrade.z first, then the first file in GetFiles order whose
			// name starts with "<appId>_"; for appId "demo" both "demo_1.z" and "demo_old" would
			// match.
			if(z012IO.Instance.ExistFile(applicationFilePath)==false)
			{
				//说明不存在更新,尝试重新搜索文件目录;
				for(String filePath:z012IO.Instance.GetFiles(z012Application.Instance.getAppsSourceRootPath()))
				{
					String fileName = z012IO.Instance.GetFileName(filePath);
					if(fileName.startsWith(appId+"_")==true)
					{
						applicationFilePath = filePath;
						break;
					}
				}
			}
			if(applicationFilePath==null)
			{
				throw new Exception("应用不存在:"+appId);
			}
			byte[] appData = z012IO.Instance.ReadAllBytes(applicationFilePath);
			// The package is deleted as soon as it is read, before decoding and unzipping, so a
			// failure in a later step leaves neither the package nor an installed app.
			z012IO.Instance.DeleteFile(applicationFilePath);
			//对数据进行解密; 再进行解压缩
			appData = z012AppSecurity.Instance.ResolveAppData(appData);
			String applicationUpdatePath = z012Application.Instance.getSourceRootPath()+"/sys";
			// The zip is written to <source root>/sys/appdata.zip and unpacked under <source
			// root>/sys/tmp/appdata, which is why sys/tmp must exist first.
			String tmpFileName = applicationUpdatePath+"/tmp";
			if(z012IO.Instance.ExistDirectory(tmpFileName)==false)
			{
				z012IO.Instance.CreateDirectory(tmpFileName);
			}
			tmpFileName = applicationUpdatePath+"/appdata.zip";
			z012IO.Instance.WriteAllBytes(tmpFileName, appData);
			//解压之后删除压缩文件;
			String tmpPath  = applicationUpdatePath+"/tmp/appdata";
			z012ZipTools.UnZipFile(tmpFileName, tmpPath);				
			z012IO.Instance.DeleteFile(tmpFileName);
			//解压之后,对数据进行复制;
			tmpFileName = tmpPath+"/source";
			String tmpFileName2 =tmpPath+"/data";
			if(z012IO.Instance.ExistDirectory(tmpFileName)==true)
			{
				//数据进行复制;
				String sourceFileName = z012Application.Instance.getAppsSourceRootPath()+"/"+appId+"/source";
				if(z012IO.Instance.ExistDirectory(sourceFileName)==false)
				{
					z012IO.Instance.CreateDirectory(sourceFileName);
				}
				//首先检查设计标志文件是否存在;如果存在就删除;
				if(z012IO.Instance.ExistFile(sourceFileName+"/_adapters_autobuild")==true)
				{
					z012IO.Instance.DeleteFile(sourceFileName+"/_adapters_autobuild");
				}
				z012IO.Instance.DirectoryCopy(tmpFileName, sourceFileName);
			}
			if(z012IO.Instance.ExistDirectory(tmpFileName2)==true)
			{
				// Data lands in data/public, the same folder the constructor opens as publicData.
				String saveFileName =z012Application.Instance.getAppsDataRootPath() + "/" + appId+"/data/public";
				if(z012IO.Instance.ExistDirectory(saveFileName)==false)
				{
					z012IO.Instance.CreateDirectory(saveFileName);
				}
				z012IO.Instance.DirectoryCopy(tmpFileName2, saveFileName);
			}
			//删除临时文件
			z012IO.Instance.DeleteDirectory(tmpPath);
		}
	}

	/// <summary>
	/// 释放
	/// </summary>
	@Override
	public void Dispose()
	{
		super.Dispose();
		//查询对应的Activity，如果存在则需要进行释放.
		LinkedList<z012BaseActivity> usedActivityList = z012Application.Instance.getUsedActivitys();
		// Matching activities are gathered into a separate list first, so the used-activity list
		// is not being iterated while activities are finished and queued.
		LinkedList<z012BaseActivity> tempList = new LinkedList<z012BaseActivity>();
		for(z012BaseActivity activity : usedActivityList)
		{
			if(activity.getCurrentApplet().equals(this)==true)
			{
				tempList.add(activity);
			}
		}
		for(z012BaseActivity tempActivity : tempList)
		{
			tempActivity.finish();
			z012Application.Instance.pushFinishingActivity(tempActivity);
		}
	}

	/// <summary>
	/// 模型说明
	/// </summary>
	@Override
	public String GetModelDesc()
	{
		return "移动开发平台对应的小应用";
	}

	/// <summary>
	/// 获取模型实例
	/// </summary>
	/// <param name="ScriptEnv">脚本环境对象</param>
	/// <returns>模型对象实例</returns>
	@Override
	public z012ModelBase GetModelInstance(z012IScriptEnv ScriptEnv, String Path, String CacheID) throws Exception
	{
		// Path and CacheID must both be null or empty; either one set throws. The returned object
		// is the applet current in the calling script environment.
		if (Path != null && Path.length() > 0)
		{
			throw new Exception(this.GetModelName() + "不允许从指定Path路径中装载");
		}
		if (CacheID != null && CacheID.length() > 0)
		{
			throw new Exception(this.GetModelName() + "不允许从指定CacheID的缓存装载");
		}
		return ScriptEnv.getCurrentApplet();
	}
	/**
	 * 获取模型名称
	 */
	@Override
	public String GetModelName()
	{
		return "Applet";
	}	/**
	 * 获取文件名称
	 * @param fileName 文件名称
	 * @return 全路径名
	 */
	public String GetSourceFileFullName(String fileName) throws Exception
	{
		if (fileName==null||fileName.length()<=0)
		{
			throw new Exception("文件名不允许为空！");
		}
		// A slash is added only when fileName lacks one, so "a.txt" and "/a.txt" both give
		// <root>/a.txt.
		String _fileFlag = null;
		if(fileName.startsWith("/")==false)
		{
			_fileFlag = "/";
		}
		else
		{
			_fileFlag = "";
		}
		String rootPath = this.AppAdapters.getBaseAppAdpter().getRootPath();
		String fullName = rootPath+_fileFlag+fileName;
		// Rejects names such as "../x" or "sub/../../x" that resolve outside the adapter's root
		// folder.
		if (isInsideDirectory(rootPath, fullName)==false)
		{
			throw new Exception("文件路径超出应用目录："+fileName);
		}
		return fullName;
	}
	/**
	 * Both paths are made canonical, which resolves "." and ".." segments, before comparing; the
	 * base folder itself counts as inside.
	 */
	private static boolean isInsideDirectory(String basePath, String fullName) throws Exception
	{
		String base = new File(basePath).getCanonicalPath();
		String target = new File(fullName).getCanonicalPath();
		if (target.equals(base))
		{
			return true;
		}
		// The separator is appended so that a sibling such as /apps/demo2 does not pass as inside
		// /apps/demo.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}
	/**
	 * 初始化
	 */
	@Override
	public void OnInit() throws Exception
	{
		super.OnInit();
		// Registers the appid property, seven script methods and the onloaded event that
		// StartApplet fires.
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "appid", "应用ID", "", true, "identifier"));
		this.RegistMethod(new GetId(this));
		this.RegistMethod(new SetMemValue(this));
		this.RegistMethod(new GetMemValue(this));
		this.RegistMethod(new SubscribeMessage(this));
		this.RegistMethod(new UnSubscribeMessage(this));
		this.RegistMethod(new FireMessage(this));
		this.RegistMethod(new Loadfile(this));
		this.RegistEvent(new z012ModelEventBase("onloaded", "加载结束事件"));

	}
	/**
	 * 重新装入配置文件数据
	 * @param appSourcePath
	 */
	public void ReloadConfig(String appSourcePath) throws Exception
	{
		// Expects JSON with an app_define node holding appid and an optional scripttype that
		// defaults to "lua". An empty file, a missing node or an empty appid all end in the same
		// exception. ScriptType changes only when app_define exists.
		String appConfigFileName = appSourcePath+"/app.jconfig";
		if(z012IO.Instance.ExistFile(appConfigFileName)==false)
		{
			throw new Exception("未定义app.jconfig");
		}
		String appConfigText = z012IO.Instance.ReadUTF8File(appConfigFileName);
		String tempAppID = null;
		if(appConfigText.length()>0)
		{
			z012JsonValue appeConfig = new z012JsonValue();
			appeConfig.LoadDataFromText(appConfigText);
			z012JsonNode appNode = appeConfig.GetNode();
			if(appNode!=null)
			{
				z012JsonNode appSubNode = appNode.GetOneNode("app_define");
				if(appSubNode!=null)
				{
					tempAppID = appSubNode.GetOneText("appid", "");
					this.ScriptType = appSubNode.GetOneText("scripttype", "lua");
				}
			}
		}
		if(tempAppID==null||tempAppID.length()<=0)
		{
			throw new Exception("未定义应用ID");
		}
		// AppID changes only after validation, so a failing call leaves the previous id in place.
		this.AppID = tempAppID;
	}
	/**
	 * 开启应用
	 * @param param
	 */
	public void StartApplet(String param) throws Exception
	{
		// A non-null param must be JSON text whose root node becomes the event result; with null,
		// onloaded fires with an empty result.
		z012InvokeResult invokeResult = new z012InvokeResult();
		if(param!=null)
		{
			z012JsonValue result = new z012JsonValue();
			result.LoadDataFromText(param);
			invokeResult.SetResultNode(result.GetNode());
		}
		this.FireEvent("onloaded", invokeResult);		
	}
	
	/// <summary>
	/// 应用ID
	/// </summary>
	public String AppID;

	/// <summary>
	/// 标记是否是主应用
	/// </summary>
	public boolean IsRootApp;

	/// <summary>
	/// 消息中心
	/// </summary>
	public z012ModelMessageCenter MessageCenter;

	/// <summary>
	/// 对应应用的源文件路径
	/// </summary>
	private String appRoot;

	/// <summary>
	/// 脚本的类型
	/// </summary>
	public String ScriptType;

	/// <summary>
	/// 应用的配置信息
	/// </summary>
	public z012JsonNode AppConfig;

	/// <summary>
	/// 脚本主环境
	/// </summary>
	private z012IScriptEnv appScriptEnv;

	/// <summary>
	/// 用于保存当前小应用上下文用户传递的值
	/// </summary>
	public HashMap<String, String> dictMemValues;

	/// <summary>
	/// 应用对应的适配器
	/// </summary>
	public z012AppAdapters AppAdapters;

	/// <summary>
	/// 应用的公有数据
	/// </summary>
	private z012DataIO publicData;

	/// <summary>
	/// 用于保存临时文件夹路径,以便于标记数据路径值
	/// </summary>
	private String tempRootPath;
	/**
	 * 保存安全相关数据的路径
	 */
	private String securityRootPath;
	/**
	 * 获取对应应用的源文件路径
	 * @return 对应应用的源文件路径
	 */
	public String getAppRoot()
	{
		return appRoot;
	}
	/**
	 * 设置对应应用的源文件路径
	 * @param appRoot 对应应用的源文件路径
	 */
	public void setAppRoot(String appRoot)
	{
		this.appRoot = appRoot;
	}
	public z012DataIO getPublicData()
	{
		return publicData;
	}
	public void setPublicData(z012DataIO publicData)
	{
		this.publicData = publicData;
	} 	/**
	 * 获取当前存放安全相关临时文件的路径
	 * @return 当前存放安全相关临时文件的路径
	 */
	public String getSecurityRootPath()
	{
		return securityRootPath;
	}
	/**
	 * 设置安全相关临时文件的路径
	 * @param securityRootPath 安全相关临时文件的路径
	 */
	public void setSecurityRootPath(String securityRootPath)
	{
		this.securityRootPath = securityRootPath;
	} 
	public String getTempRootPath()
	{
		return this.tempRootPath;
	}
	public void setTempRootPath(String tempRootPath)
	{
		this.tempRootPath = tempRootPath;
	}

	/**
	 * 通知应用执行某个命令.
	 * @param funcName 应用命令对应的函数名
	 * @param param 对应参数
	 */
	public void invokeAppFunction(String funcName,String param)
	{
		// Does nothing until OnInstanceInit has created the script environment, as in design
		// status.
		if(this.appScriptEnv!=null)
		{
			try
			{
				z012InvokeResult invokeResult = new z012InvokeResult();
				if(param!=null)
				{
					z012JsonValue result = new z012JsonValue();
					result.LoadDataFromText(param);
					invokeResult.SetResultNode(result.GetNode());
				}
				this.appScriptEnv.CallbackMethod(funcName, invokeResult, true);
			}
			catch(Exception e)
			{
				// Failures, including malformed param JSON, are logged and not passed to the
				// caller.
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012Application.invokeAppFunction():", e);
			}			
		}
	}
	/**
	 * 读入文件
	 *
	 */
	class Loadfile extends z012ModelMethodBase
	{
		private z012Applet _applet;
		public Loadfile(z012Applet applet)
		{
			this._applet = applet;
		}
		@Override
		public String getMethodName()
		{
			return "loadfile";
		}

		@Override
		public String getMethodDesc()
		{
			return "加载文件";
		}
		@Override
		public void InvokeMethod(z012IScriptEnv ScriptEnv,
				z012JsonNode ArgsList, String FuncID,
				z012InvokeResult out_ReturnValue) throws Exception
		{
			// Copies a file from the app's data area into its source folder; both datafile and
			// sourcefile are required and non-empty.
			String _dataFile = ArgsList.GetOneText("datafile", "");
			if(_dataFile==null||_dataFile.length()<=0)
			{
				throw new Exception("datafile无效!");
			}
			String _sourceFile = ArgsList.GetOneText("sourcefile", "");
			if(_sourceFile==null||_sourceFile.length()<=0)
			{
				throw new Exception("sourcefile无效!");
			}			
			String _dataFileFullName = z012IO.Instance.GetDataFileFullPath(_dataFile, this._applet, false);
			if(z012IO.Instance.ExistFile(_dataFileFullName)==false)
			{
				throw new Exception(_dataFile+"不存在");
			}
			// The target goes through GetSourceFileFullName, so a sourcefile that resolves outside
			// the source root throws before anything is copied.
			String _sourceFileFullName = this._applet.GetSourceFileFullName(_sourceFile);
			z012IO.Instance.FileCopy(_dataFileFullName, _sourceFileFullName);
		}
		
	}
	///发送消息
	class FireMessage extends z012ModelMethodBase
	{

		private z012Applet applilcation;
		public FireMessage(z012Applet applilcation)
		{
			this.applilcation = applilcation;
		}

		@Override
		public String getMethodName()
		{
			return "fire";
		}

		@Override
		public String getMethodDesc()
		{
			return "触发消息，这个消息在Applet生命周期内都有效";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv ScriptEnv,
				z012JsonNode ArgsList, String FuncID,
				z012InvokeResult out_ReturnValue) throws Exception
		{
			// Missing eventname or data arguments become empty strings; data reaches subscribers
			// as the result text.
			String eventName = ArgsList.GetOneText("eventname", "");
			String eventArgs = ArgsList.GetOneText("data", "");
			z012InvokeResult _invokeResult = new z012InvokeResult();
			_invokeResult.SetResultText(eventArgs);
			this.applilcation.MessageCenter.FireMessage(eventName, _invokeResult);
		}
		
	}
	///解绑
	class UnSubscribeMessage extends z012ModelMethodBase
	{

		private z012Applet applilcation;
		public UnSubscribeMessage(z012Applet applilcation)
		{
			this.applilcation = applilcation;
		}

		@Override
		public String getMethodName()
		{
			return "unsubscribe";
		}

		@Override
		public String getMethodDesc()
		{
			return "解绑消息，这个消息在Applet生命周期内都有效";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv ScriptEnv,
				z012JsonNode ArgsList, String FuncID,
				z012InvokeResult out_ReturnValue) throws Exception
		{
			String eventName = ArgsList.GetOneText("eventname", "");
			// Removal is keyed by event name together with the calling script environment.
			this.applilcation.MessageCenter.UnSubscribeMessage(eventName, ScriptEnv);
		}
		
	}
	//消息订阅，这个消息在Applet生命周期内都有效
	class SubscribeMessage extends z012ModelMethodBase
	{

		private z012Applet applilcation;
		public SubscribeMessage(z012Applet applilcation)
		{
			this.applilcation = applilcation;
		}

		@Override
		public String getMethodName()
		{
			return "subscribe";
		}

		@Override
		public String getMethodDesc()
		{
			return "订阅消息，这个消息在当前Applet生命周期内都有效";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv ScriptEnv,
				z012JsonNode ArgsList, String FuncID,
				z012InvokeResult out_ReturnValue) throws Exception
		{
			String eventName = ArgsList.GetOneText("eventname", "");
			String z012UniqueFuncID = ArgsList.GetOneText("z012uniquefuncid", "");
			// The task binds the calling environment, FuncID and z012uniquefuncid, so a later fire
			// on the same event name calls back into that script.
			z012CallBackTask callBackTask = new z012CallBackTask(ScriptEnv,FuncID,z012UniqueFuncID);
			this.applilcation.MessageCenter.SubscribeMessage(eventName,callBackTask);
		}
		
	}
	/**
	 * 读取在当前作用域中，由setmem设置的变量的值（如不存在，则为空值） 
	 *
	 */
	class GetMemValue extends z012ModelMethodBase
	{

		private z012Applet applilcation;
		public GetMemValue(z012Applet applilcation)
		{
			this.applilcation = applilcation;
		}
		@Override
		public String getMethodName()
		{
			return "getmem";
		}

		@Override
		public String getMethodDesc()
		{
			return "获取当前Applet全局变量值";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv ScriptEnv,
				z012JsonNode ArgsList, String FuncID,
				z012InvokeResult out_ReturnValue) throws Exception
		{
			String name = ArgsList.GetOneText("name", "");
			// An unknown name returns "", which looks the same as a stored empty value; a missing
			// name argument reads the key "".
			if(this.applilcation.dictMemValues.containsKey(name)==false)
			{
				out_ReturnValue.SetResultText("");
				return;
			}
			out_ReturnValue.SetResultText(this.applilcation.dictMemValues.get(name));
		}
	}
	/**
	 * 设置在当前的作用域中的内存变量
	 *
	 */
	class SetMemValue extends z012ModelMethodBase
	{

		private z012Applet applilcation;
		public SetMemValue(z012Applet applilcation)
		{
			this.applilcation = applilcation;
		}
		@Override
		public String getMethodName()
		{
			return "setmem";
		}

		@Override
		public String getMethodDesc()
		{
			return "设置Applet作用域中变量值";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv ScriptEnv,
				z012JsonNode ArgsList, String FuncID,
				z012InvokeResult out_ReturnValue) throws Exception
		{
			String name = ArgsList.GetOneText("name", "");
			String value = ArgsList.GetOneText("value", "");
			// A repeated name overwrites the earlier value; missing arguments store under or as
			// "".
			this.applilcation.dictMemValues.put(name, value);
		}
	}
	
	class GetId extends z012ModelMethodBase
	{
		private z012Applet applilcation;
		public GetId(z012Applet applilcation)
		{
			this.applilcation = applilcation;
		}
		@Override
		public String getMethodName()
		{
			return "getid";
		}

		@Override
		public String getMethodDesc()
		{
			return "应用id";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv ScriptEnv,
				z012JsonNode ArgsList, String FuncID,
				z012InvokeResult out_ReturnValue) throws Exception
		{
			// Returns the AppID field, which is the id from app.jconfig once ReloadConfig has run.
			out_ReturnValue.SetResultText(this.applilcation.AppID);
		}
		
	}
}
