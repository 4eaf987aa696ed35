/*
 * Builds the model for a radio button whose grouping is handled by the page instead of an Android
 * RadioGroup. Each instance files its view in currentPage.dicRadio under its groupname. When a
 * button becomes checked, OnCheckedChange unchecks every other view in that list and then fires
 * oncheckedchange. As with the other models, a class-load singleton works as the factory: OnInit
 * registers the properties and the event, and OnInstanceInit creates the view before setting
 * defaults.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012RadioButton;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Tools.z012MyAndoridTools;
import z012lib.z012Tools.z012MyTools;

//单选按钮
public class z012RadioButtonModel extends z012ViewBaseModel {
//region 单例
    public static z012RadioButtonModel Instance;
    private z012RadioButtonModel() throws Exception { super(null,null,null); }
    static { try { Instance = new z012RadioButtonModel(); } catch (Exception e) { e.printStackTrace(); } }
//endregion

//region 字段&属性
    //内部View
    private z012RadioButtonView internalView;
//endregion

//region 构造函数
    protected z012RadioButtonModel(z012Page currentPage,z012JsonNode modelNode,z012ModelBase parentModel) throws Exception { super(currentPage,modelNode,parentModel); }
//endregion

//region 方法
    @Override
    public String GetModelDesc() {
        return "单选按钮";
    }
    @Override
    public String GetModelName() {
        return "RadioButton";
    }
    //获取属性值[checked]
    @Override
    public String GetPropertyValue(String propertyName, z012IScriptEnv scriptEnvValue) {
        if (propertyName.equals("checked")) {
            // Reads the live control state rather than the stored value, because unchecking a
            // button never writes "false" back into the property. Requires OnInstanceInit to have
            // created internalView.
            return String.valueOf(internalView.radio_button_control.isChecked());
        } else {
            return super.GetPropertyValue(propertyName, scriptEnvValue);
        }
    }
    //获取自身实例
    @Override
    public z012ViewBaseModel GetViewInstance(z012Page currentPage, z012JsonNode modelNode, z012ModelBase parentModel) throws Exception {
        return new z012RadioButtonModel(currentPage, modelNode, parentModel);
    }
    @Override
    public void LoadModelNode(z012JsonNode modelNode) throws Exception {
        super.LoadModelNode(modelNode);
    }
    //初始化
    @Override
    public void OnInit() throws Exception {
        super.OnInit();
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "text", "选项名称", "", false, "text"));
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "forecolor", "前景颜色", "", false, "color"));
        // OnInstanceInit gives no default to checked or groupname, so a button joins a group only
        // once groupname is set.
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "checked", "是否选中", "", false, "boolean"));
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "groupname", "组名", "", false, "text"));
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性-字体", "fontsize", "字体大小", "", false, "integer"));
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性-字体", "fontstyle", "字体风格", "normal", false, "fontstyle"));
        //注册事件
        this.RegistEvent(new z012ModelEventBase("oncheckedchange", "是否选中更改时触发"));
    }

    //实例初始化
    @Override
    public void OnInstanceInit() throws Exception {
        super.OnInstanceInit();
        this.internalView = new z012RadioButtonView(this);
        this.currentView = internalView;
        //[使用]配置属性默认值
        this.SetPropertyValue("width", "60", null, false);
        // Only size and font get defaults here; text and forecolor stay at whatever their
        // registrations or configuration supply.
        this.SetPropertyValue("height", "40", null, false);
        this.SetPropertyValue("fontsize","9", null,false);
        this.SetPropertyValue("fontstyle","normal", null,false);
    }

    //属性改变时触发（基类）
    @Override
    public boolean OnPropertyChanging(String propertyName,String oldValue,String newValue) throws Exception {
        super.OnPropertyChanging(propertyName, oldValue, newValue);
        if (internalView != null) {
            // The enabled check sits outside the else-if chain below, so it runs on its own. Only
            // the exact string "false" disables the control; null or any other value enables it.
            if (propertyName.equals("enabled")) {
                if (newValue != null && newValue.equals("false"))
                    internalView.radio_button_control.setEnabled(false);
                else
                    internalView.radio_button_control.setEnabled(true);
            }
            if (propertyName.equals("width")) {
                if (newValue != null && !newValue.equals("") && !newValue.equals("*")) {
                    currentView.SetViewWidth(Integer.parseInt(newValue));
                }
            } else if (propertyName.equals("height")) {
                // Empty and "*" heights are skipped; any other value is parsed as an integer.
                if (newValue != null && !newValue.equals("") && !newValue.equals("*")) {
                    currentView.SetViewHeight(Integer.parseInt(newValue));
                }
            } else if ((propertyName.equals("backgroundcolor"))) {
                // An empty background is replaced by a fixed color string, and a value that cannot
                // be parsed falls back to Color.TRANSPARENT.
                final String v_backgroundcolor = "".equals(newValue) ? "4e4e4e4e" : newValue;
                this.internalView.radio_button_control.setBackgroundColor(z012MyTools.Instance.GetColorFromString(v_backgroundcolor, Color.TRANSPARENT));
            } else if ((propertyName.equals("text"))) {
                this.internalView.radio_button_control.setText(newValue);
            } else if ((propertyName.equals("forecolor"))) {
                final String v_color = "".equals(newValue) ? "000000" : newValue;
                this.internalView.radio_button_control.setTextColor(z012MyTools.Instance.GetColorFromString(v_color, Color.BLACK));
            } else if ((propertyName.equals("fontsize"))) {
                final int v_FontSize = this.internalView.GetDeviceFontSize(z012MyTools.Instance.StrToInt(newValue, 9));
                this.internalView.radio_button_control.setTextSize(TypedValue.COMPLEX_UNIT_PX,v_FontSize);
            } else if ((propertyName.equals("fontstyle"))) {
                z012MyAndoridTools.Instance.setFontStyle(this.internalView.radio_button_control, oldValue, newValue);
            } else if ((propertyName.equals("checked"))) {
                // Only the exact string "true" checks the button; "True" or "1" uncheck it.
                this.internalView.radio_button_control.setChecked(newValue.equals("true") ? true : false);
            } else if ((propertyName.equals("groupname"))) {
                // Moves the view between group lists: it is removed from the old name's list, then
                // appended to the new name's list, which is created if missing and stored back.
                // For example, renaming "a" to "b" takes the view out of dicRadio["a"] and adds it
                // to dicRadio["b"]. Setting the same name again removes and re-adds the view, so
                // it never appears twice. An emptied old list stays in the map.
                if (this.currentPage != null) {
                    final Map<String, List<z012RadioButtonView>> v_dic_groups = this.currentPage.dicRadio;
                    if (v_dic_groups.containsKey(oldValue)) {
                        final List<z012RadioButtonView> v_list_old_radios = v_dic_groups.get(oldValue);
                        v_list_old_radios.remove(this.internalView);
                    }
                    final List<z012RadioButtonView> v_list_radios = v_dic_groups.containsKey(newValue) ? v_dic_groups.get(newValue) : new ArrayList<z012RadioButtonView>() ;
                    v_list_radios.add(this.internalView);
                    v_dic_groups.put(newValue, v_list_radios);
                }
            }
        }
        return true;
    }

    //触发事件
    public void OnCheckedChange(View currentRadioButton) throws Exception {
        final String v_groupname = this.GetPropertyValue("groupname", null);
        // A button without "groupname" has no group list, so no other button is unchecked.
        final List<z012RadioButtonView> v_list_radios = this.currentPage.dicRadio.get(v_groupname);
        // Compares Android controls so that only the button that fired stays checked. Each
        // setChecked(false) re-enters the view's listener with false, which it ignores, so the
        // loop cannot recurse.
        if (v_list_radios != null) for (final z012RadioButtonView v_radio : v_list_radios) {
            if (!v_radio.radio_button_control.equals(currentRadioButton))
                v_radio.radio_button_control.setChecked(false);
        }
        //触发事件
        this.FireTextEvent("oncheckedchange", null);
    }

//endregion
}
