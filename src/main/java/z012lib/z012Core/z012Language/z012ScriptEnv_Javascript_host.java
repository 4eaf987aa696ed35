/*
 * Exposes the script model to JavaScript running in an Android WebView: each @JavascriptInterface
 * method takes a model path plus names or JSON text from the page and forwards them to
 * z012MDLParser together with the wrapped z012ScriptEnv_Javascript. Reads and method calls return
 * a z012InvokeResult exported as JSON text. Property writes are queued on the page activity's main
 * looper through the Handler built in the constructor, while subscriptions run at once on the
 * calling thread. Every call is written to the runtime log. Failures are logged and then either
 * rethrown, folded into the returned JSON, or turned into an empty string, depending on the
 * method.
 */
package z012lib.z012Core.z012Language;

import android.os.Handler;

import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012ScriptEnv_Javascript_host {
    private z012ScriptEnv_Javascript scriptEnv;
    public z012ScriptEnv_Javascript_host(Object env){
        // The cast throws ClassCastException for any other env type, so a wrong env fails at
        // construction rather than on a later bridge call.
        this.scriptEnv = (z012ScriptEnv_Javascript)env;
        // The handler field's null initializer runs before this constructor body, so this
        // assignment is the one that sticks. It binds the handler to the current activity's main
        // looper, where both property setters later run their work; the current page and its
        // activity must therefore already exist.
        handler = new Handler(scriptEnv.getCurrentPage().getCurrentActivity().getMainLooper());
    }

    /**
     * 读取对象属性
     *
     * @param mdlPath        模型路径：如：应用.app,页面.page2,控件.root;应用.app 表示获取相应应用对象的属性,和MDL调用相同,支持includes属性以及函数模型路径
     * @param propertyName   属性名称
     */
    @android.webkit.JavascriptInterface
    public String z012GetObjectProperty(String mdlPath,String propertyName) throws Exception {
        z012InvokeResult result=new z012InvokeResult();
        // returnString starts empty and is only replaced on success, so a failed read hands
        // JavaScript an empty string and the error reaches only the error log.
        String returnString = "";
        try {
            //根据名称获取属性
            String value = z012MDLParser.z012GetObjectProperty(scriptEnv,mdlPath, propertyName);
            z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[javascript]读取对象属性：" + mdlPath + ":" + propertyName);
            // A missing property is reported as an empty text result rather than null, so a
            // successful read always returns JSON.
            if (value == null) {
                value = "";
            }
            result.SetResultText(value);
            returnString=result.ExportToText(true);
            //返回
            return returnString;
        } catch (Exception e) {
            result.SetException(e);
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("[javascript]读取对象属性：" + mdlPath + ":" + propertyName,e);
        }
        return returnString;
    }

    /**
     * 读取所有对象属性
     *
     * @param mdlPath          模型路径：如：应用.app,页面.page2,控件.root;应用.app 表示获取相应应用对象的属性,和MDL调用相同,支持includes属性以及函数模型路径
     */
    @android.webkit.JavascriptInterface
    public String z012GetObjectPropertys(String mdlPath) throws Exception {
        z012InvokeResult result=new z012InvokeResult();
        try {
            z012JsonNode node = new z012JsonNode();
            //根据索引获取属性
            List<z012ModelPropertyBase> list = z012MDLParser.z012GetObjectPropertys(scriptEnv,mdlPath);
            z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[javascript]读取对象属性：" + mdlPath);
            // A null list makes the call return an empty string instead of JSON, so callers must
            // handle both shapes.
            if (list == null) {
                return "";
            }
            // Each property becomes a text entry keyed by its lowercased name; for example, a
            // property named Width is read in JavaScript as width.
            for (z012ModelPropertyBase p : list) {
                node.SetOneText(p.getPropertyName().toLowerCase(), p.getPropertyValue());
            }
            result.SetResultNode(node);
            String str =result.ExportToText(true);
            return str;
        } catch (Exception e) {
            result.SetException(e);
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("[javascript]读取所有对象属性：" + mdlPath,e);
            // Unlike the single-property read, errors here are rethrown after logging.
            throw e;
        }
    }

    /**
     * 调用对象方法
     * @param mdlPath        模型路径：如：应用.app,页面.page2,控件.root;应用.app 表示获取相应应用对象的属性,和MDL调用相同,支持includes属性以及函数模型路径
     * @param methodName 方法名称
     * @param paraJson   方法参数的json，需严格按照对象说明文档带入相应的参数。
     */
    @android.webkit.JavascriptInterface
    public String z012InvokeObjectMethod(String mdlPath, String methodName, String paraJson) throws Exception {
        String uniqueFuncID =null;
        z012InvokeResult result=new z012InvokeResult();
        StringBuffer para=new StringBuffer();
        try {
            z012JsonValue _jsonParaValue=new z012JsonValue();
            // paraJson is parsed first. When GetNode yields null, an empty node is used so that
            // the lookups below and the call to z012MDLParser still get a node.
            _jsonParaValue.LoadDataFromText(paraJson);
            z012JsonNode _node = _jsonParaValue.GetNode();
            if (_node == null) {
                _node =new z012JsonNode();
            }
            para.append(_node.ExportToText(true));
            // oncallback names the JavaScript function that should receive the result; it is null
            // when absent.
            String jsfuncName=_node.GetOneText("oncallback", null);
            uniqueFuncID=_node.GetOneText("z012uniquefuncid", "");
            // A non-empty z012uniquefuncid is copied into the result so the page can match this
            // response to its call; the catch copies it again so that error results carry it too.
            if(uniqueFuncID!=null&&uniqueFuncID.length()>0)
            {
                result.SetOneText("z012uniquefuncid", uniqueFuncID);
            }
            z012MDLParser.z012InvokeObjectMethod(scriptEnv,mdlPath, methodName, _node,jsfuncName ,result);
            // When the invocation marked the result asynchronous, no callback is made here.
            // Otherwise a named callback gets the finished result right away, with callback errors
            // ignored (third argument true), and the same JSON is also returned.
            if (!result.isAsync())
            {
                if(jsfuncName!=null&&jsfuncName.length()>0)
                {
                    scriptEnv.CallbackMethod(jsfuncName,result,true);
                }
            }
            String str =result.ExportToText (true);
            z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[javascript]调用对象方法：" + mdlPath + ":" + methodName+para.toString()+"\n[result]:"+str);
            return str;
        } catch (Exception e) {
            // Failures never propagate to JavaScript: the exception is stored in the result, which
            // is returned as JSON with the call's id.
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("[javascript]调用对象方法：" + mdlPath + ":" + methodName+para.toString(),e);
            result.SetException(e);
            if(uniqueFuncID!=null&&uniqueFuncID.length()>0)
            {
                result.SetOneText("z012uniquefuncid", uniqueFuncID);
            }
            String str =result.ExportToText (true);
            return str;
        }
    }

    /**
     * 设置对象属性
     * @param mdlPath        模型路径：如：应用.app,页面.page2,控件.root;应用.app 表示获取相应应用对象的属性,和MDL调用相同,支持includes属性以及函数模型路径
     * @param propertyName 属性名称
     * @param jsonString 动态参数
     */
    private Handler handler=null;
    /**
     * The property is applied later on the main thread. This method returns, and logs success,
     * before that runs. Errors in the task cannot reach this method's catch; they are logged
     * inside the task.
     */
    @android.webkit.JavascriptInterface
    public void z012SetObjectProperty(final String mdlPath, final String propertyName, final String jsonString) throws Exception {
        try {
            // The setter is posted to the main looper rather than run on the WebView bridge thread
            // that calls this method.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        z012MDLParser.z012SetObjectProperty(scriptEnv,mdlPath, propertyName, jsonString);
                    }catch (Exception ex){
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("[javascript]设置对象属性：" + mdlPath+":"+ propertyName+":"+jsonString,ex);
                    }
                }
            });
            z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[javascript]设置对象属性：" + mdlPath+":"+ propertyName+":"+jsonString);
        } catch (Exception e) {
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("[javascript]设置对象属性：" + mdlPath+":"+ propertyName+":"+jsonString,e);
            throw e;
        }
    }

    /**
     * 设置对象属性
     *@param mdlPath          模型路径：如：应用.app,页面.page2,控件.root;应用.app 表示获取相应应用对象的属性,和MDL调用相同,支持includes属性以及函数模型路径
     *@param json             动态参数
     */
    @android.webkit.JavascriptInterface
    public void z012SetObjectPropertys(final String mdlPath, String json) throws Exception {
        try {
            // The JSON is parsed before posting, on the calling thread. Malformed text therefore
            // fails here, goes to the outer catch and is rethrown, whereas errors in the setter
            // itself are only logged.
            final z012JsonValue _jsonParaValue=new z012JsonValue();
            _jsonParaValue.LoadDataFromText(json);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        z012MDLParser.z012SetObjectPropertys(scriptEnv, mdlPath, _jsonParaValue);
                    }catch (Exception ex) {
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("[javascript]设置对象属性：" + mdlPath + ":" + _jsonParaValue, ex);
                    }
                }
            });
            z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[javascript]设置对象的多个属性：" + mdlPath+":" + json);
        } catch (Exception e) {
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("[javascript]设置对象的多个属性：" + mdlPath+":" + json, e);
            throw e;
        }
    }

    /**
     * 订阅对象消息
     * @param mdlPath      函数路径：路径：如：控件.root,函数路径.mdlFunction.initComplete,
     * @param eventName 消息名
     * @param jsFuncname 消息触发回调函数
     */
    @android.webkit.JavascriptInterface
    public void z012SubscribeObjectEvent(String mdlPath, String eventName, String jsFuncname) throws Exception {
        try
        {
            // Subscription runs synchronously on the calling thread; jsFuncname is the JavaScript
            // function name handed to z012MDLParser for the event.
            z012MDLParser.z012SubscribeObjectEvent(scriptEnv,mdlPath, eventName, jsFuncname);
            z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[javascript]订阅对象消息：" + mdlPath + ":" + eventName + ":" + jsFuncname);
        }
        catch (Exception e)
        {
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("[javascript]订阅对象消息：" + mdlPath + ":" + eventName + ":" + jsFuncname,e);
            throw e;
        }
    }

    /**
     * 取消订阅对象消息
     * @param mdlPath      函数路径：路径：如：控件.root,函数路径.mdlFunction.initComplete,
     * @param eventName 消息名
     * @param jsFuncname 消息触发回调函数
     */

    @android.webkit.JavascriptInterface
    public void z012UnsubscribeObjectEvent(String mdlPath, String eventName, String jsFuncname) throws Exception {
        try
        {
            // Mirrors subscription, but the debug log leaves out the function name.
            z012MDLParser.z012UnsubscribeObjectEvent(scriptEnv,mdlPath, eventName, jsFuncname);
            z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[javascript]取消订阅对象消息：" + mdlPath + ":" + eventName);
        }
        catch (Exception e)
        {
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("[javascript]取消订阅对象消息：" + mdlPath + ":" + eventName,e);
            throw e;
        }
    }
}
