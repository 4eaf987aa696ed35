/*
 * Provides a single shared script model, "Device". Its methods answer synchronously with device
 * facts: device id, model name, OS name, release version, memory figures and the current time. The
 * setflash method switches the camera torch. The torch state lives in the camera and isopen fields
 * and is shared across calls: "on" opens the camera once and starts a torch preview, and "off"
 * releases the camera and resets both fields. Any other status value is ignored.
 */
package z012lib.z012Core.z012Model.z012ModelDefine;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012MyAndoridTools;

public class z012Device extends z012DefineBaseModel {

    public static z012Device Instance;

    static {
        try {
            Instance = new z012Device();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private z012Device() throws Exception {
    }

    @Override
    public String GetModelDesc() {
        return "设备环境";
    }

    @Override
    public z012ModelBase GetModelInstance(z012IScriptEnv scriptEnv,
                                          String path, String cacheID) throws Exception {
        // Path and cache loading are refused, so callers always receive Instance.
        if (path != null && path.length() > 0) {
            throw new Exception(GetModelName() + "不允许从指定Path路径中装载");
        }
        if (cacheID != null && cacheID.length() > 0)
            throw new Exception(GetModelName() + "不允许从指定CacheID的缓存装载");
        return Instance;
    }

    @Override
    public String GetModelName() {
        return "Device";
    }

    @Override
    public void OnInit() throws Exception {
        super.OnInit();
        // Seven methods are registered, each under the name returned by its getMethodName.
        RegistMethod(new GetDeviceID());
        RegistMethod(new GetDeviceName());
        RegistMethod(new GetOSPlatform());
        RegistMethod(new GetVersion());
        RegistMethod(new GetMemory());
        RegistMethod(new SetFlash());
        RegistMethod(new GetSystemTime());
    }
    public class GetSystemTime extends z012ModelMethodBase {

        @Override
        public void InvokeMethod(z012IScriptEnv _scriptEnv,
                                 z012JsonNode argObjects, String _callbackFuncName,
                                 z012InvokeResult jsonResult) throws Exception {
            // With a missing or blank format the result is the raw millisecond count as a decimal
            // string; a format such as "HH:mm" gives hour and minute instead.
            String format = argObjects.GetOneText("format","");
            String time = System.currentTimeMillis()+"";
            if(!"".equals(format.trim())){
                try{
                    // The pattern uses SimpleDateFormat syntax; an invalid pattern throws, and
                    // that is logged so the raw millisecond string is returned instead.
                    SimpleDateFormat formatter = new SimpleDateFormat(format);
                    // The string is parsed back to a long, so the formatted time is the same
                    // instant that was read above.
                    time = formatter.format(new Date(Long.parseLong(time)));
                }catch (Exception e){
                    z012RunTimeEnv.Instance.getRunTimeLog().
                            WriteErrorLog("z012Device gettime \n",e);
                }
            }


            jsonResult.SetResultText(time);

        }

        @Override
        public String getMethodDesc() {
            return "获取当前系统时间";
        }

        @Override
        public String getMethodName() {
            return "gettime";
        }
    }
    /**
     * Holds the open camera while the torch is on; null whenever it is off.
     */
    private Camera camera = null;
    /**
     * True only between a successful "on" and the next "off"; a second "on" therefore skips
     * reapplying the parameters and restarting the preview.
     */
    private boolean isopen =false;
    class SetFlash extends z012ModelMethodBase{

        @Override
        public void InvokeMethod(z012IScriptEnv _scriptEnv,
                                 z012JsonNode argObjects, String _callbackFuncName,
                                 z012InvokeResult jsonResult) throws Exception {
            String status = argObjects.GetOneText("status", "");
            // Only the exact lowercase strings "on" and "off" have an effect; "ON" or a missing
            // status leaves the state unchanged.
            if(status != null && "on".equals(status)){
                if (camera == null) {
                    // The camera is opened once and reused by later "on" calls until "off"
                    // releases it.
                    camera = Camera.open();
                }
                if(!isopen){
                    Camera.Parameters parameters = camera.getParameters();
                    // Torch mode is set in the parameters before the preview is started.
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(parameters);
                    camera.startPreview();
                    isopen = true;
                }
            }else if(status != null && "off".equals(status)){
                if(camera != null){
                    // The preview is stopped, the camera released and both fields reset, so the
                    // next "on" opens the camera again; "off" with no camera does nothing.
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    isopen = false;
                }
            }
        }

        @Override
        public String getMethodDesc() {
            return "开关闪光灯";
        }

        @Override
        public String getMethodName() {
            return "setflash";
        }
    }
    public class GetMemory extends z012ModelMethodBase {
        @Override
        public void InvokeMethod(z012IScriptEnv _scriptEnv,
                                 z012JsonNode argObjects, String _callbackFuncName,
                                 z012InvokeResult jsonResult) throws Exception {
            // Both figures come from the helper for the current activity and are stored as strings
            // through concatenation; their units are whatever the helper returns.
            z012JsonNode mem = new z012JsonNode();
            mem.SetOneText("available",
                    z012MyAndoridTools.Instance.getAvailMemory(_scriptEnv.getCurrentPage().getCurrentActivity())+"");
            mem.SetOneText("used",
                    z012MyAndoridTools.Instance.getAppUsedMem(_scriptEnv.getCurrentPage().getCurrentActivity())+"");
            jsonResult.SetResultNode(mem);
        }

        @Override
        public String getMethodDesc() {
            return "获取设备内存使用情况";
        }

        @Override
        public String getMethodName() {
            return "getmem";
        }
    }

    public class GetVersion extends z012ModelMethodBase {

        @Override
        public void InvokeMethod(z012IScriptEnv _scriptEnv,
                                 z012JsonNode argObjects, String _callbackFuncName,
                                 z012InvokeResult jsonResult) throws Exception {

            // Build.VERSION.RELEASE is the user-visible OS release string.
            jsonResult.SetResultText(Build.VERSION.RELEASE);
        }

        @Override
        public String getMethodDesc() {
            return "获取当前的操作系统版本";
        }

        @Override
        public String getMethodName() {
            return "getver";
        }
    }

    public class GetOSPlatform extends z012ModelMethodBase {

        @Override
        public void InvokeMethod(z012IScriptEnv _scriptEnv,
                                 z012JsonNode argObjects, String _callbackFuncName,
                                 z012InvokeResult jsonResult) throws Exception {
            jsonResult.SetResultText("Android");

        }

        @Override
        public String getMethodDesc() {
            return "获取当前的操作系统名称";
        }

        @Override
        public String getMethodName() {
            return "getos";
        }

    }

    public class GetDeviceName extends z012ModelMethodBase {

        @Override
        public void InvokeMethod(z012IScriptEnv _scriptEnv,
                                 z012JsonNode argObjects, String _callbackFuncName,
                                 z012InvokeResult jsonResult) throws Exception {
            // Build.MODEL is the device model name reported by the build.
            jsonResult.SetResultText(Build.MODEL);
        }

        @Override
        public String getMethodDesc() {
            return "获取硬件设备的系统名称";
        }

        @Override
        public String getMethodName() {
            return "getname";
        }

    }

    public class GetDeviceID extends z012ModelMethodBase {

        @Override
        public void InvokeMethod(z012IScriptEnv _scriptEnv,
                                 z012JsonNode argObjects, String _callbackFuncName,
                                 z012InvokeResult jsonResult) throws Exception {

            // The telephony service is fetched from the current page's activity, and its device id
            // is returned as the text result unchanged.
            TelephonyManager tm = (TelephonyManager) _scriptEnv
                    .getCurrentPage().getCurrentActivity()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String aid = tm.getDeviceId();
            jsonResult.SetResultText(aid);
        }

        @Override
        public String getMethodDesc() {
            return "获取硬件设备的唯一ID";
        }

        @Override
        public String getMethodName() {
            return "getid";
        }
    }
}
