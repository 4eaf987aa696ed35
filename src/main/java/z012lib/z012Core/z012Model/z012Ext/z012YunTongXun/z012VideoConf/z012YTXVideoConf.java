/*
 * Exposes a script-facing model named "VideoConf" through which script pages log in to a video
 * conferencing SDK, create, list, join and dismiss conferences, and receive conference
 * notifications. One static instance serves every script. Each method object saves the caller's
 * script environment, callback name and result object when invoked. The SDK's asynchronous
 * listener callbacks on the outer class then forward to whichever method object last stored itself
 * in onVieConferenceListener, and that object fills the result and fires the script callback on
 * the current activity's UI thread. Account must succeed first: it fills CCPConfig and installs
 * this class as the device's conference listener, and Create, Query and Dismiss all depend on that
 * device. Pushed conference messages become "onvideo" events fired through the page's message
 * center.
 */
package z012lib.z012Core.z012Model.z012Ext.z012YunTongXun.z012VideoConf;

import android.app.Activity;
import android.content.Intent;

import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.listener.OnVideoConferenceListener;
import com.hisun.phone.core.voice.model.CloopenReason;
import com.hisun.phone.core.voice.model.videoconference.VideoConference;
import com.hisun.phone.core.voice.model.videoconference.VideoConferenceDismissMsg;
import com.hisun.phone.core.voice.model.videoconference.VideoConferenceExitMsg;
import com.hisun.phone.core.voice.model.videoconference.VideoConferenceJoinMsg;
import com.hisun.phone.core.voice.model.videoconference.VideoConferenceList;
import com.hisun.phone.core.voice.model.videoconference.VideoConferenceMember;
import com.hisun.phone.core.voice.model.videoconference.VideoConferenceMsg;
import com.hisun.phone.core.voice.model.videoconference.VideoConferenceRemoveMemberMsg;
import com.hisun.phone.core.voice.model.videoconference.VideoPartnerPortrait;

import java.util.ArrayList;
import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012Ext.z012YunTongXun.z012VideoConf.tools.CCPConfig;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelDefine.z012DefineBaseModel;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012MyAndoridTools;

/**
 * Acts both as the script model and as the SDK's conference listener, so SDK results arrive here
 * before being routed to the pending method object.
 */
