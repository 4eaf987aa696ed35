package z012lib.z012RunTime.z012Trace;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012IO;
import z012lib.z012Tools.z012MyAndoridTools;

public class z012CrashTrace {
    public static z012CrashTrace Instance = null;

    static {
        Instance = new z012CrashTrace();
    }

    private final static String URL = "http://log.tracker.example/api/applog/upload_exception";
    private final static String CRASH_PATH = z012Application.Instance.getLogRootPath() + "/crash/";

    private z012CrashTrace() {

    }


    private String getDeviceInfo(String log) throws Exception {
        //获取系统管理
        Context context = z012Application.Instance.getAppContext();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        z012JsonNode jsonNode = new z012JsonNode();

        String appid = context.getResources().getString(z012MyAndoridTools.getRid(context, "appid", "string"));

        jsonNode.SetOneText("name", z012MyAndoridTools.Instance.getTraceName(appid, telephonyManager.getDeviceId()));  //设备名称
        jsonNode.SetOneText("deviceId", telephonyManager.getDeviceId());         //设备编号
        jsonNode.SetOneText("appversion", z012MyAndoridTools.Instance.getApkVersion(context));  //版本号
        jsonNode.SetOneText("location", "");   //定位信息
        jsonNode.SetOneText("clienttime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())); //客户端时间
        jsonNode.SetOneText("logtype", "Crash"); //日志类型
        jsonNode.SetOneText("loginfo", log);     //日志信息

        return jsonNode.ExportToText(false);
    }

    private void readCrashLog() throws Exception {
        File dir = new File(CRASH_PATH);

        if (!dir.exists()) {
            return;
        }

        File[] files = dir.listFiles();
        for (File file : files) {

            String crashLog = z012IO.Instance.ReadUTF8File(file.getPath());

            String txt = this.getDeviceInfo(crashLog);
            boolean flag = z012MyAndoridTools.Instance.submitInfo(URL, txt);
            if (flag) {
                file.delete();
            }
        }
    }

    public void submitCrashLog() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    readCrashLog();
                } catch (Exception e) {
                    z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012CrashTrace : submitCrashLog\n", e);
                }
            }
        }).start();
    }

    public void writeCrashLog(String pLogInfo) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String filePath = CRASH_PATH + df.format(new Date()) + ".txt";

        try {
            z012IO.Instance.WriteAllText(filePath, pLogInfo);
        } catch (IOException e) {
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012CrashTrace : WriteCrashLog\n", e);
        }
    }
}
