/*
 * Holds the single application-wide model that scripts call by method name, along with the state
 * those methods share: root paths, the root Activity, a message center, a string map of global
 * values and two callback stacks. Activities move through three lists that share one lock.
 * pushUsedActivity puts an instance at the head of usedActivitys and takes its class out of the
 * pool of unused classes. pushFinishingActivity moves it to finishingActivitys, and
 * pushUnusedActivity returns its class to the pool. The head of usedActivitys counts as the
 * current Activity. OnInit must run before scripts can reach any method, and openservice and
 * openapplet push callbacks that closeservice and a non-root closeapplet later pop in LIFO order.
 */
package z012lib.z012Core.z012Model.z012ModelDefine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;

import z012lib.z012Core.z012App.z012AppFile;
import z012lib.z012Core.z012App.z012DataIO;
import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMessageCenter;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012AnimationUtil;
import z012lib.z012Tools.z012IO;
import z012lib.z012Tools.z012MyAndoridTools;

/**
 * 应用程序对象
 * */
public class z012Application extends z012DefineBaseModel {
    /**
     * 唯一全局实例
     */
    public static z012Application Instance;
    /**
     * SetGlobalRoot sets these root paths together. The two apps* paths are built from the source
     * and data roots, and their setters can override them afterwards.
     */
    private String sourceRootPath;
    private String logRootPath;
    private String dataRootPath;
    private String appsSourceRootPath;
    private String appsDataRootPath;
    /**
     * Only stored and returned here; other code fills them through setSysRes and setSysData.
     */
    private z012DataIO sysRes;
    private z012DataIO sysData;
    /**
     * The script environment of the page that most recently called openframe, read back through
     * getCurrentFrameScriptEnv.
     */
    private z012IScriptEnv frame_scriptEnv;
    private String rootAppID;
    /**
     * The fallback context when usedActivitys is empty. PopupActivity finishes it when
     * isCloseMainActivity is set, and closeapplet finishes it when called from the root app.
     */
    private Activity rootActivity;
    private boolean isCloseMainActivity;
    /**
     * The pool of Activity classes openframe can start, which always takes the head. This list
     * object is also the monitor for all three Activity lists, so setUnUseActivitys changes which
     * object the push methods lock on.
     */
    private LinkedList<Class<?>> unUseActivitys = new LinkedList<Class<?>>();
    /**
     * New entries go in with addFirst, so the head is the most recent Activity and is what
     * getCurrentActivity returns.
     */
    private LinkedList<z012BaseActivity> usedActivitys = new LinkedList<z012BaseActivity>(); // 已使用的Activity的清单
    /**
     * Activities that have had finish() called but have not yet been handed to pushUnusedActivity.
     */
    private LinkedList<z012BaseActivity> finishingActivitys = new LinkedList<z012BaseActivity>(); // 正在关闭的Activity的清单


    // 第三方App作为功能函数调用的时候，系统会将APP关闭的回调句柄存放在这个Stack里
    public Stack<z012CallBackTask> stackCallbackServices = new Stack<z012CallBackTask>();
    /**
     * Callbacks pushed by openapplet and popped by closeapplet from a non-root applet.
     * stackCallbackServices plays the same role for openservice and closeservice.
     */
    public Stack<z012CallBackTask> stackCallbackApplications = new Stack<z012CallBackTask>();

    /**
     * 消息中心
     */
    private z012ModelMessageCenter messageCenter = new z012ModelMessageCenter();
    /**
     * 全局变量字典
     */
    public HashMap<String, String> dictMemValues = new HashMap<String, String>();

    /**
     * 构造函数
     */
    private z012Application() throws Exception {
    }

