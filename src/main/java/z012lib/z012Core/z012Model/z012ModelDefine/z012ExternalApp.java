/*
 * Gives scripts a single "External" model whose one method, launch, opens another Android app
 * through an Intent. The "type" parameter picks the kind of app and "value" supplies the target: a
 * URL, phone number, mail or SMS address, an action-and-extras string, or a package name. Each
 * branch starts an activity from the current page's Activity. Some branches also record success or
 * an error in the invoke result. Afterwards the script callback named by callbackFuncID is invoked
 * with that result.
 */
package z012lib.z012Core.z012Model.z012ModelDefine;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012ExternalApp extends z012DefineBaseModel {

    // 指定外部应用的类型
    public static final String APP_DIAL = "dial";
    public static final String APP_SMS = "sms";
    public static final String APP_MAIL = "mail";
    public static final String APP_CONTACT = "contact";
    public static final String APP_BROWSER = "browser";
    public static final String APP_CUSTOM = "custom";
    public static final String APP_CUSTOM2 = "custom2";

    public static z012ExternalApp Instance ;
    /**
     * Instance is built once when the class loads; if the constructor throws, the trace is printed
     * and Instance stays null.
     */
    static
    {
        try {
            Instance = new z012ExternalApp();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private z012ExternalApp() throws  Exception
    {

    }

    @Override
    public String GetModelDesc() {
        return "外部应用调用" ;
    }

    @Override
    public z012ModelBase GetModelInstance(z012IScriptEnv page, String cacheIdentity, String cachePropertyName) throws Exception {
        // Any non-empty cacheIdentity or cachePropertyName raises an exception, so every caller
        // receives the same shared Instance.
        if(cacheIdentity!=null && cacheIdentity.length()>0)
        {
            throw new Exception(this.GetModelName() + "不允许从指定Path路径中装载") ;
        }

        if(cachePropertyName!=null && cachePropertyName.length()>0)
        {
            throw new Exception(this.GetModelName() + "不允许从指定CacheID的缓存装载") ;
        }

        return Instance ;
    }

    @Override
    public String GetModelName() {
        return "External" ;
    }

    @Override
    public void OnInit() throws Exception
    {
        super.OnInit();
        // launch is the only script method this model registers.
        this.RegistMethod(new Launch());
    }

    class Launch extends z012ModelMethodBase
    {
        @Override
        public String getMethodName() {
            return "launch" ;
        }

        @Override
        public String getMethodDesc() {
            return "调用外部应用" ;
        }

        @Override
        public void InvokeMethod(z012IScriptEnv localPage, z012JsonNode param, String callbackFuncID, z012InvokeResult invokeResult) throws Exception
        {
            // Both parameters default to "", so a missing type matches no branch. In that case
            // nothing is started, yet the callback below still runs with an untouched result.
            String appType = param.GetOneText("type","") ;
            String argv = param.GetOneText("value","") ;
            Activity ac = localPage.getCurrentPage().getCurrentActivity();

            if(APP_BROWSER.equals(appType))      //打开网页
            {
                // Only these three schemes are opened; any other value is just logged, and no
                // result is set.
                if(argv.startsWith("http:") || argv.startsWith("https:") || argv.startsWith("file:")) {
                    ac.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(argv)));
                }
                else
                {
                    z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("z012ExternalApp：url 错误");
                }
            }
            else if(APP_DIAL.equals(appType))       //拨打电话
            {
                // The value is appended after "tel:" as it is, so "123" becomes "tel:123".
                // ACTION_DIAL only shows the dialer with that number filled in.
                ac.startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + argv)));
            }
            else if(APP_CONTACT.equals(appType))     //打开通讯录
            {

                Intent it = new Intent(Intent.ACTION_VIEW)  ;
                // Viewing this directory MIME type opens the contact list rather than a single
                // contact.
                it.setType("vnd.android.cursor.dir/contact");
                ac.startActivity(it);
            }
            else if(APP_MAIL.equals(appType))       //发送邮件
            {
                String subject = param.GetOneText("subject","");
                String content = param.GetOneText("content","") ;

                // Subject and content default to "", so both extras are always attached, possibly
                // empty.
                Uri mailURI = Uri.parse("mailto:" + argv);
                Intent it = new Intent(Intent.ACTION_SENDTO,
                        mailURI);

                it.putExtra(Intent.EXTRA_SUBJECT, subject);
                it.putExtra(Intent.EXTRA_TEXT, content);
                ac.startActivity(it);
            }
            else if(APP_SMS.equals(appType))    //发送短信
            {
                Uri uri = Uri.parse("smsto:" +argv);
                ac.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
            }
            else if(APP_CUSTOM.equals(appType))     //调用其他系统程序
            {
                int sepIndex = argv.indexOf("://") ;
                String[] appInfo = sepIndex < 0 ? null : new String[] {argv.substring(0,sepIndex),argv.substring(sepIndex + 3)} ;
                if(appInfo!=null && appInfo.length>0 && appInfo.length==2)       //说明正确分离
                {
                    String action = appInfo[0] ;
                    String params = appInfo[1] ;
                    String[] kvInfo = params.split("&") ;

                    try {
                        Intent it = new Intent();
                        it.setAction(action);
                        // Each pair must split into exactly two parts. "a=1" adds extra a="1",
                        // while "c=1=2" (three parts) and "d" or "a=" (one part) are skipped.
                        for (int i = 0; kvInfo != null & i < kvInfo.length; i++) {
                            String[] kv = kvInfo[i].split("=");
                            if (kv.length == 2) {
                                it.putExtra(kv[0], kv[1]);
                            }
                        }

                        // Only this branch and custom2 catch start failures. In the other branches
                        // an exception from startActivity leaves InvokeMethod before the callback
                        // runs.
                        ac.startActivity(it);
                        invokeResult.SetResultBoolean(true);
                    }
                    catch(Exception e)
                    {
                        invokeResult.SetError("1","启动其他程序失败");
                        invokeResult.SetResultBoolean(false);
                    }
                }
                else
                {
                    z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("z012External launch 参数格式错误");
                }
            }
            else if(APP_CUSTOM2.equals(appType)     )   //调用其他系统程序,通过包名
            {
                Intent resolveIntent ;
                try {

                    // getPackageInfo throws when the package is not installed; the catch below
                    // then sets error "1" with result false and logs the name.
                    PackageInfo pinfo = ac.getPackageManager().getPackageInfo(argv, 0);
                    resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                    resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    resolveIntent.setPackage(pinfo.packageName);

                    // If the package has no launcher activity the list is empty and next() throws,
                    // which lands in the same catch; otherwise the first match is used.
                    ResolveInfo ri = ac.getPackageManager().
                            queryIntentActivities(resolveIntent, 0).iterator().next();
                    if (ri != null) {

                        String packageName = ri.activityInfo.packageName;

                        String className = ri.activityInfo.name;
                        // The explicit component targets exactly the resolved activity, so no
                        // chooser appears.
                        Intent it = new Intent(Intent.ACTION_MAIN);
                        it.addCategory(Intent.CATEGORY_LAUNCHER);
                        ComponentName cn = new ComponentName(packageName, className);
                        it.setComponent(cn);
                        ac.startActivity(it);
                        invokeResult.SetResultBoolean(true);
                    }
                }
                catch(Exception e)
                {
                    invokeResult.SetError("1","启动其他程序失败");
                    invokeResult.SetResultBoolean(false);
                    z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("没有找到包名为：" + argv + " 的应用");
                }
            }

            //触发callback的执行
            try {
                // The callback is always attempted here once a branch completes normally; a
                // failure inside it is only printed.
                z012CallBackTask cbt = new z012CallBackTask(localPage, callbackFuncID);
                cbt.InvokeMethod(invokeResult);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

}
