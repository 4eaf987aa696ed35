/*
 * Exposes an expandable list control to the model layer by registering five properties, one
 * "binddata" method and two touch events in OnInit. OnInstanceInit builds the
 * z012ExpandableListView and makes it the current view. From then on, OnPropertyChanging pushes
 * each property value into that view, and BindData hands it a script-supplied "data" array. The
 * static Instance is a page-less prototype made through the private constructor, and
 * GetViewInstance creates the real per-page instances.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012ExpandableListView;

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

/**
 *
 * 可展开列表
 *
 */
public class z012ExpandableListViewModel extends z012ViewBaseModel {
    /**
     * Built in the static block with null page, node and parent; if construction throws, the
     * exception is only printed and Instance stays null.
     */
    public static  z012ExpandableListViewModel Instance;
    /**
     * Assigned in OnInstanceInit; before that OnPropertyChanging forwards nothing, and BindData
     * needs it to be set.
     */
    private z012ExpandableListView internalView;

    static {
        try {
            Instance= new z012ExpandableListViewModel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private z012ExpandableListViewModel() throws Exception {
        super(null,null,null);
    }

    public z012ExpandableListViewModel(z012Page page, z012JsonNode modelNode, z012ModelBase parent) throws Exception {
        super(page,modelNode,parent);
    }
    @Override
    public String GetModelDesc() {
        return "可展开列表控件";
    }

    @Override
    public String GetModelName() {
        return "ExpandableListView";
    }

    @Override
    public z012ViewBaseModel GetViewInstance(z012Page page, z012JsonNode modelNode, z012ModelBase parent) throws Exception {
        return new z012ExpandableListViewModel(page,modelNode,parent);
    }

    @Override
    public void LoadModelNode(z012JsonNode modelNode) throws Exception {
        super.LoadModelNode(modelNode);
    }

    /**
     *child 点中事件
     * @param groupInvokeResult
     */
    public void OnChildTouched(z012InvokeResult groupInvokeResult) throws Exception {
        // The event name must match the one registered in OnInit exactly, or the event is not
        // found under that name.
        FireEvent("onchildtouched",groupInvokeResult);
    }
    /**
     * group 点中事件
     *@param groupInvokeResult
     */
    public void OnGroupTouched(z012InvokeResult groupInvokeResult)  throws Exception{
        FireEvent("ongrouptouched",groupInvokeResult);
    }
    @Override
    public void OnInit() throws Exception {
        super.OnInit();
        RegistProperty(new z012ModelPropertyBase(this, "专有属性", "allowallexpand", "允许同时展开多个列表", "false", false, "boolean"));
        RegistProperty(new z012ModelPropertyBase(this, "专有属性", "groupviewtemplate", "Group视图项模版", "", false, "richtext"));
        RegistProperty(new z012ModelPropertyBase(this, "专有属性", "childviewtemplate", "Child视图项模版", "", false, "richtext"));
        RegistProperty(new z012ModelPropertyBase(this, "专有属性", "pdividercolor", "父分割线颜色", "", false, "color"));
        RegistProperty(new z012ModelPropertyBase(this, "专有属性", "cdividercolor", "子分割线颜色", "", false, "color"));
        // BindData is an inner class, so each registered method reads the internalView of the
        // instance that registered it.
        RegistMethod(new BindData());
        RegistEvent(new z012ModelEventBase("ongrouptouched","点击任何一个group cell调用对应的回调函数"));
        RegistEvent(new z012ModelEventBase("onchildtouched","点击任何一个child Cell调用对应的回调函数"));
    }

    @Override
    public void OnInstanceInit() throws Exception {
        super.OnInstanceInit();
        internalView = new z012ExpandableListView(this);
        currentView = internalView;
        // Runs after internalView exists, so OnPropertyChanging reaches the view and isSyncExpand
        // starts as false.
        SetPropertyValue("allowallexpand","false",null,false);
    }

    @Override
    public boolean OnPropertyChanging(String propName, String propOldValue, String propNewValue) throws Exception {
        super.OnPropertyChanging(propName, propOldValue, propNewValue);
        if(internalView!=null) {
            // Empty or "*" sizes are skipped; any other value must be a plain integer, for example
            // "320" gives SetViewWidth(320), or Integer.parseInt throws out of this method.
            if (propName.equals("width")) {
                if(propNewValue!=null&&!propNewValue.equals("")&&!propNewValue.equals("*")){
                    currentView.SetViewWidth(Integer.parseInt(propNewValue));
                }
            } else if (propName.equals("height")) {
                if(propNewValue!=null&&!propNewValue.equals("")&&!propNewValue.equals("*")){
                    currentView.SetViewHeight(Integer.parseInt(propNewValue));
                }
            }else if(propName.equals("allowallexpand")){
                if(propNewValue!=null&&!propNewValue.equals("")){
                    // Only the exact string "true" enables it; "TRUE" or "1" give false.
                    internalView.isSyncExpand="true".equals(propNewValue)?true:false;
                }
            }else if(propName.equals("groupviewtemplate")){
                if(propNewValue!=null&&!propNewValue.equals("")){
                    // The property holds a template reference, trimmed and resolved against
                    // currentPage; an empty value leaves the previous template in place.
                    internalView._groupTemplate=z012ModelPropertyBase.GetTemplateContent(propNewValue.trim(),currentPage);
                }
            }else if(propName.equals("childviewtemplate")){
                if(propNewValue!=null&&!propNewValue.equals("")){
                    internalView._childTemplate=z012ModelPropertyBase.GetTemplateContent(propNewValue.trim(),currentPage);
                }
            }else if(propName.equals("pdividercolor")){
                // Unlike the other cases an empty value is not skipped; it is passed to
                // GetColorFromString together with 0.
                int color= z012MyTools.Instance.GetColorFromString(propNewValue,0);
                internalView.setDividerColor(color);
            }else if(propName.equals("cdividercolor")){
                int color= z012MyTools.Instance.GetColorFromString(propNewValue,0);
                internalView.setChildDividerColor(color);
            }
        }
        // Returns true for every property, so no change is refused here.
        return true;
    }

    class BindData extends z012ModelMethodBase {
        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode argNode, String javascriptCode, z012InvokeResult methodInvokeResult) throws Exception {
            // Data is bound only after a non-empty group template was set; otherwise binddata does
            // nothing and reports nothing.
            if(internalView._groupTemplate!=null&&internalView._groupTemplate.length()>0){
                z012ModelData_Array modelData=new z012ModelData_Array();
                // Reads the "data" array argument; when that yields null the view keeps its
                // earlier data.
                modelData.setResultData(argNode.GetOneArray("data"));
                List<z012JsonValue> temp_data=modelData.getResultData();
                if(null!=temp_data){
                    internalView.setExpandabelDatas(temp_data);
                }
            }
        }

        @Override
        public String getMethodName() {
            return "binddata";
        }

        @Override
        public String getMethodDesc() {
            return "绑定数据";
        }
    }

}