    static {
        // Builds the singleton when the class loads. Because the private constructor declares
        // Exception, a failure is only printed and Instance stays null.
        try {
            Instance = new z012Application();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取当前上下应用程序Activity（z012BaseActivity）
     */
    private z012BaseActivity getCurrentActivity() {
        // Returns the head of usedActivitys, which is the most recently pushed Activity, or null
        // when the list is empty.
        z012BaseActivity result = null;
        int currentActivityCount = usedActivitys.size();
        if (currentActivityCount > 0) {
            result = usedActivitys.getFirst();
        }
        return result;
    }

    /**
     * 关闭当前活动中Activity
     */
    public void CloseCurrentActivity(z012BaseActivity currentActivity, String animType, z012InvokeResult closeResult) {
        // Moving the Activity to finishingActivitys before finish() means later head-of-list
        // lookups already skip it while it closes. The result is set before finish so the opener
        // can receive it, and the animation is applied with the flag true here, where
        // PopupActivity passes false.
        pushFinishingActivity(currentActivity);
        currentActivity.setResult(closeResult);
        currentActivity.finish();
        z012AnimationUtil.setActivityAnimation(currentActivity, animType, true);
    }

    @Override
    public String GetModelDesc() {
        return "应用环境";
    }

    /**
     * 获取自身
     */
    @Override
    public z012ModelBase GetModelInstance(z012IScriptEnv scriptEnv, String modelConfig, String cacheID) throws Exception {
        // 该类是唯一全局应用应用变量，所以忽略所有的参数，都返回对象自身就可以了
        if ((modelConfig != null) && (modelConfig.length() > 0))
            throw new Exception(GetModelName() + "不允许从指定Path路径中装载");
        // Any non-empty config or cacheID is rejected. A null or empty value passes, and the
        // shared Instance is returned, so every successful call yields the same object.
        if ((cacheID != null) && (cacheID.length() > 0))
            throw new Exception(GetModelName() + "不允许从指定CacheID的缓存装载");
        return Instance;
    }

    @Override
    public String GetModelName() {
        return "Application";
    }


    /**
     * 获取应用对应的页面对象
     *
     * @param currentApplet 应用中页面对象
     * @param address       页面Address
     * @return 页面对象
     */
    public z012Page GetPageInstance(z012AppFile currentApplet, String address) throws Exception {
        // Delegates to the page model of the current Activity. This needs at least one Activity in
        // usedActivitys, because getCurrentActivity returns null when the list is empty and the
        // chained call then throws NullPointerException.
        z012BaseActivity currentActivity = getCurrentActivity();
        return currentActivity.getModel().GetPageInstance(currentApplet, address);
    }

    @Override
    public void OnInit() throws Exception {
        // The base initialisation runs first. Each script method is then registered under the name
        // its getMethodName returns, for example openframe or closeapplet, and scripts can reach
        // these names only after this step.
        super.OnInit();
        RegistMethod(new GetVer());
        RegistMethod(new GetID());

        RegistMethod(new GetFramePage());
        RegistMethod(new OpenFrame(this));
        RegistMethod(new CloseFrame(this));
        RegistMethod(new SetMemValue(this));
        RegistMethod(new GetMemValue(this));
        RegistMethod(new SubscribeMessage(this));
        RegistMethod(new UnSubscribeMessage(this));
        RegistMethod(new FireMessage(this));
        RegistMethod(new RegistAppService());//注册applet 服务
        RegistMethod(new OpenAppService(this));//打开一个注册过的服务
        RegistMethod(new CloseAppService(this));//当调用了第三方的applet服务后，关闭服务使用该方法
        RegistMethod(new LoadApplet());//加载applet
        RegistMethod(new ExistApplet());// 判断applet是否存在
        RegistMethod(new OpenApplet(this));//打开一个applet
        RegistMethod(new CloseApplet(this));// 关闭当前applet
        RegistMethod(new GetWakeupId());

        // Two application events are declared here. This class never fires them itself.
        RegistEvent(new z012ModelEventBase("onloaded", "应用被启动事件"));
        RegistEvent(new z012ModelEventBase("onlaunched", "应用被第三方启动"));
    }

    /**
     * Starts the new Activity with request code 0 so that its result returns to currentActivity.
     * When isCloseMainActivity is set, it then finishes rootActivity unless that is null or
     * already finishing. The flag is checked on every popup, not just the first.
     */
    public void PopupActivity(Activity currentActivity, Intent newIntent, String animType) {
        currentActivity.startActivityForResult(newIntent, 0);
        z012AnimationUtil.setActivityAnimation(currentActivity, animType, false);
        if (this.isCloseMainActivity) {
            if ((this.rootActivity != null) && (!this.rootActivity.isFinishing())) {
                this.rootActivity.finish();
            }
        }
    }

    /**
     * 设置全局根路径
     *
     * @param sourceRootPath 程序源代码目录根路径
     * @param dataRootPath   静态内容路径
     * @param logRootPath    日志存放根路径
     */
    public void SetGlobalRoot(String sourceRootPath, String dataRootPath, String logRootPath) {
        // Example: a sourceRootPath of /x/src gives an appsSourceRootPath of /x/src/applets. A
        // later setAppsSourceRootPath or setAppsDataRootPath keeps its value only until
        // SetGlobalRoot runs again.
        this.sourceRootPath = sourceRootPath;
        this.dataRootPath = dataRootPath;
        this.logRootPath = logRootPath;
        this.appsSourceRootPath = this.sourceRootPath + "/applets";
        this.appsDataRootPath = this.dataRootPath + "/applets";
    }

    /**
     * 获取应用程序上下文Activity（z012BaseActivity）
     */
    public Activity getAppContext() {
        // Falls back to rootActivity while no Activity is in use, so getid, getwakeupid and the
        // loadapplet callback still get a context before the first frame opens. The result is null
        // if setRootActivity was never called.
        Activity result = getCurrentActivity();
        if (result == null)
            result = rootActivity;
        return result;
    }

    /**
     * 获取应用程序本地静态内容根路径
     *
     * @return 静态内容根路径
     */
    public String getAppsDataRootPath() {
        return appsDataRootPath;
    }

    /**
     * 获取应用程序本地源代码根路径
     *
     * @return 源代码根路径
     */
    public String getAppsSourceRootPath() {
        return appsSourceRootPath;
    }

    /**
     * 获取当前活动中Activity
     *
     * @param scriptEnv 脚本对象执行环境内容，用于确定当前执行的上下文对应的Activity
     */
    public z012BaseActivity getCurrentActivity(z012IScriptEnv scriptEnv) {
        // The calling page's own Activity wins over the list head, because a script can run in an
        // Activity that is not on top. A null environment or a null current page falls back to the
        // head.
        z012BaseActivity result = getCurrentActivity();
        if ((scriptEnv != null) && (scriptEnv.getCurrentPage() != null)) {
            result = scriptEnv.getCurrentPage().getCurrentActivity();
        }
        return result;
    }

    /**
     * 获取当前的Frame所在的JS运行空间
     *
     * @return JS运行对象
     */
    public z012IScriptEnv getCurrentFrameScriptEnv() {
        // Set by openframe just before it starts the new Activity.
        return frame_scriptEnv;
    }

    /**
     * 获取应用程序本地静态内容根路径
     *
     * @return 静态内容根路径
     */
    public String getDataRootPath() {
        return dataRootPath;
    }

    /**
     * 获取日志存放根路径
     *
     * @return 日志存放根路径
     */
    public String getLogRootPath() {
        return logRootPath;
    }

    /**
     * 获取消息中心
     */
    public z012ModelMessageCenter getMessageCenter() {
        return messageCenter;
    }

    /**
     * 获取主框架原生应用根ID
     *
     * @return 主框架原生应用根ID
     */
    public String getRootAppID() {
        return rootAppID;
    }

    /**
     * 获取应用程序源代码根路径
     *
     * @return 源代码根路径
     */
    public String getSourceRootPath() {
        return sourceRootPath;
    }

    /**
     * 获取系统数据访问
     */
    public z012DataIO getSysData() {
        return sysData;
    }

    /**
     * 获取系统资源访问
     */
    public z012DataIO getSysRes() {
        return sysRes;
    }

    /**
     * Returns the live list itself, so changes made through it bypass the lock that the push
     * methods hold.
     */
    public LinkedList<z012BaseActivity> getUsedActivitys() {
        return usedActivitys;
    }

    /**
     * 添加正在结束的Activity
     *
     * @param usedActivity 已使用的Activity
     */
    public void pushFinishingActivity(z012BaseActivity usedActivity) {
        // All three push methods synchronize on unUseActivitys so that each move between lists
        // happens as one step. LinkedList.remove is a no-op when the Activity is absent.
        synchronized (unUseActivitys) {
            usedActivitys.remove(usedActivity);
            finishingActivitys.addFirst(usedActivity);
        }
    }

    /**
     * 添加已经释放完成的Activity
     *
     * @param unusedActivity 待释放的Activity
     */
    public void pushUnusedActivity(z012BaseActivity unusedActivity) {
        synchronized (unUseActivitys) {
            // The Activity is removed from both lists because it may be released without first
            // passing through pushFinishingActivity. Its class goes to the head of the pool, so
            // the next openframe starts that class. Calling this twice adds the class twice.
            finishingActivitys.remove(unusedActivity);
            usedActivitys.remove(unusedActivity);
            unUseActivitys.addFirst(unusedActivity.getClass());
        }
    }

    /**
     * 添加已使用的Activity
     *
     * @param usedActivity 已使用的Activity
     */
    public void pushUsedActivity(z012BaseActivity usedActivity) {
        synchronized (unUseActivitys) {
            // The class leaves the pool so openframe does not start another instance of a class
            // that is already in use. LinkedList.remove(Object) drops only the first matching
            // entry, so one duplicate added by pushUnusedActivity remains.
            usedActivitys.addFirst(usedActivity);
            unUseActivitys.remove(usedActivity.getClass());
        }
    }

    /**
     * 设置应用程序Activity对应的静态内容根路径
     *
     * @param appsDataRootPath 应用程序Activity对应的静态内容根路径
     */
    public void setAppsDataRootPath(String appsDataRootPath) {
        this.appsDataRootPath = appsDataRootPath;
    }

    /**
     * 设置应用程序Activity对应的源代码根路径
     *
     * @param appsSourceRootPath 应用程序Activity对应的源代码根路径
     */
    public void setAppsSourceRootPath(String appsSourceRootPath) {
        this.appsSourceRootPath = appsSourceRootPath;
    }

    /**
     * 是否弹出Activity时关闭主框架程序
     *
     * @param isCloseMainActivity true 关闭
     */
    public void setCloseMainActivity(boolean isCloseMainActivity) {
        this.isCloseMainActivity = isCloseMainActivity;
    }


    /**
     * 设置当前页面对应的JS执行环境对象
     *
     * @param scriptEnv 脚本执行环境对象
     */
    public void setCurrentFrameScriptEnv(z012IScriptEnv scriptEnv) {
        this.frame_scriptEnv = scriptEnv;
    }

    /**
     * 设置全局消息中心
     */
    public void setMessageCenter(z012ModelMessageCenter messageCenter) {
        // Replaces the center that subscribe, unsubscribe and fire use from then on. Objects that
        // already hold the old center through getMessageCenter keep using it.
        this.messageCenter = messageCenter;
    }

    /**
     * 设置框架程序根Activity
     *
     * @param rootActivity 框架程序根Activity
     */
    public void setRootActivity(Activity rootActivity) {
        this.rootActivity = rootActivity;
    }

    /**
     * 设置根应用ID
     */
    public void setRootAppID(String rootAppID) {
        this.rootAppID = rootAppID;
    }

    /**
     * 设置系统数据访问
     */
    public void setSysData(z012DataIO sysData) {
        this.sysData = sysData;
    }

    /**
     * 设置系统资源访问
     */
    public void setSysRes(z012DataIO sysRes) {
        this.sysRes = sysRes;
    }

    public void setUnUseActivitys(LinkedList<Class<?>> unUseActivitys) {
        this.unUseActivitys = unUseActivitys;
    }


    /**
     * 打开Frame功能方法
     */
    private class OpenFrame extends z012ModelMethodBase {

        private z012Application currentModel;

        public OpenFrame(z012Application currentModel) {
            this.currentModel = currentModel;
        }

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode currentAttributeObject, String freeID, z012InvokeResult invokeResult) throws Exception {
            // Every frame option comes from the script's JSON argument. Only path is required, and
            // each other missing key becomes an empty string, or false for isfullscreen.
            String pageAddress = currentAttributeObject.GetOneText("path", "");
            String pageData = currentAttributeObject.GetOneText("pagedata", "");
            if ((pageAddress == null) || (pageAddress.length() <= 0))
                throw new Exception("未指定 Path 参数");
            // Stored before the new Activity starts, so getCurrentFrameScriptEnv returns the
            // opener's environment while the new frame loads.
            setCurrentFrameScriptEnv(scriptEnv);
            String cachePageType = currentAttributeObject.GetOneText("cacheid", "");
            String animType = currentAttributeObject.GetOneText("animtype", "");
            // An empty animtype becomes slide_r2l, and that same value goes into the Intent and
            // into PopupActivity.
            if ("".equals(animType))
                animType = "slide_r2l";
            // The opener is the head of usedActivitys, or rootActivity when nothing is in use yet.
            Activity currentActivity = this.currentModel.getCurrentActivity();
            if (currentActivity == null)
                currentActivity = rootActivity;
            boolean isFullScreen = currentAttributeObject.GetOneBoolean("isfullscreen", false);
            String softInputMode = currentAttributeObject.GetOneText("softinputmode", "");
            String orientationMode = currentAttributeObject.GetOneText("orientationmode", "");
            String z012uniquefuncid = currentAttributeObject.GetOneText("z012uniquefuncid", "");

            // Needs at least one pooled class, because LinkedList.get(0) throws
            // IndexOutOfBoundsException on an empty list. The class is not removed here;
            // pushUsedActivity removes it once the new Activity registers itself.
            Class<?> startActivityCalss = unUseActivitys.get(0);

            Intent newIntent = new Intent(currentActivity, startActivityCalss);
            // pushContent is copied from the opener's Intent, so the value carries down through
            // each frame opened from it.
            newIntent.putExtra("pushContent", currentActivity.getIntent().getStringExtra("pushContent"));
            newIntent.putExtra("PagePath", pageAddress);
            newIntent.putExtra("cacheid", cachePageType);
            newIntent.putExtra("isFullScreen", isFullScreen);
            newIntent.putExtra("softInputMode", softInputMode);
            newIntent.putExtra("orientationMode", orientationMode);
            newIntent.putExtra("pageData", pageData);
            newIntent.putExtra("animType", animType);

            // When the script passes a callback id and an opener is in the list, the opener's page
            // model re-subscribes onframeclosed to this callback. A frame opened with no callback
            // id does not touch that subscription.
            if (freeID != null && freeID.length() > 0 && usedActivitys.size() > 0) {
                z012BaseActivity baseActivity = usedActivitys.getFirst();
                baseActivity.getModel().getMessageCenter().ReSubscribeMessage("onframeclosed", new z012CallBackTask(scriptEnv, freeID, z012uniquefuncid));
            }

            this.currentModel.PopupActivity(currentActivity, newIntent, animType);
        }

        @Override
        public String getMethodDesc() {
            return "弹出新的Frame";
        }

        @Override
        public String getMethodName() {
            return "openframe";
        }
    }


    /**
     * 关闭当前Frame功能方法
     */
    private class CloseFrame extends z012ModelMethodBase {

        private z012Application currentModel;

        public CloseFrame(z012Application currentModel) {

            this.currentModel = currentModel;
        }

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode currentAttributeObject, String freeID, z012InvokeResult invokeResult) throws Exception {
            // At least two Activities must be in use. The head is closed and the next entry
            // becomes current, and with only one left the method throws instead of closing the
            // bottom view.
            int currentActivityCount = this.currentModel.usedActivitys.size();
            if (currentActivityCount <= 1)
                throw new Exception("不允许关闭最底层的RootView");
            String animType = currentAttributeObject.GetOneText("animtype", "");
            z012BaseActivity currentActivity = this.currentModel.usedActivitys.getFirst();

            z012InvokeResult closeResult = new z012InvokeResult();
            // The data text becomes the result given to setResult, which reaches the opener
            // because PopupActivity used startActivityForResult.
            closeResult.SetResultText(currentAttributeObject.GetOneText("data", ""));
            this.currentModel.CloseCurrentActivity(currentActivity, animType, closeResult);
        }

        @Override
        public String getMethodDesc() {
            return "关闭最上层Frame";
        }

        @Override
        public String getMethodName() {
            return "closeframe";
        }
    }

