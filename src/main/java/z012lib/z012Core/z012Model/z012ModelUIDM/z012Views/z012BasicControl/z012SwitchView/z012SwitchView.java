/*
 * Wraps a MySwitchButton as the native view of a switch model. User toggles are written back into
 * the model's "checked" property and raised as its change event, and each redraw passes the
 * current width and height to the button.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012SwitchView;

import android.view.View;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012SwitchView extends z012ViewControl {
    protected MySwitchButton _switch_control;

    public z012SwitchView(z012ViewBaseModel viewObject) {
        super(viewObject);
        InitializeComponent();
    }

    private void InitializeComponent() {
        _switch_control = new MySwitchButton(currentViewModel.currentPage.getCurrentActivity());
        _switch_control.setOnChangeListener(new MySwitchButton.OnChangeListener() {
            @Override
            public void onChange(MySwitchButton switchButton, boolean checkState) {
                try {
                    currentViewModel.ModifyPropertyValueDirectly("checked", String.valueOf(checkState), null);
                    onCheckedChange(checkState);
                } catch (Exception ex) {
                    z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012SwitchView : onChange\n", ex);
                }
            }
        });
    }

    private void onCheckedChange(boolean m_CheckedState) throws Exception {
        ((z012SwitchViewModel) currentViewModel).OnCheckedChange();
    }

    @Override
    public View GetRealView() {
        return _switch_control;
    }

    @Override
    public void ReDrawView() {
        super.ReDrawView();
        _switch_control.setOrignWidth(Width);
        _switch_control.setOrignHeight(Height);
    }

}
