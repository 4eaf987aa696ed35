/*
 * Builds the Android widget behind the web view control: a WebView wrapped in a pull-to-refresh
 * container. Its clients route page start, finish, errors, link clicks and JavaScript dialogs back
 * to the owning z012WebViewModel. Page start arms a 10-second timer that raises ontimeout through
 * a Handler if progress has not reached 100, and page finish cancels that timer. Scripts run by
 * loading javascript: URLs, and GetValue reads the page's HTML back through the HTMLOUT bridge and
 * a latch.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012WebView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012PullToRefreshView;

public class z012WebViewView extends z012ViewControl {

	/*
	 * 设置TimerTask延迟时间
	 */
	private final int TIMEOUT = 10000;
	/**
	 * 错误代码
	 */
	private final int TIMEOUT_ERROR = 250;
	/**
	 * Bridge object registered as HTMLOUT; processHTML stores the HTML and releases whichever
	 * latch GetValue installed last.
	 */
	class DocumentText {
		@android.webkit.JavascriptInterface
		public void processHTML(String html) {
			z012WebViewView.this.documentText = html;
			documentRead.countDown();
		}	
	}
	/**
	 * Starts false, so pull-down refresh is off until allowdownrebound is set.
	 */
	public boolean isSupportHeaderRefresh;
	protected z012PullToRefreshView mPullToRefreshView;
	protected WebView webBrowser_View;
	

	private String documentText;
	/**
	 * Replaced on every GetValue call, so a count-down from an earlier read cannot release a new
	 * wait.
	 */
	private CountDownLatch documentRead = new CountDownLatch(1);

	// 超时处理
	private TimerTask mTimerTask;

	private Timer mTimer;

	public z012WebViewView(z012ViewBaseModel parentModel) {
		
		super(parentModel);
		// Field initializers, including mHandler, run after super(parentModel) and before this
		// call, so the clients built here can use the handler.
		InitializeComponent();
	}
	/**
	 * 超时处理Handler，请求超时时触发ontimeout事件
	 */
	private Handler mHandler = new Handler() {
		// TIMEOUT_ERROR messages come only from the page-start timer; an exception from OnTimeout
		// is logged, not rethrown.
		public void handleMessage(Message msg) {

			if (msg.what == TIMEOUT_ERROR) {
				try {
					((z012WebViewModel)currentViewModel).OnTimeout();
				} catch (Exception ex) {
					z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("调用ontimeout错误", ex);
				}
			}
		}
	};


	/**
	 * onPageStarted creates a Timer whose task runs once after 10000 ms, cancels itself and the
	 * timer, and posts a progress check that sends TIMEOUT_ERROR if progress is below 100.
	 * onPageFinished cancels the timer, so a page that finishes in time fires only onloaded. tel:
	 * links go to the dialer, mailto: links go to a send-to intent, and all other links load in
	 * this WebView. Progress is scaled by 100 because Activity.setProgress takes 0 to 10000, so 45
	 * becomes 4500.
	 */
	private void InitializeComponent() {
		LinearLayout.LayoutParams params1=new   LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		
		mPullToRefreshView=new z012PullToRefreshView(this.currentViewModel.currentPage.getCurrentActivity());
		mPullToRefreshView.setLayoutParams(params1);
		mPullToRefreshView.setBackgroundColor(Color.WHITE);
		mPullToRefreshView.setSupportHeaderRefresh(this.isSupportHeaderRefresh);
		mPullToRefreshView.setSupportFooterRefresh(false);
		
		
		webBrowser_View = new WebView(this.currentViewModel.currentPage.getCurrentActivity());
		webBrowser_View.getSettings().setJavaScriptEnabled(true);
		webBrowser_View.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		webBrowser_View.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webBrowser_View.getSettings().setDatabaseEnabled(true);
		webBrowser_View.getSettings().setDomStorageEnabled(true);
		webBrowser_View.getSettings().setAppCacheEnabled(true);
		webBrowser_View.clearView();
		webBrowser_View.getSettings().setLightTouchEnabled(true);// 设置点击时候是否发光
		webBrowser_View.addJavascriptInterface(new DocumentText(), "HTMLOUT");
		webBrowser_View.setWebViewClient(new WebViewClient() {

			public void onLoadResource(WebView view, String url) {
				System.out.println("Load resource=" + url);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webBrowser_View_DocumentCompleted();
				webBrowser_View.requestFocus(View.FOCUS_DOWN
						| View.FOCUS_UP);
				if (mTimer != null) {
					mTimer.cancel();
					mTimer.purge();
				}
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				webBrowser_View_DocumentStart();
				mTimer = new Timer();
				mTimerTask = new TimerTask() {
					@Override
					public void run() {
						cancel();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (webBrowser_View.getProgress() < 100) {

									Message msg = new Message();
									msg.what = TIMEOUT_ERROR;
									mHandler.sendMessage(msg);
								}
							}
						});

						if (mTimer != null) {
							mTimer.cancel();
							mTimer.purge();
						}
					}
				};
				mTimer.schedule(mTimerTask, TIMEOUT, 1);
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
						"执行Web脚本错误",
						new Exception(failingUrl + " 发生" + errorCode + "错误:"
								+ description));
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tel:")) {
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					currentViewModel.currentPage.getCurrentActivity().startActivity(it);
				} else if (url.startsWith("mailto:")) {
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					currentViewModel.currentPage.getCurrentActivity().startActivity(it);
				} else {
					try {
						view.loadUrl(url);
					} catch (Exception e) {
						z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
								"z012WebViewView : shouldOverrideUrlLoading\n", e);
					}
				}
				return true;
			}

		});
		webBrowser_View.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onConsoleMessage(String message, int lineNumber,
					String sourceID) {
				System.err.println(sourceID + "-line" + lineNumber + ":"
						+ message);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {

				AlertDialog.Builder b = new AlertDialog.Builder(z012WebViewView.this.currentViewModel.currentPage.getCurrentActivity());
				b.setMessage(message);
				b.setPositiveButton("OK", new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});

				b.setCancelable(false);
				b.create();
				b.show();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
				AlertDialog.Builder b = new AlertDialog.Builder(z012WebViewView.this.currentViewModel.currentPage.getCurrentActivity());
				b.setMessage(message);
				b.setPositiveButton("OK", new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						result.confirm();
					}
				});

				b.setNeutralButton("Cancel",
						new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.cancel();
							}
						});
				b.setCancelable(false);
				b.create();
				b.show();
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (z012WebViewView.this.currentViewModel.currentPage.getCurrentActivity() instanceof Activity) {
					z012WebViewView.this.currentViewModel.currentPage.getCurrentActivity().setProgress(
							newProgress * 100);
				}
			}
		});
		
		mPullToRefreshView.addView(webBrowser_View,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		mPullToRefreshView.onFinishInflate();

		// 设置下拉刷新中其他视图都不可见
		mPullToRefreshView.setFooterViewGone();
		
		// 设置下拉刷新监听事件
		mPullToRefreshView
				.setOnHeaderRefreshListener(new z012PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(z012PullToRefreshView view) {
						mPullToRefreshView.post(new Runnable() {
							@Override
							public void run() {
								mPullToRefreshView.onHeaderRefreshComplete("更新于:"
										+ new Date().toLocaleString());
								OnDownRebound();
							}
						});
					}
				});
		
	}
	private void OnDownRebound() {
		try{
			((z012WebViewModel)currentViewModel).OnDownRebound();
		}catch(Exception ex){
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012ListViewView : onDownRebound\n", ex);
		}	
	}

	private void webBrowser_View_DocumentCompleted() {
		// Calls the page's own onloaded() function first, then fires the model's onloaded event.
		InvokeMethod("onloaded", "");
		try {

			((z012WebViewModel)currentViewModel).OnLoaded();
		} catch (Exception ex) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("调用onloaded错误", ex);
		}

	}
	
	

	private void webBrowser_View_DocumentStart() {
		InvokeMethod("onstart", "");
		try {

			((z012WebViewModel)currentViewModel).OnStart();
		} catch (Exception ex) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("调用onstart错误", ex);
		}
	}


	public void CallbackMethod(String funcName, String argsString,
			z012InvokeResult result) throws Exception {
		// Runs funcName(argsString) in the page; for example, funcName "cb" with args "1,2" loads
		// javascript:cb(1,2).
		LoadScripts(String.format("%s(%s)", funcName, argsString, result.ExportToText(false)));
	}

	@Override
	public View GetRealView() {
		return this.mPullToRefreshView;
	}

	public String GetValue() {
		documentRead = new CountDownLatch(1);
		this.webBrowser_View
				.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
		try {
			// The page's script answers on the bridge's own thread.
			documentRead.await(2, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
		}
		// If no answer arrives within two seconds or the wait is interrupted, the text from the
		// previous read is returned; that text is null before any read succeeds.
		return documentText;

	}

	public void GoBack() {
		this.webBrowser_View.goBack();
		try {
			this.webBrowser_View.getUrl();
			// Copies the WebView's current address into the model's url property via
			// ModifyPropertyValueDirectly; failures are logged.
			this.currentViewModel.ModifyPropertyValueDirectly("url",
					this.webBrowser_View.getUrl(), null);
		} catch (Exception e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"z012WebViewView : GoBack\n", e);
		}
	}

	public void GoForward() {
		this.webBrowser_View.goForward();
		try {
			this.webBrowser_View.getUrl();
			this.currentViewModel.ModifyPropertyValueDirectly("url",
					this.webBrowser_View.getUrl(), null);
		} catch (Exception e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"z012WebViewView : GoForward\n", e);
		}
	}

	public void InvokeMethod(String funcName, String argsString) {
		StringBuffer sb = new StringBuffer().append("javascript:")
				.append(funcName).append("(").append(argsString)
				.append(")");
		 // Loads on the calling thread, unlike LoadScripts, which posts to the UI thread.
		 this.webBrowser_View.loadUrl(sb.toString());
	}

	public void LoadScripts(String scripts) {
		final StringBuffer sb = new StringBuffer().append("javascript:")
				.append(scripts);
		this.currentViewModel.currentPage.getCurrentActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				webBrowser_View.loadUrl(sb.toString());
			}
		});


	}

	public void Navigate(String url) {
		if (url.startsWith("www.")) {
			url = "http://" + url;
		}
		if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
			this.webBrowser_View.loadUrl(url);
		} else {
			this.webBrowser_View.loadUrl("file://" + url);
		}
	}

	@Override
	public void ReDrawView() {
		super.ReDrawView();
	}

	public void RefreshView() {
		this.webBrowser_View.reload();
	}

	public void SetObjectForScript(Object obj) {
		webBrowser_View.addJavascriptInterface(obj, "external");

	}
	protected void setBoundcolor(int color) {

		mPullToRefreshView.setBoundcolor(color);
	}

	
	
}
