/*
 * Script-facing model for a drop-down list backed by an Android Spinner. OnInit registers the
 * selectindex and font properties, the onitemselected event and the binddata method.
 * OnInstanceInit creates the z012ComboboxView and seeds the defaults. Colour, size and style
 * values are stored on the view and applied by its adapter when rows are drawn, so they take
 * effect only after binddata has installed an adapter. The selectIndex field remembers the last
 * requested index, so binddata can select it again once items exist.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Combobox;

import android.graphics.Color;

import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelData.z012ModelData_Array;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Tools.z012MyTools;

public class z012ComboboxModel extends z012ViewBaseModel {
  public static z012ComboboxModel Instance;
  private z012ComboboxView        internalView;     //这个内部view，是用来处理属性的view，而不是要显示的view!!!
  /**
   * Last index written through "selectindex", defaulting to 0; binddata applies it again after
   * replacing the items.
   */
  private int                     selectIndex;

  static {
    try {
      Instance = new z012ComboboxModel();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private z012ComboboxModel() throws Exception {
    super(null, null, null);
    // 只用于静态的Instance，真正的类的实例是要通过工厂方法GetViewInstance来获得的。
  }

  protected z012ComboboxModel(z012Page currentPage, z012JsonNode model, z012ModelBase parent) throws Exception {
    super(currentPage, model, parent);
  }

  public String GetModelDesc() {
    return "列表选择";
  }

  public String GetModelName() {
    return "ComboBox";
  }

  public String GetPropertyValue(String PropertyName, z012IScriptEnv ScriptEnv) {
    if (PropertyName.equals("selectindex")) {
      // Read live from the Spinner; Android returns -1 when nothing is selected.
      return String.valueOf(this.internalView.spinner_control.getSelectedItemPosition());
    } else
      return super.GetPropertyValue(PropertyName, ScriptEnv);
  }

  @Override
  public z012ViewBaseModel GetViewInstance(z012Page currentPage, z012JsonNode model, z012ModelBase parent) throws Exception {
    return new z012ComboboxModel(currentPage, model, parent);
  }

  @Override
  public void LoadModelNode(z012JsonNode model) throws Exception {
    super.LoadModelNode(model);
  }

  @Override
  public void OnInit() throws Exception {
    super.OnInit();
    this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "selectindex", "显示项索引", "", false, "text"));

    this.RegistProperty(new z012ModelPropertyBase(this, "专有属性-字体", "fontsize", "字体大小", "", false, "integer"));
    this.RegistProperty(new z012ModelPropertyBase(this, "专有属性-字体", "fontstyle", "字体风格", "normal", false, "fontstyle"));
    this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "forecolor", "前景颜色", "000000", false, "color"));

    this.RegistEvent(new z012ModelEventBase("onitemselected", "选项改变时的回调"));

    // The method object keeps a reference to this instance so that binddata reaches the instance's
    // view.
    BindViewData newMethod = new BindViewData(this);
    this.RegistMethod(newMethod);
  }

  @Override
  public void OnInstanceInit() throws Exception {
    super.OnInstanceInit();
    this.internalView = new z012ComboboxView(this);
    this.currentView = this.internalView;

    this.SetPropertyValue("width", "60", null, false);
    this.SetPropertyValue("height", "40", null, false);
    this.SetPropertyValue("fontsize", "9", null, false);
    this.SetPropertyValue("fontstyle", "normal", null, false);
    this.SetPropertyValue("forecolor", "000000", null, false);
  }

  /**
   * Called by the view with a result holding the selected item's node, which the event hands to
   * script handlers.
   */
  public void OnItemSelected(z012InvokeResult rst) throws Exception {
    this.FireEvent("onitemselected", rst);
  }

  @Override
  public boolean OnPropertyChanging(String PropertyName, String PropertyOriginalValue, String PropertyValueToChange) throws Exception {
    super.OnPropertyChanging(PropertyName, PropertyOriginalValue, PropertyValueToChange);
    if (this.internalView != null) {
      if (PropertyName.equals("width")) {
        if (PropertyValueToChange != null && !PropertyValueToChange.equals("") && !PropertyValueToChange.equals("*"))
          this.currentView.SetViewWidth(Integer.parseInt(PropertyValueToChange));
      } else if (PropertyName.equals("height")) {
        if (PropertyValueToChange != null && !PropertyValueToChange.equals("") && !PropertyValueToChange.equals("*"))
          this.currentView.SetViewHeight(Integer.parseInt(PropertyValueToChange));
      } else if (PropertyName.equals("selectindex")) {
        // The index is stored even when there is no adapter yet, because setSelection does nothing
        // until data is bound. For example, "3" written before binddata is applied later: with 5
        // items row 3 is selected, and with 2 items the selection falls back to 0.
        if (PropertyValueToChange != null && !PropertyValueToChange.equals("") && !PropertyValueToChange.equals("*")) {
          this.selectIndex = Integer.parseInt(PropertyValueToChange);
          this.internalView.setSelection(this.selectIndex);
        }
      } else if (PropertyName.equals("fontstyle")) {
        // Stored on the view for the adapter to read; with no adapter yet, the value waits until
        // the rows are first drawn.
        this.internalView.style = PropertyValueToChange;
        if(this.internalView.adapter != null) {
          this.internalView.adapter.setText();
        }
      } else if (PropertyName.equals("fontsize")) {
        // Converted to device pixels once here, which is why the adapter sets text size in
        // COMPLEX_UNIT_PX.
        int size = z012MyTools.Instance.StrToInt(PropertyValueToChange, 9);
        size = internalView.GetDeviceFontSize(size);
        this.internalView.size = size;
        if(this.internalView.adapter != null) {
          this.internalView.adapter.setText();
        }
      } else if (PropertyName.equals("forecolor")) {
        // An empty colour means black, and Color.BLACK is also the fallback for an unparsable
        // string.
        if (PropertyValueToChange == "")
          PropertyValueToChange = "000000";
        this.internalView.color = z012MyTools.Instance.GetColorFromString(PropertyValueToChange, Color.BLACK);
        if(this.internalView.adapter != null) {
          this.internalView.adapter.setText();
        }
      } else if (PropertyName.equals("enabled")) {
        // Every value except "false", including null, enables the Spinner.
        if (PropertyValueToChange != null && PropertyValueToChange.equals("false"))
          this.internalView.spinner_control.setEnabled(false);
        else
          this.internalView.spinner_control.setEnabled(true);
      }
    }
    return true;
  }

  /**
   * Implements the script method "binddata", which replaces the list items with the "data" array
   * of the call.
   */
  class BindViewData extends z012ModelMethodBase {
    private z012ComboboxModel z012ViewModel;

    public BindViewData(z012ComboboxModel owner) {
      this.z012ViewModel = owner;
    }

    @Override
    public void InvokeMethod(z012IScriptEnv ScriptEnv, z012JsonNode MethodDesction, String FireModelPropertyName, z012InvokeResult ResultData) throws Exception {
      z012ModelData_Array ModelData = new z012ModelData_Array();
      // Each element's node is expected to have a "text" field, which the adapter shows as the row
      // label.
      ModelData.setResultData(MethodDesction.GetOneArray("data"));
      List<z012JsonValue> nodes = ModelData.getResultData();
      // A missing or empty array leaves the current items and selection untouched.
      if(nodes != null && nodes.size() > 0) {
        this.z012ViewModel.internalView.setData(nodes);
        // The new adapter resets the Spinner, so the remembered index is selected again and
        // clamped to 0 if it is past the end.
        this.z012ViewModel.internalView.setSelection(selectIndex);
      }
    }

    @Override
    public String getMethodDesc() {
      return "绑定数据";
    }

    @Override
    public String getMethodName() {
      return "binddata";
    }
  }

}
