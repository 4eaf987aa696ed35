/*
 * Hosts scripts in a JavaScriptCore context instead of a WebView. Construction stores the applet
 * and page, creates the JSContext, installs a Z012JsObject as the global __Z and runs
 * REQUIRE_STRING. That bootstrap moves __Z's functions onto the global object and defines a cached
 * require that loads module sources through z012GetJavaScriptSource. Script calls into those
 * functions reach z012MDLParser with this env and get z012InvokeResult JSON back. CallbackMethod
 * queues a call to a named global JavaScript function on the UI thread, and Dispose closes and
 * nulls the context, after which callbacks are skipped.
 */
package z012lib.z012Core.z012Language;

import java.util.List;

import org.jnjsc.webkit.javascriptcore.JSContext;
import org.jnjsc.webkit.javascriptcore.JSObject;
import org.jnjsc.webkit.javascriptcore.JSValue;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Applet;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012IO;

public class z012ScriptEnv_JsNative extends z012IScriptEnv {
    public z012ScriptEnv_JsNative(z012Applet application,z012Page page) throws Exception {
        setCurrentApplication(application);
        setCurrentPage(page);
        Init();
    }
    /**
     * 执行JavaScript语句
     */
    private final static String REQUIRE_STRING;
    /**
     * A single JavaScriptCore context shared by the bootstrap, LoadScripts and callbacks; it is
     * null once Dispose has run.
     */
    private JSContext js_env;

