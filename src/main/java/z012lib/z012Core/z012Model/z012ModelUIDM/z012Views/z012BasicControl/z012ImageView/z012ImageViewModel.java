/*
 * Defines the image control's model. It registers the iscache, defaultimage, source, scaletype,
 * touchanim and radius properties and the ontouch, ontouchdown and ontouchup events, and on
 * instance init creates a z012ImageView and sets defaults. OnPropertyChanging applies each change
 * to the Android ImageView. The image properties all go through setRadiusImage together with the
 * other three current values, so a change to source, defaultimage, iscache or radius reloads the
 * image. The static Instance is a prototype from which GetViewInstance builds per-page models.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012ImageView;

import android.widget.ImageView;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Tools.z012AndroidConstantValue;
import z012lib.z012Tools.z012ImageUtil;

/**
 * 图片按钮控件.
 * 
 */
public class z012ImageViewModel extends z012ViewBaseModel {

	/** z012Model内部实例. */
	public static z012ImageViewModel Instance;

	// 标准的DesignModel初始化过程，相关的属性、事件，都在此文件中
	static {
		try {
			// Created with no page, node or parent; a constructor failure is only printed, leaving
			// Instance null.
			Instance = new z012ImageViewModel();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** internalView. */
	private z012ImageView internalView;

	/**
	 * Instantiates a new z012Model.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	private z012ImageViewModel() throws Exception {
		super(null, null, null);
	}

	/**
	 * Instantiates a new z012 image view model.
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
	public z012ImageViewModel(z012Page _currentPage,
			z012JsonNode moduleNode, z012ModelBase _parentModel)
			throws Exception {
		super(_currentPage, moduleNode, _parentModel);

	}

	@Override
	public void Dispose() {
		super.Dispose();
	}

	@Override
	public String GetModelDesc() {
		return "图片按钮控件";
	}

	@Override
	public String GetModelName() {
		return "ImageView";
	}

	@Override
	public z012ViewBaseModel GetViewInstance(z012Page _currentPage,
			z012JsonNode moduleNode, z012ModelBase _parentModel)
			throws Exception {
		return new z012ImageViewModel(_currentPage, moduleNode, _parentModel);
	}

	@Override
	public void LoadModelNode(z012JsonNode moduleNode) throws Exception {
		super.LoadModelNode(moduleNode);
	}

	@Override
	public void OnInit() throws Exception {
		super.OnInit();

		// 注册属性
		z012ModelPropertyBase property = null;

		// 控件特有属性
		// 是否缓存
		property = new z012ModelPropertyBase(
				this,
				"专有属性",
				"iscache",
				"是否支持网络图片的本地cache",
				"true", false,"boolean");
		this.RegistProperty(property);
		// 缺省图片
		property = new z012ModelPropertyBase(
				this,
				"专有属性",
				"defaultimage",
				"缺省图片",
				"", false,"imagefile");
		this.RegistProperty(property);
		// 图片路径
		property = new z012ModelPropertyBase(
				this,
				"专有属性",
				"source",
				"图片路径",
				"", false,"imagefile");
		this.RegistProperty(property);

		// 图片显示类型
		property = new z012ModelPropertyBase(
				this,
				"专有属性",
				"scaletype",
				"图片显示类型",
				"", false,"imagestyle");
		this.RegistProperty(property);

		//动画效果
		property = new z012ModelPropertyBase(
				this,
				"专有属性",
				"touchanim",
				"是否支持点击后的动画效果",
				"false", false,"boolean");
		this.RegistProperty(property);
		
		//圆角半径
		 property = new z012ModelPropertyBase(this, "专有属性", "radius", "圆角半径", "0", false,"integer");
		 // Radius defaults to "0" and stays text; setRadiusImage passes it on without parsing it.
		 this.RegistProperty(property);
		 
		// 注册事件
		z012ModelEventBase event = new z012ModelEventBase("ontouch", "点击触发");
		// These three events are fired by OnTouch, OnTouchDown and OnTouchUp below, which
		// z012ImageView calls from its touch listener.
		this.RegistEvent(event);
		z012ModelEventBase eventtouchdown = new z012ModelEventBase("ontouchdown", "按下时触发");
		this.RegistEvent(eventtouchdown);
		z012ModelEventBase eventtouchup = new z012ModelEventBase("ontouchup", "离开时触发");
		this.RegistEvent(eventtouchup);
	}

	@Override
	public void OnInstanceInit() throws Exception {
		super.OnInstanceInit();
		// 注册控件真实实现类
		internalView = new z012ImageView(this);
		// currentView is what the base class sizes, while internalView keeps the concrete type for
		// imageView_control and touchListener.
		currentView = internalView;

		// 初始值自定义
		SetPropertyValue("width", "60", null, false);
		// Defaults are set only after internalView exists, so any pass through OnPropertyChanging
		// reaches the Android view.
		SetPropertyValue("height", "40", null, false);
		// Starts enabled, so the touch listener is attached.
		SetPropertyValue("enabled", "true", null, false);
		SetPropertyValue("touchanim", "false", null, false);
		SetPropertyValue("iscache", "true", null, false);
		
	}

	@Override
	public boolean OnPropertyChanging(java.lang.String propertyName,
			java.lang.String oldValue, String _newValue) throws Exception {
		super.OnPropertyChanging(propertyName, oldValue, _newValue);

		// Until OnInstanceInit creates the view, every change is accepted without touching a
		// widget.
		if (this.internalView != null) {
			// enabled
			if (propertyName.equals("enabled")) {
				// Any value other than "false", null included, enables the view and attaches the
				// touch listener; "false" only disables it and leaves an attached listener in
				// place.
				if (_newValue == null || !_newValue.equals("false")) {

					internalView.imageView_control.setEnabled(true); // 控件生效！
					internalView.imageView_control
							.setOnTouchListener(internalView.touchListener);
				} else {
					internalView.imageView_control.setEnabled(false); // 控件失效！
				}

			}

			else if (propertyName.equals("width")) {
				// Empty and "*" sizes are skipped because they are not pixel counts; other values
				// must parse as integers.
				if (_newValue != null && !_newValue.equals("")
						&& !_newValue.equals("*")) {
					this.currentView.SetViewWidth(Integer.parseInt(_newValue));
				}
			}

			else if (propertyName.equals("height")) {
				if (_newValue != null && !_newValue.equals("")
						&& !_newValue.equals("*")) {
					this.currentView.SetViewHeight(Integer.parseInt(_newValue));
				}
			}
			//图片显示类型改变(包含初始化)
			else if (propertyName.equals("scaletype")) {
				// Mapping: "center" gives CENTER, "fillxory" gives FIT_CENTER, and any other
				// non-empty name gives FIT_XY; an empty value keeps the current scale type.
				if (_newValue == null || _newValue.equals("")) {
					return true;
				} else if (_newValue.equals("center")) { 
					internalView.imageView_control.setScaleType(ImageView.ScaleType.CENTER);
				} else if (_newValue.equals("fillxory")) {
					internalView.imageView_control.setScaleType(ImageView.ScaleType.FIT_CENTER);
				} else {
					internalView.imageView_control.setScaleType(ImageView.ScaleType.FIT_XY);
				}
			}
			//图片路径改变
			else if (propertyName.equals("source")) {
				// An empty source returns without reloading or clearing the image.
				if (_newValue == null || _newValue.equals("")) {
					return true;
				} else {
					String imageDefalutPath = GetPropertyValue("defaultimage", null);
					String isCacheStr = GetPropertyValue("iscache", null);
					String radius = GetPropertyValue("radius", null);
					setRadiusImage(_newValue,imageDefalutPath,isCacheStr,radius);
				}
			}
			//缺省图片改变
			else if (propertyName.equals("defaultimage")) {
				// Unlike source and radius, a new default image or cache flag always reloads the
				// image, even when the new value is empty.
				String isCacheStr = GetPropertyValue("iscache", null);
				String imageCurrentPath = GetPropertyValue("source", null);
				String radius = GetPropertyValue("radius", null);
				setRadiusImage(imageCurrentPath, _newValue, isCacheStr,radius);
			}
			//圆角半径
			else if (propertyName.equals("radius")) {
				// An empty radius leaves the image as it is; any other text is passed to
				// setRadiusImage unparsed.
				if (_newValue == null || _newValue.equals("")) {
					return true;
				} else {
					String imagePath = GetPropertyValue("source", null);
					String isCacheStr = GetPropertyValue("iscache", null);
					String imageDefalutPath = GetPropertyValue("defaultimage", null);
					setRadiusImage(imagePath,imageDefalutPath,isCacheStr,_newValue);
				}
			}
			//是否缓存
			else if (propertyName.equals("iscache")) {
				String imageCurrentPath = GetPropertyValue("source", null);
				String imageDefalutPath = GetPropertyValue("defaultimage", null);
				String radius = GetPropertyValue("radius", null);
				setRadiusImage(imageCurrentPath,imageDefalutPath,_newValue,radius);
			}
		}
		// Every path, empty values included, accepts the change.
		return true;
	}

	/**
	 * 按钮被触发的事件.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	public void OnTouch() throws Exception {
		// z012ImageView calls this on ACTION_UP only when IsOnTouch reported true.
		this.FireTextEvent("ontouch", null);
	}

	/**
	 * 按下的事件.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	public void OnTouchDown() throws Exception {
		this.FireTextEvent("ontouchdown", null);

	}

	/**
	 * 松开的事件.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	public void OnTouchUp() throws Exception {
		this.FireTextEvent("ontouchup", null);

	}

	/**
	 * 圆角处理
	 * @param imagePathStr
	 * @param imageDefalutPathStr
	 * @param imageIsCache
	 * @param imageRadius
	 * @throws Exception 
	 */
	protected void setRadiusImage(String imagePathStr,String imageDefalutPathStr,String imageIsCache,String imageRadius) throws Exception{
		// The source is used whenever it is not the empty string, and only an empty source falls
		// back to the default, e.g. source "" with default ./apps/a.png loads ./apps/a.png. A null
		// source stays null and is not resolved below.
		String imagePath = "";
		if (!"".equals(imagePathStr)) {
			imagePath = imagePathStr;
		} else {
			imagePath = imageDefalutPathStr;
		}
		boolean isCache = true;
		// Only the exact string "false" turns caching off; null or any other value keeps it on.
		if ("false".equals(imageIsCache)) {
			isCache = false;
		}
		// 加载图片处理  imagePath like ./apps/ddd.jpg
		if (imagePath != null && !"".equals(imagePath.trim()) && !imagePath.startsWith(z012AndroidConstantValue.BASE64_FLAG)) {
			// Runs only for a non-blank path. Relative paths such as ./apps/ddd.jpg become full
			// file names, while blank ones and base64 data are passed on as they are.
			imagePath = getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(imagePath);
		}
		// 加载缺省图片处理  imagePath like ./apps/ddd.jpg
		String defalutImagePath = imageDefalutPathStr;
		// The default path is resolved separately even when it was already chosen as imagePath
		// above; setImage then also receives the raw radius text and the page's X and Y zoom
		// factors.
		if (imageDefalutPathStr != null && !"".equals(imageDefalutPathStr.trim())) {
			defalutImagePath = getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(imageDefalutPathStr);
		}
		//处理圆角半径
		z012ImageUtil.setImage(
				this.currentPage.getCurrentActivity(),
				this.internalView.imageView_control, imagePath, defalutImagePath, isCache,imageRadius,this.getCurrentPage()
				.getXZoom(),this.getCurrentPage().getYZoom());
	}
	
}
