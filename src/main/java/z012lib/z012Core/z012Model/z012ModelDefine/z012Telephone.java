/*
 * Lets scripts place a phone call, as the model named Telephone with one method, call.
 * GetModelInstance stores the caller's page on the shared instance, and call later uses that
 * stored page, not its own scriptEnv, to find the activity. The model must therefore be obtained
 * through GetModelInstance before call is used.
 */
package z012lib.z012Core.z012Model.z012ModelDefine;

import android.content.Intent;
import android.net.Uri;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;

public class z012Telephone extends z012DefineBaseModel {

    public static z012Telephone Instance ;
    static {
        try {
            Instance = new z012Telephone();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    private z012Telephone() throws Exception{
    }

    @Override
    public String GetModelName() {
        return "Telephone";
    }

    @Override
    public String GetModelDesc() {
        return "手机电话功能";
    }

    @Override
    public z012ModelBase GetModelInstance(z012IScriptEnv scriptEnv, String Path, String CacheID) throws Exception {
        if( Path!=null && Path.length()>0)   throw new Exception(GetModelName() + "不允许从指定Path路径中装载");
        if( CacheID!=null && CacheID.length()>0)   throw new Exception(GetModelName() + "不允许从指定CacheID的缓存装载");
        setCurrentPage(scriptEnv.getCurrentPage());
        return Instance;
    }

    @Override
    public void OnInit() throws Exception {
        super.OnInit();
        RegistMethod(new Call());
    }

    class Call extends z012ModelMethodBase
    {

        @Override
        public String getMethodName() {
            return "call";
        }

        @Override
        public String getMethodDesc() {
            return "拨打电话";
        }

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode data, String callbackFuncName, z012InvokeResult jsonResult) throws Exception {
            // A missing, empty or blank number does nothing, and neither path sets a result.
            String phone= data.GetOneText("number","");

            if(phone!=null && phone.trim().length()!=0)
            {

                // ACTION_CALL dials at once without showing the dialer, which Android permits only
                // when the app holds the CALL_PHONE permission.
                Intent intent= new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone ));
                z012Telephone.this.getCurrentPage().getCurrentActivity().startActivity(intent);

            }
        }
    }
}