    private void Init() throws Exception {
        js_env = new JSContext();
        //添加全局对象
        Z012JsObject jsobj = new Z012JsObject(js_env);
        // __Z must be registered before the bootstrap runs, because the bootstrap reads it, copies
        // each own property onto the global object and then sets __Z to undefined.
        js_env.property("__Z", jsobj);
        //初始化js引导过程
        js_env.evaluateScript(REQUIRE_STRING);
    }
    /**
     * 回调JS方法
     */
    @Override
    public void CallbackMethod(final String _methodName, final z012InvokeResult jsonResult, final Boolean ifignoreex) throws Exception {
        // A null or empty function name means no callback was requested, so nothing is queued.
        if (_methodName == null || _methodName.length() <= 0)
            return;

        // After Dispose the context is gone, and the callback is dropped without any log.
        if (js_env == null) {
            return;
        }

        // The call is queued on the UI thread, so CallbackMethod returns before the JavaScript
        // function runs and errors inside it never reach the caller.
        z012Application.Instance.getAppContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = jsonResult.ExportToText(true);
                    z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("回调[js]函数：" + _methodName + "\n" + json);
                    //调用js的回调方法
                    JSValue js_function = js_env.property(_methodName);
                    // The result is passed as one string argument holding the exported JSON, with
                    // null as the this value, so the callback must parse the text itself.
                    JSValue[] ts_input = {new JSValue(js_env, json)};
                    js_function.toObject().callAsFunction(null, ts_input);
                }catch (Exception ex) {
                    // With ifignoreex true a failed callback is dropped without a log; otherwise
                    // the exception is recorded in jsonResult and logged together with its JSON.
                    if (!ifignoreex) {
                        jsonResult.SetException(ex);
                        // Exporting can itself throw, so a second try still logs the callback
                        // failure, without the JSON, in that case.
                        try {
                            String json = jsonResult.ExportToText(true);
                            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("回调[js]函数失败：" + _methodName + "\n" + json,ex);
                        } catch (Exception ex1) {
                            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("回调[js]函数失败：" + _methodName + "\n", ex1);
                        }
                    }
                }
            }
        });
    }

    /**
     * 释放资源
     */
    @Override
    public void Dispose() {
        try {
            // Closing the context and clearing the field make a second Dispose a no-op and make
            // CallbackMethod return early.
            if (js_env != null) {
                js_env.close();
                js_env = null;
            }
        }
        catch (Throwable ex)
        {
            // Any Throwable from close is replaced by a RuntimeException carrying only a fixed
            // message.
            throw new RuntimeException("[js_env]内存释放失败");
        }
    }

    @Override
    public void LoadScripts(String script) throws Exception {
        // Runs in the same context as the bootstrap, so loaded scripts see require and the bridge
        // functions as globals; js_env must not have been disposed.
        js_env.evaluateScript(script);
    }

    /**
     * 自定义方法
     */
    public class Z012JsObject extends JSObject implements IObjectWithFunctionProperties {
        /**
         * Create a new instance of the object.
         *
         * @param context  The {@code JSContext} in which the object will be created.
         * @throws Exception
         */
        public Z012JsObject(JSContext context) throws Exception {
            // Passing the interface tells JSObject which methods to expose as function properties
            // of this object, so only IObjectWithFunctionProperties members are callable from
            // scripts.
            super(context, IObjectWithFunctionProperties.class);
        }

        /**
         * 获取JavaScript脚本
         *
         * @param path 脚本路径：如app.index脚本视图默认脚本，或：app.maxvalue等其它脚本。
         */
        @Override
        public String z012GetJavaScriptSource(String path) throws Exception {
            // Every dot becomes a path separator and .js is appended; for example, app.index turns
            // into app/index.js.
            String filename = path.replaceAll("[.]", "/") + ".js";
            //查找系统脚本
            String uf = z012Application.Instance.getSourceRootPath().replace("\\", "/") + "/res/" + filename;
            if (z012IO.Instance.ExistFile(uf)) {
                return z012IO.Instance.ReadUTF8File(uf);
            } else {
                //查找自定义脚本
                uf = z012ScriptEnv_JsNative.this.getCurrentApplet().AppAdapters.getBaseAppAdpter().getRootPath() + "/scripts/" + filename;
                if (z012IO.Instance.ExistFile(uf)) {
                    return z012IO.Instance.ReadUTF8File(uf);
                } else {
                    // This exception passes back into require in JavaScript, where the module load
                    // fails.
                    throw new Exception("[" + filename + "]文件不存在");
                }
            }
        }


        /**
         * 读取对象属性
         *
         * @param path     模型路径：如：应用.app,页面.page2,控件.root;应用.app 表示获取相应应用对象的属性,和MDL调用相同,支持includes属性以及函数模型路径
         * @param propname 属性名称
         */
        @Override
        public String z012GetObjectProperty(String path, String propname) throws Exception {
            z012InvokeResult result = new z012InvokeResult();
            try {
                //根据名称获取属性
                String value = z012MDLParser.z012GetObjectProperty(z012ScriptEnv_JsNative.this, path, propname);
                z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[js]读取对象属性：" + path + ":" + propname);
                if (value == null) {
                    value = "";
                }
                // The value log is guarded by IsDebug so that the message is built only when debug
                // logging is on.
                if (z012RunTimeEnv.Instance.getRunTimeLog().IsDebug)
                    z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[js]返回对象属性：" + path + ":" + propname + "\n" + value);
                result.SetResultText(value);
            } catch (Exception e) {
                z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("[js]读取对象属性：" + path + ":" + propname,e);
                result.SetException(e);
            }
            return result.ExportToText(true);
        }


        /**
         * 读取所有对象属性
         *
         * @param path 函数路径：路径：如：控件.root,函数路径.mdlFunction.initComplete,模型路径如：应用.app,页面.page2,控件.root;应用.app 表示获取相应应用对象的属性,和MDL调用相同,支持includes属性以及函数模型路径
         */
        @Override
        public String z012GetObjectPropertys(String path) throws Exception {
            z012InvokeResult result = new z012InvokeResult();
            //根据索引获取属性
            try {
                List<z012ModelPropertyBase> list = z012MDLParser.z012GetObjectPropertys(z012ScriptEnv_JsNative.this, path);
                z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[js]读取所有对象属性：" + path);
                // The node is built by z012MDLParser.BuildJsonResult, whereas the WebView host
                // lowercases the names itself.
                z012JsonNode node = z012MDLParser.BuildJsonResult(list);
                // In debug mode the node is exported twice, once for the log and once inside the
                // result.
                if (z012RunTimeEnv.Instance.getRunTimeLog().IsDebug) {
                    String jsonStr = node.ExportToText(true);
                    z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[js]返回对象属性：" + path + "\n" + jsonStr);
                }
                result.SetResultNode(node);
                return result.ExportToText(true);
            } catch (Exception e) {
                z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("[js]读取所有对象属性：" + path,e);
                result.SetException(e);
                return result.ExportToText(true);
            }
        }

        /**
         * 调用对象方法
         *
         * @param path       模型路径：如：应用.app,页面.page2,控件.root;应用.app 表示获取相应应用对象的属性,和MDL调用相同,支持includes属性以及函数模型路径
         * @param methodname 方法名称
         * @param json       方法参数的json，需严格按照对象说明文档带入相应的参数。
         */
        @Override
        public String z012InvokeObjectMethod(String path, String methodname, String json) throws Exception {
            String uniqueFuncID = null;
            z012InvokeResult result = new z012InvokeResult();
            StringBuffer para = new StringBuffer();
            try {
                z012JsonValue _jsonParaValue = new z012JsonValue();
                _jsonParaValue.LoadDataFromText(json);
                z012JsonNode _node = _jsonParaValue.GetNode();
                if (_node == null) {
                    _node = new z012JsonNode();
                }
                para.append(_node.ExportToText(true));

                // Parameter handling matches the WebView host: oncallback names the callback, and
                // a non-empty z012uniquefuncid is echoed in the result and again on error.
                String jsfuncName = _node.GetOneText("oncallback", null);
                uniqueFuncID = _node.GetOneText("z012uniquefuncid", "");
                if (uniqueFuncID != null && uniqueFuncID.length() > 0) {
                    result.SetOneText("z012uniquefuncid", uniqueFuncID);
                }
                // The callback name is only handed to z012MDLParser. Unlike the WebView host, this
                // method makes no synchronous callback, even when the result is not asynchronous.
                z012MDLParser.z012InvokeObjectMethod(z012ScriptEnv_JsNative.this, path, methodname, _node, jsfuncName, result);

                String str = result.ExportToText(true);
                z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[js]调用对象方法：" + path + ":" + methodname + para.toString() + "\n[result]:" + str);
                return str;
            } catch (Exception ex) {
                // Failures are returned as JSON with the exception set, not thrown into
                // JavaScript.
                result.SetException(ex);
                if (uniqueFuncID != null && uniqueFuncID.length() > 0) {
                    result.SetOneText("z012uniquefuncid", uniqueFuncID);
                }
                String str = result.ExportToText(true);
                z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("[js]调用对象方法：" + path + ":" + methodname + para.toString() + "\n[result]:" + str,ex);
                return result.ExportToText(true);
            }
        }

        /**
         * 输出文本
         */
        @Override
        public void z012Print(String tag, String msg) throws Exception {
            try {
                // Print failures are swallowed after a stack trace, so a logging problem never
                // throws into the calling script.
                z012RunTimeEnv.Instance.getRunTimeLog().PrintLog("输出文本：" + tag, msg);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * 设置对象属性
         *
         * @param path         模型路径：如：应用.app,页面.page2,控件.root;应用.app 表示获取相应应用对象的属性,和MDL调用相同,支持includes属性以及函数模型路径
         * @param propname     属性名称
         * @param propertyjson 动态参数
         */
        @Override
        public void z012SetObjectProperty(String path, String propname, String propertyjson) throws Exception {
            try {
                // Unlike the WebView host, setters run synchronously on the calling thread, and
                // errors are rethrown to the script after logging.
                z012MDLParser.z012SetObjectProperty(z012ScriptEnv_JsNative.this, path, propname, propertyjson);
                z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[js]设置对象属性：" + path + ":" + propname + ":" + propertyjson);
            } catch (Exception e) {
                z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("[js]设置对象属性：" + path+":"+ propname+":"+propertyjson,e);
                throw e;
            }

        }

        /**
         * 设置对象属性
         *
         * @param path      模型路径：如：应用.app,页面.page2,控件.root;应用.app 表示获取相应应用对象的属性,和MDL调用相同,支持includes属性以及函数模型路径
         * @param propslist 动态参数。
         */
        @Override
        public void z012SetObjectPropertys(String path, String propslist) throws Exception {
            try {
                // propslist must parse as JSON; a parse failure is logged and rethrown in the same
                // way as a setter failure.
                z012JsonValue _jsonParaValue = new z012JsonValue();
                _jsonParaValue.LoadDataFromText(propslist);
                z012MDLParser.z012SetObjectPropertys(z012ScriptEnv_JsNative.this, path, _jsonParaValue);
                z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[js]设置对象的多个属性：" + path + ":" + propslist);
            } catch (Exception e) {
                z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("[js]设置对象的多个属性：" + path + ":" + propslist, e);
                throw e;
            }
        }


        /**
         * 订阅对象消息
         *
         * @param path      函数路径：路径：如：控件.root,函数路径.mdlFunction.initComplete,
         * @param eventname 消息名
         * @param action    消息触发回调函数
         */
        @Override
        public void z012SubscribeObjectEvent(String path, String eventname, String action) throws Exception {
            try {
                // action is the callback function name forwarded for the event.
                z012MDLParser.z012SubscribeObjectEvent(z012ScriptEnv_JsNative.this, path, eventname, action);
                z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[js]订阅对象消息：" + path+":"+eventname+":"+action);
            } catch (Exception e) {
                z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("[js]订阅对象消息：" + path + ":" + eventname + ":" + action, e);
                throw e;
            }
        }

        /**
         * 取消订阅对象消息
         *
         * @param path      函数路径：路径：如：控件.root,函数路径.mdlFunction.initComplete,
         * @param eventname 消息名
         * @param action    消息触发回调函数
         */
        @Override
        public void z012UnsubscribeObjectEvent(String path, String eventname, String action) throws Exception {
            try {
                z012MDLParser.z012UnsubscribeObjectEvent(z012ScriptEnv_JsNative.this, path, eventname, action);
                // As in the WebView host, the debug log leaves out the callback name.
                z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[js]取消订阅对象消息：" + path + ":" + eventname);
            } catch (Exception e) {
                z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("[js]取消订阅对象消息：" + path + ":" + eventname, e);
                throw e;
            }
        }
    }

    /**
     * JavaScript 交互方法
     */
    public static interface IObjectWithFunctionProperties {
        /**
         * Every method here, z012Print included, is exposed to scripts through Z012JsObject and
         * then copied onto the global object by the bootstrap.
         */
        void z012Print(String tag, String msg) throws Exception;

        /**
         * javaScript获取脚本内容
         *
         * @param path 脚本路径：如app.index脚本视图默认脚本，或：app.maxvalue等其它脚本。
         */
        String z012GetJavaScriptSource(String path) throws Exception;

        /**
         * 读取对象属性
         *
         * @param path     模型路径：如：应用.app,页面.page2,控件.root;应用.app 表示获取相应应用对象的属性,和MDL调用相同,支持includes属性以及函数模型路径
         * @param propname 属性名称
         */
        String z012GetObjectProperty(String path, String propname) throws Exception;

        /**
         * 读取所有对象属性
         *
         * @param path 函数路径：路径：如：控件.root,函数路径.mdlFunction.initComplete,模型路径如：应用.app,页面.page2,控件.root;应用.app 表示获取相应应用对象的属性,和MDL调用相同,支持includes属性以及函数模型路径
         */
        String z012GetObjectPropertys(String path) throws Exception;


        /**
         * 调用对象方法
         *
         * @param path       模型路径：如：应用.app,页面.page2,控件.root;应用.app 表示获取相应应用对象的属性,和MDL调用相同,支持includes属性以及函数模型路径
         * @param methodname 方法名称
         * @param json       方法参数的json，需严格按照对象说明文档带入相应的参数。
         */
        String z012InvokeObjectMethod(String path, String methodname, String json) throws Exception;

        /**
         * 设置对象属性
         *
         * @param path         模型路径：如：应用.app,页面.page2,控件.root;应用.app 表示获取相应应用对象的属性,和MDL调用相同,支持includes属性以及函数模型路径
         * @param propname     属性名称
         * @param propertyjson 动态参数
         */
        void z012SetObjectProperty(String path, String propname, String propertyjson) throws Exception;

        /**
         * 设置对象属性
         *
         * @param path      模型路径：如：应用.app,页面.page2,控件.root;应用.app 表示获取相应应用对象的属性,和MDL调用相同,支持includes属性以及函数模型路径
         * @param propslist 动态参数。
         */
        void z012SetObjectPropertys(String path, String propslist) throws Exception;

        /**
         * 订阅对象消息
         *
         * @param path      函数路径：路径：如：控件.root,函数路径.mdlFunction.initComplete,
         * @param eventname 消息名
         * @param action    消息触发回调函数
         */
        void z012SubscribeObjectEvent(String path, String eventname, String action) throws Exception;


        /**
         * 取消订阅对象消息
         *
         * @param path      函数路径：路径：如：控件.root,函数路径.mdlFunction.initComplete,
         * @param eventname 消息名
         * @param action    消息触发回调函数
         */
        void z012UnsubscribeObjectEvent(String path, String eventname, String action) throws Exception;
    }

    static {
        // The bootstrap runs once per context. It copies each own property of the global __Z onto
        // the global object and sets __Z to undefined, then defines require(id). A module already
        // in r._cache is returned from there; otherwise its source is fetched with
        // z012GetJavaScriptSource and wrapped by new Function with parameters _ENV, module, $,
        // require and __filename. That function runs with the global object as _ENV, and module.$
        // is cached and returned. For example, require('app.index') loads app/index.js once, and
        // later calls reuse its exports.
        REQUIRE_STRING = "!function(e,t){function r(e){this.id=e}if(e.__Z){var i,c=e.__Z,n=Object.prototype.hasOwnProperty;for(i in c)n.call(c,i)&&(e[i]=c[i]);c=null,e.__Z=t}r.prototype={constructor:r},r._cache={},r.require=function(e){var t=r.getCache(e);return t?t.$:new r(e).compile().cache().$},r.getCache=function(e){return r._cache[e]},r.getSource=function(t){return e.z012GetJavaScriptSource(t)},r.fix=function(e){return new Function('_ENV','module','$','require','__filename',e+';module.$=$')},r.prototype.compile=function(){var t={$:{}};return r.fix(r.getSource(this.id)).call(null,e,t,t.$,r.require,this.id),this.$=t.$,this},r.prototype.cache=function(){return r._cache[this.id]=this,this},e.require=r.require}(this);";
    }
}
