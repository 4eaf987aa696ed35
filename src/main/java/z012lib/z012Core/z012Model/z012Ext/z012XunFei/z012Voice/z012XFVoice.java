/*
 * Registers a script model named XFVoice whose open method shows a speech recognition dialog and
 * returns the recognised text to a script callback. Only one model object exists: the static block
 * builds it, and GetModelInstance returns that same object after binding it to the caller's page.
 * Loading by path or by cache ID is refused. Each open call builds a new z012XunFeiHelper with a
 * listener that fills the result and calls the script back, and the listener destroys the helper
 * once recognition succeeds or fails.
 */
package z012lib.z012Core.z012Model.z012Ext.z012XunFei.z012Voice;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelDefine.z012DefineBaseModel;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012MyAndoridTools;

public class z012XFVoice extends z012DefineBaseModel {

    public static z012XFVoice Instance = null;

    static {
        try {
            Instance = new z012XFVoice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private z012XFVoice() throws Exception {
    }

    @Override
    public String GetModelDesc() {
        return "讯飞提供的语音识别类";
    }

    @Override
    public z012ModelBase GetModelInstance(z012IScriptEnv CurrentScriptEnv, String ModelPath, String CacheModelID) throws Exception {
        if (ModelPath != null && ModelPath.length() > 0) {
            throw new Exception(this.GetModelName() + "不允许从指定Path路径中装载");
        } else if (CacheModelID != null && CacheModelID.length() > 0) {
            throw new Exception(this.GetModelName() + "不允许从指定CacheID的缓存装载");
        } else {
            //在此直接宣布完全在外部控制模型的生命周期
            this.setCurrentPage(CurrentScriptEnv.getCurrentPage());
            return (z012ModelBase) Instance;
        }
    }

    @Override
    public String GetModelName() {
        return "XFVoice";
    }

    @Override
    public void OnInit() throws Exception {
        super.OnInit();

        RegistMethod(new Open());
    }

    class Open extends z012ModelMethodBase {
        /**
         * These fields live on the Open object, so each call replaces the helper and listener from
         * the previous call. The listener callbacks read this field when they run.
         */
        private z012XunFeiHelper helper ;
        private z012XunFeiHelper.z012XunFeiListener listener;
        @Override
        public String getMethodName() {
            return "open";
        }

        @Override
        public String getMethodDesc() {
            return "打开语音识别界面";
        }

        @Override
        public void InvokeMethod(final z012IScriptEnv _scriptEnv, z012JsonNode mParamInput, final String _callbackFuncName, final z012InvokeResult jsonResult) throws Exception {
             helper = new z012XunFeiHelper();
                 listener = new z012XunFeiHelper.z012XunFeiListener() {
                    @Override
                    public void success(String result) {
                        // Every 。 is removed first. The result is stored as content and passed to
                        // z012MyAndoridTools.getPingYin, whose return value is stored as spell.
                        String txt = result.replaceAll("。", "");
                        String spell= z012MyAndoridTools.getPingYin(txt);
                        z012JsonNode jsonNode=new z012JsonNode();
                       jsonNode.SetOneText("content",txt);
                       jsonNode.SetOneText("spell",spell);
                       // A failure to set the result node is only printed, so the callback still
                       // runs with whatever the result already holds.
                       try {
                           jsonResult.SetResultNode(jsonNode);
                       }catch (Exception e){
                           e.printStackTrace();
                       }
                        try {
                            z012CallBackTask z012CallBackTask=new z012CallBackTask(_scriptEnv,_callbackFuncName);
                            z012CallBackTask.InvokeMethod(jsonResult);
                        }catch (Exception ex){
                            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012XFVoice open\n",ex);
                        }
                        helper.destroy();
                    }

                    @Override
                    public void fail(String txt) {
                        // On failure the error description becomes a plain text result and the
                        // same callback is called, so the script must tell this text apart from
                        // the content/spell node.
                        jsonResult.SetResultText(txt);
                        try {
                            z012CallBackTask z012CallBackTask=new z012CallBackTask(_scriptEnv,_callbackFuncName);
                            z012CallBackTask.InvokeMethod(jsonResult);
                        }catch (Exception ex){
                            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012XFVoice open\n",ex);
                        }
                        helper.destroy();
                    }
                };
             helper.init(_scriptEnv.getCurrentPage().getCurrentActivity(),listener );
        }

    }
}
