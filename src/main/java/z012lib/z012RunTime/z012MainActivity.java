package z012lib.z012RunTime;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;

import z012lib.app.R;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;
import z012lib.z012RunTime.z012External.z012RunTimeInterfacecs;
import z012lib.z012Tools.z012ZipTools;

/**
 * 启动入口：初始化运行环境，安装应用包，启动根应用并打开第一个框架
 */
public class z012MainActivity extends Activity {
	/**
	 * Intent中应用包目录（appversion、appdata.z、resdata.zip）的键
	 */
	public static final String EXTRA_PACKAGE = "package";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String root = getFilesDir().getAbsolutePath();
		String source = root + "/source";
		String log = root + "/log";
		new File(log).mkdirs();
		try {
			z012RunTimeInterfacecs.InitEnvironment(this, source, root + "/data", log);
			// 本地日志始终写；调试包才向AppServer发送调试日志
			z012RunTimeInterfacecs.setWriteLog(true, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			z012RunTimeInterfacecs.SetScreenSize(dm.widthPixels, dm.heightPixels);
			z012RunTimeInterfacecs.SetOSEnv("android", Build.VERSION.RELEASE);

			String pkg = getIntent().getStringExtra(EXTRA_PACKAGE);
			if (pkg == null) {
				pkg = root + "/package";
				new File(pkg).mkdirs();
			}
			z012RunTimeInterfacecs.TryLoadApplet(pkg);
			// 没有安装过应用时放入随程序发布的应用
			if (!new File(source + "/main/app/source/app.jconfig").exists()) {
				copyAssets(getAssets(), "main", new File(source, "main"));
			}

			LinkedList<Class<?>> frames = new LinkedList<Class<?>>();
			frames.add(z012FrameActivity.Frame1.class);
			frames.add(z012FrameActivity.Frame2.class);
			frames.add(z012FrameActivity.Frame3.class);
			frames.add(z012FrameActivity.Frame4.class);
			frames.add(z012FrameActivity.Frame5.class);
			z012RunTimeInterfacecs.StartRootApplet(getString(R.string.appid), frames, false);
			z012RunTimeInterfacecs.GetMainApplet().StartApplet(null);
			// 应用启动完成
			z012Application.Instance.FireEvent("onloaded", null);
		} catch (Exception e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012MainActivity.onCreate():", e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		z012RunTimeInterfacecs.CloseApplication();
	}

	/**
	 * 把assets中的目录或文件复制到target
	 */
	public static void copyAssets(AssetManager assets, String path, File target) throws Exception {
		String[] children = assets.list(path);
		if (children != null && children.length > 0) {
			for (String child : children) {
				copyAssets(assets, path + "/" + child, new File(target, child));
			}
			return;
		}
		target.getParentFile().mkdirs();
		InputStream in = assets.open(path);
		OutputStream out = new FileOutputStream(target);
		try {
			z012ZipTools.copy(in, out);
		} finally {
			in.close();
			out.close();
		}
	}
}
