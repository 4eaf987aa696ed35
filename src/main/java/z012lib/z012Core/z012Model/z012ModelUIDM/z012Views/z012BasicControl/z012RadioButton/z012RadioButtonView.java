/*
 * Wraps an Android RadioButton and passes its check events back to the model. When the control
 * becomes checked, the listener records "checked" as "true" through ModifyPropertyValueDirectly,
 * then calls z012RadioButtonModel.OnCheckedChange, which unchecks the other buttons in the same
 * group. Transitions to unchecked are ignored here, so the stored value is never set back to
 * "false".
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012RadioButton;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012RunTime.z012RunTimeEnv;

//Radio控件
public class z012RadioButtonView extends z012ViewControl {

//region 字段&属性
    protected RadioButton radio_button_control;
//endregion

//region 构造函数
    public z012RadioButtonView(z012ViewBaseModel currentViewModel) {
        super(currentViewModel);
        //组件初始化
        this.InitializeComponent();
    }
//endregion

//region 方法
    /** 初始化组件 **/
    private void InitializeComponent()
    {
        this.radio_button_control = new RadioButton(this.currentViewModel.currentPage.getCurrentActivity());

        //注册控件的事件-------------------------------------------------------
        this.radio_button_control.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCkecked) {
                if(isCkecked) {
                    try {
                        z012RadioButtonView.this.currentViewModel.ModifyPropertyValueDirectly("checked", String.valueOf(isCkecked) , null);
                    } catch (Exception e) {
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012RadioButtonView : onCheckedChanged\n",e);
                    }
                    //触发事件
                    z012RadioButtonView.this.radio_button_control_change(compoundButton);
                }
            }
        });
    }

    //选中改变事件
    private void radio_button_control_change(View buttonView) {
        // The cast assumes this view was created by a z012RadioButtonModel. Any failure is written
        // to the runtime log instead of being thrown back into the Android listener.
        try {
            ((z012RadioButtonModel)(this.currentViewModel)).OnCheckedChange(buttonView);
        } catch (Exception e) {
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012RadioButton : radio_button_control_change\n", e);
        }
    }

    //【RadioButton】获取androidView
    @Override
    public View GetRealView() {
        return this.radio_button_control;
    }

    //【RadioButton】重绘
    @Override
    public void ReDrawView() {
        super.ReDrawView();
    }
//endregion
}
