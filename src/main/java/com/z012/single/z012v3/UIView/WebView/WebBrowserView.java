/*
 * Wraps a WebView in a single-child ViewFlipper that serves as a UI view, and bridges page
 * JavaScript to local extension services. The WebView is built first, but it is only added as the
 * displayed child once its first page finishes loading or its progress passes 10. Pages call the
 * Z012CallCode bridge, whose calls are posted to the main thread and copied into fields. The
 * private JavascriptHandler then runs the named service and, for synchronous calls, sends the
 * result back as a javascript: URL through InvokeScript. The client callbacks write isOver and
 * pageUrl, and the bridge and progress logic read them.
 */
package com.z012.single.z012v3.UIView.WebView;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.z012.single.z012v3.AbstractMainForm;
import com.z012.single.z012v3.ExternalService;
import com.z012.single.z012v3.UIView.UIViewAbstractFactory;
import com.z012.single.z012v3.UIView.UIViewControlBase;
import com.z012.single.z012v3.UIView.ViewBaseControl;

import z012.externaladapter.ExternalCommandMgr;
import z012.java.deviceadpater.MyLog;
import z012.java.deviceadpater.MyTools;
import z012.java.localext.AbstractService;
import z012.java.localext.InvokeParas;
import z012.java.localext.InvokeResult;
import z012.java.localext.LocalExtService;

