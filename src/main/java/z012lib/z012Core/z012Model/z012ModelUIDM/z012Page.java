/*
 * Builds and drives one UI page from a JSON design file bound to an activity. The constructor
 * picks up an optional ".adapter" file that sets the design screen size, finds the page's
 * ".script" file, and calls LoadModelNode. LoadModelNode creates the script environment, computes
 * the zoom, registers the script methods and events, and parses the RootView tree. InitPageView
 * then loads the scripts and lays out the root view. OnPageLoaded, OnDisappear and Dispose fire
 * the lifecycle events. The openview and closeview methods show cached view templates inside a
 * ViewFlipper laid over the page root, and binddata pushes script values into bound view
 * properties on the UI thread.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.ViewFlipper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import z012lib.z012Core.z012App.z012AppAdapter;
import z012lib.z012Core.z012App.z012AppEnvTools;
import z012lib.z012Core.z012App.z012AppFile;
import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Language.z012ScriptEnv_Factory;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Applet;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012RadioButton.z012RadioButtonView;
import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012AnimationUtil;
import z012lib.z012Tools.z012IO;
import z012lib.z012Tools.z012MyTools;

public class z012Page extends z012ModelBase
{

	/**
	 * The shared instance acts as the template whose GetModelInstance resolves real pages;
	 * SplashScreen also hands it out. It stays null if construction throws.
	 */
	public static z012Page Instance;

	static
	{
		try
		{
			Instance = new z012Page();
		}
		catch (Exception err)
		{
			err.printStackTrace();
		}
	}

	/**
	 * Used only for the shared template instance; it leaves the activity, design file and script
	 * environment unset.
	 */
	public z012Page() throws Exception
	{

	}

	@Override
	public z012ModelBase GetParentModel()
	{
		return getParentViewModel();
	}

	/**
	 * The adapter file is the design file's full name plus ".adapter", e.g. "main.ui" gives
	 * "main.ui.adapter". When that file exists, its JSON selects an adapter whose design screen
	 * size takes precedence in getPageWidth and getPageHeight.
	 */
	public z012Page(z012BaseActivity activity, z012AppFile designFile,
			boolean isDesign) throws Exception {
		addresscount = 0;
		_isDesignStatus = isDesign;
		currentActivity = activity;
		_uiDesignAppFile = designFile;
		setParentViewModel(activity.getModel());
		String adapterFilePath = designFile.getFileFullName() + ".adapter";
		if (z012IO.Instance.ExistFile(adapterFilePath) == true) {
			String adapterFileJson = z012IO.Instance
					.ReadUTF8File(adapterFilePath);
			setSourceAdapter(designFile
					.getAppAdapter()
					.getAppAdapters()
					.GetAppAdapter(adapterFileJson));
		}
		if (activity != null && _uiDesignAppFile != null) {
			// The script file is looked up through the design file under the design file's name
			// without its extension plus ".script". LoadModelNode runs last, once the files,
			// activity and parent model are set.
			String scriptFileName = z012IO.Instance
					.GetFileNameWithoutExtension(_uiDesignAppFile
							.getFileFullName());
			_scriptAppFile = getUIDesignAppFile().GetAppFile(
					scriptFileName + ".script");
			LoadModelNode();
		}
	}

	public static int DefaultWidth = 320;
	public static int DefaultHeight = 480;

	/**
	 * Root of the parsed view tree; null when the design JSON has no RootView node, so every
	 * method that walks the tree checks it first.
	 */
	public z012ViewBaseModel RootView;

	@Override
	public String GetModelDesc()
	{
		return "页面";
	}

	/**
	 * An unknown name yields null rather than an exception.
	 */
	@Override
	public z012ModelBase GetChildModel(String childName)
	{
		if (!_dictChildModel.containsKey(childName))
		{
			return null;
		}
		else
		{
			z012ModelBase mod = _dictChildModel.get(childName);
			return mod;
		}
	}

	/**
	 * Registering a name again replaces the earlier model. This needs the map that OnInstanceInit
	 * creates.
	 */
	public void SetChildMode(String childName, z012ViewBaseModel mod)
	{
		_dictChildModel.put(childName, mod);
	}

	private z012AppAdapter _sourceAdapter;
	private z012IScriptEnv _ScriptEnv;

	public z012IScriptEnv getScriptEnv()
	{
		return _ScriptEnv;
	}

	private boolean _isDesignStatus;
	private z012AppFile _uiDesignAppFile;
	private z012AppFile _scriptAppFile;

	public z012AppAdapter getSourceAdapter()
	{
		return _sourceAdapter;
	}

	public void setSourceAdapter(z012AppAdapter adapter)
	{
		_sourceAdapter = adapter;
	}

	/**
	 * The adapter taken from the ".adapter" file wins; otherwise the design file's own adapter
	 * gives the size. ComputePageZoom divides the screen size by this value.
	 */
	public int getPageWidth()
	{
		if (_sourceAdapter != null)
			return _sourceAdapter.getDesignScreenWidth();
		else
			return _uiDesignAppFile.getAppAdapter().getDesignScreenWidth();
	}

	public int getPageHeight()
	{
		if (_sourceAdapter != null)
			return _sourceAdapter.getDesignScreenHeight();
		else
			return _uiDesignAppFile.getAppAdapter().getDesignScreenHeight();
	}

	public String getScriptType()
	{
		return _scriptType;
	}

	private String _scriptType;

	public boolean isIsDesignStatus()
	{
		return _isDesignStatus;
	}

	public void setIsDesignStatus(boolean _isDesignStatus)
	{
		this._isDesignStatus = _isDesignStatus;
	}

	public z012AppFile getUIDesignAppFile()
	{
		return _uiDesignAppFile;
	}

	public z012AppFile getScriptAppFile()
	{
		return _scriptAppFile;
	}

	public z012BaseActivity getCurrentActivity()
	{
		return currentActivity;
	}

	/**
	 * Writes the root view subtree under a "RootView" key, the same key LoadModelNode reads. With
	 * no root view, the node is left empty.
	 */
	private void BuildModeNode(z012JsonNode modelNode) throws Exception
	{
		if (RootView != null)
		{
			z012JsonNode _subNode = new z012JsonNode();
			modelNode.SetOneNode("RootView", _subNode);
			RootView.BuildModelNode(_subNode);
		}

	}

	/**
	 * Outside design mode, the script text is loaded before layout. The position comes from the
	 * "x" and "y" properties, and a missing or non-numeric value becomes 0. The size is computed
	 * before redrawing so the draw uses the new size.
	 */
	public void InitPageView() throws Exception
	{
		if (!_isDesignStatus)
		{
			if (_scriptAppFile != null
					&& _scriptAppFile.getTxtContent().length() > 0)
			{
				_ScriptEnv.LoadScripts(_scriptAppFile.getTxtContent());
			}
		}

		if (RootView != null)
		{
			String strLeft = RootView.GetPropertyValue("x", null);
			int l = z012MyTools.Instance.StrToInt(strLeft, 0);

			String strTop = RootView.GetPropertyValue("y", null);
			int t = z012MyTools.Instance.StrToInt(strTop, 0);
			
			RootView.RealTop = t ;
			RootView.RealLeft = l ;
			RootView.ComputeViewSize();
			RootView.ReDrawView();
		}
	}

	/**
	 * Nothing fires in design mode. A background thread waits 50 ms and then posts to the UI
	 * thread. There, onloaded and the push-message handling run only on the first call, guarded by
	 * _ifloaded, while onappear runs on every call. Each event has its own catch, so a failure in
	 * onloaded still lets onappear fire. An interrupted sleep is logged and the events still run.
	 */
	public void OnPageLoaded() throws Exception
	{
		if (!_isDesignStatus)
		{
			Thread _th = new Thread() {
				@Override
				public void run()
				{
					try
					{
						sleep(50);
					}
					catch (InterruptedException e)
					{
						z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
								"z012Page.OnPageLoaded():", e);
					}
					currentActivity.runOnUiThread(new Runnable() {
						@Override
						public void run()
						{
							if (_ifloaded == false) {
								_ifloaded = true;
								try
								{
									FireEvent("onloaded", null);
									currentActivity.onReceivedPushMsg();
								}
								catch (Exception e)
								{
									z012RunTimeEnv.Instance.getRunTimeLog()
											.WriteErrorLog(
													"z012Page.OnPageLoaded():",
													e);
								}
							}
							try
							{
								FireEvent("onappear", null);
							}
							catch (Exception e)
							{
								z012RunTimeEnv.Instance.getRunTimeLog()
										.WriteErrorLog("z012Page.OnPageLoaded():",
												e);
							}
						}
					});
				}
			};
			_th.start();
		}
	}

	/**
	 * Read and written only inside the UI-thread runnable, so only the first OnPageLoaded fires
	 * onloaded.
	 */
	private boolean _ifloaded = false;

	/**
	 * Failures are logged, not rethrown.
	 */
	public void OnDisappear() throws Exception
	{
		try
		{
			FireEvent("ondisappear", null);
		}
		catch (Exception e)
		{
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"z012Page.OnDisappear():", e);
		}
	}

	/**
	 * ondestroyed fires first, while the script environment still exists. Then the children are
	 * disposed, both maps are cleared, and the script environment is disposed and set to null, so
	 * script calls on this page fail afterwards.
	 */
	@Override
	public void Dispose()
	{
		try
		{
			FireEvent("ondestroyed", null);
		}
		catch (Exception e)
		{
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"z012Page.Dispose():", e);
		}
		if (_dictChildModel != null)
		{
			for (z012ViewBaseModel mod : _dictChildModel.values())
			{
				mod.Dispose();
			}
		}
		_dictChildModel.clear();
		dicOpenViews.clear();
		_ScriptEnv.Dispose();
		_ScriptEnv = null;
		super.Dispose();
	}

	public z012Applet getCurrentApplet()
	{
		return currentActivity.getCurrentApplet();
	}

	/**
	 * Registers six script methods and four events. ReLoadPage clears the method and event maps
	 * before LoadModelNode calls this again, so names are not registered twice.
	 */
	@Override
	public void OnInit() throws Exception
	{
		super.OnInit();
		RegistMethod(new GetPageData(this));// 获取页面，从其他页面赋值过来的参数
		RegistMethod(new GetPagePath(this));// 获取当前页面的路径
		RegistMethod(new OpenView(this));// 弹出view窗口
		RegistMethod(new CloseView());// 关闭弹窗
		RegistMethod(new BindData(this));
		RegistMethod(new Dispose(this));
		RegistEvent(new z012ModelEventBase("onloaded", "加载结束事件"));
		RegistEvent(new z012ModelEventBase("onappear", "切换page页面，出现时触发事件"));
		RegistEvent(new z012ModelEventBase("ondisappear",
				"AnimationView切换page页面，离开时触发事件"));
		RegistEvent(new z012ModelEventBase("ondestroyed", "页面关闭事件"));
	}

	/**
	 * Each load gets a new child map, so a reload starts with no child entries.
	 */
	public void OnInstanceInit() throws Exception
	{
		super.SetBasePropertiesValue();
		_dictChildModel = new HashMap<String, z012ViewBaseModel>();
	}

	/**
	 * Zoom is screen size divided by design size. For example, a 720 by 1280 screen with a 320 by
	 * 480 design gives an x zoom of 2.25 and a y zoom of about 2.667. A screen size of zero or
	 * less leaves that zoom at 1.
	 */
	public void ComputePageZoom()
	{
		z012BaseActivity _curAct = currentActivity;
		double screenWidth = _curAct.GetScreenWidth();
		double screenHeight = _curAct.GetScreenHeight();
		if (screenWidth <= 0)
			_xZoom = 1;
		else
			_xZoom = screenWidth / getPageWidth();
		if (screenHeight <= 0)
			_yZoom = 1;
		else
			_yZoom = screenHeight / getPageHeight();
	}

	private z012BaseActivity currentActivity;
	private double _xZoom;

	public double getXZoom()
	{
		return _xZoom;
	}

	public void setXZoom(double _xZoom)
	{
		this._xZoom = _xZoom;
	}

	public double getYZoom()
	{
		return _yZoom;
	}

	public void setYZoom(double _yZoom)
	{
		this._yZoom = _yZoom;
	}

	private double _yZoom;

	public void ComputeViewSize()
	{
		if (RootView != null)
			RootView.ComputeViewSize();
	}

	public void RedrawView()
	{
		if (RootView != null)
		{
			RootView.ComputeViewSize();
			RootView.ReDrawView();
		}
	}

	/**
	 * Re-reads the design file and empties the property, method and event maps. LoadModelNode then
	 * rebuilds the script environment, the zoom, the registrations and RootView.
	 */
	public void ReLoadPage() throws Exception
	{
		_uiDesignAppFile.RefreshContent();
		dictProperties.clear();
		dictMethods.clear();
		dictEvents.clear();
		LoadModelNode();
	}

	private HashMap<String, z012ViewBaseModel> _dictChildModel;

	/**
	 * A missing design file or unparsable text gives an empty node, which leaves RootView null.
	 * The script environment is created before the methods are registered and the view tree is
	 * parsed.
	 */
	private void LoadModelNode() throws Exception
	{
		z012JsonValue dataValue = new z012JsonValue();
		{
			{
				z012AppFile designFile = this.getUIDesignAppFile();
				if (designFile != null)
					dataValue.LoadDataFromText(designFile.getTxtContent());
			}
		}
		z012JsonNode blockNode = null;
		blockNode = dataValue.GetNode();
		if (blockNode == null) {
			blockNode = new z012JsonNode();
		}
		_ScriptEnv = z012ScriptEnv_Factory.creator(getCurrentApplet(), this);
		z012JsonNode appJsonNode = blockNode.GetOneNode("Config");
		String config = "";
		config = z012IO.Instance.ReadUTF8File(getCurrentApplet().getAppRoot()
				+ "/app.jconfig");
		z012JsonValue configValue = new z012JsonValue();
		configValue.LoadDataFromText(config);
		z012JsonNode configJsonNode = configValue.GetNode();
		// The zoom is set before parsing, so it is already available while the views are built.
		// OnInit and OnInstanceInit also run before ParseView, so the child map exists by then.
		ComputePageZoom();
		OnInit();
		OnInstanceInit();
		z012JsonNode pageNode = blockNode.GetOneNode("RootView");
		if (pageNode != null) {
			RootView = z012ViewContainer.Instance.ParseView(this, pageNode, this);
		} else {
			RootView = null;
		}

	}

	public Map<String, List<z012RadioButtonView>> dicRadio = new HashMap<String, List<z012RadioButtonView>>();

	/**
	 * Pops up a view template over the page. The left and top offsets are scaled by the current
	 * page's zoom and truncated, e.g. left 10 at x zoom 2.25 gives 22. The animtype is kept in
	 * _popupWindowAnimtype for closeview. A missing viewtemplate throws before any UI work.
	 */
	class OpenView extends z012ModelMethodBase {

		private z012Page _model;

		public OpenView(z012Page model) {
			_model = model;
		}

		@Override
		public String getMethodDesc() {
			return "弹出新的窗口";
		}

		@Override
		public String getMethodName() {
			return "openview";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv _scriptEnv,
				z012JsonNode params, final String _callbackFuncName,
				final z012InvokeResult jsonResult) throws Exception {

			View localView = _model.getCurrentActivity().getCurrentFocus();
			if (localView != null) {
				InputMethodManager imm = (InputMethodManager) _model
						.getCurrentActivity().getSystemService(
								Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(_model.getCurrentActivity()
						.getCurrentFocus().getWindowToken(), 2);
			}
			String _viewTemplate = params.GetOneText("viewtemplate", "");
			_popupWindowAnimtype = params.GetOneText("animtype", "");
			int _left = params.GetOneInteger("left", 0);
			int _top = params.GetOneInteger("top", 0);
			if (_viewTemplate == null || _viewTemplate.length() <= 0) {
				throw new Exception("未指定viewtemplate 参数");
			}
			// 获取已经打开的View Model 对象
			final z012ViewBaseModel _childViewModel = getOpenView(_scriptEnv,
					_viewTemplate);
			double _xZoom = 1;
			double _yZoom = 1;
			_xZoom = _scriptEnv.getCurrentPage().getXZoom();
			_yZoom = _scriptEnv.getCurrentPage().getYZoom();
			if (_xZoom == 0)
				_xZoom = 1;
			final int __left = (int) (_left * _xZoom);
			final int __top = (int) (_top * _yZoom);
			// The popup is attached to the root layout of the script environment's current page.
			final AbsoluteLayout pageRootView = (AbsoluteLayout) _scriptEnv
					.getCurrentPage().RootView.GetView().GetRealView();
			z012Page.this.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					// The flipper is created and added once; on later opens its old content is
					// removed, so only one popup is shown at a time.
					if (mViewFlipper == null) {
						mViewFlipper = new ViewFlipper(currentActivity);
						pageRootView.addView(mViewFlipper);
					} else {
						mViewFlipper.removeAllViews();
					}
					AbsoluteLayout _view = new AbsoluteLayout(currentActivity);
					_view.setBackgroundColor(Color.TRANSPARENT);
					_childViewModel.GetView().GetRealView().setEnabled(true);
					_childViewModel.GetView().GetRealView()
							.setClickable(true);
					_childViewModel.GetView().GetRealView()
							.setFocusable(true);
					LayoutParams popViewParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, __left, __top);
					View _realView = _childViewModel.GetView().GetRealView();
					// An Android view can have only one parent, so the cached template view is
					// detached before it is re-added; otherwise addView would throw.
					if (_realView.getParent() instanceof ViewGroup) {
						((ViewGroup) _realView.getParent()).removeView(_realView);
					}
					_view.addView(_realView, popViewParams);
					// The wrapper fills the flipper, which takes the page root's current pixel
					// size at the origin. The template is offset inside the wrapper by the scaled
					// left and top.
					LayoutParams viewParams = new LayoutParams(pageRootView.getWidth(), pageRootView.getHeight(), 0, 0);
					mViewFlipper.addView(_view, viewParams);
					// Runs a 200 ms animation of the stored type, shows the wrapper, and reports
					// "success" to the script callback; a callback failure is only logged.
					z012AnimationUtil.setAnimationView(currentActivity,
							mViewFlipper, _popupWindowAnimtype, 200);
					mViewFlipper.showNext();
					jsonResult.SetResultText("success");
					try {
						_scriptEnv.CallbackMethod(_callbackFuncName,jsonResult, true);
					} catch (Exception e) {
						z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012page : openview \n",e);
					}
				}
				 });
		}
	}

	/**
	 * Set by openview and read by closeview. For example, an open with "slide" makes the default
	 * close animation "close_slide".
	 */
	private String _popupWindowAnimtype = null;

	/**
	 * Does nothing when no popup is open. The animation is the explicit animtype if given,
	 * otherwise "close_" plus the opening type, otherwise none. Afterwards the flipper is emptied,
	 * detached and set to null, so the next openview builds a new one.
	 */
	@SuppressWarnings("deprecation")
	class CloseView extends z012ModelMethodBase {

		@Override
		public String getMethodDesc() {
			return "关闭当前弹出的窗口";
		}

		@Override
		public String getMethodName() {
			return "closeview";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv _scriptEnv,
				z012JsonNode params, String _callbackFuncName,
				z012InvokeResult jsonResult) throws Exception {

			if (mViewFlipper != null) {
				String _animtype = params.GetOneText("animtype", "");
				if (_animtype == null || _animtype.equals("")) {
					if (_popupWindowAnimtype == null || "".equals(_popupWindowAnimtype))
						_animtype = "";
					else
						_animtype = "close_" + _popupWindowAnimtype;
				}
				z012AnimationUtil.setAnimationView(currentActivity,mViewFlipper, _animtype, 200);
				mViewFlipper.showNext();
				((ViewGroup)mViewFlipper.getChildAt(0)).removeAllViews();
				mViewFlipper.removeAllViews();
				((ViewGroup) mViewFlipper.getParent()).removeView(mViewFlipper);
				mViewFlipper = null;
			}
		}

	}

	/**
	 * Parsed view templates keyed by their file path, so reopening a template reuses the same
	 * model. It is cleared in Dispose.
	 */
	public Map<String, z012ViewBaseModel> dicOpenViews = new HashMap<String, z012ViewBaseModel>();

	private ViewFlipper mViewFlipper = null;

	/**
	 * On a cache miss, the file is read and parsed as JSON, and it must contain a RootView node;
	 * otherwise the exception names the path and this page's design file. The view is parsed with
	 * no owner and cached. Cached or new, it is resized and redrawn on each call.
	 */
	private z012ViewBaseModel getOpenView(z012IScriptEnv _ScriptEnv,
			String viewFilePath) throws Exception {
		z012ViewBaseModel ViewRootView = null;
		if (dicOpenViews.containsKey(viewFilePath)) {
			ViewRootView = dicOpenViews.get(viewFilePath);
		} else {
			ViewRootView = null;
		}
		if (ViewRootView == null) {
			String viewFileData = z012AppEnvTools.ReadFile(_ScriptEnv,
					viewFilePath);
			z012JsonValue viewJsonValue = new z012JsonValue();
			viewJsonValue.LoadDataFromText(viewFileData);
			z012JsonNode viewJsonNode = viewJsonValue.GetNode();
			z012JsonNode viewRootViewNode = viewJsonNode.GetOneNode("RootView");
			if (viewRootViewNode == null) {
				throw new Exception("不存在文件:" + viewFilePath + "，错误来自："
						+ getUIDesignAppFile().getFileFullName());
			}
			ViewRootView = z012ViewContainer.Instance.ParseView(_ScriptEnv.getCurrentPage(),
					viewRootViewNode, null);
			dicOpenViews.put(viewFilePath, ViewRootView);
		}
		// 重新计算view的大小
		ViewRootView.ComputeViewSize();
		ViewRootView.ReDrawView();
		return ViewRootView;
	}

	/**
	 * For each bound property under RootView, the value is the param named by its binding name,
	 * and a missing key gives "". Each set runs on the UI thread and then notifies the owning view
	 * model. The result is always true, even when an error is logged.
	 */
	class BindData extends z012ModelMethodBase {

		private z012Page currentModel;

		public BindData(z012Page model) {
			currentModel = model;
		}

		@Override
		public String getMethodDesc() {
			return "绑定数据给page的jui里的变量";
		}

		@Override
		public String getMethodName() {
			return "binddata";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv _scriptEnv,
				z012JsonNode params, String _callbackFuncName,
				z012InvokeResult jsonResult) {
			try {
				for (final z012ModelPropertyBase temp : currentModel.RootView
						.GetChildrenBindingProperties()) {
					final String key = temp.getBindingName();// bindingdataname
					final String value = params.GetOneText(key, "");
					currentActivity.runOnUiThread(new Runnable() {
						public void run() {
							try {
								temp.SetPropertyValue(value);
								z012ModelBase parent = temp.getCurrentModel();
								if (parent instanceof z012ViewBaseModel) {
									((z012ViewBaseModel) parent)
											.OnPropertyChangedFromScript(key);
								}
							} catch (Exception e) {
								z012RunTimeEnv.Instance.getRunTimeLog()
										.WriteErrorLog("z012Page binddata\n", e);
							}
						}
					});
				}
			} catch (Exception e) {
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
						"z012Page binddata\n", e);
			} finally {
				jsonResult.SetResultBoolean(true);
			}
		}
	}

	/**
	 * Disposes the page and then removes it from the activity's model. The result is true even
	 * when either step fails.
	 */
	class Dispose extends z012ModelMethodBase {

		private z012Page currentModel;

		public Dispose(z012Page model) {
			currentModel = model;
		}

		@Override
		public String getMethodDesc() {
			return "释放page对象";
		}

		@Override
		public String getMethodName() {
			return "dispose";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv _scriptEnv,
				z012JsonNode params, String _callbackFuncName,
				z012InvokeResult jsonResult) {
			try {
				currentModel.Dispose();
				currentModel.getCurrentActivity().getModel()
						.RemovePage(currentModel);
			} catch (Exception e) {
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
						"z012Page dispose\n", e);
			} finally {
				jsonResult.SetResultBoolean(true);
			}
		}
	}

	/**
	 * With a Path, the file must resolve, and the current activity's model returns the page for it
	 * and the cacheID. A cacheID without a Path throws. With neither, the result is the script
	 * environment's current page.
	 */
	@Override
	public z012ModelBase GetModelInstance(z012IScriptEnv _ScriptEnv, String Path, String cacheID) throws Exception
	{
		z012Page result = null;
		// 输入了Path地址的情况下，使用指定Path的page装载
		if (Path != null && Path.length() > 0)
		{
			z012AppFile appFile = z012AppEnvTools.GetAppFile(_ScriptEnv, Path);
			if (appFile == null)
				throw new Exception("文件路径不存在" + Path);
			result = z012Application.Instance.getCurrentActivity(_ScriptEnv).getModel().GetPageInstance(appFile, cacheID);
		}
		else
		{
			// 输入了cacheID的情况下，必须输入Path
			if (cacheID != null && cacheID.length() > 0) {
				throw new Exception(GetModelName() + "不允许在不指定Path路径的情况下从指定CacheID的缓存装载");
			}
			// 没有路径，读取当前页面
			result = _ScriptEnv.getCurrentPage();
		}
		return result;
	}

	@Override
	public String GetModelName()
	{
		return "Page";
	}

	public String getPageData() {
		return pageData;
	}

	public void setPageData(String pageData) {
		this.pageData = pageData;
	}

	private String pageData;

	/**
	 * Returns whatever was stored through setPageData, or null if nothing was stored.
	 */
	class GetPageData extends z012ModelMethodBase {

		private z012Page currentModel;

		public GetPageData(z012Page model) {
			currentModel = model;
		}

		@Override
		public String getMethodDesc() {
			return "获取从上一层Page传递过来的数据";
		}

		@Override
		public String getMethodName() {
			return "getpagedata";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv _scriptEnv,
				z012JsonNode params, String _callbackFuncName,
				z012InvokeResult jsonResult) throws Exception {
			jsonResult.SetResultText(currentModel.getPageData());
		}
	}

	/**
	 * Reports the design file's related file name.
	 */
	class GetPagePath extends z012ModelMethodBase {

		private z012Page currentModel;

		public GetPagePath(z012Page model) {
			currentModel = model;
		}

		@Override
		public String getMethodDesc() {
			return "获取当前页面的路径";
		}

		@Override
		public String getMethodName() {
			return "getpath";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv _scriptEnv,
				z012JsonNode params, String _callbackFuncName,
				z012InvokeResult jsonResult) throws Exception {
			jsonResult.SetResultText(currentModel.getUIDesignAppFile()
					.getRelatedFileName());
		}
	}

	/**
	 * Reset to 0 in the page constructor. GetAddress increments before returning, so the first
	 * value is "1", then "2", and so on.
	 */
	public int addresscount = 0;

	public String GetAddress() {
		addresscount++;
		return addresscount + "";
	}

	/**
	 * Serialises the current view tree in the same "RootView" layout that LoadModelNode reads.
	 */
	public String BuildJsonModelNode() throws Exception {
		z012JsonNode modelNode = new z012JsonNode();
		BuildModeNode(modelNode);
		return modelNode.ExportToText(true);
	}
}
