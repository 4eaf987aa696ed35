/*
 * Builds the script-facing ListView model: a static prototype is created at class load, and
 * GetViewInstance makes a real instance for each page. OnInit registers the properties, the five
 * script methods and the four events. OnInstanceInit then creates the z012ListView and stores it
 * as both internalView and currentView. Property changes reach that view through
 * OnPropertyChanging, which ignores them until internalView exists. The script methods feed JSON
 * data arrays into the view's adapter and end the pull-to-refresh states.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012ListView;

import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Tools.z012MyTools;

public class z012ListViewModel extends z012ViewBaseModel {
	/**
	 * Prototype built by the static block; if the constructor throws, the stack trace is printed
	 * and Instance stays null.
	 */
	public static z012ListViewModel Instance = null;

	static {
		try {
			Instance = new z012ListViewModel();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private z012ListView internalView;

	/**
	 * Used only for the prototype, so the page, node and parent model are all null.
	 */
	private z012ListViewModel() throws Exception {
		super(null, null, null);
	}

	@Override
	public void LoadModelNode(z012JsonNode nodeModelDefine) throws Exception {
		super.LoadModelNode(nodeModelDefine);
	}

	public z012ListViewModel(z012Page _parent, z012JsonNode node, z012ModelBase mb) throws Exception {
		super(_parent, node, mb);
	}

	@Override
	public String GetModelDesc() {
		return "列表控件";
	}

	@Override
	public String GetModelName() {
		return "ListView";
	}

	@Override
	public z012ViewBaseModel GetViewInstance(z012Page _parent, z012JsonNode node, z012ModelBase mb) throws Exception {
		return new z012ListViewModel(_parent, node, mb);
	}

	/**
	 * The result object comes from the caller and is passed to FireEvent unchanged; the event
	 * names must match the ones registered in OnInit.
	 */
	public void OnCellLongTouched(z012InvokeResult result) throws Exception {
		FireEvent("oncelllongtouched", result);
	}

	public void OnCellTouched(z012InvokeResult result) throws Exception {
		FireEvent("oncelltouched", result);
	}

	/**
	 * The rebound events carry an empty text payload.
	 */
	public void OnDownRebound() throws Exception {
		FireTextEvent("ondownrebound", "");
	}

	public void OnUpRebound() throws Exception {
		FireTextEvent("onuprebound", "");
	}

	@Override
	public void OnInit() throws Exception {
		super.OnInit();
		// Every property here sits in the same "专有属性" group; the two rebound switches default to
		// "false" and the others start empty.
		RegistProperty(new z012ModelPropertyBase(this, "专有属性", "viewtemplate", "视图项模版", "", false, "richtext"));

		RegistProperty(new z012ModelPropertyBase(this, "专有属性", "allowdownrebound", "下拉刷新", "false", false, "boolean"));
		RegistProperty(new z012ModelPropertyBase(this, "专有属性", "allowuprebound", "上拉加载更多", "false", false, "boolean"));
		RegistProperty(new z012ModelPropertyBase(this, "专有属性", "slidecell", "允许每一个cell支持手势滑动", "", false, "nodeValue"));
		RegistProperty(new z012ModelPropertyBase(this, "专有属性", "boundcolor", "下拉刷新上拉加载的背景颜色", "", false, "color"));
		RegistProperty(new z012ModelPropertyBase(this, "专有属性", "dividercolor", "分割线颜色", "", false, "color"));
		// Scripts call these by the names returned from each class's getMethodName, e.g.
		// "binddata".
		this.RegistMethod(new BindViewData(this));
		this.RegistMethod(new AddViewData(this));
		this.RegistMethod(new Rebound(this));
		this.RegistMethod(new Tobottom(this));
		this.RegistMethod(new Addviewtemplates(this));
		RegistEvent(new z012ModelEventBase("oncelltouched", "点击任何一个Cell调用对应的回调函数"));
		RegistEvent(new z012ModelEventBase("oncelllongtouched", "长按任何一个Cell调用对应的回调函数"));
		RegistEvent(new z012ModelEventBase("ondownrebound", "下拉刷新"));
		RegistEvent(new z012ModelEventBase("onuprebound", "上拉加载更多"));
	}

	@Override
	public void OnInstanceInit() throws Exception {
		super.OnInstanceInit();
		// internalView is null until this point, so every property change that arrives earlier is
		// skipped by the null check in OnPropertyChanging.
		internalView = new z012ListView(this);
		this.currentView = internalView;
		// Runs after internalView is assigned, so the boundcolor branch of OnPropertyChanging can
		// apply the value to the view.
		this.SetPropertyValue("boundcolor", "ffffff", null, false);
	}

	@Override
	public boolean OnPropertyChanging(String PropName, String oldValue, String newValue) throws Exception {
		// Whatever the base class returns, this method returns true.
		super.OnPropertyChanging(PropName, oldValue, newValue);
		if (this.internalView != null) {
			if (PropName.equals("width")) {
				// An empty value or "*" leaves the width untouched; "300" becomes
				// SetViewWidth(300), and a non-numeric value makes parseInt throw
				// NumberFormatException.
				if (newValue == null || newValue.equals("") || newValue.equals("*")) {
				} else {
					this.currentView.SetViewWidth(Integer.parseInt(newValue));
				}
			} else if (PropName.equals("height")) {
				if (newValue == null || newValue.equals("") || newValue.equals("*")) {
				} else {
					this.currentView.SetViewHeight(Integer.parseInt(newValue));
				}
			} else if (PropName.equals("viewtemplate")) {
				if (newValue == null || newValue.equals("")) {
				} else {
					// The template is stored with a null id, and the adapter is then set again so
					// the list control picks up the new template.
					internalView.setViewTemplate(null, newValue);
					internalView._listview_control.setAdapter(internalView.myAdapter);
				}
			} else if (PropName.equals("allowdownrebound")) {
				if (newValue == null || newValue.equals("")) {
				} else {
					// parseBoolean gives true only for "true" in any case, so "yes" turns
					// pull-down off; this flag is also pushed to the pull-to-refresh view.
					this.internalView.isSupportHeaderRefresh = Boolean.parseBoolean(newValue);
					this.internalView.mPullToRefreshView.setSupportHeaderRefresh(internalView.isSupportHeaderRefresh);
				}
			} else if (PropName.equals("allowuprebound")) {
				if (newValue == null || newValue.equals("")) {
				} else {
					// Only stored on the view; unlike the header flag, nothing is pushed to
					// mPullToRefreshView here.
					this.internalView.isSupportFooterRefresh = Boolean.parseBoolean(newValue);
				}
			} else if (PropName.equals("backgroundcolor")) {
				if (newValue == null || newValue.equals("")) {
				} else {
					// Passes 0x00000000 as the second argument of GetColorFromString.
					this.internalView.setBackgroundColor(z012MyTools.Instance.GetColorFromString(newValue, 0x00000000));
				}
			} else if (PropName.equals("slidecell")) {
				if (newValue == null || newValue.equals("")) {
				} else {
					this.internalView.setSlideParam(newValue);
				}
			}else if (PropName.equals("boundcolor")) {
				if (newValue == null || newValue.equals("")) {
				} else {
					int i = (z012MyTools.Instance.GetColorFromString(newValue, 0x00000000));
					this.internalView.setBoundcolor(i);
				}
			}else if (PropName.equals("dividercolor")) {

					// Unlike the other branches, there is no empty check here, so null or "" goes
					// straight to GetColorFromString.
					int i = (z012MyTools.Instance.GetColorFromString(newValue, 0x00000000));
					this.internalView.setDividerColor(i);

			}
		}
		return true;
	}

	/**
	 * Replaces the adapter's data with the "data" array, then ends the pull-down refresh so the
	 * header goes back.
	 */
	class BindViewData extends z012ModelMethodBase {
		private z012ListViewModel z012ViewModel = null;

		public BindViewData(z012ListViewModel _model) {
			z012ViewModel = _model;
		}

		@Override
		public String getMethodDesc() {
			return "绑定数据";
		}

		@Override
		public String getMethodName() {
			return "binddata";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode node, String methodName, z012InvokeResult result)
				throws Exception {
			// No null check here, so a missing "data" array is handed to refreshDate as is.
			List<z012JsonValue> nlist = node.GetOneArray("data");
			// 刷新数据
			z012ViewModel.internalView.myAdapter.refreshDate(nlist);
			// 通知结束刷新数据
			z012ViewModel.internalView.mPullToRefreshView.onHeaderRefreshComplete();
		}
	}

	/**
	 * Appends the "data" array after the current rows.
	 */
	class AddViewData extends z012ModelMethodBase {
		private z012ListViewModel z012ViewModel = null;

		public AddViewData(z012ListViewModel _model) {
			z012ViewModel = _model;
		}

		@Override
		public String getMethodDesc() {
			return "在已有数据后面增加绑定数据";
		}

		@Override
		public String getMethodName() {
			return "adddata";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode node, String methodName, z012InvokeResult result)
				throws Exception {
			List<z012JsonValue> nlist = node.GetOneArray("data");
			// Skipped when there is no array or no adapter, but the footer refresh below is still
			// completed, so the pull-up state always ends.
			if (nlist != null && z012ViewModel.internalView.myAdapter != null) {
				// 刷新数据
				z012ViewModel.internalView.myAdapter.loadDate(nlist);
			}
			// 通知结束刷新数据
			z012ViewModel.internalView.mPullToRefreshView.onFooterRefreshComplete();
		}
	}

	/**
	 * Only ends the pull-down refresh; the data is not touched.
	 */
	class Rebound extends z012ModelMethodBase {
		private z012ListViewModel z012ViewModel = null;

		public Rebound(z012ListViewModel _model) {
			z012ViewModel = _model;
		}

		@Override
		public String getMethodDesc() {
			return "下拉刷新复位";
		}

		@Override
		public String getMethodName() {
			return "rebound";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode node, String methodName, z012InvokeResult result)
				throws Exception {
			// 通知结束刷新数据
			z012ViewModel.internalView.mPullToRefreshView.onHeaderRefreshComplete();
		}
	}

	/**
	 * Delegates the scroll to z012ListView.tobottom.
	 */
	class Tobottom extends z012ModelMethodBase {
		private z012ListViewModel z012ViewModel = null;

		public Tobottom(z012ListViewModel _model) {
			z012ViewModel = _model;
		}

		@Override
		public String getMethodDesc() {
			return "滚到底部";
		}

		@Override
		public String getMethodName() {
			return "tobottom";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode node, String methodName, z012InvokeResult result)
				throws Exception {
			z012ViewModel.internalView.tobottom();
		}
	}

	class Addviewtemplates extends z012ModelMethodBase {
		private z012ListViewModel z012ViewModel = null;

		public Addviewtemplates(z012ListViewModel _model) {
			z012ViewModel = _model;
		}

		@Override
		public String getMethodDesc() {
			return "增加新的cell模板";
		}

		@Override
		public String getMethodName() {
			return "addviewtemplates";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode node, String methodName, z012InvokeResult result)
				throws Exception {
			// Each element is an object with "id" and "viewtemplate" texts, e.g.
			// {"id":"a","viewtemplate":"..."} calls setViewTemplate("a", ...). The adapter is set
			// once after the loop, and an empty or missing array does nothing.
			List<z012JsonValue> tlist = node.GetOneArray("data");
			if (tlist != null && tlist.size() > 0) {
				for (int i = 0; i < tlist.size(); i++) {
					z012JsonValue v = tlist.get(i);
					String id = v.GetNode().GetOneText("id", null);
					String viewtemp = v.GetNode().GetOneText("viewtemplate", null);
					z012ViewModel.internalView.setViewTemplate(id, viewtemp);
				}
				// 重新设置适配器以应用新模板
				z012ViewModel.internalView._listview_control.setAdapter(z012ViewModel.internalView.myAdapter);
			}
		}
	}
}
