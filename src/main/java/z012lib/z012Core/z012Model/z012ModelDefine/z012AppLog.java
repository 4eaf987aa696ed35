package z012lib.z012Core.z012Model.z012ModelDefine;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012RunTime.z012RunTimeEnv;

/**
 * Java native object model define for model AppLog
 */
public class z012AppLog extends z012DefineBaseModel {

    /**
     * The single shared object of this model; GetModelInstance always hands out this same object,
     * so every script uses the same AppLog.
     */
    static public z012AppLog Instance;

    static {
        try {
            Instance = new z012AppLog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private z012AppLog() throws Exception {

    }

    /**
     * get model describe for easy look
     *
     * @return model's describe
     */
    @Override
    public String GetModelDesc() {
        return "应用日志";
    }

    /**
     * get model instance object
     *
     * @param ScriptEnv the invoker script module
     * @param ModelPath from model path
     * @param CacheID   model object cache id flag
     * @return the model instance
     * @throws Exception
     */
    @Override
    public z012ModelBase GetModelInstance(z012IScriptEnv ScriptEnv, String ModelPath, String CacheID) throws Exception {
        // Only a null or empty ModelPath and CacheID are accepted; any non-empty value throws
        // instead of loading a separate copy.
        if (ModelPath != null && ModelPath.length() > 0)
            throw new Exception(GetModelName() + "不允许从指定Path路径中装载");

        if (CacheID != null && CacheID.length() > 0)
            throw new Exception(GetModelName() + "不允许从指定CacheID的缓存装载");

        return Instance;
    }

    /**
     * get model name
     *
     * @return the model name
     */
    @Override
    public String GetModelName() {
        return "AppLog";
    }

    /**
     * current model init method
     *
     * @throws Exception
     */
    @Override
    public void OnInit() throws Exception {
        super.OnInit();

        // writedebug is the only method this model exposes to scripts.
        RegistMethod(new WriteDebug());
    }

    class WriteDebug extends z012ModelMethodBase {

        @Override
        public String getMethodName() {
            return "writedebug";
        }

        @Override
        public String getMethodDesc() {
            return "写调试日志";
        }

        @Override
        public void InvokeMethod(z012IScriptEnv ScriptEnv, z012JsonNode InputParam, String CallBackMethod, z012InvokeResult RetrunContainer) throws Exception {
            // A missing "message" field logs an empty string rather than failing; the call
            // finishes synchronously and sets no result.
            String message = InputParam.GetOneText("message", "");
            z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog(message);
        }
    }
}
