/*
 * Wraps a script callback. It holds the script environment, the callback name and an optional
 * unique id. InvokeMethod adds the event source and that id to the result, then passes it to the
 * environment's CallbackMethod with returnEmptyValue set to false.
 */
package z012lib.z012Core.z012Language;

import z012lib.z012Core.z012Model.z012InvokeResult;

public class z012CallBackTask {

    private z012IScriptEnv ScriptEnv;
    private String MethodName;

    /**
     * 调用方法的一个唯一表示参数
     */
    private String param;

    /**
     * 设置事件来源对象地址
     */
    public String SourceAddress;

    public z012CallBackTask(z012IScriptEnv scriptEnv, String methodName) {
        ScriptEnv = scriptEnv;
        MethodName = methodName;
    }

    public z012CallBackTask(z012IScriptEnv scriptEnv, String methodName, String param) {
        ScriptEnv = scriptEnv;
        MethodName = methodName;
        this.param = param;
    }

    /**
     * The argument must not be null, because equals is called on it; a task built with a null name
     * never matches.
     */
    public boolean EquelMethod(String methodName) {
        return methodName.equals(this.MethodName);
    }

    public void InvokeMethod(z012InvokeResult jsonPara) throws Exception {
        if (jsonPara == null) jsonPara = new z012InvokeResult();
        if (SourceAddress != null && SourceAddress.length() > 0)
            jsonPara.SetOneText("source", SourceAddress);
        //传递回参函数ID
        if (param != null && !param.trim().equals(""))
            jsonPara.SetOneText("z012uniquefuncid", param);

        ScriptEnv.CallbackMethod(MethodName, jsonPara, false);
    }

    public z012IScriptEnv getScriptEnv(){
        return ScriptEnv;
    }
}
