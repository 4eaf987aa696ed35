/*
 * Defines the SwitchView model: a shared prototype made when the class loads, plus a factory that
 * builds real per-page instances. It registers the boolean "checked" property and the
 * "oncheckedchange" event. Property changes for enabled, width, height and checked are forwarded
 * to the wrapped switch button. Setup for each instance creates the z012SwitchView first, then
 * seeds width 60, height 40 and unchecked.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012SwitchView;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;

public class z012SwitchViewModel extends z012ViewBaseModel {
    /**
     * Prototype built with a null page, model and parent. If its constructor throws, the stack
     * trace is printed and Instance stays null.
     */
    public static z012SwitchViewModel Instance = null;

    static {
        try {
            Instance = new z012SwitchViewModel();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private z012SwitchViewModel() throws Exception {
        super(null, null, null);
    }

    public z012SwitchViewModel(z012Page ownerPage, z012JsonNode model, z012ModelBase parent)
            throws Exception {
        super(ownerPage, model, parent);
    }

    private z012SwitchView internalView;

    @Override
    public String GetModelDesc() {
        return "滑动按钮，是一种有双状态按钮的特殊类型控件，可以选中或者不选中。";
    }

    @Override
    public String GetModelName() {
        return "SwitchView";
    }

    @Override
    public z012ViewBaseModel GetViewInstance(z012Page ownerPage, z012JsonNode model, z012ModelBase parent) throws Exception {
        return new z012SwitchViewModel(ownerPage, model, parent);
    }

    @Override
    public void LoadModelNode(z012JsonNode model) throws Exception {
        super.LoadModelNode(model);

    }

    public void OnCheckedChange() throws Exception {
        this.FireTextEvent("oncheckedchange", null);
    }

    @Override
    public void OnInit() throws Exception {
        super.OnInit();
        RegistProperty(new z012ModelPropertyBase(this, "专有属性", "checked", "是否选中", "false", false, "boolean"));
        RegistEvent(new z012ModelEventBase("oncheckedchange", "选项改变时的回调"));
    }

    @Override
    public void OnInstanceInit() throws Exception {
        super.OnInstanceInit();
        // The view must exist before the SetPropertyValue calls below, because OnPropertyChanging
        // ignores every change while internalView is null.
        internalView = new z012SwitchView(this);
        currentView = internalView;
        SetPropertyValue("width", "60", null, false);
        SetPropertyValue("height", "40", null, false);
        SetPropertyValue("checked", "false", null, false);
    }

    @Override
    public boolean OnPropertyChanging(String propertyName, String propertyOldValue,
                                      String propertyNewValue) throws Exception {
        super.OnPropertyChanging(propertyName, propertyOldValue, propertyNewValue);
        if (internalView != null) {
            // Only the exact string "false" disables the button; null or any other text enables
            // it.
            if (propertyName.equals("enabled")) {
                if (propertyNewValue != null
                        && propertyNewValue.equals("false")) {
                    internalView._switch_control.setEnabled(false);
                } else {
                    internalView._switch_control.setEnabled(true);
                }
            } else if (propertyName.equals("width")) {
                // An empty or "*" width leaves the view size unchanged; any other non-numeric text
                // makes parseInt throw NumberFormatException.
                if (propertyNewValue != null
                        && !propertyNewValue.equals("")
                        && !propertyNewValue.equals("*")) {
                    this.currentView.SetViewWidth(Integer.parseInt(propertyNewValue));
                }
            } else if (propertyName.equals("height")) {
                if (propertyNewValue != null
                        && !propertyNewValue.equals("")
                        && !propertyNewValue.equals("*")) {
                    this.currentView.SetViewHeight(Integer.parseInt(propertyNewValue));
                }
            } else if (propertyName.equals("checked")) {
                // Boolean.parseBoolean returns false for null and for anything other than a
                // case-insensitive "true".
                internalView._switch_control.setChecked(Boolean.parseBoolean(propertyNewValue));
            }

        }
        return true;
    }
}
