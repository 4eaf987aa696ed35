package z012lib.z012RunTime.z012External;

import android.app.Activity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

import z012lib.z012Core.z012Model.z012ModelDefine.z012AppTrace;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Applet;
import z012lib.z012Core.z012Model.z012ModelDefine.z012AppletFactory;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;
import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012AppSecurity;
import z012lib.z012Tools.z012IO;
import z012lib.z012Tools.z012ZipTools;

public class z012RunTimeInterfacecs {

    /**
     * Landscape environment
     *
     * @param pIsLandscape true is open / false is closed
     */
    public static void setLandscape(boolean pIsLandscape) {
        z012BaseActivity.IsLandscape = pIsLandscape;
    }

    /**
     * 关闭当前应用
     */
    public static void CloseApplication() {
        z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("关闭当前应用");
        z012AppletFactory.Instance.TryCloseApplication();

        z012AppTrace.Instance.stopSession();
    }

    /**
     * 初始化系统运行环境变量
     *
     * @throws Exception
     */
    public static void InitEnvironment(Activity pRootActivity, String pSourcePath, String pDataPath, String pLogPath) throws Exception {
        z012RunTimeEnv.Instance.InitGlobal(pRootActivity, pSourcePath, pDataPath, pLogPath);
    }

    /**
     * 判断本地记录的版本与指定版本不同时需要重新加载应用数据
     *
     * @param pVersion 应用版本
     * @return true 需要重新加载
     */
    public static boolean NeedReloadAppData(String pVersion) throws UnsupportedEncodingException, IOException {
        boolean isReload = true;

        String sysDir = z012Application.Instance.getSourceRootPath() + "/" + "sys";
        if (!z012IO.Instance.ExistDirectory(sysDir)) {
            z012IO.Instance.CreateDirectory(sysDir);
        }

        String filePath = sysDir + "/" + "appversion";
        if (z012IO.Instance.ExistFile(filePath)) {
            String version = z012IO.Instance.ReadUTF8File(filePath);
            if (version != null && version.length() > 0 && version.equals(pVersion)) {
                isReload = false;
            }
        }

        return isReload;
    }

    /**
     * 设置DEBUG 调式状态
     *
     * @param pPebug true is dubug / false is release
     */
    public static void SetDebugStatus(boolean pPebug) {
        z012RunTimeEnv.Instance.getRunTimeLog().IsDebug = pPebug;
    }

    /**
     * 设置OS环境信息
     *
     * @param pOSName OS名称
     * @param pOSVer  OS版本
     */
    public static void SetOSEnv(String pOSName, String pOSVer) {
        z012RunTimeEnv.Instance.SetRuntimeOSEnv(pOSName, pOSVer);
    }

    /**
     * 设置屏幕分辨率
     *
     * @param pW 分辨率宽度
     * @param pH 分辨率高度
     */
    public static void SetScreenSize(int pW, int pH) {
        z012RunTimeEnv.Instance.SetRuntimeScreenSize(pW, pH);
    }

    /**
     * 启动指定的应用
     *
     * @param pEntryModelID               指定启动的模块ID
     * @param listUnuseActivityClass      不使用的Activity类列表
     * @param pIsCloseMainActivityOnStart 是否关闭主面板
     * @throws Exception
     */
    public static void StartRootApplet(String pEntryModelID, LinkedList<Class<?>> listUnuseActivityClass, boolean pIsCloseMainActivityOnStart) throws Exception {
        z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("引导应用：" + pEntryModelID);

        z012AppletFactory.Instance.StartRootApplication(pEntryModelID);
        z012Application.Instance.setCloseMainActivity(pIsCloseMainActivityOnStart);
        z012Application.Instance.setUnUseActivitys(listUnuseActivityClass);

        /**
         * 日志崩溃相关
         */
        z012AppTrace.Instance.startSession();
    }

