/*
 * Script environment bound to one web view model. It takes its applet and page from that view's
 * current page and registers a host object with the view. Callbacks and script loading are
 * forwarded to the view.
 */
package z012lib.z012Core.z012Language;

import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012WebView.z012WebViewModel;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012ScriptEnv_Javascript extends z012IScriptEnv {

    private z012WebViewModel webViewModel;

    public z012ScriptEnv_Javascript(z012WebViewModel webView) {
        if (webView == null)
            new Exception("z012ScriptEnv_Javascript相关的z012WebViewModel环境不允许空");
        webViewModel = webView;

        //设置当前应用和页面
        setCurrentApplication(webView.getCurrentPage().getCurrentApplet());
        setCurrentPage(webView.getCurrentPage());


        // Init runs last because the host object wraps this environment, which by then has its
        // view, applet and page set.
        Init();
    }


    private void Init() {
        webViewModel.SetObjectForScript(new z012ScriptEnv_Javascript_host(this));
    }

    @Override
    public void CallbackMethod(String methodName, z012InvokeResult jsonPara, Boolean returnEmptyValue) throws Exception {
        if (methodName == null || methodName.length() <= 0) return;

        // The payload is exported before the try, so a null jsonPara throws to the caller. A name
        // such as onClick becomes the expression window['onClick'], and failures of that call are
        // only logged.
        String callbackPara = jsonPara.ExportToText(true);
        try {
            z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("回调[javascript]函数：" + methodName + "\n" + callbackPara);
            webViewModel.CallbackMethod("window['" + methodName + "']", callbackPara, jsonPara);

        } catch (Exception e) {
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("回调[javascript]函数：" + methodName + "\n" + callbackPara, e);
        }
    }

    @Override
    public void LoadScripts(String scriptFilePath) throws Exception {
        webViewModel.LoadWebViewScripts(scriptFilePath);
    }
}