public class WebBrowserView extends ViewFlipper implements
		UIViewControlBase {
	private boolean AllowNavigation=true;
	public WebView web_browser;
	/**
	 * Bound to the main activity's looper, so Runnables posted from the JavaScript bridge run on
	 * the UI thread.
	 */
	public Handler handler = new Handler(ExternalCommandMgr.Instance().getMainActivity().getMainLooper());
	public WebBrowserView(){
		super(ExternalCommandMgr.Instance().getMainActivity()); 
		InitializeComponent();
	}
	
	/**
	 * initWebView must come first, because the last line dereferences web_browser.
	 */
	private void InitializeComponent()
	{
		initWebView();
		this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT));
		
		web_browser.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT));
	}
	/**
	 * After removeAllViews the new control is the only child at index 0, so setDisplayedChild(0)
	 * shows it.
	 */
	private void addNewView(View _newControl)
	{
		removeAllViews();
		this.addView(_newControl);
		this.setDisplayedChild(0);
	}

	/**
	 * lastErrorURL and sameErrorCount throttle reloads on script errors. isOver records that the
	 * view was attached for the current load. pageUrl is the URL of the most recently started
	 * page, which the bridge checks.
	 */
	private String lastErrorURL="";
	private int sameErrorCount=0;
	private boolean isOver=false;
	private String pageUrl="";
	public void initWebView() {
		web_browser = new WebView(ExternalCommandMgr.Instance()
				.getApplicationContext());
		lastErrorURL="";
		web_browser.getSettings().setJavaScriptEnabled(true);
		web_browser.setVerticalScrollBarEnabled(false);
		web_browser.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// LOAD_NO_CACHE makes each load skip the HTTP cache.
		web_browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web_browser.getSettings().setDatabaseEnabled(true);
		web_browser.getSettings().setDomStorageEnabled(true);        
		web_browser.getSettings().setAppCacheEnabled(true); 
		web_browser.clearView();
		
		
		web_browser.getSettings().setLightTouchEnabled(true);

		web_browser.setWebViewClient(new WebViewClient() {

			@Override
			public void onLoadResource(WebView view, String url) {
				System.out.println("Load resource=" + url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				System.out.println("kkkkkkkurl地址        " + url);

				// a non-empty url without any "/" is left to the WebView
				if (url != null && !"".equals(url)) {
					if (url.indexOf("/") < 0) {
						return false;
					}
				}
				// Null or empty URLs also reach here. A failing loadUrl is logged, and the load
				// still counts as handled because true is returned.
				try{
					view.loadUrl(url);
				}
				catch(Exception _err){
					MyLog.Instance().WriteErrorLog(_err);
				}
				return true;
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				MyLog.Instance().WriteErrorLog("webkit error:"+errorCode+"\n"+description+"\nfailingurl="+failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				 // Setting isOver stops onProgressChanged from attaching and focusing again for
				 // this page. The child check attaches the WebView only on the first load.
				 isOver=true;
				super.onPageFinished(view, url);
				if(getChildCount()<=0){
					addNewView(web_browser);
				}
				web_browser.requestFocus(163);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Resetting isOver lets the next progress callback above 10 attach the view early.
				// pageUrl is recorded before the new page can make any bridge call.
				isOver=false;
				pageUrl=url;
				super.onPageStarted(view, url, favicon);
			}
			
			
		});
		
		web_browser.setWebChromeClient(new WebChromeClient(){
			
			// Hidden file chooser callbacks, not part of the public API
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {

			   AbstractMainForm.mUploadMessage = uploadMsg;
			   Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			   i.addCategory(Intent.CATEGORY_OPENABLE);
			   i.setType("image/*");
			   
			   ExternalCommandMgr.Instance().getMainActivity().startActivityForResult(Intent.createChooser(i,"File Chooser"), 111);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				 AbstractMainForm.mUploadMessage = uploadMsg;
				   Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				   i.addCategory(Intent.CATEGORY_OPENABLE);
				   i.setType("*/*");
				   ExternalCommandMgr.Instance().getMainActivity().startActivityForResult(
				            Intent.createChooser(i, "File Browser"),
				            111);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				AbstractMainForm.mUploadMessage = uploadMsg;
				   Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				   i.addCategory(Intent.CATEGORY_OPENABLE);
				   i.setType("image/*");
				   ExternalCommandMgr.Instance().getMainActivity().startActivityForResult(Intent.createChooser(i,"File Chooser"), 111);
			}
		        // Returning true tells the WebView the dialog is handled. Because the dialog is
		        // not cancelable, the page's alert only resumes through OK, which confirms.
		        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result)
		        {
		           AlertDialog.Builder b = new AlertDialog.Builder(ExternalCommandMgr.Instance().getMainActivity());
		           b.setMessage(message);
		           b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
		           b.setCancelable(false);
		           b.create();
		           b.show();


		           return true;
		        }
		        // OK makes the page's confirm() return true. The neutral Cancel button calls
		        // cancel(), so it returns false.
		        public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result)
		        {
		        	final AlertDialog.Builder builder = new AlertDialog.Builder(ExternalCommandMgr.Instance().getMainActivity());
	                builder.setMessage(message);
	                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    result.confirm();
	                }
	              });
	              builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
	                 public void onClick(DialogInterface dialog, int which) {
	                     result.cancel();
	                 }
	              });
	              builder.setCancelable(false);
	              builder.create();
	              builder.show();
			        return true;
		        }



			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Activity progress runs from 0 to 10000, so 50 percent becomes 5000.
				ExternalCommandMgr.Instance().getMainActivity().setProgress(newProgress*100);
				// The first callback above 10 per load attaches the view if needed and focuses it.
				// For example, progress 11 arrives before onPageFinished.
				if (newProgress>10 &&isOver==false){	
					if(getChildCount()<=0){
						addNewView(web_browser);
					}
					web_browser.requestFocus(163); 
					isOver=true;
				}
			}
			
			@Override
			public void onConsoleMessage(String message, int lineNumber,
					String sourceID) {
				// Each "Uncaught" message triggers a reload, except the one exact message below.
				// Trace for repeated errors on URL A: the first error sees lastErrorURL differ,
				// reloads and sets the count to 0. The next five errors reload while raising the
				// count from 0 to 5. After that, errors on A are ignored until the URL changes,
				// which gives at most six reloads.
				if(message.contains("Uncaught")){
					if(message.equals("Uncaught TypeError: Cannot read property 'style' of null")){
						return;
					}
					String url=web_browser.getUrl();
					if(lastErrorURL==null||!lastErrorURL.equals(url)){
						web_browser.reload();
						sameErrorCount=0;
					}
					else if(sameErrorCount<5){
						web_browser.reload();
						sameErrorCount++;
					}
					lastErrorURL=url;
				}
			}
		}
		
		);
		// Page JavaScript calls this object as Z012CallCode. WebView invokes interface methods off
		// the UI thread, so the arguments are copied into fields only inside the posted Runnable,
		// on the main thread. Only methods marked @JavascriptInterface are reachable from the
		// page.
		web_browser.addJavascriptInterface(new Object(){      	
	        @android.webkit.JavascriptInterface
	        public void JavascriptHandler(final String _call, final String _service, final String _action, final String _taskID, final String _args){
				handler.post(new Runnable() {
					public void run() {
						call = _call;
						service = _service;
						action = _action;
						taskID = _taskID;
						args = _args;
						WebBrowserView.this.JavascriptHandler();
		        	}
		        });
	        }
	        
		}, "Z012CallCode");
	}

	public String getCurrentUrl() {
		// An empty string replaces null when nothing has loaded.
		return web_browser.getUrl() == null ? "" : web_browser.getUrl();
	}

	public void setCurrentUrl(String value) {
		String _url=value;
		// A null or empty value only clears the view and fires the loaded event. Otherwise the
		// loaded event fires before loading starts, and the value is resolved through
		// GetLocalAbsoluteUrl.
		if(_url==null || _url.length()<=0){
			web_browser.clearView();
			getViewControler().FireViewLoadedEvent();
		}
		else{
			web_browser.clearView();
			try{
				OnWebBrowserDocumentCompletedEventHandler(null,null);
				web_browser.loadUrl(MyTools.Instance().GetLocalAbsoluteUrl(_url));
			}
			catch(Exception _err){
				MyLog.Instance().WriteErrorLog(_err);
			}
		}
	}

	public void DisposeView() {
		System.out.println("debug-dispose");
		// Stops the current load and clears history, form data, matches and SSL choices.
		web_browser.stopLoading();
		web_browser.removeAllViews();
		web_browser.destroyDrawingCache();
		web_browser.clearAnimation();
		web_browser.clearFormData();
		web_browser.clearHistory();
		web_browser.clearMatches();
		web_browser.clearSslPreferences();
	}

	public void RefreshView() {
		 web_browser.reload();
	}

	/**
	 * Runs script by loading a javascript: URL on the UI thread, always returning false without
	 * waiting for the script. The Thread object is only used as a Runnable and is never started.
	 * Failures of runSucceedTask scripts are not logged.
	 */
	public boolean InvokeScript(final String _scripts) {
		final String script = "javascript:" + _scripts;
		ExternalService.Instance().MainForm.runOnUiThread(new Thread()
		{
        	public void run(){
        		try{
					web_browser.getSettings().setDefaultTextEncodingName("UTF-8");
					web_browser.loadUrl(script);
        		}
  			    catch(Exception e){
  				    if(!_scripts.startsWith("Z012Core.runSucceedTask")){
  		              MyLog.Instance().WriteErrorLog(e);
  		            MyLog.Instance().WriteErrorLog("fail to run:"+_scripts);
  				    }
  			    }
            }
        });		
	    return false;	
	}

	/**
	 * Arguments of the latest bridge call, written and read on the main thread.
	 */
	private String call; 
	private String service;
	private String action;
    private String taskID;
    private String args;
        
    
	/**
	 * Shared by the synchronous path and the worker thread below.
	 */
	private InvokeParas _invokeParas;
	private AbstractService _extService;
	private InvokeResult _callBackResult;
	private void JavascriptHandler(){
		try{
			// only pages of the local server may run the local services
			if(!pageUrl.startsWith(MyTools.Instance().GetLocalAbsoluteUrl(""))){
				return;
			}
			// Builds the parameters, looks up the service by name and calls tryInit. An exception
			// from any of these steps reaches the outer catch and is only logged.
			_invokeParas = new InvokeParas(service, action, taskID, args);
			_extService = LocalExtService.Instance().getExtService(_invokeParas.getServiceName());
			_extService.tryInit();
			_callBackResult=null;
			// Any call value other than "asynccall", including null, runs synchronously on the
			// main thread.
			if(!"asynccall".equals(call)){
				try{
	              _callBackResult = _extService.runCommand(_invokeParas);
	            }catch(Exception _err){
	              _callBackResult=new InvokeResult(_invokeParas,_err);
	            }
	            // A canceled result sends nothing back to the page.
	            if(_callBackResult.isCanceled){
	              return;
	            }
	            String _cmd=null;
	            if(_callBackResult.isSucceed){
	              // A JSON result is spliced into the script as a literal, while other results are
	              // quoted as a JavaScript string.
	              if(_callBackResult.isJsonResult){
	                 _cmd = String.format(
	                    "try{ Z012Core.runSucceedTask('%s', %s);}catch(e){};",
	                     _callBackResult.InvokeParas.getSessionID(),
	                     _callBackResult.result);
	              }
	              else{
	                // Backslashes are doubled first so the backslashes added for quotes are not
	                // doubled again. For example, a\b'c becomes a\\b\'c, and a newline becomes \n.
	                _cmd = String.format(
	                        "try{ Z012Core.runSucceedTask('%s', '%s');}catch(e){};",
	                         _callBackResult.InvokeParas.getSessionID(),
	                         _callBackResult.result.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n"));
	              }
	              InvokeScript(_cmd);
	              return;
	            }
	            // Failures, including service exceptions wrapped into an InvokeResult, go to
	            // runFailTask by the same quoting rules.
	            if(_callBackResult.isJsonResult){
	              _cmd = String.format(
	                      "try{ Z012Core.runFailTask('%s', %s);}catch(e){}",
	                       _callBackResult.InvokeParas.getSessionID(),
	                       _callBackResult.result);
	                }
	            else{
	              _cmd = String.format(
	                        "try{ Z012Core.runFailTask('%s', '%s');}catch(e){}",
	                         _callBackResult.InvokeParas.getSessionID(),
	                         _callBackResult.result.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n"));
	            }
	            InvokeScript(_cmd);
	            return;
			}
        }
        catch(Exception _err){
        	MyLog.Instance().WriteErrorLog(_err);
        	return;
        }
		// asynchronous calls run on a worker thread
		final InvokeParas _paras = _invokeParas;
		final AbstractService _service = _extService;
		new Thread()
		{
        	public void run(){
        		try{
        			_callBackResult = _service.runCommand(_paras);
        		}catch(Exception _err){
        			MyLog.Instance().WriteErrorLog(_err);
        			_callBackResult=new InvokeResult(_paras,_err);
        		}
        	}
		}.start();
	}
	

	public Drawable ToThumbnail() {
		// No thumbnail is produced for this view.
		return null;
	}


	public UIViewAbstractFactory getUIViewFactory() {
		return UIViewFactory_WebView.Instance();
	}


	/**
	 * Toggles WebSettings.setSupportZoom on the page.
	 */
	public void setZoomable(boolean value) {
		web_browser.getSettings().setSupportZoom(value);
	}
	/**
	 * Field initializers run before the constructor body, so the controller exists before
	 * InitializeComponent.
	 */
	private ViewBaseControl viewControler = new ViewBaseControl(this); 
	public ViewBaseControl getViewControler() {
		return viewControler;
	}
	
	/**
	 * Both arguments are ignored; setCurrentUrl passes nulls.
	 */
	public void OnWebBrowserDocumentCompletedEventHandler(Object sender,
			Object e) {
		getViewControler().FireViewLoadedEvent();
	}

	public void setEditable(boolean value) {
		AllowNavigation=value;
	}
}