    /**
     * 试图加载应用
     *
     * @param fileName 应用包所在目录
     */
    public static void TryLoadApplet(String fileName) throws Exception {

        String sysDir = z012Application.Instance.getSourceRootPath() + "/" + "sys";
        if (!z012IO.Instance.ExistDirectory(sysDir)) {
            z012IO.Instance.CreateDirectory(sysDir);
        }

        String resDir = z012Application.Instance.getSourceRootPath() + "/" + "res";
        if (!z012IO.Instance.ExistDirectory(resDir)) {
            z012IO.Instance.CreateDirectory(resDir);
        }

        String mainAppDir = z012Application.Instance.getSourceRootPath() + "/" + "main";
        if (!z012IO.Instance.ExistDirectory(mainAppDir)) {
            z012IO.Instance.CreateDirectory(mainAppDir);
        }

        String appletsDir = z012Application.Instance.getSourceRootPath() + "/" + "applets";
        if (!z012IO.Instance.ExistDirectory(appletsDir)) {
            z012IO.Instance.CreateDirectory(appletsDir);
        }

        String dataMainAppDir = z012Application.Instance.getDataRootPath() + "/" + "main";
        if (!z012IO.Instance.ExistDirectory(dataMainAppDir)) {
            z012IO.Instance.CreateDirectory(dataMainAppDir);
        }

        String dataAppletsDir = z012Application.Instance.getDataRootPath() + "/" + "applets";
        if (!z012IO.Instance.ExistDirectory(dataAppletsDir)) {
            z012IO.Instance.CreateDirectory(dataAppletsDir);
        }


        String packageVersion = "";
        String packageVersionFile = fileName + "/" + "appversion";
        if (z012IO.Instance.ExistFile(packageVersionFile)) {
            packageVersion = z012IO.Instance.ReadUTF8File(packageVersionFile);
        }

        String localVersion = "";
        String localVersionFile = sysDir + "/" + "appversion";
        if (z012IO.Instance.ExistFile(localVersionFile)) {
            localVersion = z012IO.Instance.ReadUTF8File(localVersionFile);
        }

        boolean isAppUpgrade = false;
        if (!packageVersion.equals(localVersion)) {
            isAppUpgrade = true;
        }

        String packageResdataFile = fileName + "/" + "resdata.zip";
        if (z012IO.Instance.ExistFile(packageResdataFile) && isAppUpgrade) {
            String localResdataDir = z012Application.Instance.getSourceRootPath() + "/" + "res";

            if (z012IO.Instance.ExistDirectory(localResdataDir)) {
                z012IO.Instance.DeleteDirectory(localResdataDir);
            }
            z012IO.Instance.CreateDirectory(localResdataDir);
            z012ZipTools.UnZipFile(packageResdataFile, localResdataDir);
            z012IO.Instance.DeleteFile(packageResdataFile);
        }

        String packageAppDataFile = fileName + "/" + "appdata.z";

        // 存在升级包时总是加载升级包，并保留本地版本号
        if (z012IO.Instance.ExistFile(mainAppDir + "/" + "app_upgrade.z")) {
            packageAppDataFile = mainAppDir + "/" + "app_upgrade.z";
            isAppUpgrade = true;
        } else {
            localVersion = packageVersion;
        }

        if (z012IO.Instance.ExistFile(packageAppDataFile) && isAppUpgrade) {
            /**
             * 释放相关文件目录
             */
            // 1. 读取文件
            byte[] data = z012IO.Instance.ReadAllBytes(packageAppDataFile);

            // 2. 解析文件
            byte[] data2 = z012AppSecurity.Instance.ResolveAppData(data);

            // 3. 写入文件
            String packageTempAppZipFile = sysDir + "/" + "appdata.zip";
            z012IO.Instance.WriteAllBytes(packageTempAppZipFile, data2);

            // 4. 释放文件
            String mainTempDir = mainAppDir + "/" + "app";
            if (!z012IO.Instance.ExistDirectory(mainTempDir)) {
                z012IO.Instance.CreateDirectory(mainTempDir);
            }
            z012ZipTools.UnZipFile(packageTempAppZipFile, mainTempDir);

            // 删除应用包文件：解压成功后才删除，失败时下次启动重新安装
            z012IO.Instance.DeleteFile(packageAppDataFile);

            // 删除解压文件
            z012IO.Instance.DeleteFile(packageTempAppZipFile);

            // 5. 拷贝文件
            // 5.1 处理Data文件
            String tempDataDir = mainTempDir + "/data";
            if (!z012IO.Instance.ExistDirectory(tempDataDir)) {
                z012IO.Instance.CreateDirectory(tempDataDir);
            }

            String dataMainAppPublicDir = dataMainAppDir + "/app/data/public";
            if (!z012IO.Instance.ExistDirectory(dataMainAppPublicDir)) {
                z012IO.Instance.CreateDirectory(dataMainAppPublicDir);
            }

            z012IO.Instance.DirectoryCopy(tempDataDir, dataMainAppPublicDir);
            z012IO.Instance.DeleteDirectory(tempDataDir);

            // 5.2 处理applets
            String tempAppletsDir = mainTempDir + "/applets";
            if (z012IO.Instance.ExistDirectory(tempAppletsDir)) {
                z012IO.Instance.DirectoryCopy(tempAppletsDir, appletsDir);
                z012IO.Instance.DeleteDirectory(tempAppletsDir);
            }

            // 5.3 删除 _adapters_autobuild 文件
            String tempAppDir = mainTempDir + "/source";
            if (z012IO.Instance.ExistFile(tempAppDir + "/" + "_adapters_autobuild")) {
                z012IO.Instance.DeleteFile(tempAppDir + "/" + "_adapters_autobuild");
            }
        }

        if (isAppUpgrade) {
            z012IO.Instance.WriteAllText(localVersionFile, localVersion);
        }
    }

    /**
     * 设置是否记录日志
     *
     * @param pIsWriteLog true is 写日志 / false is 不写日志
     * @param pDebug      true is dubug / false is release
     */
    public static void setWriteLog(boolean pIsWriteLog, boolean pDebug) {
        z012RunTimeEnv.Instance.getRunTimeLog().IsWriteLog = pIsWriteLog;
        z012RunTimeEnv.Instance.getRunTimeLog().IsDebug = pDebug;
    }

    /**
     * 获取主小程序
     *
     */
    public static z012Applet GetMainApplet() {
        return z012AppletFactory.Instance.getMainApplet();
    }
}
