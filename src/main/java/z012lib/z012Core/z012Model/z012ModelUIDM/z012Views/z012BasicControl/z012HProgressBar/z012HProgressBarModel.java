/*
 * Defines the horizontal progress bar's model. It registers the isindeterminate, max and value
 * properties and an onfinished event, and creates a z012HProgressBarView when an instance is
 * initialised. Each change to these properties becomes a redraw of that view, with value clamped
 * into 0..max and reaching max firing onfinished. The static Instance is a prototype built with no
 * page or node, and GetViewInstance builds the real per-page models from it.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012HProgressBar;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;

/**
 * 水平进度条.
 * 
 */
public class z012HProgressBarModel extends z012ViewBaseModel {

	/** z012HProgressBarModel内部实例. */
	public static z012HProgressBarModel Instance;

	// 标准的DesignModel初始化过程，相关的属性、事件，都在此文件中
	static {
		try {
			// Built with null page, node and parent; if the constructor throws, the trace is
			// printed and Instance stays null.
			Instance = new z012HProgressBarModel();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** z012HProgressBarView. */
	private z012HProgressBarView internalView;

	/**
	 * Instantiates a new z012 progress bar model.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	private z012HProgressBarModel() throws Exception {
		super(null, null, null);
	}

	/**
	 * Instantiates a new z012 progress bar model.
	 * 
	 * @param _currentPage
	 *            z012Page
	 * @param moduleNode
	 *            the module node
	 * @param _parentModel
	 *            z012ModelBase
	 * @throws Exception
	 *             the exception
	 */
	public z012HProgressBarModel(z012Page _currentPage, z012JsonNode moduleNode, z012ModelBase _parentModel)
			throws Exception {
		super(_currentPage, moduleNode, _parentModel);

	}

	@Override
	public String GetModelDesc() {
		return "水平进度条";
	}

	@Override
	public String GetModelName() {
		return "HProgressBar";
	}

	@Override
	public z012ViewBaseModel GetViewInstance(z012Page _currentPage, z012JsonNode moduleNode, z012ModelBase _parentModel)
			throws Exception {
		// Each placement of the control gets its own model, bound to the given page, node and
		// parent.
		return new z012HProgressBarModel(_currentPage, moduleNode, _parentModel);
	}

	@Override
	public void LoadModelNode(z012JsonNode moduleNode) throws Exception {
		super.LoadModelNode(moduleNode);
	}

	// 自定义事件响应方法
	public void OnFinished() throws Exception {
		// Raised from OnPropertyChanging when a value change reaches or passes max, before the
		// clamped value is stored.
		this.FireTextEvent("onfinished", null);
	}

	@Override
	public void OnInit() throws Exception {
		super.OnInit();

		// 注册事件
		z012ModelEventBase event = new z012ModelEventBase("onfinished", "进度完成事件");
		this.RegistEvent(event);

		// 注册属性
		z012ModelPropertyBase property = null;

		// 控件特有属性
		// 进度栏类型
		property = new z012ModelPropertyBase(this, "专有属性", "isindeterminate", "进度栏类型", "false", false, "boolean");
		this.RegistProperty(property);
		// 进度栏最大值
		property = new z012ModelPropertyBase(this, "专有属性", "max", "进度最大值默认为100", "100", false, "integer");
		this.RegistProperty(property);
		// 进度值
		property = new z012ModelPropertyBase(this, "专有属性", "value", "进度值", "0", false, "integer");
		this.RegistProperty(property);
	}

	@Override
	public void OnInstanceInit() throws Exception {
		super.OnInstanceInit();
		// 注册控件真实实现类
		internalView = new z012HProgressBarView(this);
		// currentView is the base-class handle used for width and height, while internalView keeps
		// the concrete type needed for setProgressBar.
		currentView = internalView;

		// 初始值自定义
		SetPropertyValue("max", "100", null, false);
		SetPropertyValue("value", "0", null, false);
		SetPropertyValue("isindeterminate", "false", null, false);

	}

	@Override
	public void OnPropertyChanged(String propertyName, String oldValue) throws Exception {
		super.OnPropertyChanged(propertyName, oldValue);

	}

	@Override
	public boolean OnPropertyChanging(String propertyName, String oldValue, String _newValue) throws Exception {
		// Starts false: the three early returns in the value branch hand back false, and every
		// other path returns true.
		boolean returnValue = false;
		super.OnPropertyChanging(propertyName, oldValue, _newValue);

		// 直接修改现有控件
		if (internalView == null) {
			returnValue = true;
			return returnValue;
		} else if (propertyName.equals("width")) {
			// Empty and "*" widths are skipped because they are not pixel counts; any other value
			// must parse as an integer.
			if (_newValue != null && !_newValue.equals("") && !_newValue.equals("*")) {
				this.currentView.SetViewWidth(Integer.parseInt(_newValue));
			}
		} else if (propertyName.equals("height")) {
			if (_newValue != null && !_newValue.equals("") && !_newValue.equals("*")) {
				this.currentView.SetViewHeight(Integer.parseInt(_newValue));
			}
		}
		// 进度条类型改变
		else if (propertyName.equals("isindeterminate")) {
			// An empty type leaves the bar as drawn; otherwise the bar is rebuilt with the current
			// value and max, and max must hold an integer or parseInt throws.
			if (_newValue == null || "".equals(_newValue)) {
				returnValue = true;
				return returnValue;
			} else {
				String progress = GetPropertyValue("value", null);
				int max = Integer.parseInt(GetPropertyValue("max", null));
				internalView.setProgressBar(_newValue, progress, max);
			}
		}
		// 进度条最大值改变
		else if (propertyName.equals("max")) {
			String isIndeterminate = GetPropertyValue("isindeterminate", null);
			String progress = "0";
			// The same max keeps the progress, while a different max resets the stored value to 0,
			// e.g. value 50 with max going from 100 to 200 redraws the bar at 0 of 200.
			if (_newValue.equals(oldValue)) {
				progress = GetPropertyValue("value", null);
			} else {
				ModifyPropertyValueDirectly("value", "0", null);
				progress = "0";
			}
			int max = Integer.parseInt(_newValue);
			internalView.setProgressBar(isIndeterminate, progress, max);
		}
		// 进度值改变
		else if (propertyName.equals("value")) {
			String isIndeterminate = GetPropertyValue("isindeterminate", null);
			int max = Integer.parseInt(GetPropertyValue("max", null));

			// Both the new and the old value must be integers here; null or non-numeric text makes
			// parseInt throw.
			int _value = Integer.parseInt(_newValue);
			int oldValues = Integer.parseInt(oldValue);
			// Zero or negative values are stored and drawn as 0, e.g. -5 becomes 0.
			if (_value <= 0) {
				ModifyPropertyValueDirectly("value", "0", null);
				internalView.setProgressBar(isIndeterminate, "0", max);
				return returnValue;
			} else if (_value > oldValues && max == oldValues) {
				return returnValue;
			} else if (_value >= max) {
				_newValue = "" + max;
				OnFinished();
				ModifyPropertyValueDirectly("value", _newValue, null);
				internalView.setProgressBar(isIndeterminate, _newValue, max);
				return returnValue;
			} else {
				internalView.setProgressBar(isIndeterminate, _newValue, max);
			}
		}
		returnValue = true;
		return returnValue;
	}
}
