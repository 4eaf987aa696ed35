/*
 * Exposes device network information to scripts as the "Network" model through one shared
 * Instance. OnInit registers getstatus, which returns the getAPNType text for the current page's
 * activity, and getip, which returns the first non-loopback IPv4 address found on the device's
 * interfaces, or an empty string if there is none. It also declares an onchanged event for network
 * state changes.
 */
package z012lib.z012Core.z012Model.z012ModelDefine;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Tools.z012MyAndoridTools;

public class z012Network extends z012DefineBaseModel {
    /**
     * Set once by the static block below; stays null if construction throws.
     */
    public static z012Network Instance;

    static {
        try {
            Instance = new z012Network();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private z012Network() throws Exception {
    }

    @Override
    public String GetModelDesc() {
        return "网络状态类";
    }

    @Override
    public z012ModelBase GetModelInstance(z012IScriptEnv env, String path, String cacheId) throws Exception {
        // As in the other models here, a non-empty path or cache id throws; unlike Http, the
        // current page is not stored.
        if (path != null && path.length() > 0) {
            throw new Exception(this.GetModelName() + "不允许从指定Path路径中装载");
        }
        if (cacheId != null && cacheId.length() > 0) {
            throw new Exception(this.GetModelName() + "不允许从指定CacheID的缓存装载");
        }
        return Instance;
    }

    /**
     * 当前模块的名称
     */
    @Override
    public String GetModelName() {
        return "Network";
    }

    @Override
    public void OnInit() throws Exception {
        super.OnInit();

        this.RegistMethod(new GetConnectionStatus());
        this.RegistMethod(new GetIP());
        this.RegistEvent(new z012ModelEventBase("onchanged", "网络状态发生变化"));
    }

    /**
     * 获取移动终端ip地址.
     *
     */
    class GetIP extends z012ModelMethodBase {

        @Override
        public void InvokeMethod(z012IScriptEnv env, z012JsonNode node, String callbackFuncName, z012InvokeResult result) throws Exception {
            //没有就返回空字符串，不要返回null防止js中调用方法抛出异常
            result.SetResultText(z012Network.this.getLocalIpAddress());
        }

        @Override
        public String getMethodName() {
            return "getip";
        }

        @Override
        public String getMethodDesc() {
            return "获取移动终端ip地址";
        }
    }

    class GetConnectionStatus extends z012ModelMethodBase {

        @Override
        public void InvokeMethod(z012IScriptEnv env, z012JsonNode node, String callbackFuncName, z012InvokeResult result) throws Exception {
            // The status text is whatever getAPNType returns for the current page's activity at
            // call time; nothing is cached between calls.
            result.SetResultText(z012MyAndoridTools.Instance.getAPNType(env.getCurrentPage().getCurrentActivity()));
        }

        @Override
        public String getMethodName() {
            return "getstatus";
        }

        @Override
        public String getMethodDesc() {
            return "获取当前网络状态";
        }
    }

    /**
     * 获取IP地址
     *
     * @return IP地址
     */
    private String getLocalIpAddress() {
        try {
            // Interfaces and addresses are walked in enumeration order and the first match is
            // returned, so on a device with several active interfaces, which address comes back
            // depends on which interface is listed first.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        // Reached when no interface holds a match or when listing the interfaces throws
        // SocketException.
        return "";
    }

}