public class z012YTXVideoConf extends z012DefineBaseModel  implements
        OnVideoConferenceListener {
    /**
     * Holds the single pending request handler shared by Create, Query and Dismiss. Each
     * invocation overwrites it, so the next SDK result goes to whichever of them was invoked last.
     */
    private z012OnVideoConferenceListener onVieConferenceListener;
    /**
     * Shared singleton returned by GetModelInstance to every script environment.
     */
    public static z012YTXVideoConf Instance;

    static {
        // The constructor declares a checked exception, so construction must be wrapped here; on
        // failure the stack trace is printed and Instance stays null.
        try {
            Instance = new z012YTXVideoConf();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private z012YTXVideoConf() throws Exception {

    }


    /**
     * 检查是否成功调用sdk登录成功回调
     */
    private boolean checkeDeviceHelper() {
        // Treats a null device as "not logged in"; Account and setOnVideoConferenceListener both
        // test this before touching the device.
        return (getDeviceHelper() != null);
    }

    /**
     * 获取Device  helper 类
     */
    private Device getDeviceHelper() {
        // Reads the device from the helper singleton on every call and never caches it, so the
        // value reflects the current login state.
        return z012CCPHelper.getInstance().getDevice();
    }

    @Override
    public void Dispose() {
        super.Dispose();
    }

    @Override
    public String GetModelDesc() {
        return "容联.云通讯视频会议";
    }

    @Override
    public z012ModelBase GetModelInstance(z012IScriptEnv scriptEnv, String path,
                                         String cacheID) throws Exception {
        // Only the shared instance is served; any non-empty path or cache id is rejected with an
        // exception instead of loading a separate copy.
        if (path != null && path.length() > 0)
            throw new Exception(this.GetModelName() + "不允许从指定Path路径中装载");
        if (cacheID != null && cacheID.length() > 0)
            throw new Exception(this.GetModelName() + "不允许从指定CacheID的缓存装载");
        // Stores the requesting page on the singleton, and OnVideo later fires events to this
        // page. A call from another page replaces it.
        this.setCurrentPage(scriptEnv.getCurrentPage());
        return Instance;

    }

    @Override
    public String GetModelName() {
        return "VideoConf";
    }

    @Override
    public void OnInit() throws Exception {
        super.OnInit();
        // The script-visible names come from each class's getMethodName: account, create, query,
        // join and dismiss.
        this.RegistMethod(new Account());
        this.RegistMethod(new Create());
        this.RegistMethod(new Query());
        this.RegistMethod(new Join());
        this.RegistMethod(new Dismiss());
        this.RegistEvent(new z012ModelEventBase("onvideo", "视频通知回调"));
    }

    /**
     * The constant names are sent to scripts unchanged through toString. For example, a join
     * message produces msgtype "join".
     */
    enum VideoMsg {
        mismiss, exit, join, remove
    }

    /**
     * Builds a result whose node is {"msgtype": <constant name>} and fires it as "onvideo" on the
     * message center of the page last stored by GetModelInstance.
     */
    public void OnVideo(VideoMsg msg) throws Exception {
        z012InvokeResult res = new z012InvokeResult();
        z012JsonNode node = new z012JsonNode();
        node.SetOneText("msgtype", msg.toString());
        res.SetResultNode(node);
        this.getCurrentPage().getCurrentActivity().getModel()
                .getMessageCenter().FireMessage("onvideo", res);
    }

    @Override
    public void SubscibeEvent(String eventName, z012CallBackTask task)
            throws Exception {

        // Subscribes on the message center of the subscribing script's own page. OnVideo fires on
        // the stored current page, so a subscriber receives events only when these are the same
        // page.
        task.getScriptEnv().getCurrentPage().getCurrentActivity().getModel()
                .getMessageCenter().SubscribeMessage(eventName, task);
    }

    @Override
    public void onDownloadVideoConferencePortraits(CloopenReason reason,
                                                   VideoPartnerPortrait partnerPortrait) {
    }

    @Override
    public void onGetPortraitsFromVideoConference(CloopenReason reason,
                                                  List<VideoPartnerPortrait> partnerPortraits) {
    }

    @Override
    public void onReceiveVideoConferenceMsg(VideoConferenceMsg msg) {
        try {
            // Each type is tested separately, and a message matching none of them fires nothing.
            // Exceptions raised while firing are printed and never reach the SDK.
            if (msg instanceof VideoConferenceDismissMsg) {
                this.OnVideo(VideoMsg.mismiss);
            }
            if (msg instanceof VideoConferenceExitMsg) {
                this.OnVideo(VideoMsg.exit);
            }
            if (msg instanceof VideoConferenceJoinMsg) {
                this.OnVideo(VideoMsg.join);
            }
            if (msg instanceof VideoConferenceRemoveMemberMsg) {
                this.OnVideo(VideoMsg.remove);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSendLocalPortrait(CloopenReason reason, String portrait) {
    }

    @Override
    public void onSwitchRealScreenToVoip(CloopenReason reason) {
    }

    @Override
    public void onVideoConferenceDismiss(CloopenReason reason, String conferenceId) {
        // Hands the dismiss outcome and conference id to the pending handler. Dismiss reads obj as
        // the conference id.
        onVieConferenceListener.callbackResult(reason, conferenceId);
    }

    @Override
    public void onVideoConferenceInviteMembers(CloopenReason reason, String conferenceId) {
    }

    @Override
    public void onVideoConferenceMembers(CloopenReason reason,
                                         List<VideoConferenceMember> members) {
    }

    @Override
    public void onVideoConferenceRemoveMember(CloopenReason reason,
                                              String conferenceId) {
    }

    @Override
    public void onVideoConferenceState(CloopenReason reason, String conferenceId) {
        // Hands the conference state outcome to the pending handler. Create converts obj to a
        // string and reports it as the new conference id.
        onVieConferenceListener.callbackResult(reason, conferenceId);
    }

    @Override
    public void onVideoConferences(CloopenReason reason,
                                   List<VideoConference> conferences) {
        // Wraps the SDK list in a VideoConferenceList because Query casts obj to that type. The
        // list is stored by reference, not copied.
        VideoConferenceList conferenceList = new VideoConferenceList();
        conferenceList.videoConferences = (ArrayList<VideoConference>) conferences;
        onVieConferenceListener.callbackResult(reason, conferenceList);

    }

    /**
     * Called after a successful login. If no device exists yet, it does nothing, and conference
     * callbacks will not reach this class.
     */
    public void setOnVideoConferenceListener() {
        if (checkeDeviceHelper())
            getDeviceHelper().setOnVideoConferenceListener(this);
    }

    /**
     * Single result entry point. What obj holds depends on the request: a conference id for create
     * and dismiss, and a VideoConferenceList for query.
     */
    interface z012OnVideoConferenceListener {
        void callbackResult(CloopenReason reason, Object obj);
    }




    /**
     * Performs the SDK login. Its credentials are written into CCPConfig static fields, which
     * Create, Query, Dismiss and Join read later.
     */
    class Account extends z012ModelMethodBase implements
            z012CCPHelper.RegistCallBack {

        private z012IScriptEnv scriptEnv;
        private String callbackFuncName;
        private z012InvokeResult jsonResult;
        private Activity mActivity;
        /**
         * Prevents a second registration from starting while one is still in progress;
         * onRegistResult resets it.
         */
        private boolean isAccountting = false;

        private void doSDKRegist() {
            z012CCPHelper.getInstance().registerCCP(this);
        }

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode node,
                                 String callbackFuncName, z012InvokeResult jsonResult) throws Exception {
            mActivity = scriptEnv.getCurrentPage().getCurrentActivity();
            this.scriptEnv = scriptEnv;
            this.callbackFuncName = callbackFuncName;
            this.jsonResult = jsonResult;

            // Missing keys default to empty strings and are passed to CCPConfig as they are.
            String voipId = node.GetOneText("voipid", "");
            String voipPwd = node.GetOneText("voippwd", "");
            String subAccount = node.GetOneText("subaccount", "");
            String subToken = node.GetOneText("subtoken", "");
            // Registration starts only when there is no device and none is in progress. Otherwise
            // the call returns without ever invoking the script callback.
            if (!checkeDeviceHelper() && !isAccountting) {
                isAccountting = true;
                // The application id is not taken from the script. It is read from the Android
                // string resource "rlytx_appid", looked up by name.
                CCPConfig.App_ID = mActivity.getString(z012MyAndoridTools.getRid(mActivity, "rlytx_appid", "string"));
                CCPConfig.VoIP_ID = voipId;
                CCPConfig.VoIP_PWD = voipPwd;
                CCPConfig.Sub_Account = subAccount;
                CCPConfig.Sub_Token = subToken;
                // Passes this object as the registration callback, so the helper later calls
                // onRegistResult.
                doSDKRegist();
            }
        }

        @Override
        public String getMethodDesc() {
            return "账户登录";
        }

        @Override
        public String getMethodName() {
            return "account";
        }

        @Override
        public void onRegistResult(int what, final String error) {
            // Marks the result asynchronous because it is delivered later from the UI thread
            // rather than when InvokeMethod returns.
            jsonResult.setAsync(true);
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    try {
                        // 8192: registration succeeded
                        if (what == 8192) {
                            // On success, the result node is left untouched and the singleton is
                            // installed as the device's conference listener.
                            setOnVideoConferenceListener();
                        } else {
                            // Any other code is reported to the script as error "1" with the SDK's
                            // error text.
                            jsonResult.SetError("1", error);
                        }
                    } catch (Exception es) {
                        es.printStackTrace();
                    } finally {
                        try {
                            // Cleared in finally so that account can be called again after either
                            // success or failure.
                            isAccountting = false;
                            new z012CallBackTask(scriptEnv,
                                    callbackFuncName).InvokeMethod(jsonResult);
                        } catch (Exception e) {
                            z012RunTimeEnv.Instance
                                    .getRunTimeLog().WriteErrorLog(
                                    "z012YTXVideoConf：" + callbackFuncName, e);
                        }
                        // Drops the saved environment once the callback has fired.
                        scriptEnv = null;
                    }

                    // Detaches this object from the helper, so later registration results are not
                    // delivered to it.
                    z012CCPHelper.getInstance().setRegistCallback(null);

                }
            });
        }

    }

    /**
     * Creates a conference and reports its id and creator to the script once the SDK answers.
     */
    class Create extends z012ModelMethodBase implements
            z012OnVideoConferenceListener {

        private z012IScriptEnv scriptEnv;
        private String callbackFuncName;
        private z012InvokeResult jsonResult;

        private String name;

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode node,
                                 String callbackFuncName, z012InvokeResult jsonResult) throws Exception {

            this.scriptEnv = scriptEnv;
            this.callbackFuncName = callbackFuncName;
            this.jsonResult = jsonResult;
            // Becomes the pending handler before starting the request, so the SDK's answer is
            // routed here.
            onVieConferenceListener = this;
            name = node.GetOneText("name", "");
            String pwd = node.GetOneText("pwd", "");

            // Uses the App_ID saved by Account and the script-supplied name and password.
            getDeviceHelper().startVideoConference(CCPConfig.App_ID, name,
                    5, pwd, null, false, 2, false, false);


        }

        @Override
        public void callbackResult(CloopenReason reason, Object obj) {
            // A reason code of 0 means success. Any other code is thrown and turned into error "1"
            // carrying the SDK's message.
            String conferenceId = obj.toString();
            jsonResult.setAsync(true);
            scriptEnv.getCurrentPage().getCurrentActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (reason.getReasonCode() != 0) {
                            throw new RuntimeException("创建视频会议失败：" + reason.getMessage());

                        }
                        z012JsonNode json = new z012JsonNode();
                        json.SetOneText("id", conferenceId);
                        // The creator reported is the VoIP id saved at login, not a value returned
                        // by the SDK.
                        json.SetOneText("creator", CCPConfig.VoIP_ID);
                        jsonResult.SetResultNode(json);
                    } catch (Exception es) {
                        // The callback in finally runs on both success and error, so the script
                        // receives exactly one reply per SDK answer.
                        jsonResult.SetError("1", es.getMessage());
                        z012RunTimeEnv.Instance
                                .getRunTimeLog().WriteErrorLog(
                                "z012YTXVideoConf：" + callbackFuncName, es);
                    } finally {
                        try {
                            new z012CallBackTask(scriptEnv,
                                    callbackFuncName).InvokeMethod(jsonResult);
                        } catch (Exception e) {
                            z012RunTimeEnv.Instance
                                    .getRunTimeLog().WriteErrorLog(
                                    "z012YTXVideoConf：" + callbackFuncName, e);
                        }
                        // The saved environment is cleared; a second SDK answer without a new
                        // invocation would find it null.
                        scriptEnv = null;
                    }

                }
            });

        }

        @Override
        public String getMethodDesc() {
            return "创建视频会议";
        }

        @Override
        public String getMethodName() {
            return "create";
        }
    }

    /**
     * Lists the conferences for the configured application and returns them to the script as an
     * array.
     */
    class Query extends z012ModelMethodBase implements
            z012OnVideoConferenceListener {
        private z012IScriptEnv scriptEnv;
        private String callbackFuncName;
        private z012InvokeResult jsonResult;

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode node,
                                 String callbackFuncName, z012InvokeResult jsonResult) throws Exception {
            this.scriptEnv = scriptEnv;
            this.callbackFuncName = callbackFuncName;
            this.jsonResult = jsonResult;
            // Takes over the pending-handler slot, replacing any earlier Create or Dismiss still
            // waiting.
            onVieConferenceListener = this;
            getDeviceHelper().queryVideoConferences(CCPConfig.App_ID, "");
        }

        @Override
        public void callbackResult(CloopenReason reason, Object obj) {

            jsonResult.setAsync(true);
            scriptEnv.getCurrentPage().getCurrentActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (reason.getReasonCode() != 0) {
                            throw new RuntimeException("获取视频会议列表失败：" + reason.getMessage());
                        }
                        // Example: two conferences produce a two-element array, each element a
                        // node with id, name, creator and joinnum. An empty list produces an empty
                        // array.
                        VideoConferenceList videoConferenceList = (VideoConferenceList) obj;
                        ArrayList<VideoConference> bin = videoConferenceList.videoConferences;

                        List<z012JsonValue> list = new ArrayList<>();
                        for (VideoConference model : bin) {
                            z012JsonNode json = new z012JsonNode();
                            z012JsonValue jv = new z012JsonValue();
                            json.SetOneText("id", model.getConferenceId());
                            json.SetOneText("name", model.getConferenceName());
                            json.SetOneText("creator", model.getCreator());
                            json.SetOneText("joinnum", model.getJoinNum());
                            jv.SetNode(json);
                            list.add(jv);
                        }

                        // Sets an array result instead of a node, unlike Create and Dismiss.
                        jsonResult.SetResultArray(list);
                    } catch (Exception es) {
                        jsonResult.SetError("1", es.getMessage());
                        z012RunTimeEnv.Instance
                                .getRunTimeLog().WriteErrorLog(
                                "z012YTXVideoConf：" + callbackFuncName, es);
                    } finally {
                        try {
                            new z012CallBackTask(scriptEnv,
                                    callbackFuncName).InvokeMethod(jsonResult);
                        } catch (Exception e) {
                            z012RunTimeEnv.Instance
                                    .getRunTimeLog().WriteErrorLog(
                                    "z012YTXVideoConf：" + callbackFuncName, e);
                        }
                        scriptEnv = null;
                    }

                }
            });

        }

        @Override
        public String getMethodDesc() {
            return "获取视频会议列表";
        }

        @Override
        public String getMethodName() {
            return "query";
        }
    }

    /**
     * Opens the conference screen synchronously. There is no SDK round trip, and neither the
     * callback nor jsonResult is used.
     */
    class Join extends z012ModelMethodBase {
        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode node,
                                 String callbackFuncName, z012InvokeResult jsonResult) throws Exception {
            // The id, creator and name default to empty strings and are passed to the screen as
            // they are.
            String id = node.GetOneText("id", "");

            String creator = node.GetOneText("creator", "");
            String name = node.GetOneText("name", "");

            Intent intent = new Intent(scriptEnv.getCurrentPage().getCurrentActivity(),
                    VideoConferenceChattingUI.class);
            // The extra keys must match the ones VideoConferenceChattingUI reads. The logged-in
            // VoIP id travels under the create key.
            intent.putExtra("com.voice.demo.ccp.VIDEO_CREATE", CCPConfig.VoIP_ID);
            intent.putExtra("com.ccp.phone.videoconf.conferenceId", id);
            intent.putExtra("ChatroomCreator", creator);
            intent.putExtra("ChatroomName", name);
            scriptEnv.getCurrentPage().getCurrentActivity()
                    .startActivity(intent);
        }

        @Override
        public String getMethodDesc() {
            return "加入视频会议";
        }

        @Override
        public String getMethodName() {
            return "join";
        }
    }

    /**
     * Dismisses a conference by id and echoes the id back to the script when the SDK confirms.
     */
    class Dismiss extends z012ModelMethodBase implements
            z012OnVideoConferenceListener {
        private z012IScriptEnv scriptEnv;
        private String callbackFuncName;
        private z012InvokeResult jsonResult;

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode node,
                                 String callbackFuncName, z012InvokeResult jsonResult) throws Exception {
            this.scriptEnv = scriptEnv;
            this.callbackFuncName = callbackFuncName;
            this.jsonResult = jsonResult;
            // Registers itself as the pending handler before the request, so
            // onVideoConferenceDismiss delivers its answer here.
            onVieConferenceListener = this;
            String confId = node.GetOneText("id", "");
            getDeviceHelper().dismissVideoConference(CCPConfig.App_ID,
                    confId);
        }

        @Override
        public void callbackResult(CloopenReason reason, Object obj) {
            jsonResult.setAsync(true);
            scriptEnv.getCurrentPage().getCurrentActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (reason.getReasonCode() != 0) {
                            throw new RuntimeException("解散视频会议失败：" + reason.getMessage());
                        }
                        z012JsonNode json = new z012JsonNode();
                        // Reports the id returned by the SDK, not the id the script sent.
                        json.SetOneText("id", obj.toString());
                        jsonResult.SetResultNode(json);
                    } catch (Exception es) {
                        jsonResult.SetError("1", es.getMessage());
                        z012RunTimeEnv.Instance
                                .getRunTimeLog().WriteErrorLog(
                                "z012YTXVideoConf：" + callbackFuncName, es);
                    } finally {
                        try {
                            new z012CallBackTask(scriptEnv,
                                    callbackFuncName).InvokeMethod(jsonResult);
                        } catch (Exception e) {
                            z012RunTimeEnv.Instance
                                    .getRunTimeLog().WriteErrorLog(
                                    "z012YTXVideoConf：" + callbackFuncName, e);
                        }
                        // The saved environment is released after the reply, as in the other
                        // asynchronous methods.
                        scriptEnv = null;
                    }

                }
            });

        }

        @Override
        public String getMethodDesc() {
            return "解散视频会议";
        }

        @Override
        public String getMethodName() {
            return "dismiss";
        }
    }
}
