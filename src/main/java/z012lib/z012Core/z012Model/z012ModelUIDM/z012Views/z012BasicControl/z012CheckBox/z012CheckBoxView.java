/*
 * Wraps an Android CheckBox for z012CheckBoxModel. On every state change, the listener first
 * writes the new state into the model's "checked" property through ModifyPropertyValueDirectly,
 * then asks the model to fire its event. Each step logs its own failure, so the event still fires
 * when the property write throws.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012CheckBox;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012CheckBoxView extends z012ViewControl {

  protected CheckBox checkBox_control;

  public z012CheckBoxView(z012ViewBaseModel currentViewModel) {
    super(currentViewModel);
    this.InitializeComponent();
  }

  private void CheckBox_control_change(boolean isChecked) {
    try {
      ((z012CheckBoxModel) this.currentViewModel).OnCheckedChange();
    } catch (Exception e) {
      z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012CheckBoxView : CheckBox_control_change\n" ,  e) ;
    }
  }

  private void InitializeComponent() {
    this.checkBox_control = new CheckBox(this.currentViewModel.currentPage.getCurrentActivity());
    this.checkBox_control.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
          currentViewModel.ModifyPropertyValueDirectly("checked" , String.valueOf(isChecked) , null);
        } catch (Exception e) {
          z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012CheckBoxView : onCheckedChanged\n" ,  e) ;
        }
        z012CheckBoxView.this.CheckBox_control_change(isChecked);
      }
    });
  }

  @Override
  public View GetRealView() {
    return this.checkBox_control;
  }

  @Override
  public void ReDrawView() {
    super.ReDrawView();
  }
}
