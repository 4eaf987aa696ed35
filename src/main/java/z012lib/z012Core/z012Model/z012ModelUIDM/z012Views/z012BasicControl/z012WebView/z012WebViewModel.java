/*
 * Exposes a web view control to the script runtime. A shared prototype instance registers the
 * control's properties, script methods and events, and GetViewInstance builds a per-page model
 * whose OnInstanceInit creates the z012WebViewView it drives. Property changes flow through
 * OnPropertyChanging into that view for navigation, size, pull-to-refresh and the scroll bar. The
 * nested method classes act on the view's WebView when scripts call them. The view calls back into
 * OnStart, OnLoaded, OnTimeout and OnDownRebound, which fire the matching script events.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012WebView;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Language.z012ScriptEnv_Javascript;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Tools.z012MyTools;

public class z012WebViewModel extends z012ViewBaseModel {
	/**
	 * Answers synchronously with the WebView's back-history state as a boolean result;
	 * callbackFuncName is not used.
	 */
	class CanGoBack extends z012ModelMethodBase {
		private z012WebViewModel z012ViewModel;

		public CanGoBack(z012WebViewModel z012ViewModel) {
			super();
			this.z012ViewModel = z012ViewModel;
		}

		@Override
		public void InvokeMethod(z012IScriptEnv scriptEnv,
								 z012JsonNode methodParam, String callbackFuncName,
								 z012InvokeResult jsonResult) throws Exception {
			jsonResult.SetResultBoolean(this.z012ViewModel.internalView.webBrowser_View.canGoBack());
		}

		@Override
		public String getMethodDesc() {
			return "是否可后退";
		}

		@Override
		public String getMethodName() {
			return "cangoback";
		}
	}

	/**
	 * Same pattern as cangoback, reporting the WebView's forward-history state.
	 */
	class CanGoForward extends z012ModelMethodBase {
		private z012WebViewModel z012ViewModel;

		public CanGoForward(z012WebViewModel z012ViewModel) {
			super();
			this.z012ViewModel = z012ViewModel;
		}

		@Override
		public void InvokeMethod(z012IScriptEnv scriptEnv,
								 z012JsonNode methodParam, String callbackFuncName,
								 z012InvokeResult jsonResult) throws Exception {
			jsonResult.SetResultBoolean(this.z012ViewModel.internalView.webBrowser_View.canGoForward());
		}

		@Override
		public String getMethodDesc() {
			return "是否可继续前进";
		}

		@Override
		public String getMethodName() {
			return "cangoforward";
		}
	}

	/**
	 * Goes back through the view, which then copies the WebView's current address into the url
	 * property.
	 */
	class GoBack extends z012ModelMethodBase {
		private z012WebViewModel z012ViewModel;

		public GoBack(z012WebViewModel z012ViewModel) {
			super();
			this.z012ViewModel = z012ViewModel;
		}

		@Override
		public void InvokeMethod(z012IScriptEnv scriptEnv,
								 z012JsonNode methodParam, String callbackFuncName,
								 z012InvokeResult jsonResult) throws Exception {
			this.z012ViewModel.internalView.GoBack();
		}

		@Override
		public String getMethodDesc() {
			return "回退";
		}

		@Override
		public String getMethodName() {
			return "goback";
		}
	}

	class GoForward extends z012ModelMethodBase {
		private z012WebViewModel z012ViewModel;

		public GoForward(z012WebViewModel z012ViewModel) {
			super();
			this.z012ViewModel = z012ViewModel;
		}

		@Override
		public void InvokeMethod(z012IScriptEnv scriptEnv,
								 z012JsonNode methodParam, String callbackFuncName,
								 z012InvokeResult jsonResult) throws Exception {
			this.z012ViewModel.internalView.GoForward();
		}

		@Override
		public String getMethodDesc() {
			return "前进";
		}

		@Override
		public String getMethodName() {
			return "goforward";
		}
	}

	class LoadString extends z012ModelMethodBase {
		private z012WebViewModel z012ViewModel;

		public LoadString(z012WebViewModel z012ViewModel) {
			super();
			this.z012ViewModel = z012ViewModel;
		}

		@Override
		public void InvokeMethod(z012IScriptEnv scriptEnv,
								 z012JsonNode methodParam, final String callbackFuncName,
								 final z012InvokeResult jsonResult) throws Exception {
			// The HTML comes from the "text" parameter, and an empty string is loaded when it is
			// absent.
			final String htmlStr = methodParam.GetOneText("text", "");
			// The result is flagged as asynchronous because it is delivered later through the
			// named callback, after the load has been queued on the UI thread.
			jsonResult.setAsync(true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// WebView calls must run on the UI thread, so the worker thread only posts the
					// work there.
					z012Application.Instance.getAppContext().runOnUiThread(
							new Runnable() {
								@Override
								public void run() {
									// A null base URL and a null history URL load the string as a
									// standalone UTF-8 HTML document.
									LoadString.this.z012ViewModel.internalView.webBrowser_View.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);

									try {
										// The callback runs right after loadDataWithBaseURL
										// returns, which only starts the load, so rendering may
										// still be in progress when the script hears back.
										z012CallBackTask params = new z012CallBackTask(scriptEnv, callbackFuncName);
										params.InvokeMethod(jsonResult);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

				}
			}).start();

		}

		@Override
		public String getMethodDesc() {
			return "加载html字符串";
		}

		@Override
		public String getMethodName() {
			return "loadstring";
		}
	}

	class Reload extends z012ModelMethodBase {
		private z012WebViewModel z012ViewModel;

		public Reload(z012WebViewModel z012ViewModel) {
			super();
			this.z012ViewModel = z012ViewModel;
		}

		@Override
		public void InvokeMethod(z012IScriptEnv scriptEnv,
								 z012JsonNode methodParam, String callbackFuncName,
								 z012InvokeResult jsonResult) throws Exception {
			// Re-requests the page currently in the WebView rather than re-reading the url
			// property.
			this.z012ViewModel.internalView.RefreshView();
		}

		@Override
		public String getMethodDesc() {
			return "重新加载";
		}

		@Override
		public String getMethodName() {
			return "reload";
		}
	}

	class Rebound extends z012ModelMethodBase {
		private z012WebViewModel z012ViewModel;

		public Rebound(z012WebViewModel z012ViewModel) {
			super();
			this.z012ViewModel = z012ViewModel;
		}

		@Override
		public void InvokeMethod(z012IScriptEnv scriptEnv,
								 z012JsonNode methodParam, String callbackFuncName,
								 z012InvokeResult jsonResult) throws Exception {
			// Calls the same header-refresh completion that the view's own refresh listener
			// performs, minus the timestamp text.
			this.z012ViewModel.internalView.mPullToRefreshView.onHeaderRefreshComplete();
		}

		@Override
		public String getMethodDesc() {
			return "下拉刷新复位";
		}

		@Override
		public String getMethodName() {
			return "rebound";
		}
	}

	/**
	 * Shared prototype built with no page, node or parent and used for registration and
	 * GetViewInstance; a construction exception is only printed, leaving Instance null.
	 */
	public static z012WebViewModel	Instance;
	static {
		try{
			Instance=new z012WebViewModel();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Created in OnInstanceInit and null before that, a state OnPropertyChanging checks.
	 */
	private z012WebViewView	internalView;
	/**
	 * Script environment bound to this model; each LoadModelNode call replaces it with a new one.
	 */
	public z012ScriptEnv_Javascript scriptEnv;
	/**
	 * 默认构造方法
	 * 
	 * @throws Exception
	 */
	private z012WebViewModel() throws Exception {
		super(null, null, null);
	}

	public z012WebViewModel(z012Page currentPage, z012JsonNode modelNode,
			z012ModelBase parentModel) throws Exception {
		super(currentPage, modelNode, parentModel);
	}

	/**
	 * Hands off to the view, which runs funcName(argsString) as JavaScript in the page.
	 */
	public void CallbackMethod(String funcName, String argsString,
			z012InvokeResult result) throws Exception {
		internalView.CallbackMethod(funcName,argsString,result);
	}

	@Override
	public String GetModelDesc() {
		return "网页视图控件";
	}

	@Override
	public String GetModelName() {
		return "WebView";
	}

	/**
	 * Factory used on the prototype: each call builds a separate model for the given page and JSON
	 * node.
	 */
	@Override
	public z012ViewBaseModel GetViewInstance(z012Page currentPage,
			z012JsonNode modelNode, z012ModelBase parentModel) throws Exception {
		return new z012WebViewModel(currentPage, modelNode, parentModel);
	}

	@Override
	public void LoadModelNode(z012JsonNode modelNode) throws Exception {
		super.LoadModelNode(modelNode);
		this.scriptEnv = new z012ScriptEnv_Javascript(this);

	}

	public void LoadWebViewScripts(String script) {
		internalView.LoadScripts(script);
	}


	public void OnDownRebound() throws Exception {
		FireTextEvent("ondownrebound", null);
	}

	@Override
	public void OnInit() throws Exception {
		super.OnInit();
		// url and usecache are text properties with empty defaults; only url is acted on in this
		// class's OnPropertyChanging.
		RegistProperty(new z012ModelPropertyBase(this, "专有属性", "url",
				"页面地址", "", false, "text"));
		RegistProperty(new z012ModelPropertyBase(this, "专有属性", "usecache",
				"缓存", "", false, "text"));

		// allowdownrebound defaults to "false", matching the view's isSupportHeaderRefresh, which
		// starts false.
		RegistProperty(new z012ModelPropertyBase(this, "扩展视图属性",
				"allowdownrebound", "下拉刷新", "false", false, "boolean"));
		RegistProperty(new z012ModelPropertyBase(this, "扩展视图属性",
				"boundcolor", "下拉刷新上拉加载的背景颜色", "", false, "color"));

		RegistProperty(new z012ModelPropertyBase(this, "专有属性",
				"isshowbar", "是否支持显示滚动条效果", "true", false, "boolean"));
		// Each registered object answers to the lower-case name returned by its getMethodName, for
		// example goback.
		RegistMethod(new GoBack(this)); // 后退
		RegistMethod(new GoForward(this));//前进
		RegistMethod(new Reload(this)); //重新加载
		RegistMethod(new LoadString(this)); //加载HTML字符串
		RegistMethod(new Rebound(this)); //刷新复位
		RegistMethod(new CanGoForward(this)); //是否可继续前进
		RegistMethod(new CanGoBack(this)); //是否可后退

		// These four events are fired by OnLoaded, OnStart, OnDownRebound and OnTimeout, which the
		// view calls.
		RegistEvent(new z012ModelEventBase("onloaded", "加载结束事件"));
		RegistEvent(new z012ModelEventBase("onstart", "开始加载"));
		RegistEvent(new z012ModelEventBase("ondownrebound", "下拉刷新"));
		RegistEvent(new z012ModelEventBase("ontimeout", "请求超时"));
	}

	@Override
	public void OnInstanceInit() throws Exception {
		super.OnInstanceInit();
		// The view is created here; until then, OnPropertyChanging ignores every property.
		internalView = new z012WebViewView(this);
		currentView = internalView;

		// "ffffff" is parsed by GetColorFromString when applied, and "true" turns the vertical
		// scroll bar on.
		this.SetPropertyValue("boundcolor", "ffffff", null, false);
		this.SetPropertyValue("isshowbar", "true", null, false);
	}

	public void OnLoaded() throws Exception {
		FireTextEvent("onloaded", null);
	}

	@Override
	public boolean OnPropertyChanging(String propName, String oldValue,
			String newValue) throws Exception {
		super.OnPropertyChanging(propName, oldValue, newValue);
		if (internalView != null) {
			if (propName.equals("width")) {
				// An empty value or "*" leaves the size untouched. Any other value must parse as
				// an int: "320" sets 320, while "50%" throws NumberFormatException out of this
				// method.
				if (newValue != null && !newValue.equals("")
						&& !newValue.equals("*")) {
					currentView.SetViewWidth(Integer.parseInt(newValue));
				}
			} else if (propName.equals("height")) {
				if (newValue != null && !newValue.equals("")
						&& !newValue.equals("*")) {
					currentView.SetViewHeight(Integer.parseInt(newValue));
				}
			} else if (propName.equals("url")) {
				String realUrl = newValue.startsWith("www.") ? newValue : this.getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(newValue);
				internalView.Navigate(realUrl);
			} else if(propName.equals("allowdownrebound")){
				if (newValue != null && !newValue.equals("")
						&& !newValue.equals("*")) {
					// Boolean.parseBoolean treats only "true", in any letter case, as enabled; the
					// flag is stored on the view and then pushed to the refresh container.
					this.internalView.isSupportHeaderRefresh=Boolean.parseBoolean(newValue);
					this.internalView.mPullToRefreshView.setSupportHeaderRefresh(this.internalView.isSupportHeaderRefresh);

				}
			}else if(propName.equals("boundcolor")){
				if (newValue != null && !newValue.equals("")) {
					int color = z012MyTools.Instance.GetColorFromString(newValue,0);
					internalView.setBoundcolor(color);//设置下拉刷新控件的上拉和下拉面板的颜色
				}
			}else if(propName.equals("isshowbar")){
				// Only the exact string "true" shows the bar; "TRUE", null or any other value
				// hides it.
				if(newValue != null && newValue.equals("true")){
					internalView.webBrowser_View.setVerticalScrollBarEnabled(true);
				}else{
					internalView.webBrowser_View.setVerticalScrollBarEnabled(false);
				}
			}
		}

		// Always returns true, so no change is rejected here.
		return true;
	}

	public void OnStart() throws Exception {
		FireTextEvent("onstart", null);
	}

	public void OnTimeout() throws Exception {
		FireTextEvent("ontimeout", null);
	}

	/**
	 * Makes obj reachable from page scripts under the name external.
	 */
	public void SetObjectForScript(Object obj) {
		internalView.SetObjectForScript(obj);
	}

}
