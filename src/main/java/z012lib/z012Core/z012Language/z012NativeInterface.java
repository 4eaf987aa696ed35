/*
 * Native entry points over the path-based helpers of z012MDLParser. Each call forwards to the
 * matching helper and writes a "[native]" debug line. Failures are logged as errors. Property
 * reads, property sets and subscriptions then rethrow them, while method invocation stores them in
 * the returned result instead.
 */
package z012lib.z012Core.z012Language;

import java.util.HashMap;
import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012RunTime.z012RunTimeEnv;

/**
 * 访问应用对象的本地接口
 */
public class z012NativeInterface {


    /**
     * 读取所有应用组件的属性
     */
    public static HashMap<String, String> z012GetObjectPropertys(z012IScriptEnv scriptEnv, String mdlPath) throws Exception {
        try {
            HashMap<String, String> hashmap = new HashMap<>();
            List<z012ModelPropertyBase> propertys = z012MDLParser.z012GetObjectPropertys(scriptEnv, mdlPath);
            z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[native]读取所有对象属性：" + mdlPath);

            // When the helper gives a null list for an unresolved object, it is skipped here, so
            // the caller gets an empty map rather than null.
            if (propertys != null) {
                for (z012ModelPropertyBase pp : propertys) {
                    hashmap.put(pp.getPropertyName(), pp.getPropertyValue());
                }
                // The JSON dump is built only while debug logging is on, so the extra export is
                // not paid for otherwise.
                if (z012RunTimeEnv.Instance.getRunTimeLog().IsDebug) {
                    z012JsonNode json = z012MDLParser.BuildJsonResult(propertys);
                    String jsonText = json.ExportToText(true);
                    z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[native]返回对象属性：" + mdlPath + "\n" + jsonText);
                }
            }
            return hashmap;
        } catch (Exception ex) {
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("[native]读取所有对象属性：" + mdlPath, ex);
            throw ex;
        }
    }

    /**
     * 调用对象的方法
     *
     * @param mdlPath 组件的路径
     * @param node    json格式的参数
     */
    public static z012InvokeResult z012InvokeObjectMethod(z012IScriptEnv scriptEnv, String mdlPath, String methodName, z012JsonNode node, String callbackfunction) throws Exception {
        z012InvokeResult jsonResult = new z012InvokeResult();
        // The parameters are rendered before the call so that the error log below can include
        // them. A null node also fails here, inside the try.
        final StringBuilder parasText = new StringBuilder();
        try {
            for (z012JsonValue value : node.GetAllValues()) {
                parasText.append("\n" + value.getNodeName() + ":" + value.GetText(""));
            }

            //调用方法
            z012MDLParser.z012InvokeObjectMethod(scriptEnv, mdlPath, methodName, node, callbackfunction, jsonResult);

            // For view models the invocation may still be pending on the UI thread, so the logged
            // result can be incomplete.
            z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[native]调用对象方法：" + mdlPath + ":" + methodName + parasText.toString() + "\n[result]:" + jsonResult.ExportToText(true));
        } catch (Exception ex) {
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("[native]调用对象方法：" + mdlPath + ":" + methodName + parasText.toString(), ex);
            // Exceptions never leave this method; they are stored in the result with SetException,
            // so callers must inspect the returned object.
            jsonResult.SetException(ex);
        }
        return jsonResult;
    }

    /**
     * 设置对象的属性值
     */
    public static void z012SetObjectProperty(z012IScriptEnv scriptEnv, String mdlPath, String propertyName, String propertyValue) throws Exception {
        try {
            // The debug line is written only after the helper returns, so a failed set is logged
            // once, as an error, and then rethrown.
            z012MDLParser.z012SetObjectProperty(scriptEnv, mdlPath, propertyName, propertyValue);
            z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[native]设置对象属性：" + mdlPath + ":" + propertyName + ":" + propertyValue);
        } catch (Exception ex) {
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("[native]设置对象属性：" + mdlPath + ":" + propertyName + ":" + propertyValue, ex);
            throw ex;
        }
    }

    /**
     * 定义对象的方法回调接口
     */
    public static void z012SubscribeObjectEvent(z012IScriptEnv scriptEnv, String mdlPath, String eventName, String callbackName) throws Exception {
        try {
            z012MDLParser.z012SubscribeObjectEvent(scriptEnv, mdlPath, eventName, callbackName);
            z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("[native]订阅对象消息：" + mdlPath + ":" + eventName + ":" + callbackName);
        } catch (Exception ex) {
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("[native]订阅对象消息：" + mdlPath + ":" + eventName + ":" + callbackName, ex);
            throw ex;
        }
    }


}
