/*
 * Exposes a barcode-scanning view to page scripts. The model registers an integer "codetype"
 * property, a "start" method and an "onscaned" event. It creates its z012BardCodeView when an
 * instance is initialized, then forwards width, height and codetype changes and start calls to
 * that view. The static Instance is built with a null page, data and parent, and acts as the
 * prototype whose GetViewInstance makes the real per-page models. OnScaned raises "onscaned" with
 * the result it is given.
 */
package z012lib.z012Core.z012Model.z012Ext.z012Zxing.z012BardCodeView;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;

public class z012BardCodeViewModel extends z012ViewBaseModel {
    /**
     * Shared prototype used to create page instances; it stays null if the private constructor
     * throws, because the static block only prints the exception.
     */
    public static z012BardCodeViewModel Instance;

    static {
        try {
            Instance = new z012BardCodeViewModel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set in OnInstanceInit to the same object as currentView, but kept with its concrete type so
     * setCodeType can be called without a cast.
     */
    private z012BardCodeView internalView;//当前类实质上操作的View控件

    private z012BardCodeViewModel() throws Exception {
        // Prototype constructor with no page, JSON data or parent; it is only reached through the
        // static initializer that builds Instance.
        super(null, null, null);
    }

    public z012BardCodeViewModel(z012Page in_pageInstance, z012JsonNode in_jsonData, z012ModelBase in_parentInstance) throws Exception {
        super(in_pageInstance, in_jsonData, in_parentInstance);
    }

    @Override
    public void Dispose() {
        super.Dispose();
    }

    @Override
    public String GetModelName() {
        return "BarCodeView";
    }

    @Override
    public String GetModelDesc() {
        return "条形码扫描框";
    }

    @Override
    public z012ViewBaseModel GetViewInstance(z012Page in_pageInstance, z012JsonNode in_jsonData, z012ModelBase in_parentInstance) throws Exception {
        // Called on the prototype; each call returns a fresh model bound to the given page, JSON
        // node and parent.
        return new z012BardCodeViewModel(in_pageInstance, in_jsonData, in_parentInstance);
    }

    @Override
    public void LoadModelNode(z012JsonNode in_JsonNode) throws Exception {
        super.LoadModelNode(in_JsonNode);
    }

    @Override
    public void OnInit() throws Exception {
        super.OnInit();

        // Declares "codetype" in the "专有属性" group with default text "-1", type "integer", and
        // false for the boolean flag, so scripts can read and set it like the inherited
        // properties.
        RegistProperty(new z012ModelPropertyBase(this, "专有属性", "codetype", "码制类型", "-1", false, "integer"));

        // Each model registers its own Start, which keeps a reference to this model so the call
        // reaches this instance's view.
        RegistMethod(new Start(this));

        RegistEvent(new z012ModelEventBase("onscaned", "扫描成功回调"));

    }

    @Override
    public void OnInstanceInit() throws Exception {
        super.OnInstanceInit();

        // The view is created here and not in the constructor, so only initialized instances own
        // one; currentView is assigned too, so Start and the width/height branches act on this
        // same view.
        internalView = new z012BardCodeView(this);
        currentView = internalView;
    }

    @Override
    public boolean OnPropertyChanging(String in_propertyName, String in_oldPropertyValue, String in_newPropertyValue) throws Exception {
        super.OnPropertyChanging(in_propertyName, in_oldPropertyValue, in_newPropertyValue);

        // Until OnInstanceInit has run, internalView is null, so changes are accepted (true is
        // returned) but not pushed to any view.
        if (internalView != null) {
            if (in_propertyName.equals("width")) {
                // Empty text and "*" are skipped and leave the current width unchanged; "120" sets
                // the width to 120, while non-integer text such as "12px" makes parseInt throw
                // NumberFormatException out of this method.
                if (in_newPropertyValue != null && !in_newPropertyValue.equals("") && !in_newPropertyValue.equals("*")) {
                    int i_widthSet = Integer.parseInt(in_newPropertyValue);
                    currentView.SetViewWidth(i_widthSet);
                }
            } else if (in_propertyName.equals("height")) {
                if (in_newPropertyValue != null && !in_newPropertyValue.equals("") && !in_newPropertyValue.equals("*")) {
                    int i_heightSet = Integer.parseInt(in_newPropertyValue);
                    currentView.SetViewHeight(i_heightSet);
                }
            } else if (in_propertyName.equals("codetype")) {
                if (in_newPropertyValue != null && !in_newPropertyValue.equals("") && !in_newPropertyValue.equals("*")) {

                    // The same empty and "*" filter applies; "-1" passes the filter and is parsed
                    // to -1 before it is handed to the view.
                    internalView.setCodeType( Integer.parseInt(in_newPropertyValue));
                }
            }
        }

        // Returns true whenever no exception occurs, for any property name, including names this
        // model does not handle.
        return true;
    }

    /**
     * 页面表单控件中,扫描成功后回调事件
     */
    public void OnScaned(z012InvokeResult InvokeResult) throws Exception {
        // Passes the caller's result object unchanged as the payload of the registered "onscaned"
        // event.
        this.FireEvent("onscaned", InvokeResult);
    }


    /**
     * Script method "start"; it ignores its parameters and callback name and leaves the result
     * untouched.
     */
    class Start extends z012ModelMethodBase {
        private z012BardCodeViewModel model = null;

        public Start(z012BardCodeViewModel m) {
            this.model = m;
        }

        @Override
        public void InvokeMethod(z012IScriptEnv _ScriptEnv, z012JsonNode in_Param, String _CallBackFuncName, z012InvokeResult InvokeResult) throws Exception {
            // The cast relies on currentView holding the z012BardCodeView assigned in
            // OnInstanceInit; any other type there would throw ClassCastException.
            z012BardCodeView view = (z012BardCodeView) model.currentView;
            view.startScan();
        }

        @Override
        public String getMethodName() {
            return "start";
        }

        @Override
        public String getMethodDesc() {
            return "启动扫描";
        }
    }


}
