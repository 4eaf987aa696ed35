/*
 * Lets scripts share text through Android's system chooser, as the model named ShareCenter with
 * one method, share. The single instance is created in the static block and is the only object
 * GetModelInstance returns.
 */
package z012lib.z012Core.z012Model.z012ModelDefine;

import android.app.Activity;
import android.content.Intent;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;

public class z012ShareCenter extends z012DefineBaseModel {
    public static z012ShareCenter Instance ;
    static {
        try {
            Instance = new z012ShareCenter();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    private z012ShareCenter() throws Exception{
    }

    @Override
    public String GetModelName() {
        return "ShareCenter";
    }

    @Override
    public String GetModelDesc() {
        return "信息分享中心";
    }

    /**
     * A non-empty Path or CacheID throws; otherwise the shared instance is returned without
     * recording any page.
     */
    @Override
    public z012ModelBase GetModelInstance(z012IScriptEnv scriptEnv, String Path, String CacheID) throws Exception {
        if( Path!=null && Path.length()>0)   throw new Exception(GetModelName() + "不允许从指定Path路径中装载");
        if( CacheID!=null && CacheID.length()>0)   throw new Exception(GetModelName() + "不允许从指定CacheID的缓存装载");
        return Instance;
    }

    @Override
    public void OnInit() throws Exception {
        super.OnInit();
        RegistMethod(new Share());
    }

    class Share extends z012ModelMethodBase
    {

        @Override
        public String getMethodName() {
            return "share";
        }

        @Override
        public String getMethodDesc() {
            return "分享";
        }

        /**
         * No result is set and no callback runs, so the script learns nothing about whether the
         * user actually shared.
         */
        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode data, String callbackFuncName, z012InvokeResult jsonResult) throws Exception {
            // A missing message field becomes an empty string, and the chooser still opens.
            String message=data.GetOneText("message","");


            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            // The subject extra is the fixed literal "subject"; only the body text comes from the
            // script.
            i.putExtra(Intent.EXTRA_SUBJECT, "subject");
            i.putExtra(Intent.EXTRA_TEXT, message);

            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity activity=scriptEnv.getCurrentPage().getCurrentActivity();
            // The chooser's title is the current activity's title.
            activity.startActivity(Intent.createChooser(i, scriptEnv.getCurrentPage().getCurrentActivity().getTitle()));

        }
    }
}
