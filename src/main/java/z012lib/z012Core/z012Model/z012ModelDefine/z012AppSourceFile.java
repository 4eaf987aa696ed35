/*
 * Exposes the application's source-file storage to scripts as a single shared model named
 * AppSourceFile, whose methods list, check, read, write and delete files and directories by
 * delegating to z012AppEnvTools. OnInit registers eight method objects, and each one reads its
 * arguments from the script's JSON input and writes its outcome into the supplied
 * z012InvokeResult. The two existence checks answer synchronously on the calling thread. The other
 * six mark the result as async, do their work on a new background thread and then hand the filled
 * result to the script callback named by CallBackMethod, on failure as well as on success.
 */
package z012lib.z012Core.z012Model.z012ModelDefine;

import java.util.List;

import z012lib.z012Core.z012App.z012AppEnvTools;
import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012AppSourceFile extends z012DefineBaseModel {

    /**
     * Shared singleton handed out by GetModelInstance; it is only ever assigned by the static
     * initializer below.
     */
    static public z012AppSourceFile Instance;

    static {
        // If the constructor throws, the exception is only printed and Instance stays null, so
        // GetModelInstance would then return null.
        try {
            Instance = new z012AppSourceFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Private so that no instance other than the static Instance can be created.
     */
    private z012AppSourceFile() throws Exception {

    }

    /**
     * get model describe for easy look
     *
     * @return model's describe
     */
    @Override
    public String GetModelDesc() {
        return "应用源文件";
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
        // A non-empty model path is rejected; null or an empty string falls through to the shared
        // instance.
        if (ModelPath != null && ModelPath.length() > 0)
            throw new Exception(GetModelName() + "不允许从指定Path路径中装载");

        // Cache ids are rejected the same way, so every caller gets the same object and no
        // per-cache copies exist.
        if (CacheID != null && CacheID.length() > 0)
            throw new Exception(GetModelName() + "不允许从指定CacheID的缓存装载");

        // All scripts therefore share one model object.
        return Instance;
    }

    /**
     * get model name
     *
     * @return the model name
     */
    @Override
    public String GetModelName() {
        return "AppSourceFile";
    }

    /**
     * current model init method
     *
     * @throws Exception
     */
    @Override
    public void OnInit() throws Exception {
        // The base initialisation runs before any method is registered, so the registrations below
        // are added on top of whatever the base sets up.
        super.OnInit();

        // Scripts find these methods by the lowercase strings their getMethodName returns, such as
        // "getfiles" or "writefile".
        RegistMethod(new GetFiles());
        RegistMethod(new GetDirectories());
        RegistMethod(new DeleteDirectory());
        RegistMethod(new DeleteFile());
        RegistMethod(new DirectoryExist());
        RegistMethod(new FileExist());
        RegistMethod(new ReadFile());
        RegistMethod(new WriteFile());
    }

    class GetFiles extends z012ModelMethodBase {

        @Override
        public String getMethodName() {
            return "getfiles";
        }

        @Override
        public String getMethodDesc() {
            return "获取文件列表";
        }

        @Override
        public void InvokeMethod(z012IScriptEnv ScriptEnv, z012JsonNode InputParam, String CallBackMethod, z012InvokeResult RetrunContainer) throws Exception {
            // The directory comes from the "directory" key of the JSON input, with an empty string
            // given as the fallback for GetOneText.
            final String directoriy = InputParam.GetOneText("directory", "");
            final z012IScriptEnv scriptEnv = ScriptEnv;
            final String callbackFuncName = CallBackMethod;
            final z012InvokeResult jsonResult = RetrunContainer;
            // The async flag is set before the thread starts, so the caller sees an async result
            // at once, and the real value reaches the script later through the callback.
            jsonResult.setAsync(true);
            // Each call starts its own unpooled thread, so the callback also runs on that thread
            // and not on the thread that invoked the method.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // On success the result holds the list of names as a text array.
                        List<String> list = z012AppEnvTools.GetFiles(scriptEnv, directoriy);
                        jsonResult.SetResultTextArray(list);
                    } catch (Exception e) {
                        // On failure the result holds a null text array, so the callback still
                        // fires but carries no list.
                        jsonResult.SetResultTextArray(null);
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012AppSourceFile getFiles", e);
                    } finally {
                        // Running in finally means the callback is invoked exactly once per call,
                        // whether the listing succeeded or threw.
                        try {
                            new z012CallBackTask(scriptEnv, callbackFuncName).InvokeMethod(jsonResult);
                        } catch (Exception e) {
                            // A failing callback is only printed, because nothing is left on this
                            // worker thread to report it to.
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    class GetDirectories extends z012ModelMethodBase {

        @Override
        public String getMethodName() {
            return "getdirectories";
        }

        @Override
        public String getMethodDesc() {
            return "获取目录列表";
        }

        @Override
        public void InvokeMethod(z012IScriptEnv ScriptEnv, z012JsonNode InputParam, String CallBackMethod, z012InvokeResult RetrunContainer) throws Exception {
            final String directoriy = InputParam.GetOneText("directory", "");
            final z012IScriptEnv scriptEnv = ScriptEnv;
            final String callbackFuncName = CallBackMethod;
            final z012InvokeResult jsonResult = RetrunContainer;
            jsonResult.setAsync(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Directory names go into the result as a text array, the same way file
                        // names do in GetFiles.
                        List<String> list = z012AppEnvTools.GetDirectories(scriptEnv, directoriy);
                        jsonResult.SetResultTextArray(list);
                    } catch (Exception e) {
                        // Unlike GetFiles, this catch sets no result value, so the callback
                        // receives the container in whatever state it already had.
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012AppSourceFile getDirectories", e);
                    } finally {
                        try {
                            new z012CallBackTask(scriptEnv, callbackFuncName).InvokeMethod(jsonResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    class DeleteDirectory extends z012ModelMethodBase {

        @Override
        public String getMethodName() {
            return "deletedirectory";
        }

        @Override
        public String getMethodDesc() {
            return "删除目录";
        }

        @Override
        public void InvokeMethod(z012IScriptEnv ScriptEnv, z012JsonNode InputParam, String CallBackMethod, z012InvokeResult RetrunContainer) throws Exception {
            // Deletion works in the same async pattern, but its result is a boolean rather than a
            // list.
            final String directoriy = InputParam.GetOneText("directory", "");
            final z012IScriptEnv scriptEnv = ScriptEnv;
            final String callbackFuncName = CallBackMethod;
            final z012InvokeResult jsonResult = RetrunContainer;
            jsonResult.setAsync(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // True is set only after DeleteDirectory returns without throwing.
                        z012AppEnvTools.DeleteDirectory(scriptEnv, directoriy);
                        jsonResult.SetResultBoolean(true);
                    } catch (Exception e) {
                        // Any exception from the deletion turns into false for the script, and the
                        // details go only to the runtime error log.
                        jsonResult.SetResultBoolean(false);
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012AppSourceFile : deleteDirectory", e);
                    } finally {
                        try {
                            new z012CallBackTask(scriptEnv, callbackFuncName).InvokeMethod(jsonResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    class DeleteFile extends z012ModelMethodBase {

        @Override
        public String getMethodName() {
            return "deletefile";
        }

        @Override
        public String getMethodDesc() {
            return "删除文件";
        }

        @Override
        public void InvokeMethod(z012IScriptEnv ScriptEnv, z012JsonNode InputParam, String CallBackMethod, z012InvokeResult RetrunContainer) throws Exception {
            // The path comes from the "file" key rather than "directory", even though the variable
            // reuses the directory name.
            final String directoriy = InputParam.GetOneText("file", "");
            final z012IScriptEnv scriptEnv = ScriptEnv;
            final String callbackFuncName = CallBackMethod;
            final z012InvokeResult jsonResult = RetrunContainer;
            jsonResult.setAsync(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        z012AppEnvTools.DeleteFile(scriptEnv, directoriy);
                        jsonResult.SetResultBoolean(true);
                    } catch (Exception e) {
                        jsonResult.SetResultBoolean(false);
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012AppSourceFile : deleteFile", e);
                    } finally {
                        try {
                            new z012CallBackTask(scriptEnv, callbackFuncName).InvokeMethod(jsonResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    class DirectoryExist extends z012ModelMethodBase {

        @Override
        public String getMethodName() {
            return "directoryexist";
        }

        @Override
        public String getMethodDesc() {
            return "判断目录是否存在";
        }

        @Override
        public void InvokeMethod(z012IScriptEnv ScriptEnv, z012JsonNode InputParam, String CallBackMethod, z012InvokeResult RetrunContainer) throws Exception {
            // Unlike the other methods, this one takes no callback and spawns no thread.
            String directory = InputParam.GetOneText("directory", "");
            // Async is set to false so the caller reads the boolean directly from the container
            // when InvokeMethod returns.
            RetrunContainer.setAsync(false);
            // An exception thrown by DirectoryExist is not caught here and reaches the caller of
            // InvokeMethod.
            RetrunContainer.SetResultBoolean(z012AppEnvTools.DirectoryExist(ScriptEnv, directory));
        }
    }

    class FileExist extends z012ModelMethodBase {

        @Override
        public String getMethodName() {
            return "fileexist";
        }

        @Override
        public String getMethodDesc() {
            return "判断文件是否存在";
        }

        @Override
        public void InvokeMethod(z012IScriptEnv ScriptEnv, z012JsonNode InputParam, String CallBackMethod, z012InvokeResult RetrunContainer) throws Exception {
            // This works like DirectoryExist, but reads the "file" key and checks with FileExist,
            // also synchronously and without a callback.
            String filename = InputParam.GetOneText("file", "");
            RetrunContainer.setAsync(false);
            RetrunContainer.SetResultBoolean(z012AppEnvTools.FileExist(ScriptEnv, filename));
        }
    }

    class ReadFile extends z012ModelMethodBase {

        @Override
        public String getMethodName() {
            return "readfile";
        }

        @Override
        public String getMethodDesc() {
            return "读取文件内容";
        }

        @Override
        public void InvokeMethod(z012IScriptEnv ScriptEnv, z012JsonNode InputParam, String CallBackMethod, z012InvokeResult RetrunContainer) throws Exception {
            // The file is read on a worker thread, and its contents reach the script only through
            // the callback.
            final String fileName = InputParam.GetOneText("file", "");
            final z012IScriptEnv scriptEnv = ScriptEnv;
            final String callbackFuncName = CallBackMethod;
            final z012InvokeResult jsonResult = RetrunContainer;
            jsonResult.setAsync(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String content = z012AppEnvTools.ReadFile(scriptEnv, fileName);
                        // The whole file content is returned as a single text value.
                        jsonResult.SetResultText(content);
                    } catch (Exception e) {
                        // On failure the script receives an empty string, which looks the same as
                        // reading an empty file; only the error log shows the difference.
                        jsonResult.SetResultText("");
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012AppSourceFile readFile", e);
                    } finally {
                        try {
                            new z012CallBackTask(scriptEnv, callbackFuncName).InvokeMethod(jsonResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    class WriteFile extends z012ModelMethodBase {

        @Override
        public String getMethodName() {
            return "writefile";
        }

        @Override
        public String getMethodDesc() {
            return "写入文件内容";
        }

        @Override
        public void InvokeMethod(z012IScriptEnv ScriptEnv, z012JsonNode InputParam, String CallBackMethod, z012InvokeResult RetrunContainer) throws Exception {
            final String fileName = InputParam.GetOneText("file", "");
            // The "data" text is written as given, and if the key is missing the empty-string
            // fallback is passed to WriteFile instead.
            final String dataContent = InputParam.GetOneText("data", "");
            final z012IScriptEnv scriptEnv = ScriptEnv;
            final String callbackFuncName = CallBackMethod;
            final z012InvokeResult jsonResult = RetrunContainer;
            jsonResult.setAsync(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // True means WriteFile returned without throwing; any exception yields
                        // false and an error log entry.
                        z012AppEnvTools.WriteFile(scriptEnv, fileName, dataContent);
                        jsonResult.SetResultBoolean(true);
                    } catch (Exception e) {
                        jsonResult.SetResultBoolean(false);
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012AppSourceFile writeFile", e);
                    } finally {
                        try {
                            // The callback gets the shared result container, which this thread
                            // filled just before the call.
                            new z012CallBackTask(scriptEnv, callbackFuncName).InvokeMethod(jsonResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }
}
