/*
 * Resolves text paths into model objects and runs script requests against them.
 * ParseModelByMDLPath matches a path and picks a root model from the container, by name for "#" or
 * by parsing a definition for "$". It then walks the dotted segments to children or parents. Every
 * operation below starts with that call. Format errors and missing roots throw. When a later step
 * of the walk yields null, the get, set, invoke and subscribe helpers write a debug log and return
 * empty or null instead of throwing.
 */
package z012lib.z012Core.z012Language;

import java.util.ArrayList;
import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelContainer;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012MyMatch;
import z012lib.z012Tools.z012MyRegex;

/**
 * MDL路径文本解析类
 */
public class z012MDLParser {

    //mdl路径格式的正则表达式
    private static z012MyRegex matchMDLPathRegex = new z012MyRegex(
            "^([\\$|\\#])([\\w|_]+)(\\(\\s*([\\w|_|/|.]+)\\s*(,\\s*([\\w|*|_]+)\\s*)?\\))?(\\.[\\w|\\.|\\[|\\]|_]+)?$");

    /**
     * 将一组属性，创建成一个json结果
     */
    public static z012JsonNode BuildJsonResult(List<z012ModelPropertyBase> propertys) throws Exception {
        // Each property writes its own value into a fresh z012JsonValue, which is stored under the
        // property's name; a null list gives an empty node.
        z012JsonNode root = new z012JsonNode();
        if (propertys != null) {
            for (z012ModelPropertyBase pt : propertys) {
                z012JsonValue nodeValue = new z012JsonValue();
                pt.SetJsonNodeValue(nodeValue);
                root.SetOneValue(pt.getPropertyName(), nodeValue);
            }
        }
        return root;
    }


    /**
     * 解析mdl路径中的对象
     */
    public static z012ModelBase ParseModelByMDLPath(z012IScriptEnv scriptEnv, String MDLPath) throws Exception {
        // Null and empty paths are rejected before matching, so the pattern never sees them.
        if (MDLPath == null || MDLPath.length() <= 0)
            throw new Exception("对象访问路径不允许为空值");

        //用正则表达式匹配
        z012MyMatch match = matchMDLPathRegex.match(MDLPath);
        // The pattern is anchored at both ends, so a path with any extra text fails as a whole
        // rather than matching in part.
        if (!match.isSuccess())
            throw new Exception("对象访问路径格式不正确：" + MDLPath);

        //类定义命名
        String modelPrefix = match.getGroupValue(1);
        if (modelPrefix == null || modelPrefix.length() <= 0)
            throw new Exception("对象访问路径中的类名无效：" + MDLPath);

        //获取访问对象的类名、参数对
        String modelName = match.getGroupValue(2);
        // Groups 4 and 6 are the optional arguments inside the parentheses, and group 7 is the
        // property path with its leading dot; absent groups are null. For example, "$Page(main.ui,
        // *).button1.[parent]" gives prefix "$", name "Page", arguments "main.ui" and "*", and
        // path ".button1.[parent]".
        String modelDefineArg1 = match.getGroupValue(4);
        String modelDefineArg2 = match.getGroupValue(6);

        //取出属性访问相对路径
        String propertyPathGroup = match.getGroupValue(7);

        z012ModelBase rootModel; //根对象
        // "#" fetches an existing instance by name and ignores any arguments. "$" passes the name
        // and both optional arguments to ParseModel. The prefix character class also admits "|",
        // which reaches the final else and throws.
        if (modelPrefix != null && modelPrefix.equals("#")) {
            rootModel = z012ModelContainer.Instance.GetInstance(modelName);
        } else if (modelPrefix != null && modelPrefix.equals("$")) {
            rootModel = z012ModelContainer.Instance.ParseModel(scriptEnv, modelName, modelDefineArg1, modelDefineArg2);
        } else {
            throw new Exception("对象访问路径中的首字符无效：" + MDLPath);
        }
        // A root that cannot be found throws, unlike a null reached later in the walk, which is
        // returned.
        if (rootModel == null)
            throw new Exception("访问路径指定的对象不存在:" + MDLPath);

        //从指定模型中，按相对路径取出对象
        String modelAccessPaths[] = null;
        int loopNum = 0;
        // Splitting on literal dots gives the leading dot of group 7 an empty first element. For
        // ".button1.[parent]" the parts are "", "button1" and "[parent]"; the empty one is skipped
        // by the continue below.
        if (propertyPathGroup != null && propertyPathGroup.length() > 0) {
            modelAccessPaths = propertyPathGroup.split("[.]");
        }
        //循环分离Model路径
        while (modelAccessPaths != null && rootModel != null && loopNum < modelAccessPaths.length) {
            String modelName1 = modelAccessPaths[loopNum];
            loopNum++;
            if (modelName1.length() <= 0) continue;
            // "[parent]" works only on view models and gives null for any other model. "[child]"
            // calls GetParentModel on any model. Every other segment is looked up as a child by
            // its name.
            if (modelName1.equals("[parent]")) {
                //访问父对象
                if (rootModel instanceof z012ViewBaseModel)
                    rootModel = ((z012ViewBaseModel) rootModel).GetParentModel();
                else
                    rootModel = null;
            } else if (modelName1.equals("[child]")) {
                //取所在的父模型
                rootModel = rootModel.GetParentModel();
            } else {
                //访问指定对象
                rootModel = rootModel.GetChildModel(modelName1);
            }
        }

        return rootModel;
    }


    //region################################  各方法功能实现部分  ###################################


