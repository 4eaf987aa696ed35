/*
 * Holds the Spinner for z012ComboboxModel, together with the colour, pixel size and style that
 * z012MyArrayAdapter reads when drawing rows. A user selection first writes the position into
 * "selectindex", then builds a result from the chosen item's node and passes it to the model's
 * OnItemSelected. setData installs a new adapter, and setSelection clamps an index to the bound
 * items.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Combobox;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012ComboboxView extends z012ViewControl {

  protected Spinner           spinner_control;
  protected z012MyArrayAdapter  adapter;
  /**
   * These three fields are written by the model and read by the adapter on each render.
   */
  protected int               size;
  protected int               color;
  protected String            style;

  public z012ComboboxView(z012ViewBaseModel currentViewModel) {
    super(currentViewModel);
    this.InitializeComponent();
  }

  private void Combobox_control_select(int position) {
    try {
      z012InvokeResult resultData = new z012InvokeResult();
      // Uses the adapter's item, so this runs only after setData has installed an adapter.
      z012JsonValue node = this.adapter.getItem(position);
      resultData.SetResultNode(node.GetNode());
      ((z012ComboboxModel) this.currentViewModel).OnItemSelected(resultData);
    } catch (Exception e) {
      z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012ComboboxView : Combobox_control_select\n" ,  e) ;
    }
  }

  private void InitializeComponent() {
    this.spinner_control = new Spinner(this.currentViewModel.currentPage.getCurrentActivity());
    this.spinner_control.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
          currentViewModel.ModifyPropertyValueDirectly("selectindex", String.valueOf(position), null);
        } catch (Exception e) {
          z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012ComboboxView : onItemSelected\n" ,  e) ;
        }
        z012ComboboxView.this.Combobox_control_select(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        parent.setVisibility(View.VISIBLE);
      }
    });

    this.spinner_control.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        v.setVisibility(View.VISIBLE);
      }
    });
  }

  @Override
  public View GetRealView() {
    return this.spinner_control;
  }

  @Override
  public void ReDrawView() {
    super.ReDrawView();
  }

  public void setData(List<z012JsonValue> nodes) throws Exception {
    adapter = new z012MyArrayAdapter(this.currentViewModel.currentPage.getCurrentActivity(), nodes , this);
    this.spinner_control.setAdapter(adapter);
  }

  public void setSelection(int position){
    if(this.spinner_control.getAdapter() != null){
      // An index past the last item selects 0 instead; for example, 5 with 3 items selects row 0.
      if(position <= adapter.getCount() - 1){
        this.spinner_control.setSelection(position);
      } else {
        this.spinner_control.setSelection(0);
      }
    }
  }
}
