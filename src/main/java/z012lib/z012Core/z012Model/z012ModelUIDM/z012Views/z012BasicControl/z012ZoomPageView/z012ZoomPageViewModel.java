/*
 * Declares the ZoomPageView control to the scripting model. It registers the viewtemplate
 * property, the binddata and adddata methods, and the onleftrebound, onrightrebound and onzoom
 * events. OnInstanceInit creates the z012ZoomPageView, and property changes for width, height and
 * viewtemplate are forwarded to it after that. The view calls OnLeftRebound, OnRightRebound and
 * OnZoom back to fire the matching script events. A static Instance built with null page, node and
 * parent serves as a factory through GetViewInstance.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012ZoomPageView;

import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;

/**
 * 缩放页面
 */
public class z012ZoomPageViewModel extends z012ViewBaseModel {
    /**
     * 单例对象
     */
    public static z012ZoomPageViewModel Instance;
    static {
        // The shared instance is built with null page, node and parent; if that throws, the error
        // is only printed and Instance stays null.
        try{
            Instance = new z012ZoomPageViewModel();
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * 默认构造函数
     */
    private z012ZoomPageViewModel() throws Exception {
        super(null, null, null);
    }
    /**
     * 构造函数
     *
     * @param page：页面对象
     * @param viewNode：为控件模型提供初始化的节点数据 节点数据
     * @param parentModel：          控件的父视图模型
     */
    public z012ZoomPageViewModel(z012Page page, z012JsonNode viewNode, z012ModelBase parentModel) throws Exception {
        super(page, viewNode, parentModel);
    }
    /**
     * 内部视图
     */
    private z012ZoomPageView internalView;
    /**
     * 获取对象的描述信息
     *
     * @return：返回对象的描述信息
     */
    @Override
    public String GetModelDesc() {
        return "平滑放大视图";
    }
    /**
     * 获取对象的名称
     *
     * @return：返回对象的名称
     */
    @Override
    public String GetModelName() {
        return "ZoomPageView";
    }
    /**
     * 获取当前类的实例
     *
     * @param page：页面对象
     * @param viewNode：控件节点数据
     * @param parentModel：父页面元素
     * @return：返回创建的实例
     */
    @Override
    public z012ViewBaseModel GetViewInstance(z012Page page, z012JsonNode viewNode, z012ModelBase parentModel) throws Exception {
        // Each control declared on a page gets its own model from here, tied to that page, node
        // and parent.
        return new z012ZoomPageViewModel(page, viewNode, parentModel);
    }
    /**
     * 利用JSON节点数据加载控件
     *
     * @param viewNode：控件JSON节点数据
     */
    @Override
    public void LoadModelNode(z012JsonNode viewNode) throws Exception {
        super.LoadModelNode(viewNode);
    }
    /**
     * 对控件相关特征进行初始化
     */
    public void OnInit() throws Exception {
        // Registers the member that scripts can set, call or listen to: one property, two methods
        // and three events.
        super.OnInit();
        //注册专有属性viewtemplate
        this.RegistProperty(
                new z012ModelPropertyBase(this, "专有属性", "viewtemplate", "视图项模版", "", false, "richtext"));

        //注册BindViewData方法
        this.RegistMethod(new BindViewData(this));

        //注册AddViewData方法
        this.RegistMethod(new AddViewData(this));

        //注册左拉事件处理
        this.RegistEvent(new z012ModelEventBase("onleftrebound","左拉刷新调用对应的回调函数"));

        //注册右拉事件处理
        this.RegistEvent(new z012ModelEventBase("onrightrebound","右拉刷新调用对应的回调函数"));

        //注册放大事件处理
        this.RegistEvent(new z012ModelEventBase("onzoom","放大调用对应的回调函数"));
    }
    /**
     * 对控件完成实例化时的初始化
     */
    public void OnInstanceInit() throws Exception {
        super.OnInstanceInit();
        //创建内部视图并设置给currentView
        this.internalView = new z012ZoomPageView(this);
        this.currentView = internalView;
    }
    /**
     * 在属性即将变化时进行处理
     *
     * @param：key         指定属性的唯一键
     * @param: oldValue 指定属性的老值
     * @param:value        要修改的值
     */
    @Override
    public boolean OnPropertyChanging(String key, String oldValue, String value) throws Exception {
        super.OnPropertyChanging(key, oldValue, value);
        if (this.internalView != null) {
            if (key.equals("width")) {
                // Empty or "*" leaves the size unchanged; any other value must be an integer, or
                // parseInt throws NumberFormatException.
                if (value != null && !value.equals("") && !value.equals("*")) {
                    this.currentView.SetViewWidth(Integer.parseInt(value));
                }
            } else if (key.equals("height")) {
                if (value != null && !value.equals("") && !value.equals("*")) {
                    this.currentView.SetViewHeight(Integer.parseInt(value));
                }
            } else if (key.equals("viewtemplate")) {
                // An empty template is ignored, so the previously loaded template content stays in
                // use.
                if (value != null && !value.equals("")) {
                    this.internalView.setViewTemplate(value);
                }
            }
        }

        // Always accepts the change, whatever the key or value.
        return true;
    }
    /**
     * 左拉刷新回调函数
     */
    public  void  OnLeftRebound() throws Exception{
        // Fired with an empty text payload; the event name must match the one registered in
        // OnInit.
        FireTextEvent("onleftrebound","");
    }
    /**
     * 右拉加载回调函数
     */
    public  void  OnRightRebound() throws Exception{
        FireTextEvent("onrightrebound","");
    }
    /**
     * 放大回调函数
     */
    public  void  OnZoom(z012InvokeResult result) throws Exception{
        // The result carries the {"index": n} node built by the view.
        FireEvent("onzoom",result);
    }

    //region ++++++++++++++++++++++++++++++++ 实现动态绑定数据方法 ++++++++++++++++++++++++++++++++++++
    /**
     * 实现BindViewData方法
     * binddata
     */
    class BindViewData extends z012ModelMethodBase {
        /**
         * 控件模型
         */
        private z012ZoomPageViewModel z012ViewModel;

        /**
         * 构造方法
         */
        public BindViewData(z012ZoomPageViewModel z012ViewModel) {
            this.z012ViewModel = z012ViewModel;
        }

        /**
         * 调用方法
         *
         * @param scriptEngine 脚本引擎
         * @param inputNode    方法入参数据
         * @param methodParam  方法参数
         */
        @Override
        public void InvokeMethod(z012IScriptEnv scriptEngine, z012JsonNode inputNode, String methodParam, z012InvokeResult invokeResult) throws Exception {
            // Replaces all rows with the "data" array; a null array clears the list, because
            // refreshDate treats null as empty.
            List<z012JsonValue> values = inputNode.GetOneArray("data");
            z012ViewModel.internalView.myAdapter.refreshDate(values);
        }
        /**
         * 获得方法描述
         *
         * @return 返回方法描述
         */
        @Override
        public String getMethodDesc() {
            return "绑定数据";
        }
        /**
         * 获得方法名称
         *
         * @return 返回方法名称
         */
        @Override
        public String getMethodName() {
            // Name scripts use to call this method; adddata below appends instead of replacing.
            return "binddata";
        }
    }

    /**
     * 实现AddViewData方法
     * adddata
     */
    class AddViewData extends z012ModelMethodBase {
        /**
         * 控件模型
         */
        private z012ZoomPageViewModel z012ViewModel;

        /**
         * 构造方法
         */
        public AddViewData(z012ZoomPageViewModel z012ViewModel) {
            this.z012ViewModel = z012ViewModel;
        }

        /**
         * 调用方法
         *
         * @param scriptEngine 脚本引擎
         * @param inputNode    方法入参数据
         * @param methodParam  方法参数
         */
        @Override
        public void InvokeMethod(z012IScriptEnv scriptEngine, z012JsonNode inputNode, String methodParam, z012InvokeResult invokeResult) throws Exception {
            // Appends the "data" array after existing rows; a null array or a missing adapter
            // leaves the list unchanged.
            List<z012JsonValue> values = inputNode.GetOneArray("data");
            if(values != null) {
                if(z012ViewModel.internalView.myAdapter!=null){
                    z012ViewModel.internalView.myAdapter.loadDate(values);
                }
            }
        }
        /**
         * 获得方法描述
         *
         * @return 返回方法描述
         */
        @Override
        public String getMethodDesc() {
            return "在已有数据后面增加绑定数据";
        }
        /**
         * 获得方法名称
         *
         * @return 返回方法名称
         */
        @Override
        public String getMethodName() {
            return "adddata";
        }
    }
    //endregion
}
