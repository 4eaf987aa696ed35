package z012lib.z012Core.z012Model.z012Ext.z012YunTongXun.z012VideoConf;

import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.model.CloopenReason;

import z012lib.z012Core.z012Model.z012Ext.z012YunTongXun.z012VideoConf.tools.CCPConfig;

/**
 * 云通讯SDK助手：用CCPConfig中的账户登录，保存登录得到的Device，并把登录结果交给注册回调
 */
public class z012CCPHelper implements Device.OnConnectListener {
    /** 登录成功 */
    public static final int WHAT_ON_CONNECT = 0x2000;
    /** 登录失败 */
    public static final int WHAT_ON_CONNECT_ERROR = 0x2001;

    private static z012CCPHelper instance;

    public static synchronized z012CCPHelper getInstance() {
        if (instance == null) {
            instance = new z012CCPHelper();
        }
        return instance;
    }

    private Device device;
    private RegistCallBack registCallBack;

    /**
     * 登录结果回调：what为WHAT_ON_CONNECT时error为null
     */
    public interface RegistCallBack {
        void onRegistResult(int what, String error);
    }

    /**
     * 登录成功前为null
     */
    public Device getDevice() {
        return device;
    }

    public void setRegistCallback(RegistCallBack callBack) {
        registCallBack = callBack;
    }

    /**
     * 用CCPConfig中的账户登录，结果交给callBack
     */
    public void registerCCP(RegistCallBack callBack) {
        setRegistCallback(callBack);
        Device.connect(CCPConfig.App_ID, CCPConfig.VoIP_ID, CCPConfig.VoIP_PWD,
                CCPConfig.Sub_Account, CCPConfig.Sub_Token, this);
    }

    @Override
    public void onConnected(Device device) {
        this.device = device;
        if (registCallBack != null) {
            registCallBack.onRegistResult(WHAT_ON_CONNECT, null);
        }
    }

    @Override
    public void onConnectError(CloopenReason reason) {
        if (registCallBack != null) {
            registCallBack.onRegistResult(WHAT_ON_CONNECT_ERROR, reason.getMessage());
        }
    }
}
