/*
 * Script-facing model for a checkbox control that keeps a view property set in step with an
 * Android CheckBox. The class-level Instance is a prototype built with null page, model and
 * parent, and real instances come from GetViewInstance. OnInit registers the control's own
 * properties and its oncheckedchange event. OnInstanceInit must run before any property change
 * reaches the widget: it creates the z012CheckBoxView, makes it currentView and seeds the default
 * size and font values. After that, OnPropertyChanging pushes each new value onto the CheckBox,
 * and a toggle comes back through the view, which calls OnCheckedChange to fire the script event.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012CheckBox;

import android.graphics.Color;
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

public class z012CheckBoxModel extends z012ViewBaseModel {
  /**
   * Prototype used only to call GetViewInstance; its internalView stays null because
   * OnInstanceInit is not called by the code here.
   */
  public static z012CheckBoxModel Instance;
  private z012CheckBoxView internalView;

  static {
    try {
      Instance = new z012CheckBoxModel();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Passes null page, model and parent, so this object cannot render and serves only the static
   * Instance.
   */
  private z012CheckBoxModel() throws Exception {
    super(null, null, null);
    // 只用于静态的Instance，真正的类的实例是要通过工厂方法GetViewInstance来获得的。
  }

  protected z012CheckBoxModel(z012Page currentPage, z012JsonNode model, z012ModelBase parent) throws Exception {
    super(currentPage, model, parent);
  }

  @Override
  public String GetModelDesc() {
    return "复选框";
  }

  @Override
  public String GetModelName() {
    return "CheckBox";
  }

  @Override
  public String GetPropertyValue(String PropertyName, z012IScriptEnv ScriptEnv) {
    // "checked" is read live from the widget rather than from the stored property, so it reflects
    // user toggles at once; this needs OnInstanceInit to have created internalView.
    if (PropertyName.equals("checked"))
      return String.valueOf(this.internalView.checkBox_control.isChecked());
    else
      return super.GetPropertyValue(PropertyName, ScriptEnv);
  }

  @Override
  public z012ViewBaseModel GetViewInstance(z012Page currentPage, z012JsonNode model, z012ModelBase parent) throws Exception {
    return new z012CheckBoxModel(currentPage, model, parent);
  }

  @Override
  public void LoadModelNode(z012JsonNode model) throws Exception {
    super.LoadModelNode(model);
  }

  /**
   * Called by the view after each state change; the event is fired with a null argument.
   */
  public void OnCheckedChange() throws Exception {
    this.FireTextEvent("oncheckedchange", null);
  }

  @Override
  public void OnInit() throws Exception {
    super.OnInit();
    this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "text", "复选选项显示内容", "", false, "text"));
    this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "forecolor", "前景色", "", false, "color"));
    this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "checked", "是否选中的属性", "", false, "boolean"));

    this.RegistProperty(new z012ModelPropertyBase(this, "专有属性-字体", "fontsize", "字体大小", "", false, "integer"));
    this.RegistProperty(new z012ModelPropertyBase(this, "专有属性-字体", "fontstyle", "字体风格", "normal", false, "fontstyle"));

    this.RegistEvent(new z012ModelEventBase("oncheckedchange", "选项改变时的回调"));
  }

  @Override
  public void OnInstanceInit() throws Exception {
    super.OnInstanceInit();
    // The view is created before the defaults below are set, because OnPropertyChanging only
    // touches the widget once internalView is non-null.
    this.internalView = new z012CheckBoxView(this);
    this.currentView = this.internalView;

    this.SetPropertyValue("width", "60", null, false);
    this.SetPropertyValue("height", "40", null, false);
    // "9" matches the fallback size that StrToInt uses in OnPropertyChanging.
    this.SetPropertyValue("fontsize", "9", null, false);
    this.SetPropertyValue("fontstyle", "normal", null, false);
  }

  @Override
  public boolean OnPropertyChanging(String PropertyName, String PropertyOriginalValue, String PropertyValueToChange) throws Exception {
    // The base result is ignored and this method always returns true.
    super.OnPropertyChanging(PropertyName, PropertyOriginalValue, PropertyValueToChange);
    if (this.internalView != null) {
      if (PropertyName.equals("width")) {
        // Empty and "*" leave the width unchanged; any other non-numeric text makes
        // Integer.parseInt throw NumberFormatException to the caller.
        if (PropertyValueToChange != null && !PropertyValueToChange.equals("") && !PropertyValueToChange.equals("*"))
          this.currentView.SetViewWidth(Integer.parseInt(PropertyValueToChange));
      } else if (PropertyName.equals("height")) {
        if (PropertyValueToChange != null && !PropertyValueToChange.equals("") && !PropertyValueToChange.equals("*"))
          this.currentView.SetViewHeight(Integer.parseInt(PropertyValueToChange));
      } else if (PropertyName.equals("backgroundcolor")) {
        // An empty colour is replaced by a fixed default before parsing, and 0 is the fallback if
        // the string cannot be parsed.
        if (PropertyValueToChange == "")
          PropertyValueToChange = "4e4e4e4e";
        this.internalView.checkBox_control.setBackgroundColor(z012MyTools.Instance.GetColorFromString(PropertyValueToChange, 0));
      } else if (PropertyName.equals("text")) {
        this.internalView.checkBox_control.setText(PropertyValueToChange);
      } else if (PropertyName.equals("forecolor")) {
        if (PropertyValueToChange == "")
          PropertyValueToChange = "000000";
        this.internalView.checkBox_control.setTextColor(z012MyTools.Instance.GetColorFromString(PropertyValueToChange, Color.BLACK));
      } else if (PropertyName.equals("checked")) {
        // Only the exact text "true" checks the box, so "TRUE" or "1" unchecks it. Because
        // CompoundButton calls its listener when the state really changes, a script write here
        // also fires oncheckedchange through the view.
        this.internalView.checkBox_control.setChecked(PropertyValueToChange.equals("true") ? true : false);
      } else if (PropertyName.equals("enabled")) {
        // Every value except "false", including null, enables the control.
        if (PropertyValueToChange != null && PropertyValueToChange.equals("false"))
          this.internalView.checkBox_control.setEnabled(false);
        else
          this.internalView.checkBox_control.setEnabled(true);
      } else if (PropertyName.equals("fontsize")){
        // An unparsable size such as "abc" becomes 9; the device conversion yields pixels, which
        // is why the unit passed below is COMPLEX_UNIT_PX.
        int size  = z012MyTools.Instance.StrToInt(PropertyValueToChange , 9);
        size      = internalView.GetDeviceFontSize(size);
        internalView.checkBox_control.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
      } else if (PropertyName.equals("fontstyle")){
        // Both the old and the new style are passed, so the helper can undo the previous style
        // before applying the new one.
        z012MyAndoridTools.Instance.setFontStyle(this.internalView.checkBox_control, PropertyOriginalValue, PropertyValueToChange);
      }
    }
    return true;
  }
}
