/*
 * Exposes HTTP work to scripts as the "Http" model: OnInit registers four methods, request,
 * download, stopdownload and upload, and each reads its arguments from the call's JSON node and
 * answers through the named script callback. GetModelInstance refuses loading by path or cache id
 * and hands out the single static Instance. Request and upload run on new threads and flag their
 * result async. Request posts one callback to the UI thread, while upload and download report
 * progress several times through the same result object. Download and stopdownload share the
 * downloadTasks map, keyed by the script's taskid, so a running download can later be stopped by
 * that id.
 */
package z012lib.z012Core.z012Model.z012ModelDefine;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012FileUploadUtil;
import z012lib.z012Tools.z012IO;
import z012lib.z012Tools.z012MyAndoridTools;

/**
 * Http服务
 */
public class z012HttpClient extends z012DefineBaseModel {
    /**
     * Set once by the static block below; if the constructor throws, the stack trace is printed
     * and this stays null.
     */
    public static z012HttpClient Instance;

    /**
     * 存放下载的taskid和task之间映射关系
     */
    private Map<String, HttpHandler<File>> downloadTasks = new HashMap<String, HttpHandler<File>>();

    static {
        try {
            Instance = new z012HttpClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private z012HttpClient() throws Exception {
    }

    @Override
    public String GetModelDesc() {
        return "http/https请求服务";
    }

    @Override
    public z012ModelBase GetModelInstance(z012IScriptEnv env, String path, String cacheId) throws Exception {
        // Null and empty strings both count as not given; any other path or cache id throws,
        // because only the shared Instance exists.
        if (path != null && path.length() > 0) {
            throw new Exception(this.GetModelName() + "不允许从指定Path路径中装载");
        }
        if (cacheId != null && cacheId.length() > 0) {
            throw new Exception(this.GetModelName() + "不允许从指定CacheID的缓存装载");
        }
        // The page is stored on the shared instance, so it always reflects the script environment
        // that asked most recently.
        this.setCurrentPage(env.getCurrentPage());
        return Instance;
    }

    @Override
    public String GetModelName() {
        return "Http";
    }

    @Override
    public void OnInit() throws Exception {
        super.OnInit();

        // Scripts call these by the names from each class's getMethodName: request, download,
        // stopdownload and upload.
        this.RegistMethod(new Request());
        this.RegistMethod(new Download());
        this.RegistMethod(new Stopdownload());
        this.RegistMethod(new Upload());
    }

    /**
     * http 上传文件
     *
     */
    class Upload extends z012ModelMethodBase {

        /**
         * These are fields, not locals, so the listener and callBack read the same values. Each
         * call keeps them on its own Upload object, so they hold only that upload's values.
         */
        private long count;
        private long current;
        private String _result = "";

        public Upload() {
        }

        @Override
        public void InvokeMethod(final z012IScriptEnv _scriptEnv, z012JsonNode node, final String _callbackFuncName, final z012InvokeResult jsonResult) throws Exception {
            //1.获取url,name,filepath,
            String _source = node.GetOneText("source", "");
            final String _url = node.GetOneText("url", "");
            final String _name = node.GetOneText("name", "");
            //返回需要的参数
            final File _file = new File(z012IO.Instance.GetDataFileFullPath(_source, _scriptEnv.getCurrentApplet(), false));
            // The result is flagged async before either branch runs, and both branches deliver it
            // later through z012CallBackTask rather than by returning.
            jsonResult.setAsync(true);
            // A missing file writes a debug log and reports an error through the script callback.
            if (_file.exists()) {
                // The upload and every progress report run on this new thread, not on the thread
                // that made the script call.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Only this holder's fields feed callBack. If the listener never fires,
                        // the final report sends csize "0" and tsize "0" alongside the response.
                        final Upload state = new Upload();
                        try {
                            final z012FileUploadUtil util = new z012FileUploadUtil(new z012FileUploadUtil.FileUploadListener() {
                                @Override
                                public void transferred(long countSize, long currentSize) {
                                    // Both sizes are recorded before the check below, so the final
                                    // report after uploadFile reuses the last sizes the listener
                                    // saw.
                                    state.count = countSize;
                                    state.current = currentSize;
                                    // This reports partial progress only. The final report comes
                                    // once uploadFile returns, and also carries the response. For
                                    // a tsize of 1000, calls at 400 and 800 fire here, and 1000 is
                                    // left to that report.
                                    if (currentSize < countSize) {
                                        //回调js中方法
                                        state.callBack(_scriptEnv, _callbackFuncName, jsonResult);
                                    }
                                }
                            });

                            // This is set only when uploadFile returns. On an exception it
                            // stays empty.
                            state._result = util.uploadFile(_file, _url, _name);
                            //回调js中方法
                            state.callBack(_scriptEnv, _callbackFuncName, jsonResult);
                        } catch (Exception e) {
                            // On failure the result text becomes the exception message and the
                            // callback is invoked directly rather than through callBack, so this
                            // path sets no new size node.
                            jsonResult.SetResultText(e.getMessage());
                            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012AppDataFile  delfile \n", e);
                            try {
                                new z012CallBackTask(_scriptEnv, _callbackFuncName).InvokeMethod(jsonResult);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }).start();
            } else {
                z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("z012HttpClient  upload \n", _source + " 文件不存在");
                // Every SetError call in this class uses the code "1".
                jsonResult.SetError("1", _source + " 文件不存在");
                new z012CallBackTask(_scriptEnv, _callbackFuncName).InvokeMethod(jsonResult);
            }
        }

        /**
         * 回调js方法，返回当前上传量、总量和服务器响应
         *
         * @param _scriptEnv
         * @param _callbackFuncName
         * @param jsonResult
         */
        private void callBack(z012IScriptEnv _scriptEnv, String _callbackFuncName, z012InvokeResult jsonResult) {
            try {
                // A new node is built on each report, and sizes go out as decimal strings: current
                // 400 and count 1000 send csize "400" and tsize "1000".
                z012JsonNode node = new z012JsonNode();
                node.SetOneText("csize", current + "");
                node.SetOneText("tsize", count + "");
                node.SetOneText("response", _result + "");
                jsonResult.SetResultNode(node);
                //回调js中方法
                new z012CallBackTask(_scriptEnv, _callbackFuncName).InvokeMethod(jsonResult);
            } catch (Exception e) {
                // A failing callback is only printed, so an error during a progress report does
                // not abort the upload in progress.
                e.printStackTrace();
            }
        }

        @Override
        public String getMethodName() {
            return "upload";
        }

        @Override
        public String getMethodDesc() {
            return "http上传文件";
        }

    }

    /**
     * Stopdownload 暂停下载文件
     */
    class Stopdownload extends z012ModelMethodBase {

        public Stopdownload() {
        }

        @Override
        public void InvokeMethod(z012IScriptEnv env, z012JsonNode node, String callbackFuncName, z012InvokeResult result) throws Exception {
            // An absent taskid reads as the empty string, which also matches a download that was
            // started without one.
            String taskId = node.GetOneText("taskid", "");

            HttpHandler task = downloadTasks.get(taskId);
            // Unknown ids and tasks that are already stopped leave the map unchanged, and no
            // script callback is invoked in any case.
            if (task != null && !task.isStop()) {
                task.stop();
                downloadTasks.remove(taskId);
            }
        }

        @Override
        public String getMethodName() {
            return "stopdownload";
        }

        @Override
        public String getMethodDesc() {
            return "http下载文件暂停";
        }

    }

    /**
     * Download http下载文件功能
     */
    class Download extends z012ModelMethodBase {

        /**
         * Each Download object builds one FinalHttp, and OnInit registers a single Download, so
         * every download request goes through this one client.
         */
        private FinalHttp fh;

        public Download() {
            fh = new FinalHttp();
        }

        @Override
        public void InvokeMethod(final z012IScriptEnv _scriptEnv, z012JsonNode node, final String _callbackFuncName, final z012InvokeResult jsonResult) throws Exception {
            String url = node.GetOneText("url", "");
            String save = node.GetOneText("save", "");
            // save is resolved through GetDataFileFullPath with the current applet, the same way
            // upload resolves source.
            String savePath = z012IO.Instance.GetDataFileFullPath(save, _scriptEnv.getCurrentApplet(), false);
            String taskId = node.GetOneText("taskid", "");
            // isbreakpoint defaults to true and is passed to FinalHttp.download as its resume
            // flag.
            boolean isBreakpoint = node.GetOneBoolean("isbreakpoint", true);
            //记得判断以前是否有同样taskId的东西，如果有直接停止，取消原来的，保存现在的防止脏数据。
            HttpHandler task = downloadTasks.get(taskId);
            // Example: two downloads both use taskid "a", so the first is stopped and removed
            // before the second starts. Calls without a taskid all share the key "" and replace
            // one another in the same way.
            if (task != null && !task.isStop()) {
                task.stop();
                downloadTasks.remove(taskId);
            }
            jsonResult.setAsync(true);
            // The handler returned here is the object that stopdownload later stops.
            task = fh.download(url, savePath, isBreakpoint, new AjaxCallBack<File>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // The library's message is appended to a fixed prefix and sent to the same
                    // script callback that received the progress reports.
                    jsonResult.SetError("1", "下载失败：" + strMsg);
                    z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("z012HttpsClient：" + strMsg);
                    try {
                        new z012CallBackTask(_scriptEnv, _callbackFuncName).InvokeMethod(jsonResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoading(long count, long current) {
                    // Each call puts a new csize/tsize node on the shared jsonResult; for example,
                    // current 2048 of count 8192 sends "2048" and "8192".
                    super.onLoading(count, current);
                    try {
                        z012JsonNode node = new z012JsonNode();
                        node.SetOneText("csize", current + "");
                        node.SetOneText("tsize", count + "");
                        jsonResult.SetResultNode(node);
                        //回调js中方法
                        new z012CallBackTask(_scriptEnv, _callbackFuncName).InvokeMethod(jsonResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(File t) {
                    super.onSuccess(t);
                }
            });
            // The task is stored only after download returns, so a stopdownload for this id finds
            // it from that point on.
            downloadTasks.put(taskId, task);
        }

        @Override
        public String getMethodName() {
            return "download";
        }

        @Override
        public String getMethodDesc() {
            return "http下载文件";
        }
    }

    /**
     * Request，http请求方法
     */
    class Request extends z012ModelMethodBase {

        @Override
        public void InvokeMethod(final z012IScriptEnv _scriptEnv, z012JsonNode node, final String _callbackFuncName, final z012InvokeResult jsonResult) throws Exception {
            final String _url = node.GetOneText("url", "");
            // type must be exactly "post" or "get"; the comparison is case-sensitive, and the
            // empty default falls into the error branch.
            final String _requestType = node.GetOneText("type", "");
            // datatype defaults to "text" and timeout to 5000; both are passed unchanged to the
            // request helper, along with params.
            final String _postDataType = node.GetOneText("datatype", "text");
            final String _params = node.GetOneText("params", "");
            final int _timeOut = node.GetOneInteger("timeout", 5000);
            jsonResult.setAsync(true);
            new Thread() {
                @Override
                public void run() {
                    // Every branch is followed by exactly one callback, because the finally block
                    // below posts it to the UI thread whether the result holds a body or an error.
                    try {
                        if ("post".equals(_requestType)) {
                            String[] response = z012MyAndoridTools.Instance.requestPost(_url, _postDataType, _params, _timeOut);
                            // The helper returns the body first and the status code as text
                            // second. Only the exact text "200" counts as success, so a 404 gives
                            // the error "code: 404".
                            if ("200".equals(response[1])) {
                                jsonResult.SetResultText(response[0]);
                            } else {
                                jsonResult.SetError("1", "code: " + response[1]);
                            }

                        } else if ("get".equals(_requestType)) {
                            String[] response = z012MyAndoridTools.Instance.requestGet(_url, _postDataType, _params, _timeOut);
                            if ("200".equals(response[1])) {
                                jsonResult.SetResultText(response[0]);
                            } else {
                                jsonResult.SetError("1", "code: " + response[1]);
                            }
                        } else {
                            jsonResult.SetError("1", "请求类型错误：" + _requestType);
                        }
                    } catch (Exception e) {
                        // Any exception, including one thrown by the helper, becomes an error that
                        // names the request type and the exception message.
                        jsonResult.SetError("1", "请求类型：" + _requestType + " error: " + e.getMessage());
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012HttpsClient：", e);
                    } finally {
                        //在UI线程中回调
                        z012Application.Instance.getAppContext().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //回调js中方法
                                    new z012CallBackTask(_scriptEnv, _callbackFuncName).InvokeMethod(jsonResult);
                                } catch (Exception e1) {
                                    // A failing script callback is logged with the callback's
                                    // name, so the UI thread does not see the exception.
                                    z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012HttpsClient：" + _callbackFuncName, e1);
                                }
                            }
                        });
                    }
                }
            }.start();
        }

        @Override
        public String getMethodName() {
            return "request";
        }

        @Override
        public String getMethodDesc() {
            return "发出Http请求";
        }
    }

}
