/*
 * Model of a vertical scroll view that holds at most one child view model and shows it inside a
 * pull-to-refresh scroll container. OnInstanceInit creates the child list and the view object;
 * LoadModelNode then parses the first entry of "views" into that child, and ReDrawView places the
 * child from its x and y properties and reattaches it. OnPropertyChanging passes size, scroll-bar,
 * pull-down and bound-color properties to the view. The script methods totop, tobottom and rebound
 * act on that view, and a pull-down gesture fires "ondownrebound".
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012VScrollView;

import java.util.ArrayList;
import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewContainer;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012MyTools;

public class z012VScrollViewModel extends z012ViewBaseModel
{
	/**
	 * Built once by the private constructor; if that throws, the error is only printed and
	 * Instance stays null.
	 */
	public static z012VScrollViewModel Instance;

	static
	{
		try
		{
			Instance = new z012VScrollViewModel();
		}
		catch (Exception err)
		{
			err.printStackTrace();
		}
	}

	@Override
	public int AllowChildModelCount()
	{
		// One child is allowed, and getCurrentViewModel reads only index 0.
		return 1;
	}

	@Override
	public ArrayList<z012ModelBase> GetAllChildModel()
	{
		// Returns the live list, so a caller that changes it changes what ReDrawView lays out.
		return listCurrenttView;
	}

	/**
	 * Null until OnInstanceInit creates it, so that must run before any accessor here.
	 */
	public ArrayList<z012ModelBase> listCurrenttView;

	public z012ViewBaseModel getCurrentViewModel()
	{
		// An empty list gives null; otherwise the first entry, cast to a view model.
		return listCurrenttView.size() <= 0 ? null : (z012ViewBaseModel) listCurrenttView.get(0);
	}

	public void setCurrentViewModel(z012ViewBaseModel value)
	{
		// Replaces the held child, and null leaves the list empty. The next ReDrawView shows it.
		listCurrenttView.clear();
		if (value != null)
			listCurrenttView.add(value);
	}

	private z012ViewBaseModel _childViewModel;

	private z012VScrollViewModel() throws Exception
	{
		// Null page, node and parent: this instance is only the shared Instance, and real views
		// come from GetViewInstance.
		super(null, null, null);
	}

	public z012VScrollViewModel(z012Page currentPage, z012JsonNode node, z012ModelBase parent) throws Exception
	{
		super(currentPage, node, parent);
	}

	@Override
	public z012ViewBaseModel GetViewInstance(z012Page currentPage, z012JsonNode node, z012ModelBase parent) throws Exception
	{
		return new z012VScrollViewModel(currentPage, node, parent);
	}

	private z012VScrollViewView internalView;

	@Override
	public void LoadModelNode(z012JsonNode node) throws Exception
	{
		super.LoadModelNode(node); // Note : 调用父类

		// Only the first node of "views" is parsed and later ones are ignored; a missing or empty
		// array leaves the view with no child.
		List<z012JsonNode> listView = node.GetOneNodeArray("views");
		if (listView != null && listView.size() > 0)
		{
			_childViewModel = z012ViewContainer.Instance.ParseView(this.getCurrentPage(), listView.get(0), this);
			if (_childViewModel != null)
			{
				listCurrenttView.add(_childViewModel);
				// Puts the child's real view into the scroll view at once, before any redraw.
				internalView.ShowView(_childViewModel);
			}
		}
	}

	public void OnDownRebound() throws Exception
	{
		// Raises the event registered in OnInit with no payload; the view calls this after a
		// pull-down completes.
		FireTextEvent("ondownrebound", null);
	}

	@Override
	public void OnInit() throws Exception
	{
		super.OnInit();

		// The defaults show the scroll bar, keep pull-down refresh off and leave the bound color
		// empty.
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "isshowbar", "是否支持显示滚动条效果", "true", false, "boolean"));
		RegistProperty(new z012ModelPropertyBase(this, "扩展视图属性", "allowdownrebound", "下拉刷新", "false", false, "boolean"));
		RegistProperty(new z012ModelPropertyBase(this, "扩展视图属性", "boundcolor", "下拉刷新上拉加载的背景颜色", "", false, "color"));

		// 注册方法
		RegistMethod(new ScrollToTop(this));
		RegistMethod(new ScrollToBottom(this));
		RegistMethod(new Rebound(this));

		// 注册事件
		RegistEvent(new z012ModelEventBase("ondownrebound", "下拉刷新"));
	}

	@Override
	public void OnInstanceInit() throws Exception
	{
		super.OnInstanceInit();
		// Both fields must exist before LoadModelNode or ReDrawView, which use them without null
		// checks.
		listCurrenttView = new ArrayList<z012ModelBase>();
		internalView = new z012VScrollViewView(this);

		// The base class sizes through currentView, so width and height changes reach this same
		// view object.
		currentView = internalView;

		// Starts boundcolor as "ffffff" instead of the empty registered default.
		this.SetPropertyValue("boundcolor", "ffffff", null, false);
	}

	@Override
	public String GetModelDesc()
	{
		return "垂直滚动视图";
	}

	@Override
	public String GetModelName()
	{
		return "VScrollView";
	}

	@Override
	public void ReDrawView()
	{
		super.ReDrawView();

		// With no current child, the old views are removed and nothing is added.
		if (this.listCurrenttView != null)
		{
			// Clearing first keeps one direct child, which is all an Android ScrollView accepts.
			internalView.Controls.removeAllViews();
			for (int i = 0; i < this.listCurrenttView.size(); i++)
			{
				z012ViewBaseModel lv = (z012ViewBaseModel) this.listCurrenttView.get(i);
				// Missing or non-numeric x and y fall back to 0; for example x "12" with no y
				// gives RealLeft 12 and RealTop 0.
				int left = z012MyTools.Instance.StrToInt(lv.GetPropertyValue("x", null), 0);
				int top = z012MyTools.Instance.StrToInt(lv.GetPropertyValue("y", null), 0);

				lv.RealTop = top;
				lv.RealLeft = left;
				lv.ComputeHeight();
				lv.ComputeWidth();

				lv.ReDrawView();
			}
			// Only the first child is added back, matching AllowChildModelCount.
			if (getCurrentViewModel() != null)
				internalView.Controls.addView(getCurrentViewModel().GetView().GetRealView());
		}
	}

	public boolean OnPropertyChanging(String name, String oldvalue, String newValue) throws Exception
	{
		// The base result is not used; when this method returns, it returns true.
		super.OnPropertyChanging(name, oldvalue, newValue);
		// Changes that arrive before OnInstanceInit has created the view are ignored.
		if (this.internalView != null)
		{
			if (name.equals("width"))
			{
				// Empty text and "*" set no fixed size, so only numbers are applied; "320" sets
				// width 320.
				if (newValue != null && !newValue.equals("") && !newValue.equals("*"))
				{
					this.currentView.SetViewWidth(Integer.parseInt(newValue));
				}
			}
			else if (name.equals("height"))
			{
				if (newValue != null && !newValue.equals("") && !newValue.equals("*"))
				{
					this.currentView.SetViewHeight(Integer.parseInt(newValue));
				}
			}
			else if (name.equals("isshowbar"))
			{
				// Any value other than exactly "true", null included, hides the scroll bar.
				if (newValue != null && newValue.equals("true"))
					internalView.Controls.setVerticalScrollBarEnabled(true);
				else
					internalView.Controls.setVerticalScrollBarEnabled(false);
			}
			else if (name.equals("allowdownrebound"))
			{
				if (newValue != null && !newValue.equals("") && !newValue.equals("*"))
				{
					// parseBoolean gives true only for "true" in any case, so "yes" turns
					// pull-down refresh off. The flag is also kept on the view.
					internalView.isSupportHeaderRefresh = Boolean.parseBoolean(newValue);
					this.internalView.mPullToRefreshView.setSupportHeaderRefresh(internalView.isSupportHeaderRefresh);
				}
			}
			else if (name.equals("boundcolor"))
			{
				// Empty text leaves the current bound color as it is.
				if (newValue != null && !newValue.equals(""))
				{
					int color = z012MyTools.Instance.GetColorFromString(newValue, 0);
					internalView.setBoundcolor(color);
				}
			}
		}
		return true;
	}

	// ========================[ method ]========
	class ScrollToTop extends z012ModelMethodBase
	{
		private z012VScrollViewModel _model;

		public ScrollToTop(z012VScrollViewModel model)
		{
			_model = model;
		}

		@Override
		public String getMethodName()
		{
			return "totop";
		}

		@Override
		public String getMethodDesc()
		{
			return "滚动到顶部";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv currentEnv, z012JsonNode node, String calllBackName, z012InvokeResult returnValue) throws Exception
		{
			// Scrolls first, then calls the script callback named by the caller; a failure in the
			// callback is logged and not thrown again.
			_model.internalView.scrollToTop();
			try
			{
				z012CallBackTask cb = new z012CallBackTask(currentEnv, calllBackName);
				cb.InvokeMethod(returnValue);
			}
			catch (Exception err)
			{
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012ScrollViewModel scrollToTop" + "\n", err);
			}
		}
	}

	class ScrollToBottom extends z012ModelMethodBase
	{
		private z012VScrollViewModel _model;

		public ScrollToBottom(z012VScrollViewModel model)
		{
			_model = model;
		}

		@Override
		public String getMethodName()
		{
			return "tobottom";
		}

		@Override
		public String getMethodDesc()
		{
			return "滚动到底部";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv currentEnv, z012JsonNode node, String calllBackName, z012InvokeResult returnValue) throws Exception
		{
			// Same order as totop: scroll, then callback, with callback failures only logged.
			_model.internalView.scrollToBottom();
			try
			{
				z012CallBackTask cb = new z012CallBackTask(currentEnv, calllBackName);
				cb.InvokeMethod(returnValue);
			}
			catch (Exception err)
			{
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012ScrollViewModel scrollToBottom" + "\n", err);
			}
		}
	}

	class Rebound extends z012ModelMethodBase
	{
		private z012VScrollViewModel z012ViewModel;

		public Rebound(z012VScrollViewModel model)
		{
			z012ViewModel = model;
		}

		@Override
		public String getMethodName()
		{
			return "rebound";
		}

		@Override
		public String getMethodDesc()
		{
			return "下拉刷新复位";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv currentenv, z012JsonNode node, String callBackName, z012InvokeResult result) throws Exception
		{
			// Ends the header refresh state and, unlike totop and tobottom, calls no script
			// callback.
			z012ViewModel.internalView.mPullToRefreshView.onHeaderRefreshComplete();
		}

	}
}
