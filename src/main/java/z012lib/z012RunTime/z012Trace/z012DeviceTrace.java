package z012lib.z012RunTime.z012Trace;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012IO;
import z012lib.z012Tools.z012MyAndoridTools;

public class z012DeviceTrace {
    public static z012DeviceTrace Instance = null;

    static {
        Instance = new z012DeviceTrace();
    }

    //获取设备信息，提交到服务器
    private String url = "http://device.tracker.example/api/appdevice/regist";

    private void submitDeviceInfo(String txt, final String fileName) throws Exception {
        String[] str = z012MyAndoridTools.Instance.requestPost(url, "json", txt, 5000);
        boolean isSuc = z012MyAndoridTools.Instance.isSuccess(str);
        if (isSuc) {
            z012IO.Instance.WriteAllText(fileName, txt);
        }
    }

    public String getDeviceInfo(Context context) throws Exception {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        z012JsonNode jsonNode = new z012JsonNode();

        jsonNode.SetOneText("deviceId", telephonyManager.getDeviceId());//设备编号
        jsonNode.SetOneText("deviceName", android.os.Build.MODEL); // 设备信息
        jsonNode.SetOneText("OS", "android"); //操作系统
        jsonNode.SetOneText("OSVersion", android.os.Build.VERSION.RELEASE);//系统版本号
        jsonNode.SetOneText("ResolutionH", "" + metric.widthPixels);//分辨率H
        jsonNode.SetOneText("ResolutionV", "" + metric.heightPixels);//分辨率V
        jsonNode.SetOneText("DPIH", "" + metric.xdpi);//DPI_H
        jsonNode.SetOneText("DPIV", "" + metric.ydpi);//DPI_V
        int width = wm.getDefaultDisplay().getWidth();
        jsonNode.SetOneText("ScreenH", "" + width);//屏幕分辨率H
        int height = wm.getDefaultDisplay().getHeight();
        jsonNode.SetOneText("ScreenV", "" + height);//屏幕分辨率V
        jsonNode.SetOneText("phoneType", "" + telephonyManager.getPhoneType());//手机类型
        jsonNode.SetOneText("phoneNumber", telephonyManager.getLine1Number());//手机号码
        jsonNode.SetOneText("communicationtype", telephonyManager.getNetworkOperatorName());//通讯类型
        jsonNode.SetOneText("simSerialNumber", telephonyManager.getSimSerialNumber()); //SIM卡串号
        jsonNode.SetOneText("IMSI", telephonyManager.getSubscriberId());   //SIM卡编号
        jsonNode.SetOneText("sdkVersion", Build.VERSION.SDK);

        String appid = context.getResources().getString(z012MyAndoridTools.getRid(context, "appid", "string"));

        jsonNode.SetOneText("name", z012MyAndoridTools.Instance.getTraceName(appid, telephonyManager.getDeviceId()));  //设备名称
        jsonNode.SetOneText("appid", appid);
        jsonNode.SetOneText("appVersion", z012MyAndoridTools.Instance.getApkVersion(context));

        return jsonNode.ExportToText(false);
    }

    /**
     * 提交信息
     */
    public void submitDeviceInfo(final Context context) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String logPath = z012Application.Instance.getLogRootPath() + "/devicelog.txt";
                    File file = new File(logPath);

                    if (file.exists()) {
                        String txt = z012IO.Instance.ReadUTF8File(logPath);
                        String infoTxt = getDeviceInfo(context);

                        if (txt == null) {
                            file.delete();
                        } else if (!txt.equals(infoTxt)) {

                            file.delete();
                            submitDeviceInfo(infoTxt, logPath);

                        }
                    } else {
                        String infoTxt = getDeviceInfo(context);
                        submitDeviceInfo(infoTxt, logPath);
                    }

                } catch (Exception e) {
                    z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012DeviceTrace : submitDeviceInfo\n", e);
                }
            }
        }).start();
    }
}