    /**
     * 读取应用组件的属性值
     */
    public static String z012GetObjectProperty(z012IScriptEnv scriptEnv, String mdlPath, String propertyName) throws Exception {
        String propertyValue;
        z012ModelBase objectModel = ParseModelByMDLPath(scriptEnv, mdlPath);
        // A null model gives an empty string after a debug log, so callers cannot tell a missing
        // object from an empty value.
        if (objectModel != null) {
            propertyValue = objectModel.GetPropertyValue(propertyName, scriptEnv);
        } else {
            z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("读取对象属性失败， 未定义对象：" + mdlPath);
            propertyValue = "";
        }
        return propertyValue;
    }

    /**
     * 读取应用组件的所有属性值
     */
    public static List<z012ModelPropertyBase> z012GetObjectPropertys(z012IScriptEnv scriptEnv, String mdlPath) throws Exception {
        List<z012ModelPropertyBase> allPropertyList;
        z012ModelBase objectModel = ParseModelByMDLPath(scriptEnv, mdlPath);
        // Properties of type "Event" are left out. A missing object gives null, not an empty list.
        if (objectModel != null) {
            allPropertyList = new ArrayList<>();
            // The list holds references to the property objects in dictProperties, in that map's
            // iteration order.
            for (z012ModelPropertyBase property : objectModel.dictProperties.values()) {
                if (!property.getPropertyType().equals("Event"))
                    allPropertyList.add(property);
            }
        } else {
            allPropertyList = null;
            z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("读取对象属性失败， 未定义对象：" + mdlPath);
        }
        return allPropertyList;
    }

    /**
     * 调用对象的方法
     *
     * @param _mdlPath  组件的路径
     * @param _jsonPara json格式的参数
     */
    public static void z012InvokeObjectMethod(final z012IScriptEnv _scriptEnv, final String _mdlPath, final String _methodName, final z012JsonNode _jsonPara, final String _callbackFuncName, final z012InvokeResult jsonResult) throws Exception {
        final z012ModelBase _model = ParseModelByMDLPath(_scriptEnv, _mdlPath);
        // View models run the call inside runOnUiThread, so it may finish after this method
        // returns, and its exceptions are logged there rather than thrown. Other models run on the
        // calling thread, and their exceptions propagate. The parameters are final so the Runnable
        // can capture them.
        if (_model != null) {
            if (_model instanceof z012ViewBaseModel) {
                //应用程序的主线程上调用
                z012Application.Instance.getAppContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _model.InvokeMethod(_methodName, _jsonPara, _scriptEnv, _callbackFuncName, jsonResult);
                        } catch (Exception ex) {
                            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("调用方法失败：" + _methodName + "， 未定义对象：" + _mdlPath, ex);
                        }
                    }
                });
            } else {
                _model.InvokeMethod(_methodName, _jsonPara, _scriptEnv, _callbackFuncName, jsonResult);
            }
        } else
            z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("调用方法失败：" + _methodName + "， 未定义对象：" + _mdlPath);
    }

    public static void z012SetObjectProperty(z012IScriptEnv scriptEnv, String mdlPath, String propertyName, String propertyValue) throws Exception {
        z012ModelBase objectModel = ParseModelByMDLPath(scriptEnv, mdlPath);
        if (objectModel != null) {
            // OnPropertyChangedFromScript is called only for view models, and only after
            // SetPropertyValue returns without throwing.
            objectModel.SetPropertyValue(propertyName, propertyValue, scriptEnv, true);
            if (objectModel instanceof z012ViewBaseModel) {
                ((z012ViewBaseModel) objectModel).OnPropertyChangedFromScript(propertyName);
            }
        } else
            z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("设置一个属性值失败：" + propertyName + "， 未定义对象：" + mdlPath);
    }

    /**
     * 以JSON的形式设置多个属性的值
     */
    public static void z012SetObjectPropertys(z012IScriptEnv scriptEnv, String mdlPath, z012JsonValue node) throws Exception {
        z012ModelBase objectModel = ParseModelByMDLPath(scriptEnv, mdlPath);
        if (objectModel != null) {
            objectModel.SetPropertyValues(node, scriptEnv);
        } else
            z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("设置多个属性值失败， 未定义对象：" + mdlPath);
    }

    /**
     * 定义对象的方法回调接口
     */
    public static void z012SubscribeObjectEvent(z012IScriptEnv scriptEnv, String mdlPath, String eventName, String callbackName) throws Exception {
        z012ModelBase objectModel = ParseModelByMDLPath(scriptEnv, mdlPath);
        if (objectModel != null) {
            // The task is built without a unique id, so when it fires it adds no z012uniquefuncid
            // to the result.
            z012CallBackTask _callbackTask = new z012CallBackTask(scriptEnv, callbackName);
            objectModel.SubscibeEvent(eventName, _callbackTask);
        } else
            z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("订阅事件失败：" + eventName + "， 未定义对象：" + mdlPath);
    }

    public static void z012UnsubscribeObjectEvent(z012IScriptEnv scriptEnv, String mdlPath, String eventName, String callbackName) throws Exception {
        z012ModelBase objectModel = ParseModelByMDLPath(scriptEnv, mdlPath);
        if (objectModel != null) {
            // Removal is delegated with the callback name and the environment, the same pair that
            // a task created in z012SubscribeObjectEvent carries.
            objectModel.UnSubscibeEvent(eventName, callbackName, scriptEnv);
        } else
            z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("清除事件失败：" + eventName + "， 未定义对象：" + mdlPath);
    }

    //endregion
}
