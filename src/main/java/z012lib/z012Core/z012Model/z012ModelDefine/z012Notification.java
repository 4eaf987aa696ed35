/*
 * Exposes user notices to scripts as the "Notification" model: alert and confirm dialogs, toasts,
 * vibration and a beep. Dialogs are built on the application activity from z012Application and
 * shown through its runOnUiThread, and their button clicks answer the script callback. Toast,
 * vibration and beep use the current page's activity and send no callback. The beep sound is one
 * Ringtone kept on the shared Instance; getRingtone fetches it lazily and releaseRingtong drops
 * it.
 */
package z012lib.z012Core.z012Model.z012ModelDefine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012Notification extends z012DefineBaseModel {
    /**
     * Set once by the static block below; stays null if construction throws.
     */
    public static z012Notification Instance;

    static {
        try {
            Instance = new z012Notification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cached default notification sound; it is null until the first beep and becomes null again
     * after releaseRingtong.
     */
    private Ringtone alertRingtone;

    private z012Notification() throws Exception {
    }

    @Override
    public String GetModelDesc() {
        return "通知类";
    }

    @Override
    public z012ModelBase GetModelInstance(z012IScriptEnv env, String path, String cacheId) throws Exception {
        // A non-empty path or cache id throws; null and empty strings both count as not given.
        if (path != null && path.length() > 0) {
            throw new Exception(this.GetModelName() + "不允许从指定Path路径中装载");
        }
        if (cacheId != null && cacheId.length() > 0) {
            throw new Exception(this.GetModelName() + "不允许从指定CacheID的缓存装载");
        }
        return Instance;
    }

    @Override
    public String GetModelName() {
        return "Notification";
    }

    @Override
    public void OnInit() throws Exception {
        super.OnInit();

        this.RegistMethod(new Alert());
        this.RegistMethod(new Confirm());
        this.RegistMethod(new Toast());
        this.RegistMethod(new Vibration());
        this.RegistMethod(new Beep());
    }

    /**
     * 播放手机beep声音
     */
    class Beep extends z012ModelMethodBase {

        @Override
        public void InvokeMethod(z012IScriptEnv env, z012JsonNode node, String callbackFuncName, z012InvokeResult result) throws Exception {
            // The local variable holds the same cached Ringtone as the field. If RingtoneManager
            // gives null, nothing plays, and a beep while one is still playing is ignored rather
            // than restarted.
            Ringtone alertRingtone = getRingtone(env.getCurrentPage().getCurrentActivity());
            if (alertRingtone != null && !alertRingtone.isPlaying()) {
                alertRingtone.play();
            }
        }

        @Override
        public String getMethodName() {
            return "beep";
        }

        @Override
        public String getMethodDesc() {
            return "手机Beep";
        }
    }

    /**
     * 手机震动
     */
    class Vibration extends z012ModelMethodBase {

        /**
         * Vibrates for a fixed 500 ms; the node's arguments are not read and no callback follows.
         */
        @Override
        public void InvokeMethod(z012IScriptEnv env, z012JsonNode node, String callbackFuncName, z012InvokeResult result) throws Exception {
            ((Vibrator) env.getCurrentPage().getCurrentActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
        }

        @Override
        public String getMethodName() {
            return "vibration";
        }

        @Override
        public String getMethodDesc() {
            return "手机震动";
        }
    }

    /**
     * 弹出消息提示。
     *
     */
    class Toast extends z012ModelMethodBase {

        @Override
        public void InvokeMethod(final z012IScriptEnv _scriptEnv, z012JsonNode node, String callbackFuncName, z012InvokeResult result) throws Exception {
            // A missing text argument shows an empty toast.
            final String _content = node.GetOneText("text", "");

            // The current page's activity is looked up inside the runnable, so it is resolved when
            // the UI thread runs it, not when this method is called.
            z012Application.Instance.getAppContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    android.widget.Toast toast = android.widget.Toast.makeText(_scriptEnv.getCurrentPage().getCurrentActivity(), _content + "", android.widget.Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }

        @Override
        public String getMethodName() {
            return "toast";
        }

        @Override
        public String getMethodDesc() {
            return "弹出Toast窗口";
        }
    }

    /**
     * 弹出确认confirm窗口。
     *
     */
    class Confirm extends z012ModelMethodBase {

        @Override
        public void InvokeMethod(final z012IScriptEnv _scriptEnv, z012JsonNode node, final String _callbackFuncName, final z012InvokeResult jsonResult) throws Exception {
            final String title = node.GetOneText("title", "");
            final String text = node.GetOneText("text", "");
            // The button labels fall back to 确定 and 取消 when the script omits them.
            final String button1Text = node.GetOneText("button1text", "确定");
            final String button2Text = node.GetOneText("button2text", "取消");
            final Activity appContext = z012Application.Instance.getAppContext();

            AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
            // setCancelable(false) keeps back-press from dismissing the dialog, so the script is
            // called back only when one of the two buttons is pressed.
            final AlertDialog.Builder alert = builder.setMessage(text).setTitle(title).setCancelable(false).setPositiveButton(button1Text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        z012JsonNode node = new z012JsonNode();
                        // The first button reports index 1 and the second, added as the neutral
                        // button, reports index 2; both write into the same jsonResult.
                        node.SetOneInteger("index", 1);
                        jsonResult.SetResultNode(node);

                        //回调js中方法
                        _scriptEnv.CallbackMethod(_callbackFuncName, jsonResult, true);
                    } catch (Exception e) {
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("Notification: Confirm", e);
                    }
                }
            }).setNeutralButton(button2Text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        z012JsonNode node = new z012JsonNode();
                        node.SetOneInteger("index", 2);
                        jsonResult.SetResultNode(node);

                        //回调js中方法
                        _scriptEnv.CallbackMethod(_callbackFuncName, jsonResult, true);
                    } catch (Exception e) {
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("Notification: Confirm", e);
                    }
                }
            });

            // The builder is configured on the calling thread, but create and show are posted to
            // the UI thread.
            appContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alert.create().show();
                }
            });
        }

        @Override
        public String getMethodName() {
            return "confirm";
        }

        @Override
        public String getMethodDesc() {
            return "弹出confirm窗口";
        }
    }

    /**
     * 弹出警告alert提示。
     *
     */
    class Alert extends z012ModelMethodBase {

        @Override
        public void InvokeMethod(final z012IScriptEnv _scriptEnv, z012JsonNode node, final String _callbackFuncName, final z012InvokeResult jsonResult) throws Exception {
            final String title = node.GetOneText("title", "");
            final String text = node.GetOneText("text", "");
            final Activity appContext = z012Application.Instance.getAppContext();
            final AlertDialog.Builder alert = new AlertDialog.Builder(appContext);

            // Unlike confirm, the single button label is fixed, and the callback receives
            // jsonResult as it was passed in, with no index node.
            alert.setMessage(text).setTitle(title).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        //回调js中方法
                        _scriptEnv.CallbackMethod(_callbackFuncName, jsonResult, true);
                    } catch (Exception e) {
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("Notification: Alert", e);
                    }
                }
            });

            appContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alert.create().show();
                }
            });
        }

        @Override
        public String getMethodName() {
            return "alert";
        }

        @Override
        public String getMethodDesc() {
            return "弹出Alert窗口";
        }
    }

    /**
     * The default notification ringtone is fetched once and then reused, so the activity passed on
     * later calls is ignored until releaseRingtong clears the cache.
     */
    private Ringtone getRingtone(Activity activity) {
        if (alertRingtone == null) {
            alertRingtone = RingtoneManager.getRingtone(activity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        return alertRingtone;
    }

    public void releaseRingtong() {
        if (alertRingtone != null) {
            // Playback is stopped before the reference is dropped, so the next beep fetches a
            // fresh Ringtone.
            alertRingtone.stop();
            alertRingtone = null;
        }
    }
}
