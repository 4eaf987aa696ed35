package z012lib.z012RunTime;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;
import z012lib.z012Core.z012Model.z012PackageBase;
import z012lib.z012Core.z012Model.z012PackageInternal;

/**
 * 功能：功能模块运行环境定义
 */
public class z012RunTimeEnv {
    public static z012RunTimeEnv Instance = null;

    static {
        Instance = new z012RunTimeEnv();
    }

    private List<z012PackageBase> listAllPackage = new ArrayList<z012PackageBase>();

    private String runtimeOSType;
    private String runtimeOSVersion;

    private int runtimeScreenWidth;
    private int runtimeScreenHeight;

    private boolean isDesignStatus = false;

    private boolean isInitilized = false;

    private z012Log runTimeLog = null;

    private z012RunTimeEnv() {

    }

    private void registerModel() throws Exception {
        if (!isInitilized) {
            isInitilized = true;

            this.RegisterPackage(z012PackageInternal.Instance); //系统包
        }
    }

    public int GetRealSize(int pOldSize) {
        return pOldSize;
    }

    public void InitGlobal(
            Activity pRootActivity,
            String pSourceRootPath,
            String pDataRootPath,
            String pLogRootPath) throws Exception {
        z012Application.Instance.SetGlobalRoot(pSourceRootPath, pDataRootPath, pLogRootPath);// 基础配置数据初始化
        z012Application.Instance.setRootActivity(pRootActivity);

        this.registerModel();
    }

    public void RegisterPackage(z012PackageBase pPackage) throws Exception {
        this.listAllPackage.add(pPackage);
        pPackage.Init();
    }

    public void SetRuntimeOSEnv(String pRuntimeOSType, String pRuntimeOSVersion) {
        this.runtimeOSType = pRuntimeOSType;
        this.runtimeOSVersion = pRuntimeOSVersion;
    }

    /*
     * 设置运行环境信息
     */
    public void SetRuntimeScreenSize(int pRuntimeScreenWidth, int pRuntimeScreenHeight) {
        this.runtimeScreenWidth = pRuntimeScreenWidth;
        this.runtimeScreenHeight = pRuntimeScreenHeight;
    }

    public List<z012PackageBase> getListAllPackage() {
        return listAllPackage;
    }

    public z012Log getRunTimeLog() {
        if (runTimeLog == null) {
            runTimeLog = new z012Log();
        }
        return runTimeLog;
    }

    public String getRuntimeOSType() {
        return this.runtimeOSType;
    }

    public String getRuntimeOSVersion() {
        return this.runtimeOSVersion;
    }

    public int getRuntimeScreenHeight() {
        return runtimeScreenHeight;
    }

    public int getRuntimeScreenWidth() {
        return this.runtimeScreenWidth;
    }

    public boolean isDesignStatus() {
        return isDesignStatus;
    }

    public void setDesignStatus(boolean pIsDesignStatus) {
        isDesignStatus = pIsDesignStatus;
    }

    public void setRunTimeLog(z012Log runTimeLog) {
        this.runTimeLog = runTimeLog;
    }

    public void setRuntimeOSType(String runtimeOSType) {
        this.runtimeOSType = runtimeOSType;
    }

    public void setRuntimeOSVersion(String runtimeOSVersion) {
        this.runtimeOSVersion = runtimeOSVersion;
    }

    public void setRuntimeScreenHeight(int runtimeScreenHeight) {
        this.runtimeScreenHeight = runtimeScreenHeight;
    }

    public void setRuntimeScreenWidth(int runtimeScreenWidth) {
        this.runtimeScreenWidth = runtimeScreenWidth;
    }
}
