package com.z012.single.z012v3;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;

import com.z012.single.z012v3.UIView.WebView.UIViewFactory_WebView;
import com.z012.single.z012v3.UIView.WebView.WebBrowserView;

import java.io.File;

import z012.java.webserver.HttpServer;
import z012lib.z012RunTime.z012External.z012RunTimeInterfacecs;
import z012lib.z012RunTime.z012MainActivity;

/**
 * 主窗体：启动本地HTTP服务，在网页视图中打开起始页，并把文件选择的结果交给网页
 */
public abstract class AbstractMainForm extends Activity {
	/**
	 * 网页等待的文件选择回调（请求码111）
	 */
	public static ValueCallback<Uri> mUploadMessage;

	public WebBrowserView browser;

	/**
	 * 起始页，相对于本地HTTP服务的根目录
	 */
	protected abstract String getStartUrl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExternalService.Instance().MainForm = this;
		String root = getFilesDir().getAbsolutePath();
		try {
			new File(root + "/log").mkdirs();
			z012RunTimeInterfacecs.InitEnvironment(this, root + "/source", root + "/data", root + "/log");
			// 与启动入口相同：本地日志始终写，调试包才向AppServer发送
			z012RunTimeInterfacecs.setWriteLog(true, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
			File www = new File(root, "www");
			if (!www.exists()) z012MainActivity.copyAssets(getAssets(), "www", www);
			HttpServer.Instance().start(www.getAbsolutePath(), 0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		browser = (WebBrowserView) UIViewFactory_WebView.Instance().CreateView();
		setContentView(browser);
		browser.setCurrentUrl(getStartUrl());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 111 && mUploadMessage != null) {
			mUploadMessage.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
			mUploadMessage = null;
		}
	}
}
