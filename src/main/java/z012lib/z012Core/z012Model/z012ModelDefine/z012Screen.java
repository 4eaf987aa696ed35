/*
 * Exposes screen queries to scripts as the model named Screen: pixel size, dpi, density and an
 * asynchronous screenshot. OnInit registers four method objects whose names (getpx, getdpi,
 * getdens, capture) are what scripts call, and each one finds the current activity through the
 * scriptEnv passed in at call time. The single instance is built in the static block and is the
 * only object GetModelInstance returns, so every script shares it. Capture posts its work to the
 * main thread, takeScreenShot writes a PNG into the applet's temp folder, and the result reaches
 * the script through its callback rather than the return value.
 */
package z012lib.z012Core.z012Model.z012ModelDefine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012Screen extends z012DefineBaseModel {
    public static z012Screen Instance ;
    static {
        try {
            Instance = new z012Screen();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    private z012Screen() throws Exception{
    }

    @Override
    public String GetModelName() {
        return "Screen";
    }

    @Override
    public String GetModelDesc() {
        return "屏幕管理类";
    }

    /**
     * Only the shared instance is handed out: a non-empty Path or CacheID throws. Unlike Socket
     * and Telephone, no page is stored here, because each method reads the page from the scriptEnv
     * it receives.
     */
    @Override
    public z012ModelBase GetModelInstance(z012IScriptEnv scriptEnv,String Path,String CacheID) throws Exception {
        if( Path!=null && Path.length()>0)   throw new Exception(GetModelName() + "不允许从指定Path路径中装载");
        if( CacheID!=null && CacheID.length()>0)   throw new Exception(GetModelName() + "不允许从指定CacheID的缓存装载");
        return Instance;
    }

    @Override
    public void OnInit() throws Exception {
        super.OnInit();
        RegistMethod(new GetPixels());
        RegistMethod(new GetDPI());
        RegistMethod(new GetDensity());
        RegistMethod(new CaptureScreen());

    }

    class CaptureScreen extends z012ModelMethodBase
    {

        @Override
        public String getMethodName() {
            return "capture";
        }

        @Override
        public String getMethodDesc() {
            return "获取设备屏幕抓图";
        }

        @Override
        public void InvokeMethod(final z012IScriptEnv scriptEnv, z012JsonNode data, final String callbackFuncName, final z012InvokeResult jsonResult) throws Exception {

            // The result reaches the script only through the callback, once the capture has
            // finished.
            jsonResult.setAsync(true);

            // Capture and PNG encoding are posted to the UI thread, which owns the view tree, and
            // the callback runs on the current activity's UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    String shot = null;
                    try {
                        // A failure in capture is logged and leaves shot null, so the script still
                        // gets its callback.
                        shot = takeScreenShot(scriptEnv);
                    } catch (Exception e) {
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012Screen：CaptureScreen\n", e);
                    }
                    final String url = shot;
                    final z012JsonNode cb=new z012JsonNode();
                    // url is null when the screen could not be captured, or the file could not be
                    // written or came out empty.
                    cb.SetOneText("url",url);

                    // Since this already runs on the main thread, runOnUiThread executes the block
                    // at once.
                    scriptEnv.getCurrentPage().getCurrentActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                jsonResult.SetResultNode(cb);
                                (new z012CallBackTask(scriptEnv,callbackFuncName)).InvokeMethod(jsonResult);

                            }catch (Exception e)
                            {
                                z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012Screen：CaptureScreen\n", e);
                            }
                        }
                    });

                }
            });



        }
    }
    class GetPixels extends z012ModelMethodBase
    {

        @Override
        public String getMethodName() {
            return "getpx";
        }

        @Override
        public String getMethodDesc() {
            return "获取设备屏幕的分辨率宽，高";
        }

        /**
         * Synchronous: width and height come back as integer pixels, e.g. {width:1080,
         * height:1920}.
         */
        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode data, String callbackFuncName, z012InvokeResult jsonResult) throws Exception {

            android.content.res.Resources resources = scriptEnv.getCurrentPage().getCurrentActivity().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            z012JsonNode cb=new z012JsonNode();

            cb.SetOneInteger("width",dm.widthPixels);
            cb.SetOneInteger("height",dm.heightPixels);

            jsonResult.SetResultNode(cb);
        }
    }


    class GetDPI extends z012ModelMethodBase
    {

        @Override
        public String getMethodName() {
            return "getdpi";
        }

        @Override
        public String getMethodDesc() {
            return "获取设备屏幕的X，Y维的每英尺像素数";
        }

        /**
         * The float values are turned into text by concatenation, so 420.0 comes back as the
         * string "420.0", not a number.
         */
        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode data, String callbackFuncName, z012InvokeResult jsonResult) throws Exception {

            android.content.res.Resources resources = scriptEnv.getCurrentPage().getCurrentActivity().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            z012JsonNode cb=new z012JsonNode();
            cb.SetOneText("x",dm.xdpi+"");
            cb.SetOneText("y",dm.ydpi+"");

            jsonResult.SetResultNode(cb);
        }
    }

    class GetDensity extends z012ModelMethodBase
    {

        @Override
        public String getMethodName() {
            return "getdens";
        }

        @Override
        public String getMethodDesc() {
            return "获取设备屏幕像素密度";
        }

        /**
         * The scale factor is dpi/160, returned as text, e.g. "2.625" on a 420 dpi screen.
         */
        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode data, String callbackFuncName, z012InvokeResult jsonResult) throws Exception {
            android.content.res.Resources resources = scriptEnv.getCurrentPage().getCurrentActivity().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            float density = dm.density;
            jsonResult.SetResultText(density+"");
        }
    }

    private String takeScreenShot(z012IScriptEnv scriptEnv) {

        android.app.Activity activity=scriptEnv.getCurrentPage().getCurrentActivity();
        View view =null;

        view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);

        view.buildDrawingCache();

        // The visible frame's top edge sits below the status bar, so copying from rect.top drops
        // that bar: top 63, width 1080 and height 1857 copy rows 63 to 1919 of a 1920-row window.
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, rect.top,
                rect.width(), rect.height());

        // The cache is released only after createBitmap has read from it.
        view.destroyDrawingCache();


        // 输出到文件

        String name = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date()) + ".png";
        // Names have one-second resolution, so two captures in the same second write one file, and
        // the later replaces the earlier.
        String path = scriptEnv.getCurrentApplet().getTempRootPath() + "/"+name;

        try {
            FileOutputStream out = new FileOutputStream(path);
            if (null != out) {
                // PNG is lossless, so the quality value 90 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bitmap is recycled whether or not the write succeeded; only the file is kept.
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }


        File f=new File(path);
        if( f.exists() && f.length()>0) return "data://temp/"+name;

        return null;
    }
}
