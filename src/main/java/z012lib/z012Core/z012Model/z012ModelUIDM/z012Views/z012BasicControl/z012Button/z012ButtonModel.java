/*
 * Button model: registers text, color, image, radius and font properties and four touch events,
 * and applies each property change to the Android Button inside z012ButtonView. The background
 * comes from backgroundimage if set, otherwise from backgroundcolor. It is then rounded or cut to
 * a circle by getRadiusBgDrawable, which needs the view's Width and Height, so changes to width,
 * height, backgroundcolor, backgroundimage and radius each rebuild it. Touch callbacks from the
 * view come back through OnTouch, OnTouchDown, OnTouchUp and OnTouchCancel and fire the matching
 * script events.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Button;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.io.File;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Tools.z012ImageManager;
import z012lib.z012Tools.z012ImageUtil;
import z012lib.z012Tools.z012MyAndoridTools;
import z012lib.z012Tools.z012MyTools;

public class z012ButtonModel extends z012ViewBaseModel {

	// events: ontouch,ontouchup,ontouchcancel,ontouchdown
	// properties: text,forecolor,backgroundimage,radius,fontsize,fontstyle
	public static z012ButtonModel Instance = null;
	static {
		try {
			// Prototype with no page, node or parent; if construction throws, Instance stays null
			// after the trace is printed.
			Instance = new z012ButtonModel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private z012ButtonModel() throws Exception {
		super(null, null, null);
	}

	public z012ButtonModel(z012Page page, z012JsonNode nodeCore,
			z012ModelBase parentModel) throws Exception {
		super(page, nodeCore, parentModel);
	}

	private z012ButtonView internalView;

	/**
	 * 处理圆角
	 * 
	 * @param radiusChanged
	 * @throws Exception
	 */
	private void dealRadius(String radiusChanged) throws Exception {
		// Rebuilds the background from the current properties and applies the radius. Callers pass
		// only a non-empty radius.
		Drawable sourceDrawable = null;
		String backgroundImage = this.GetPropertyValue("backgroundimage", null);
		if (backgroundImage == null || backgroundImage.equals("")) {
			// With no image, the background color is parsed with 0 passed to GetColorFromString as
			// its default.
			String backgroundColor = this.GetPropertyValue("backgroundcolor", null);
			sourceDrawable = new ColorDrawable(
					z012MyTools.Instance.GetColorFromString(backgroundColor, 0));
		} else {
			sourceDrawable = this.getImageDrawable(backgroundImage);
		}
		Drawable bgDrawable = this.getRadiusBgDrawable(sourceDrawable,
				radiusChanged);
		this.internalView.button_control.setBackgroundDrawable(bgDrawable);
	}

	private Drawable getImageDrawable(String fileRel) throws Exception {
		String fullName = this.getCurrentPage().getUIDesignAppFile()
				.GetSouceFileFullName(fileRel);
		if (fullName != null && fullName.startsWith("file://"))
			fullName = fullName.substring(7);
		File f = new File(fullName);
		// A missing file throws with the relative name, so setting backgroundimage to a wrong path
		// fails the property change.
		if (!f.exists()) {
			throw new Exception("未找到资源文件 :" + fileRel);
		}
		Bitmap b = z012ImageManager.Instance.getImageBitmap(
				this.currentPage.getCurrentActivity(), fullName);
		return new BitmapDrawable(this.currentPage.getCurrentActivity()
				.getResources(), b);
	}
	/**
	 * 根据圆角半径获取Drawable
	 * @param sourceDrawable
	 * @param radiusChanged 圆角半径（像素），小于等于 -0.9 时为圆形
	 * @return
	 */
	private Drawable getRadiusBgDrawable(Drawable sourceDrawable,
			String radiusChanged) {
		Drawable bgDrawable = null;
		// Redraws first so that Width and Height reflect the latest size before they are tested.
		this.currentView.ReDrawView();
		// While either size is still 0, the plain source drawable is used; a later width or height
		// change calls dealRadius again and applies the shape.
		if (this.internalView.Width > 0 && this.internalView.Height > 0) {
			float radius = z012MyTools.Instance.StrToFloat(radiusChanged, 0);
			// A radius strictly between -0.9 and 0.9 (for example "0" or "0.5") leaves the
			// drawable as it is. A radius at or below -0.9 means a circle, using the absolute
			// value.
			if (radius < 0.9 && radius > -0.9) {
				// 不需要进行处理
				bgDrawable = sourceDrawable;
			} else {
				boolean isCircle = false;
				if (radius <= -0.9) {
					isCircle = true;
					radius = -(radius);// 获取正数部分
				}
				float yRadioZoom = (float) this.getCurrentPage().getYZoom();
				// A zoom of 0 is treated as 1, so the radius is never scaled to 0 by it.
				if (yRadioZoom == 0) {
					yRadioZoom = 1;
				}
				float xRadioZoom = (float)getCurrentPage().getXZoom();
				if(xRadioZoom==0){
					xRadioZoom=1;
				}
				//取出x y 最小，适应最优
				float minZoom = (xRadioZoom < yRadioZoom ? xRadioZoom : yRadioZoom);
				// Scaled by the smaller of the two zooms, then truncated. Radius 10 with x zoom
				// 1.5 and y zoom 1.2 gives 12; radius -8 with zooms 2 and 3 gives a circle with
				// radius 16.
				radius =radius* minZoom;// 进行放大计算
				radius = (int) radius;
				if (isCircle) {// 变为圆形
					Bitmap oldBm = z012ImageUtil.getCircleBitmap(sourceDrawable,
							this.internalView.Width, this.internalView.Height,
							(int) radius);
					bgDrawable = new BitmapDrawable(oldBm);
				} else {
					Bitmap bgBitmap = z012ImageUtil.getRoundedCornerBitmap(
							sourceDrawable, this.internalView.Width,
							this.internalView.Height, (int) radius);
					bgDrawable = new BitmapDrawable(bgBitmap);
				}

			}
		} else {// 等待大小

			bgDrawable = sourceDrawable;
		}
		return bgDrawable;
	}

	@Override
	public void Dispose() {
		super.Dispose();
	}

	@Override
	public String GetModelDesc() {
		return "按钮控件";
	}

	@Override
	public String GetModelName() {
		return "Button";
	}

	@Override
	public z012ViewBaseModel GetViewInstance(z012Page page,
			z012JsonNode nodeCore, z012ModelBase parentModel) throws Exception {
		return new z012ButtonModel(page, nodeCore, parentModel);
	}





	@Override
	public void LoadModelNode(z012JsonNode nodeCore) throws Exception {
		super.LoadModelNode(nodeCore);
	}

	@Override
	public void OnInit() throws Exception {
		super.OnInit();
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "text",
						"标题", "", false, "text"));
		
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "forecolor",
						"前景色", "000000", false, "color"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性-图片",
				"backgroundimage", "背景图片", "", false, "imagefile"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "radius",
						"圆角半径", "0", false, "integer"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性-字体", "fontsize",
				"字体大小", "", false, "integer"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性-字体", "fontstyle",
				"字体风格", "normal", false, "fontstyle"));
		this.RegistEvent(new z012ModelEventBase("ontouch", "点击触发"));
		this.RegistEvent(new z012ModelEventBase("ontouchdown", "按下时触发"));
		this.RegistEvent(new z012ModelEventBase("ontouchup", "离开时触发"));
		this.RegistEvent(new z012ModelEventBase("ontouchcancel", "取消按下操作"));
	}

	@Override
	public void OnInstanceInit() throws Exception {
		super.OnInstanceInit();
		this.internalView = new z012ButtonView(this);
		this.currentView = internalView;
		// Defaults for a new instance: 60 by 40, empty text, font size 9, normal style, enabled;
		// each is set with a null script environment and false as the last argument.
		this.SetPropertyValue("width", "60", null, false);
		this.SetPropertyValue("height", "40", null, false);
		this.SetPropertyValue("text", "", null, false);
		this.SetPropertyValue("fontsize", "9", null, false);
		this.SetPropertyValue("fontstyle", "normal", null, false);
		this.SetPropertyValue("enabled", "true", null, false);
	}

	/**
	 * 只处理改变的属性
	 * 
	 * @param propertyName
	 * @param propertyOldText
	 * @param PropertyNewText
	 * @return 是否属性有效
	 */
	@Override
	public boolean OnPropertyChanging(String propertyName,
			String propertyOldText, String PropertyNewText)
			throws Exception {
		super.OnPropertyChanging(propertyName, propertyOldText, PropertyNewText);
		// Changes that arrive before OnInstanceInit creates the view are accepted without effect.
		if (this.internalView == null)
			return true;
		if (propertyName.equals("enabled")) {
			// Only the exact text "false" disables the button. Any other value enables it and
			// attaches touchListener, which is where the view's touch handling gets installed.
			if (PropertyNewText != null && PropertyNewText.equals("false"))
				this.internalView.button_control.setEnabled(false);
			else {
				this.internalView.button_control.setEnabled(true);
				this.internalView.button_control
						.setOnTouchListener(this.internalView.touchListener);// 恢复
			}

		} else if (propertyName.equals("width")) {
			if (PropertyNewText == null || PropertyNewText.equals("")
					|| PropertyNewText.equals("*"))
				return true;
			// Applies the new width, then reshapes the background if a radius is set. Non-numeric
			// text throws NumberFormatException.
			this.currentView.SetViewWidth(Integer.parseInt(PropertyNewText));
			// 看是否需要圆角
			String radiusChanged = this.GetPropertyValue("radius", null);
			if (radiusChanged == null || radiusChanged.equals(""))
			{//未设置无需处理
			}
			else {

				this.dealRadius(radiusChanged);
			}
		} else if (propertyName.equals("height")) {
			if (PropertyNewText == null || PropertyNewText.equals("")
					|| PropertyNewText.equals("*"))
				return true;
			this.currentView.SetViewHeight(Integer.parseInt(PropertyNewText));
			// 看是否需要圆角
			String radiusChanged = this.GetPropertyValue("radius", null);
			if (radiusChanged == null || radiusChanged.equals(""))
			{//未设置无需处理
			}
			else {

				this.dealRadius(radiusChanged);
			}

		} else if (propertyName.equals("backgroundcolor")) {// 重新设置背景
			String sourceElement = this.GetPropertyValue("backgroundimage",
					null);
			// A color change is ignored when it is empty or when a background image is set,
			// because the image takes precedence.
			if (PropertyNewText == null || PropertyNewText.equals("")
					|| (sourceElement != null && !sourceElement.equals(""))) {
				// 静默处理
			} else {

				Drawable sourceDrawable = new ColorDrawable(
						z012MyTools.Instance.GetColorFromString(
								PropertyNewText, 0));
				Drawable bgDrawable = sourceDrawable;
				String radiusChanged = this.GetPropertyValue("radius", null);
				if (radiusChanged == null || radiusChanged.equals(""))
				{//未设置无需处理
				}
				else {
					// 没有背景图片，需要进行圆角处理
					bgDrawable = this.getRadiusBgDrawable(sourceDrawable,
							radiusChanged);
				}
				this.internalView.button_control.setBackgroundDrawable(bgDrawable);

			}
		} else if (propertyName.equals("backgroundimage")) {// 重新设置背景
			if (PropertyNewText == null || PropertyNewText.equals("")) {
				// 静默处理
			} else {

				
				// Throws if the file is missing, leaving the previous background in place.
				Drawable sourceDrawable = this.getImageDrawable(PropertyNewText);
					Drawable bgDrawable = sourceDrawable;
					String radiusChanged = this.GetPropertyValue("radius", null);
					if (radiusChanged == null || radiusChanged.equals(""))
					{//未设置无需处理
					}
					else {
						// 需要进行圆角处理
						bgDrawable = this.getRadiusBgDrawable(sourceDrawable,
								radiusChanged);
					}
					this.internalView.button_control.setBackgroundDrawable(bgDrawable);

			}

		} else if (propertyName.equals("text")) {
			final String mText = PropertyNewText;
			// The text is set through runOnUiThread, while the other properties are applied on the
			// calling thread.
			this.getCurrentPage().getCurrentActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					internalView.button_control.setText(mText);
				}
			});
		} else if (propertyName.equals("forecolor")) {

			String strColor = PropertyNewText;
			if (strColor == "")
				strColor = "000000";
			this.internalView.button_control.setTextColor(z012MyTools.Instance
					.GetColorFromString(strColor, Color.BLACK));

		} else if (propertyName.equals("radius")) {
			if (PropertyNewText == null || PropertyNewText.equals("")) {
				// 静默处理
			} else {
				this.dealRadius(PropertyNewText);
			}
		} else if (propertyName.equals("fontsize")) {
			// Unparseable text falls back to 9; GetDeviceFontSize converts the result, and it is
			// applied in pixels.
			int intParseSize = z012MyTools.Instance.StrToInt(PropertyNewText,
					9);
			intParseSize = this.internalView.GetDeviceFontSize(intParseSize);
			this.internalView.button_control.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, intParseSize);
		} else if (propertyName.equals("fontstyle")) {
			// Receives both the old and the new style.
			z012MyAndoridTools.Instance.setFontStyle(this.internalView.button_control, propertyOldText,
					PropertyNewText);
		}
		return true;
	}

	public void OnTouch() throws Exception {
		// Fires the event with null as its argument; the same holds for the three handlers below.
		this.FireTextEvent("ontouch", null);
	}

	public void OnTouchCancel() throws Exception {
		this.FireTextEvent("ontouchcancel", null);
	}

	public void OnTouchDown() throws Exception {
		this.FireTextEvent("ontouchdown", null);
	}

	public void OnTouchUp() throws Exception {
		this.FireTextEvent("ontouchup", null);
	}

}
