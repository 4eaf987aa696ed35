/*
 * Base for script runtimes. Subclasses set the current applet and page through the protected
 * setters and implement loading and callbacks. They inherit GetAppFile, which resolves
 * script-relative paths against that page, or else that applet.
 */
package z012lib.z012Core.z012Language;

import z012lib.z012Core.z012App.z012AppFile;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Applet;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;

public abstract class z012IScriptEnv {

    //当前应用
    private z012Applet CurrentApplet;
    //当前页面
    private z012Page CurrentPage;

    public z012Page getCurrentPage() {
        return CurrentPage;
    }

    public z012Applet getCurrentApplet() {
        return CurrentApplet;
    }

    protected void setCurrentApplication(z012Applet app) {
        CurrentApplet = app;
    }

    protected void setCurrentPage(z012Page page) {
        CurrentPage = page;
    }

    /**
     * Does nothing by default; subclasses that hold resources can override it.
     */
    public void Dispose() {
    }

    /**
     * 回调函数
     */
    public abstract void CallbackMethod(String methodOrFuncName, z012InvokeResult jsonPara, Boolean returnEmptyValue) throws Exception;


    /**
     * 加载脚本文件
     */
    public abstract void LoadScripts(String scriptFilePath) throws Exception;


    /**
     * 根据脚本的相对路径获取真实访问的AppFile文件，供各脚本文件使用
     *
     * @param relateScriptPath
     */
    public z012AppFile GetAppFile(String relateScriptPath) throws Exception {
        // Resolution order is the page's script file, then its UI design file, then the applet's
        // base adapter. A page that has neither file falls through to the applet, and with no page
        // and no applet the result is null.
        if (CurrentPage != null) {
            if (getCurrentPage().getScriptAppFile() != null)
                return getCurrentPage().getScriptAppFile().GetAppFile(relateScriptPath);
            else if (getCurrentPage().getUIDesignAppFile() != null)
                return getCurrentPage().getUIDesignAppFile().GetAppFile(relateScriptPath);
        }
        if (CurrentApplet != null) {
            return getCurrentApplet().AppAdapters.getBaseAppAdpter().GetRelatedAppFile(relateScriptPath);
        }
        return null;
    }
}
