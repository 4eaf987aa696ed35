/*
 * Chooses the script runtime from the applet's ScriptType, ignoring case. "javascript" builds
 * z012ScriptEnv_JsNative and "lua" builds z012ScriptEnv_LUA52, and both are given the host applet
 * and page.
 */
package z012lib.z012Core.z012Language;

import z012lib.z012Core.z012Model.z012ModelDefine.z012Applet;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;

public class z012ScriptEnv_Factory {

    public static z012IScriptEnv creator(
            z012Applet hostApp, z012Page hostPage) throws Exception {
        z012IScriptEnv scriptEnv;
        if (hostApp.ScriptType != null
                && hostApp.ScriptType.equalsIgnoreCase("javascript")) {
            //javascript 环境
            scriptEnv = new z012ScriptEnv_JsNative(hostApp, hostPage);
        }
        else if (hostApp.ScriptType != null
                && hostApp.ScriptType.equalsIgnoreCase("lua")) {
            //LUA5.2 环境
            scriptEnv = new z012ScriptEnv_LUA52(hostApp, hostPage);
        }
        else {
            // A null or unknown ScriptType throws, naming the value in the message; hostApp itself
            // must not be null.
            throw new Exception("[" + hostApp.ScriptType
                    + "]脚本语言不支持！");
        }
        return scriptEnv;
    }
}