    /**
     * GetFramePage 功能方法
     */
    class GetFramePage extends z012ModelMethodBase {

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode currentAttributeObject, String freeID, z012InvokeResult invokeResult) throws Exception {
            // Follows the calling page to its Activity and returns the address property of that
            // Activity's root page. A script environment with no current page makes this throw.
            invokeResult.SetResultText(scriptEnv.getCurrentPage().getCurrentActivity().getRootPage().GetPropertyValue("address", scriptEnv));
        }

        @Override
        public String getMethodDesc() {
            return "获取当前frame的根页面对象";
        }

        @Override
        public String getMethodName() {
            return "getframepage";
        }
    }

    /**
     * GetID 功能方法
     */
    private class GetID extends z012ModelMethodBase {

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode currentAttributeObject, String freeID, z012InvokeResult invokeResult) throws Exception {
            Context context = z012Application.Instance.getAppContext();
            // Looks up the string resource named appid at run time. getIdentifier returns 0 when
            // no such resource exists, and getString then throws Resources.NotFoundException,
            // which is not caught here.
            int id = context.getResources().getIdentifier("appid", "string", context.getPackageName());
            invokeResult.SetResultText(context.getResources().getString(id));
        }

        @Override
        public String getMethodDesc() {
            return "获取整个应用程序的唯一标识";
        }

        @Override
        public String getMethodName() {
            return "getid";
        }

    }

    /**
     * GetVer 功能方法
     */
    private class GetVer extends z012ModelMethodBase {

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode currentAttributeObject, String freeID, z012InvokeResult invokeResult) throws Exception {
            z012JsonNode returnObject = new z012JsonNode();
            // Returns a node with two text fields, ver and code. Both are read from the calling
            // page's Activity, not from getAppContext.
            returnObject.SetOneText("ver", z012MyAndoridTools.Instance.getApkVersionName(scriptEnv.getCurrentPage().getCurrentActivity()));
            returnObject.SetOneText("code", z012MyAndoridTools.Instance.getApkVersion(scriptEnv.getCurrentPage().getCurrentActivity()));
            invokeResult.SetResultNode(returnObject);
        }

        @Override
        public String getMethodDesc() {
            return "获取整个应用程序原生安装包的版本号";
        }

        @Override
        public String getMethodName() {
            return "getver";
        }

    }


    private class OpenApplet extends z012ModelMethodBase {
        private z012Application currentModel;

        public OpenApplet(z012Application currentModel) {
            this.currentModel = currentModel;
        }


        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode paraAttributeObject, String freeID, z012InvokeResult invokeResult) throws Exception {


            String appId = paraAttributeObject.GetOneText("id", "");
            String data = paraAttributeObject.GetOneText("data", "");
            String z012uniquefuncid = paraAttributeObject.GetOneText("z012uniquefuncid", "");
            // 将调用该函数的页面JS回调保存，这个JS回调应该是只有当应用被关闭的时候才能被执行
            currentModel.stackCallbackApplications.push(new z012CallBackTask(scriptEnv, freeID, z012uniquefuncid));

            z012Applet app = z012AppletFactory.Instance.PushOneApplet(appId);

            // The data text is wrapped under invokepara and exported as text, the same shape that
            // openservice sends to a service function.
            z012InvokeResult r = new z012InvokeResult();
            r.SetOneText("invokepara", data);
            app.StartApplet(r.ExportToText(false));
        }

        @Override
        public String getMethodDesc() {
            return "打开一个子应用";
        }

        @Override
        public String getMethodName() {
            return "openapplet";
        }

    }



    private class LoadApplet extends z012ModelMethodBase {
        @Override
        public void InvokeMethod(final z012IScriptEnv scriptEnv, final z012JsonNode jsonPara, final String freeID, final z012InvokeResult jsonResult) throws Exception {
            // Marks the result as async and returns at once. The work runs on a new thread, and
            // the script callback fires later on the UI thread.
            jsonResult.setAsync(true);
            // A one-element array lets the anonymous Runnable record the outcome. It stays false
            // if any step throws.
            final boolean[] success = new boolean[]{false};
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String id = jsonPara.GetOneText("id", "");
                        if ((id == null) || (id.length() <= 0))
                            throw new Exception("AppletID无效!");
                        String installFile = jsonPara.GetOneText("zipfile", "");
                        if ((installFile == null) || (installFile.length() <= 0))
                            throw new Exception("installfile无效!");
                        //检测文件
                        String installFilePath = z012IO.Instance.GetDataFileFullPath(installFile, scriptEnv.getCurrentApplet(), false);
                        // The zip path is resolved against the calling applet's data files and
                        // must exist before anything on disk is changed.
                        if (!z012IO.Instance.ExistFile(installFilePath)) {
                            throw new Exception(installFile + "不存在");
                        }

                        String dir = "";
                        // 检查需要加载的是Main app
                        if (id.equals(z012AppletFactory.Instance.getMainApplet().AppID)) {
                            // The main applet's id maps to main/app under the source root and
                            // skips both the containment check and the deletion. Any other id maps
                            // to a directory named after it under the apps source root.
                            dir = z012Application.Instance.getSourceRootPath() + "/main/app";
                        } else {
                            dir = z012Application.Instance.getAppsSourceRootPath() + "/" + id;
                            // The canonical containment check rejects ids such as ../x, whose
                            // resolved path would leave the apps source root, before any deletion
                            // happens.
                            if (!isInsideDirectory(z012Application.Instance.getAppsSourceRootPath(), dir))
                                throw new Exception("AppletID无效!");
                            //需要先删除原来的目录
                            if (z012IO.Instance.ExistDirectory(dir)) {
                                // The existing applet directory is removed before the new package
                                // is placed beside it.
                                z012IO.Instance.DeleteDirectory(dir);
                            }
                        }
                        //将文件拷贝进去
                        z012IO.Instance.FileCopy(installFilePath, dir + "_upgrade.z");
                        // Set only after the copy returns. The zip lands next to the target
                        // directory as dir plus _upgrade.z, so id abc yields abc_upgrade.z, a name
                        // starting with abc_, which is the pattern existapplet also looks for.
                        success[0] = true;
                    } catch (Exception e1) {
                        // Failures are logged under the caller's freeID and are otherwise reported
                        // to the script only as a false result.
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012Application：" + freeID, e1);
                    } finally {
                        // The finally block posts the callback to the UI thread on both the
                        // success and failure paths, so the script receives the boolean outcome
                        // from success[0].
                        z012Application.Instance.getAppContext().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String z012uniquefuncid = jsonPara.GetOneText("z012uniquefuncid", "");
                                    jsonResult.SetResultBoolean(success[0]);
                                    z012CallBackTask task = new z012CallBackTask(scriptEnv, freeID, z012uniquefuncid);
                                    task.InvokeMethod(jsonResult);
                                } catch (Exception e1) {
                                    z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012Application：" + freeID, e1);
                                }
                            }
                        });
                    }
                }
            }).start();
        }

        /**
         * Compares canonical paths, so dot-dot segments and symbolic links are resolved first. The
         * appended separator stops a sibling such as applets2 from matching a base of applets.
         * Example: base /r/applets with child /r/applets/../x resolves to /r/x, which lacks the
         * prefix /r/applets/, so the result is false. A child equal to the base also gives false.
         */
        private boolean isInsideDirectory(String basePath, String childPath) throws IOException {
            String base = new File(basePath).getCanonicalPath();
            String child = new File(childPath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return child.startsWith(prefix);
        }

        @Override
        public String getMethodDesc() {
            return "加载一个App，通常是把一个zip文件加载到它对应的目录";
        }

        @Override
        public String getMethodName() {
            return "loadapplet";
        }
    }


    private class ExistApplet extends z012ModelMethodBase {

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode paraAttributeObject, String freeID, z012InvokeResult invokeResult) throws Exception {

            String appId = paraAttributeObject.GetOneText("id", "");
            boolean isExist = false;
            if (appId != null && appId.length() > 0) {
                // First looks for the applet's directory. If there is none, it scans the names
                // GetFiles returns for the apps source root and accepts one starting with the id
                // plus an underscore, such as abc_upgrade.z for id abc, left there by loadapplet.
                String appletPath = z012Application.Instance.getAppsSourceRootPath() + "/" + appId;
                isExist = z012IO.Instance.ExistDirectory(appletPath);
                if (!isExist) {
                    for (String file : z012IO.Instance.GetFiles(z012Application.Instance.getAppsSourceRootPath())) {
                        String fileName = z012IO.Instance.GetFileName(file);
                        if (fileName.startsWith(appId + "_")) {
                            isExist = true;
                            break;
                        }
                    }
                }

            } else {
                // An empty id sets error 1 but still returns false as the result.
                invokeResult.SetError("1", "AppletID无效!");
            }
            invokeResult.SetResultBoolean(isExist);
        }

        @Override
        public String getMethodDesc() {
            return "判断一个子应用是否存在";
        }

        @Override
        public String getMethodName() {
            return "existapplet";
        }
    }

    private class CloseApplet extends z012ModelMethodBase {
        private z012Application currentModel;

        public CloseApplet(z012Application currentModel) {
            this.currentModel = currentModel;
        }

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode paraAttributeObject, String freeID, z012InvokeResult invokeResult) throws Exception {

            // 如果是主应用的调用，则需要全部关闭，然后退出
            if (scriptEnv.getCurrentApplet().IsRootApp) {
                // 先关闭所有Activity
                Iterator<z012BaseActivity> act_it = this.currentModel.usedActivitys.iterator();
                // Entries are removed through the iterator, which avoids
                // ConcurrentModificationException while walking the LinkedList. Activities already
                // finishing are skipped and stay in the list.
                while (act_it.hasNext()) {
                    Activity activity = act_it.next();
                    if (!activity.isFinishing()) {
                        act_it.remove();
                        activity.finish();
                    }
                }
                // 最后关闭自身
                if (!this.currentModel.rootActivity.isFinishing()) {
                    // The root Activity is finished last, after the list entries, and only if it
                    // is not already finishing.
                    this.currentModel.rootActivity.finish();
                }
            } else {
                // Non-root applets pop the applet factory stack and pass the data text to the
                // callback that openapplet pushed. Stack.pop throws EmptyStackException if no
                // openapplet callback is waiting.
                z012AppletFactory.Instance.PopupOneApplet();
                z012InvokeResult u = new z012InvokeResult();
                u.SetResultText(paraAttributeObject.GetOneText("data", ""));
                z012CallBackTask task = this.currentModel.stackCallbackApplications.pop();
                task.InvokeMethod(u);
            }
        }

        @Override
        public String getMethodDesc() {
            return "关闭当前应用";
        }

        @Override
        public String getMethodName() {
            return "closeapplet";
        }
    }

    private class GetWakeupId extends z012ModelMethodBase {

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode paraAttributeObject, String freeID, z012InvokeResult invokeResult) throws Exception {
            // Reads the string resource actionid. If getString throws NotFoundException, the
            // exception is printed and the result stays the empty string.
            Activity act = z012Application.this.getAppContext();
            String str = "";
            try {
                str = act.getResources().getString(z012MyAndoridTools.getRid(act, "actionid", "string"));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            invokeResult.SetResultText(str);
        }

        @Override
        public String getMethodDesc() {
            return "获取整个应用唤醒id";
        }

        @Override
        public String getMethodName() {
            return "getwakeupid";
        }
    }

    private class FireMessage extends z012ModelMethodBase {
        private z012Application currentModel;


        public FireMessage(z012Application currentModel) {
            this.currentModel = currentModel;
        }

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode paraAttributeObject, String freeID, z012InvokeResult invokeResult) throws Exception {
            String eventname = paraAttributeObject.GetOneText("eventname", "");
            String data = paraAttributeObject.GetOneText("data", "");
            // Wraps the data text in a fresh result, so each fire hands its own object to the
            // application message center under eventname.
            z012InvokeResult result = new z012InvokeResult();
            result.SetResultText(data);
            this.currentModel.getMessageCenter().FireMessage(eventname, result);
        }

        @Override
        public String getMethodDesc() {
            return "触发消息，这个消息在整个应用程序全局生命周期内都有效";
        }

        @Override
        public String getMethodName() {
            return "fire";
        }
    }

    private class UnSubscribeMessage extends z012ModelMethodBase {
        private z012Application currentModel;

        public UnSubscribeMessage(z012Application currentModel) {
            this.currentModel = currentModel;
        }

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode paraAttributeObject, String freeID, z012InvokeResult invokeResult) throws Exception {
            String eventname = paraAttributeObject.GetOneText("eventname", "");
            // Identifies the subscription by the calling script environment, the same object that
            // subscribe stores inside its z012CallBackTask.
            this.currentModel.getMessageCenter()
                    .UnSubscribeMessage(eventname, scriptEnv);
        }

        @Override
        public String getMethodDesc() {
            return "取消订阅消息";
        }

        @Override
        public String getMethodName() {
            return "unsubscribe";
        }
    }

    private class SubscribeMessage extends z012ModelMethodBase {
        private z012Application currentModel;


        public SubscribeMessage(z012Application currentModel) {
            this.currentModel = currentModel;
        }

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode paraAttributeObject, String freeID, z012InvokeResult invokeResult) throws Exception {
            String eventname = paraAttributeObject.GetOneText("eventname", "");
            String z012uniquefuncid = paraAttributeObject.GetOneText("z012uniquefuncid", "");
            // Uses the application's message center, whereas openframe subscribes on the opener
            // page model's center.
            this.currentModel.getMessageCenter()
                    .SubscribeMessage(eventname, new z012CallBackTask(scriptEnv, freeID, z012uniquefuncid));
        }

        @Override
        public String getMethodDesc() {
            return "订阅消息，这个消息在整个应用程序全局生命周期内都有效";
        }

        @Override
        public String getMethodName() {
            return "subscribe";
        }
    }

    private class GetMemValue extends z012ModelMethodBase {

        private z012Application currentModel;

        public GetMemValue(z012Application currentModel) {
            this.currentModel = currentModel;
        }

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode paraAttributeObject, String freeID, z012InvokeResult invokeResult) throws Exception {
            String name = paraAttributeObject.GetOneText("name", "");
            // A missing name returns empty text, so an unset value and one set to empty look the
            // same. A missing name key in the argument reads as the empty name.
            if (!this.currentModel.dictMemValues.containsKey(name))
                invokeResult.SetResultText("");
            else
                invokeResult.SetResultText(this.currentModel.dictMemValues.get(name));
        }

        @Override
        public String getMethodDesc() {
            return "获取整个应用程序全局变量值";
        }

        @Override
        public String getMethodName() {
            return "getmem";
        }
    }

    private class SetMemValue extends z012ModelMethodBase {

        private z012Application currentModel;

        public SetMemValue(z012Application currentModel) {
            this.currentModel = currentModel;
        }


        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode paraAttributeObject, String freeID, z012InvokeResult invokeResult) throws Exception {
            String name = paraAttributeObject.GetOneText("name", "");
            String value = paraAttributeObject.GetOneText("value", "");
            // put overwrites any earlier value under that name. Missing name or value keys store
            // under, or as, the empty string.
            this.currentModel.dictMemValues.put(name, value);
        }

        @Override
        public String getMethodDesc() {
            return "设置整个应用程序全局变量值";
        }

        @Override
        public String getMethodName() {
            return "setmem";
        }
    }


    /**
     * 关闭第三方服务使用的功能函数
     */
    private class CloseAppService extends z012ModelMethodBase {
        private z012Application currentModel;


        public CloseAppService(z012Application currentModel) {
            this.currentModel = currentModel;
        }

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode paraAttributeObject, String freeID, z012InvokeResult invokeResult) throws Exception {
            // Mirrors the non-root closeapplet path but pops stackCallbackServices, so each
            // closeservice pairs with an earlier openservice that passed validation. Stack.pop
            // throws EmptyStackException on an empty stack.
            z012AppletFactory.Instance.PopupOneApplet();
            z012InvokeResult u = new z012InvokeResult();
            u.SetResultText(paraAttributeObject.GetOneText("data", ""));
            z012CallBackTask task = this.currentModel.stackCallbackServices.pop();
            task.InvokeMethod(u);
        }

        @Override
        public String getMethodDesc() {
            return "关闭一个调用过的功能函数服务";
        }

        @Override
        public String getMethodName() {
            return "closeservice";
        }
    }


    /**
     * 打开功能函数服务
     */
    private class OpenAppService extends z012ModelMethodBase {
        private z012Application currentModel;

        public OpenAppService(z012Application currentModel) {
            this.currentModel = currentModel;
        }

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode paraAttributeObject, String freeID, z012InvokeResult invokeResult) throws Exception {
            String serviceID = paraAttributeObject.GetOneText("id", "");
            String data = paraAttributeObject.GetOneText("data", "");
            String z012uniquefuncid = paraAttributeObject.GetOneText("z012uniquefuncid", "");
            // 将调用该函数的页面JS回调保存，这个JS回调应该是只有当应用被关闭的时候才能被执行
            z012CallBackTask task = new z012CallBackTask(scriptEnv, freeID, z012uniquefuncid);
            // 获取服务所在的Applet
            String appletAndFunctionIDTxt = z012AppletFactory.Instance.GetAppService(serviceID);
            // A null lookup means the service id was never registered. The call ends with an error
            // before anything is pushed or started.
            if (appletAndFunctionIDTxt == null) {
                invokeResult.SetError("undefinedServiceID", "未定义服务ID:" + serviceID);
                return;
            }
            // Registered paths have the form applet:function and are split at the first colon.
            // Example: demo:share gives applet demo and function share, and a:b:c gives applet a
            // and function b:c.
            int splitPoint = appletAndFunctionIDTxt.indexOf(":");
            if (splitPoint < 0) {
                invokeResult.SetError("badServiceFormat", "服务路径不正确:" + appletAndFunctionIDTxt);
                return;
            }
            String appletID = appletAndFunctionIDTxt.substring(0, splitPoint);
            String functionID = appletAndFunctionIDTxt.substring(splitPoint + 1);

            // Pushed only after both checks pass, so a failed call leaves the stack unchanged and
            // closeservice stays paired with a started service.
            this.currentModel.stackCallbackServices.push(task);
            z012Applet ap = z012AppletFactory.Instance.PushOneApplet(appletID);
            z012InvokeResult u = new z012InvokeResult();
            u.SetOneText("invokepara", data);
            ap.invokeAppFunction(functionID, u.ExportToText(false));
        }

        @Override
        public String getMethodDesc() {
            return "调用一个注册过applet功能函数服务";
        }

        @Override
        public String getMethodName() {
            return "openservice";
        }

    }

    /**
     * 注册第三方Applet功能函数服务到Application功能函数服务列表中
     */
    private class RegistAppService extends z012ModelMethodBase {


        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode paraAttributeObject, String freeID, z012InvokeResult invokeResult) throws Exception {

            // The checks run in order: empty id, empty path, a path without a colon, then an
            // applet that CheckAppletIsExit rejects. Once one fails the rest are skipped, so only
            // the first error text is set.
            boolean isPassValidation = true;

            String serviceID = paraAttributeObject.GetOneText("id", "");
            if ("".equals(serviceID)) {
                invokeResult.SetError("1", "regservice 服务ID为空");
                isPassValidation = false;
            }
            String serviceFullPathName = paraAttributeObject.GetOneText("path", "");
            if ("".equals(serviceFullPathName) && isPassValidation) {
                invokeResult.SetError("1", "regservice 服务路径为空");
                isPassValidation = false;
            }
            if (isPassValidation) {
                int splitPoint = serviceFullPathName.indexOf(":");
                if (splitPoint < 0) {
                    invokeResult.SetError("1", "regservice 服务路径不正确");
                    isPassValidation = false;
                } else {
                    String AppletID = serviceFullPathName.substring(0, splitPoint);
                    if (!z012AppletFactory.Instance.CheckAppletIsExit(AppletID)) {
                        // An unknown applet sets no error text, so the caller sees only a false
                        // result.
                        isPassValidation = false;
                    }
                }
            }
            if (isPassValidation) {
                // Only the full applet:function path is stored. openservice splits it again at
                // call time.
                z012AppletFactory.Instance.RegistAppService(serviceID, serviceFullPathName);
            }
            // True only when the service was registered. Every failure, with or without error
            // text, returns false.
            invokeResult.SetResultBoolean(isPassValidation);
        }

        @Override
        public String getMethodDesc() {
            return "注册Applet的一个功能函数服务到Application";
        }

        @Override
        public String getMethodName() {
            return "regservice";
        }

    }

}
