/*
 * Backs the multi-line text control. A shared instance built with no page, node or parent hands
 * out per-page instances through GetViewInstance, and each of those creates its EditText view in
 * OnInstanceInit. Property writes reach the control through OnPropertyChanging, which maps each
 * known property onto EditText calls, while reading "text" goes straight to the control. Edits
 * made by the user flow back through the view's watcher, which calls OnTextChanged to fire the
 * ontextchanged event.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012TextBox;

import android.graphics.Color;
import android.text.InputFilter;
import android.util.TypedValue;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Tools.z012MyAndoridTools;
import z012lib.z012Tools.z012MyTools;

public class z012TextBoxModel extends z012ViewBaseModel {

	/**
	 * Shared instance; if the constructor throws, the stack trace is printed and this stays null.
	 */
	public static z012TextBoxModel Instance;
	static {
		try {
			Instance = new z012TextBoxModel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private z012TextBoxModel() throws Exception {
		super(null, null, null);
	}

	public z012TextBoxModel(z012Page currentpage, z012JsonNode thismodelnode,
			z012ModelBase parentmodel) throws Exception {
		super(currentpage, thismodelnode, parentmodel);
	}

	/**
	 * Null until OnInstanceInit runs; while it is null, OnPropertyChanging applies nothing to the
	 * control.
	 */
	private z012TextBoxView internalView;

	@Override
	public String GetModelDesc() {
		return "多行文本编辑框";
	}

	@Override
	public String GetModelName() {
		return "TextBox";
	}

	@Override
	public String GetPropertyValue(String PropName, z012IScriptEnv Env) {
		// Text is read live from the EditText rather than from the stored property, so it reflects
		// typing at once; every other name is passed to the base model.
		if (PropName.equals("text")) {
			return internalView._textbox_control.getText().toString();
		} else {
			return super.GetPropertyValue(PropName, Env);
		}
	}

	@Override
	public z012ViewBaseModel GetViewInstance(z012Page currentpage,
			z012JsonNode thismodelnode, z012ModelBase parentmodel)
			throws Exception {
		return new z012TextBoxModel(currentpage, thismodelnode, parentmodel);
	}

	@Override
	public void LoadModelNode(z012JsonNode thismodelnode) throws Exception {
		super.LoadModelNode(thismodelnode);

	}

	@Override
	public void OnInit() throws Exception {
		super.OnInit();
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "text",
				"文本显示内容", "", false, "text"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "hint",
				"Text为空时显示的文字提示信息", "", false, "text"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性",
				"maxlength", "最大长度", "0", false, "integer"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性",
				"forecolor", "前景颜色", "000000", false, "color"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性",
				"fontsize", "字体大小", "", false, "text"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性",
				"fontstyle", "字体风格", "normal", false, "text"));

		this.RegistEvent(new z012ModelEventBase("ontextchanged", "文字变化时触发"));
	}

	@Override
	public void OnInstanceInit() throws Exception {
		super.OnInstanceInit();
		// The view is assigned before the defaults below are set, because OnPropertyChanging skips
		// every control update while internalView is null.
		this.internalView = new z012TextBoxView(this);
		this.currentView = this.internalView;
		this.SetPropertyValue("width", "60", null, false);
		this.SetPropertyValue("height", "40", null, false);
		this.SetPropertyValue("fontsize", "9", null, false);
		this.SetPropertyValue("fontstyle", "normal", null, false);
	}

	@Override
	public boolean OnPropertyChanging(String PropName, String OldValue,
			String NewValue) throws Exception {
		super.OnPropertyChanging(PropName, OldValue, NewValue);
		if (this.internalView != null) {
			if (PropName.equals("width")) {
				// Empty and "*" are left to the base model. Any other value must parse as an int,
				// e.g. "60" becomes SetViewWidth(60), and non-numeric text throws
				// NumberFormatException to the caller.
				if (NewValue != null && NewValue.equals("") == false
						&& NewValue.equals("*") == false) {
					this.currentView.SetViewWidth(Integer.parseInt(NewValue));
				}
			} else if (PropName.equals("height")) {
				if (NewValue != null && NewValue.equals("") == false
						&& NewValue.equals("*") == false) {
					this.currentView.SetViewHeight(Integer.parseInt(NewValue));
				}
			} else if (PropName.equals("text")) {
				this.internalView._textbox_control.setText(NewValue);
			} else if (PropName.equals("hint")) {
				this.internalView._textbox_control.setHint(NewValue);
			} else if (PropName.equals("maxlength")) {
				if (NewValue != null && NewValue.equals("") == false) {
					// Parsed with a fallback of 0, and only a positive result installs a
					// LengthFilter, which replaces the control's whole filter array; "0", the
					// registered default, leaves the existing filters in place.
					int maxlength = z012MyTools.Instance.StrToInt(NewValue, 0);
					if (maxlength > 0) {
						this.internalView._textbox_control
								.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
										maxlength) });
					}
				}
			} else if (PropName.equals("fontsize")) {
				if (NewValue != null && NewValue.equals("") == false) {
					// The parsed size (fallback 9) goes through GetDeviceFontSize and is then
					// applied as raw pixels, so setTextSize does no further scaling.
					int fontsize = this.internalView.GetDeviceFontSize(
							z012MyTools.Instance.StrToInt(NewValue, 9));
					this.internalView._textbox_control.setTextSize(
							TypedValue.COMPLEX_UNIT_PX, fontsize);
				}
			} else if (PropName.equals("forecolor")) {
				if (NewValue != null && NewValue.equals("") == false) {
					this.internalView._textbox_control
							.setTextColor(z012MyTools.Instance
									.GetColorFromString(NewValue, Color.BLACK));
				}
			} else if (PropName.equals("fontstyle")) {
				z012MyAndoridTools.Instance.setFontStyle(
						this.internalView._textbox_control, OldValue, NewValue);
			}
			else if (PropName.equals("enabled")) {
				// Only the exact string "false" disables the control; null, empty or any other
				// text enables it.
				if (NewValue != null && NewValue.equals("false")) {
					this.internalView._textbox_control.setEnabled(false);
				} else {
					this.internalView._textbox_control.setEnabled(true);
				}
			}
		}
		// Always reports the change as accepted, whether or not the control was updated.
		return true;
	}

	/**
	 * Called by the view's text watcher on every edit.
	 */
	public void OnTextChanged() throws Exception {
		this.FireTextEvent("ontextchanged", null);
	}
}
