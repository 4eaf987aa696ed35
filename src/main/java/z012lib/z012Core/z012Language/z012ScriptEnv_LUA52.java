/*
 * Runs a Lua 5.2 state for one applet and page and lets Lua scripts reach app objects through Java
 * bridge functions. The constructor stores the applet and page and then builds the state. That
 * build opens the standard libraries, registers the inner NamedJavaFunction classes into the
 * global table, sets VERSION and extends the module search path. Each bridge function reads string
 * arguments from the Lua stack and calls the matching outer method. That method hands the work to
 * z012MDLParser, logs it, and for reads returns the outcome as JSON text built by
 * z012InvokeResult. CallbackMethod later calls a named Lua global on the UI thread, and Dispose
 * closes the state.
 */
package z012lib.z012Core.z012Language;

import com.naef.jnlua.LuaException;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Applet;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012ScriptEnv_LUA52 extends z012IScriptEnv {

	private static final String MODEL_NAME = "_G";// 全局环境变量“_G”
	private LuaState lua_evn;// Lua引擎

	public z012ScriptEnv_LUA52(z012Applet _applet, z012Page _page)
			throws Exception {
		// The applet must be set before Init runs, because Init reads
		// getCurrentApplet().AppAdapters to build the scripts search path.
		this.setCurrentApplication(_applet);
		this.setCurrentPage(_page);
		this.Init();
	}

	// 初始化lua的脚本执行环境
	private void Init() throws LuaException {
		// 创建LUA脚本引擎，并初始化
		this.lua_evn = new LuaState();
		// The standard libraries must be open before the path script at the end of Init, which
		// reads and writes the package table.
		lua_evn.openLibs();

		// 将方法注册到模块名下，并设置为全局模块
		lua_evn.register(MODEL_NAME, new NamedJavaFunction[] {
				new z012GetObjectProperty(), new z012GetObjectPropertys(),
				new z012InvokeObjectMethod(), new z012SetObjectProperty(),
				new z012SetObjectPropertys(), new z012SubscribeObjectEvent(),
				new z012UnsubscribeObjectEvent(),

				// 输出日志
				new z012PrintForDebug(), }, true);
		// 设置版本号
		lua_evn.pushInteger(1);
		// register leaves the module table on the stack, so after pushing 1 the table sits at
		// index -2 and receives VERSION = 1; pop(1) then removes the table to keep the stack
		// balanced.
		lua_evn.setField(-2, "VERSION");
		lua_evn.pop(1);
		// A failure here is only printed, so the state stays usable with Lua's default
		// package.path.
		try {
			// 设置lua模块的搜索路径
			String loadLibScript = "package.path = package.path .. \";"
					+ z012Application.Instance.getSourceRootPath().replace("\\",
							"/") + "/res/?.lua;"
					+ this.getCurrentApplet().AppAdapters.getBaseAppAdpter()
							.getRootPath() + "/scripts/?.lua" + "\"";
			// The chunk appends two patterns, for example ";C:/app/res/?.lua;<applet
			// root>/scripts/?.lua", with backslashes in the source root turned into slashes; the
			// leading "=" makes Lua use "_G" as the chunk name in error messages.
			lua_evn.load(loadLibScript, "=" + MODEL_NAME);
			lua_evn.call(0, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 执行回调方法
	// 重写将执行结果在主线程中输出
	@Override
	public void CallbackMethod(final String _methodName,
			final z012InvokeResult jsonResult, final Boolean ifignoreex)
			throws Exception {
		// 如果回调函数为空，则不执行回调
		if (_methodName == null || _methodName.length() <= 0) {
			// An empty or null callback name means the caller wants no callback, so nothing is
			// queued.
			return;
		}

		// 如果没有环境也不返回错误
		if (this.lua_evn == null) {

			// After Dispose the field is null, so late callbacks are dropped silently instead of
			// failing.
			return;
		}

		// 在主线程中执行lua代码，
		// 防止启动线程导致的原生界面跨线程调用的问题
		z012Application.Instance.getAppContext().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// 生成返回数据文本
					String _resultdata = jsonResult.ExportToText(true);

					// 输出调试信息
					z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog(
							"回调[lua]函数：" + _methodName + "\n" + _resultdata);

					// 执行回调
					lua_evn.getGlobal(_methodName);
					// getGlobal pushes whatever the global holds, and call(1, 0) passes the JSON
					// text as the only argument and discards results; a missing or non-function
					// global makes call throw into the catch below.
					lua_evn.pushString(_resultdata);
					lua_evn.call(1, 0);
				} catch (Exception e) {
					// 如果需要忽略的话，直接退出
					if (ifignoreex) {
						// When ignoring is requested, the failure is neither recorded in
						// jsonResult nor logged.
						return;
					}

					// The exception is stored in the result so the logged JSON shows it; if
					// exporting that JSON fails as well, the fallback log at the next catch
					// carries only the method name.
					jsonResult.SetException(e);
					try {
						// 生成返回数据文本
						String _resultdata = jsonResult.ExportToText(true);
						// 输出调试信息
						z012RunTimeEnv.Instance.getRunTimeLog()
								.WriteErrorLog(
										"回调[lua]函数失败："
												+ _methodName
												+ "\n"
												+ _resultdata,
										e);
					} catch (Exception ex) {
						z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
								"回调[lua]函数失败：" + _methodName + "\n", ex);
					}
				}

			}

		});
	}

	@Override
	public void Dispose() {
		// Nulling the field after close lets CallbackMethod detect the disposed state and keeps a
		// second Dispose from closing twice.
		if (this.lua_evn != null) {
			this.lua_evn.close();
			this.lua_evn = null;
		}

	}

	@Override
	public void LoadScripts(String _script) throws Exception {
		// 加载lua脚本
		// 加载指定模块内的脚本
		try {
			// The script runs as a main chunk in the global environment, so its global functions
			// become callback targets for CallbackMethod; errors are printed and then rethrown to
			// the caller.
			this.lua_evn.load(_script, "=" + MODEL_NAME);
			this.lua_evn.call(0, 0);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	public LuaState fGetLuaEngineer() {
		return this.lua_evn;

	}

	// 读取对象属性
	public String z012GetObjectProperty(String _objectname,
			String _propertyname) throws Exception {
		// 返回的数据
		z012InvokeResult jsonResult = new z012InvokeResult();
		// Errors are not thrown; they are written into the JSON result, so Lua always receives
		// text.
		try {
			// 开放调用权限
			String result = z012MDLParser.z012GetObjectProperty(this,
					_objectname, _propertyname);

			// 输出日志
			z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog(
					"[lua]读取对象属性：" + _objectname + ":" + _propertyname);
			if (result == null) {
				// A null property value becomes "" so the result always carries text.
				result = "";// 返回空字符串
			}

			// 辅助记录日志
			if (z012RunTimeEnv.Instance.getRunTimeLog().IsDebug) {
				z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog(
						"[lua]返回对象属性：" + _objectname + ":" + _propertyname
								+ "\n" + result);
			}

			// 返回独数据内容
			jsonResult.SetResultText(result);
		} catch (Exception e) {
			// 设置回调异常情况
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"[lua]读取对象属性：" + _objectname + ":" + _propertyname, e);
			jsonResult.SetException(e);
		}

		// 返回数据
		return jsonResult.ExportToText(true);
	}

	// 读取对象所有属性
	public String z012GetObjectPropertys(String _objectname)
			throws Exception {
		// 返回数据内容
		z012InvokeResult jsonResult = new z012InvokeResult();
		try {
			List<z012ModelPropertyBase> ps = z012MDLParser
					.z012GetObjectPropertys(this, _objectname);

			// 输出日志
			z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog(
					"[lua]读取所有对象属性：" + _objectname);
			// The property list is turned into one JSON node, which becomes the result node of the
			// returned text.
			z012JsonNode re = z012MDLParser.BuildJsonResult(ps);

			// 辅助记录日志
			if (z012RunTimeEnv.Instance.getRunTimeLog().IsDebug) {
				String r = re.ExportToText(true);
				z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog(
						"[lua]返回对象属性：" + _objectname + "\n" + r);
			}

			// 返回数据内容
			jsonResult.SetResultNode(re);

		} catch (Exception e) {
			// 设置回调异常情况
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"[lua]读取所有对象属性：" + _objectname, e);
			jsonResult.SetException(e);
		}

		// 返回数据
		return jsonResult.ExportToText(true);
	}

	// 调用对象的某个方法
	public String z012InvokeObjectMethod(String _objectname,
			String _methodname, String _paramdata) throws Exception {
		// 返回的数据
		z012InvokeResult jsonResult = new z012InvokeResult();
		// Holds the parsed arguments for logging; it is declared outside the try so the error log
		// can still use it.
		StringBuffer logbuf = new StringBuffer();
		// Declared outside the try so the catch can echo the id even when the call fails.
		String jsonUniqueFuncId = null;
		try {
			// 获取参数表
			z012JsonValue jsonValue = new z012JsonValue();
			jsonValue.LoadDataFromText(_paramdata);
			z012JsonNode args = jsonValue.GetNode();
			if (args == null) {
				// Unparsable or empty parameter text yields no node, so an empty node is used to
				// keep the lookups below working.
				args = new z012JsonNode();
			}

			// 记录日志
			logbuf.append(args.ExportToText(true));

			// 获取回调
			String callback = args.GetOneText("oncallback", null);

			// 获取唯一函数标识
			jsonUniqueFuncId = args.GetOneText("z012uniquefuncid", "");
			// 设置返回参数
			if (jsonUniqueFuncId != null && jsonUniqueFuncId.length() > 0) {
				// Echoing the caller's id lets the script match this result to its request; an
				// empty id is not echoed.
				jsonResult.SetOneText("z012uniquefuncid", jsonUniqueFuncId);
			}

			// The parser fills jsonResult itself and receives the oncallback name, which may be
			// used for a later callback.
			z012MDLParser.z012InvokeObjectMethod(this, _objectname, _methodname,
					args, callback, jsonResult);
			String result = jsonResult.ExportToText(true);

			// 输出日志
			z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[lua]调用对象方法："
					+ _objectname + ":" + _methodname + logbuf.toString()
					+ "\n" + "[result]:" + result);

			// 返回数据内容
			return result;
		} catch (Exception e) {
			// 设置回调异常情况
			jsonResult.SetException(e);

			// 设置返回参数
			if (jsonUniqueFuncId != null && jsonUniqueFuncId.length() > 0) {
				jsonResult.SetOneText("z012uniquefuncid", jsonUniqueFuncId);
			}

			// 记录日志
			String result = jsonResult.ExportToText(true);
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"[lua]调用对象方法：" + _objectname + ":" + _methodname
							+ logbuf.toString() + "\n" + "[result]:" + result,
					e);

			// Failures are returned as JSON carrying the exception rather than thrown, the same as
			// the property readers.
			return jsonResult.ExportToText(true);

		}

	}

	// 设置对象属性
	public void z012SetObjectProperty(String _objectname,
			String _propertyname, String _propertyvalue) throws Exception {
		// Unlike the readers, the setters log and rethrow; the Lua wrappers below catch and print
		// the error, so scripts get no return value either way.
		try {
			z012MDLParser.z012SetObjectProperty(this, _objectname,
					_propertyname, _propertyvalue);

			// 输出日志
			z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog(
					"[lua]设置对象属性：" + _objectname + ":" + _propertyname + ":"
							+ _propertyvalue);

		} catch (Exception e) {
			// 输出日志
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"[lua]设置对象属性：" + _objectname + ":" + _propertyname + ":"
							+ _propertyvalue, e);

			// 抛出异常信息
			throw e;
		}

	}

	// 设置对象的多个属性值
	public void z012SetObjectPropertys(String _objectname,
			String _propertyvalues) throws Exception {
		try {
			z012JsonValue properties = new z012JsonValue();
			// The text is parsed as JSON before being passed on, so malformed text fails here and
			// is logged with the raw string.
			properties.LoadDataFromText(_propertyvalues);
			z012MDLParser.z012SetObjectPropertys(this, _objectname, properties);

			// 输出日志
			z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog(
					"[lua]设置对象的多个属性：" + _objectname + ":" + _propertyvalues);

		} catch (Exception e) {
			// 输出日志
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"[lua]设置对象的多个属性：" + _objectname + ":" + _propertyvalues,
					e);

			// 抛出异常信息
			throw e;
		}

	}

	// 订阅对象消息
	public void z012SubscibeObjectEvent(String _objectname,
			String _eventName, String _callback) throws Exception {
		try {
			// Subscription and unsubscription pass the Lua callback name through unchanged.
			z012MDLParser.z012SubscribeObjectEvent(this, _objectname,
					_eventName, _callback);

			// 输出日志
			z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog(
					"[lua]订阅对象消息：" + _objectname + ":" + _eventName + ":"
							+ _callback);
		} catch (Exception e) {
			// 输出日志
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"[lua]订阅对象消息：" + _objectname + ":" + _eventName + ":"
							+ _callback, e);

			// 抛出异常信息
			throw e;
		}

	}

	// 取消订阅对象消息
	public void z012UnsubscribeObjectEvent(String _objectname,
			String _eventName, String _callback) throws Exception {
		try {
			z012MDLParser.z012UnsubscribeObjectEvent(this, _objectname,
					_eventName, _callback);

			// 输出日志
			z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog(
					"[lua]取消订阅对象消息：" + _objectname + ":" + _eventName);
		} catch (Exception e) {
			// 输出日志
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"[lua]取消订阅对象消息：" + _objectname + ":" + _eventName, e);

			// 抛出异常信息
			throw e;
		}

	}

	/**
	 * Exposed to Lua as z012Print; it writes the text under the given title to the runtime log.
	 */
	class z012PrintForDebug implements NamedJavaFunction {
		@Override
		public String getName() {
			return "z012Print";
		}

		@Override
		public int invoke(LuaState luaState) {
			// 获取方法的参数
			String text = luaState.checkString(1);
			// checkString raises a Lua argument error when an argument is absent or not
			// convertible to a string, before any Java work runs.
			String title = luaState.checkString(2);
			try {
				z012RunTimeEnv.Instance.getRunTimeLog().PrintLog(
						"输出文本：" + text, title);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// 返回值数量
			return 0;
		}

	}

	/**
	 * Java exceptions are swallowed after printing, so Lua cannot tell whether the unsubscribe
	 * succeeded.
	 */
	class z012UnsubscribeObjectEvent implements NamedJavaFunction {
		@Override
		public String getName() {
			return "z012UnsubscribeObjectEvent";
		}

		@Override
		public int invoke(LuaState luaState) {
			// 获取方法的参数
			String objectname = luaState.checkString(1);
			String eventName = luaState.checkString(2);
			String callback = luaState.checkString(3);
			try {
				z012UnsubscribeObjectEvent(objectname, eventName, callback);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// 返回值数量
			return 0;
		}

	}

	/**
	 * Calls the outer z012SubscibeObjectEvent; failures are printed only and the script sees no
	 * result.
	 */
	class z012SubscribeObjectEvent implements NamedJavaFunction {
		@Override
		public String getName() {
			return "z012SubscribeObjectEvent";
		}

		@Override
		public int invoke(LuaState luaState) {
			// 获取方法的参数
			String objectname = luaState.checkString(1);
			String eventName = luaState.checkString(2);
			String callback = luaState.checkString(3);
			try {
				z012SubscibeObjectEvent(objectname, eventName, callback);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// 返回值数量
			return 0;
		}

	}

	class z012InvokeObjectMethod implements NamedJavaFunction {
		@Override
		public String getName() {
			return "z012InvokeObjectMethod";
		}

		@Override
		public int invoke(LuaState luaState) {
			// If the Java call throws, nothing is pushed and the count drops to 0, so the Lua
			// caller sees nil instead of JSON text.
			int returnValueCount = 1;// 返回一个变量

			// 获取方法的参数
			String objectname = luaState.checkString(1);
			String method = luaState.checkString(2);
			String paramdata = luaState.checkString(3);

			try {
				luaState.pushString(z012InvokeObjectMethod(objectname, method,
						paramdata));
			} catch (Exception ex) {
				ex.printStackTrace();
				returnValueCount = 0;
			}

			// 返回值数量
			return returnValueCount;
		}

	}

	class z012SetObjectPropertys implements NamedJavaFunction {
		@Override
		public String getName() {
			return "z012SetObjectPropertys";
		}

		@Override
		public int invoke(LuaState luaState) {
			// 获取方法的参数
			String objectname = luaState.checkString(1);
			String props = luaState.checkString(2);

			try {
				// Argument 2 must be JSON text of property values; parse errors are printed here
				// and not reported to Lua.
				z012SetObjectPropertys(objectname, props);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// 返回值数量
			return 0;
		}

	}

	class z012SetObjectProperty implements NamedJavaFunction {
		@Override
		public String getName() {
			return "z012SetObjectProperty";
		}

		@Override
		public int invoke(LuaState luaState) {
			// 获取方法的参数
			String objectname = luaState.checkString(1);
			String propertyname = luaState.checkString(2);
			String propertyvalue = luaState.checkString(3);

			try {
				z012SetObjectProperty(objectname, propertyname, propertyvalue);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// 返回值数量
			return 0;
		}

	}

	class z012GetObjectPropertys implements NamedJavaFunction {
		@Override
		public String getName() {
			return "z012GetObjectPropertys";
		}

		@Override
		public int invoke(LuaState luaState) {
			// One JSON string on success, no values if the outer method throws.
			int returnValueCount = 1;// 返回一个变量

			// 获取方法的参数
			String objectname = luaState.checkString(1);

			try {
				luaState.pushString(z012GetObjectPropertys(objectname));
			} catch (Exception ex) {
				ex.printStackTrace();
				returnValueCount = 0;
			}

			// 返回值数量
			return returnValueCount;
		}

	}

	class z012GetObjectProperty implements NamedJavaFunction {
		@Override
		public String getName() {
			return "z012GetObjectProperty";
		}

		@Override
		public int invoke(LuaState luaState) {
			// Returns the JSON result text; the outer method already folds most errors into that
			// text, so 0 results only follow an exception from exporting it.
			int returnValueCount = 1;// 返回一个值

			// 获取方法的参数
			String objectname = luaState.checkString(1);
			String propertyname = luaState.checkString(2);

			try {
				luaState.pushString(z012GetObjectProperty(objectname,
						propertyname));
			} catch (Exception ex) {
				ex.printStackTrace();
				returnValueCount = 0;
			}

			// 返回值数量
			return returnValueCount;
		}

	}

}
