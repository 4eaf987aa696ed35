/*
 * Base class for view models that hold a page, a property dictionary, a list of binding properties
 * and computed layout values, and push those values to an attached view.
 * z012ViewContainer.ParseView builds each instance in a fixed order. OnInit registers the common
 * properties and the "redrawview" script method. OnInstanceInit sets the base property values and
 * creates the binding list. LoadModelNode then applies the node's values, subscribes the events
 * and registers the model with the page. Layout runs from the width, height, x and y properties
 * into RealLeft, RealTop, RealWidth and RealHeight, which ReDrawView hands to currentView.
 * BuildModelNode writes the model back to a node, recursing into children.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM;

import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Tools.z012MyTools;

/**
 * 所有视图模型类的基类
 */
public abstract class z012ViewBaseModel extends z012ModelBase {

    /**
     * Leaves currentPage and the parent unset, so any later path that calls getCurrentPage() needs
     * currentPage assigned first.
     */
    protected z012ViewBaseModel() throws Exception {

    }

    /**
     * 视图类
     *
     * @param currentPage 当前dmx页面对象
     * @param viewNode    视图节点信息
     * @param parentModel 父视图模型类
     * @throws Exception
     */
    public z012ViewBaseModel(z012Page currentPage, z012JsonNode viewNode, z012ModelBase parentModel) throws Exception {
        // viewNode is not read here; its property values are applied later by LoadModelNode, after
        // OnInit and OnInstanceInit have run.
        this.currentPage = currentPage;
        setParentViewModel(parentModel);
    }


    /**
     * 所有基于视图的控件实现本方法，更新自己的最新数据信息到指定节点
     *
     * @param viewNode
     * @throws Exception
     */
    public void BuildModelNode(z012JsonNode viewNode) throws Exception {
        // Walks every registered property and writes only what a reader of the node needs to
        // rebuild the view.
        for (String key : dictProperties.keySet()) {
            z012ModelPropertyBase pr = dictProperties.get(key);
            // Read-only properties are skipped except "type", which must be kept because ParseView
            // looks up the registered view by the node's "type" text.
            if (pr.isReadonly() && !pr.getPropertyName().equals("type")) {
                continue;
            }
            //bind的属性
            if (pr.getBindingName() != null) {
                //存到文件里，保留原来的名称
                viewNode.SetOneText(key, "@" + pr.getBindingName());
            } else {

                //只记录有设置过的属性，默认值不算
                String v = pr.getPropertyValue();
                // A null value is not written, and neither is a value equal to its default. For
                // example, width "0" is left out while width "120" is stored.
                if (v != null && !v.equals(pr.getDefaultValue())) {
                    viewNode.SetOneText(key, v);
                }
            }
        }

        // The base AllowChildModelCount returns 0, so no "views" array is written unless a
        // subclass overrides both it and GetAllChildModel.
        if (AllowChildModelCount() != 0) {
            List<z012ModelBase> ls = GetAllChildModel();
            if (ls != null) {
                ArrayList<z012JsonNode> lsNodes = new ArrayList<z012JsonNode>();
                for (z012ModelBase z012ModelBase : ls) {
                    // Each child is serialized into its own fresh node by recursion; the cast
                    // requires every child to be a z012ViewBaseModel.
                    z012JsonNode chd = new z012JsonNode();
                    ((z012ViewBaseModel) z012ModelBase).BuildModelNode(chd);
                    lsNodes.add(chd);
                }
                // Children are stored as one array under "views", in the order GetAllChildModel
                // returned them.
                viewNode.SetOneNodeArray("views", lsNodes);
            }
        }
    }

    /**
     * Cache of the combined binding list; once filled, later calls return it as is without walking
     * the children again.
     */
    private List<z012ModelPropertyBase> allChildrenBindingPropertites = null;

    /**
     * 获取所有的子对象的绑定属性值
     *
     * @return
     * @throws Exception
     */
    public List<z012ModelPropertyBase> GetChildrenBindingProperties() throws Exception {
        if (allChildrenBindingPropertites != null) {
            return allChildrenBindingPropertites;
        }
        // With no children (null), the model's own list object is returned uncached, so later
        // AddBindingPropertity calls show through in it.
        List<z012ModelBase> list = GetAllChildModel();
        if (list == null) {
            //没有子对象，就是要自身的绑定值
            return listBindingPropertites;
        } else {
            // Own bindings come first, then each child's combined list in child order, which gives
            // a depth-first collection over the whole subtree.
            List<z012ModelPropertyBase> lsAll = new ArrayList<z012ModelPropertyBase>(); //所有绑定属性值
            //子对象和自身的都需要
            for (z012ModelPropertyBase li : listBindingPropertites) {
                lsAll.add(li);
            }
            //逐个获取子对象的绑定值
            for (z012ModelBase m : list) {
                // Children that are not view models contribute nothing.
                if (m instanceof z012ViewBaseModel) {
                    List<z012ModelPropertyBase> ls = ((z012ViewBaseModel) m).GetChildrenBindingProperties();
                    if (ls != null && ls.size() > 0) {
                        for (z012ModelPropertyBase li : ls) {
                            lsAll.add(li);
                        }
                    }
                }
            }
            allChildrenBindingPropertites = lsAll;
            return allChildrenBindingPropertites;
        }

    }


    /**
     * 注册视图的通用属性和方法
     *
     * @throws Exception
     */
    @Override
    public void OnInit() throws Exception {
        // super.OnInit runs first, so the base registrations exist before these common view
        // properties are added.
        super.OnInit();
        RegistProperty(new z012ModelPropertyBase(this, "基本属性", "id", "对象ID,用于页面中对象的唯一标识", "", false, "identifier"));
        RegistProperty(new z012ModelPropertyBase(this, "基本属性-布局", "width", "宽度", "0", false, "viewborder"));
        RegistProperty(new z012ModelPropertyBase(this, "基本属性-布局", "height", "高度", "0", false, "viewborder"));
        RegistProperty(new z012ModelPropertyBase(this, "基本属性-布局", "x", "水平坐标", "0", false, "integer"));
        RegistProperty(new z012ModelPropertyBase(this, "基本属性-布局", "y", "垂直坐标", "0", false, "integer"));
        RegistProperty(new z012ModelPropertyBase(this, "基本属性-边框", "border", "边框", "0", false, "1"));
        RegistProperty(new z012ModelPropertyBase(this, "基本属性", "backgroundcolor", "背景颜色", "00ffffff", false, "color"));

        RegistProperty(new z012ModelPropertyBase(this, "基本属性", "enabled", "是否可用", "true", false, "boolean"));
        RegistProperty(new z012ModelPropertyBase(this, "基本属性", "visible", "是否可见", "true", false, "boolean"));
        RegistProperty(new z012ModelPropertyBase(this, "基本属性", "tag", "扩展数据", "", false, "richtext"));
        RegistProperty(new z012ModelPropertyBase(this, "基本属性", "z012internaltag", "内部扩展数据", "", false, "text"));
        RegistProperty(new z012ModelPropertyBase(this, "基本属性-Tab组件", "tabtitle", "Tab标题", "", false, "text"));


        //增加方法调用的支持
        RegistMethod(new ReDrawViewClass(this));
    }

    /**
     * Exposes ReDrawView to scripts as "redrawview"; the param and retResult arguments are not
     * used.
     */
    class ReDrawViewClass extends z012ModelMethodBase {
        private z012ViewBaseModel z012ViewModel;

        public ReDrawViewClass(z012ViewBaseModel lay) {
            this.z012ViewModel = lay;
        }

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode param, String currentScope, z012InvokeResult retResult) throws Exception {
            // Pushes the stored Real values as they are; it does not recompute them from the
            // properties.
            z012ViewModel.ReDrawView();
        }

        @Override
        public String getMethodDesc() {
            return "重画视图内容";
        }

        @Override
        public String getMethodName() {
            return "redrawview";
        }
    }

    //region *************** the view related public *************
    //定义的与控件相关的属性
    public z012Page currentPage; //当前页面
    //当前的视图对象，可能为空
    public z012IViewBaseView currentView; //当前的视图接口


    public z012Page getCurrentPage() {
        return currentPage;
    }


    /**
     * Returning 0 means "no children"; BuildModelNode checks this before asking for the child
     * list.
     */
    public int AllowChildModelCount() {
        return 0;
    }

    /**
     * Null means no children to both BuildModelNode and GetChildrenBindingProperties.
     */
    public List<z012ModelBase> GetAllChildModel() throws Exception {
        return null;
    }

    //控件每个控件的特征都不一樣，所以放在内部，子模型控件视需要在内部提供相应的接口
    @Override
    public z012ModelBase GetModelInstance(z012IScriptEnv env, String className, String data) throws Exception {
        // View models are not created through the generic instance path; ParseView creates them
        // from a registered prototype via GetViewInstance.
        throw new Exception("不允许直接访问视图：" + GetModelName());
    }

    @Override
    public z012ModelBase GetParentModel() {
        return getParentViewModel();
    }

    public z012IViewBaseView GetView() {
        return currentView;
    }

    /*
     * 子类实现，获取一个实例对象
     */
    public abstract z012ViewBaseModel GetViewInstance(z012Page dmxPage, z012JsonNode viewNode, z012ModelBase partentModel) throws Exception;

    //endregion

    //region *****************the property value and methods*******************
    //dmx布局信息
    public int RealLeft; //实际坐标和大小
    /**
     * These hold unzoomed values; z012ViewControl.ReDrawView multiplies them by the page zoom when
     * it sets the real layout.
     */
    public int RealTop;
    public int RealWidth;
    public int RealHeight;

    //计算子控件的高度
    public void ComputeAllChildrenHeight() {
    }

    //计算总高信息
    public void ComputeHeight() {
        // The "height" text is parsed with 0 as the fallback given to StrToInt, and negatives are
        // clamped. For example, "-5" gives 0.
        String str = GetPropertyValue("height", null);
        RealHeight = z012MyTools.Instance.StrToInt(str, 0);
        if (RealHeight < 0) {
            RealHeight = 0;
        }
        // The children hook runs only after this model's own height is known.
        ComputeAllChildrenHeight();
    }

    //计算子控件的宽度
    public void ComputeAllChildrenWidth() {
    }

    //计算总宽信息
    public void ComputeWidth() {
        // Same rule as height: the fallback is 0, negatives become 0, and the children hook runs
        // after.
        String str = GetPropertyValue("width", null);
        RealWidth = z012MyTools.Instance.StrToInt(str, 0);
        if (RealWidth < 0) {
            RealWidth = 0;
        }
        ComputeAllChildrenWidth();
    }


    /*
     *通知父视图重绘
     */
    private void invalidateView() {
        // Does nothing when currentView is not set. postInvalidate lets the parent be redrawn from a thread
        // other than the UI thread.
        if (currentView == null) {
            return;
        }
        View v = currentView.GetRealView();
        // A view that has not been added to a parent has nothing to invalidate; the cast requires
        // the parent to be a View.
        if (v.getParent() != null) {
            ((View) v.getParent()).postInvalidate();
        }
    }

    /**
     * 重画视图
     */
    public void ReDrawView() {
        //把实际坐标和大小传给视图后重画
        if (this.currentView != null) {
            // All four values are handed over before currentView.ReDrawView, which lays the view
            // out from them.
            currentView.SetViewPositionX(RealLeft);
            currentView.SetViewPositionY(RealTop);
            currentView.SetViewWidth(RealWidth);
            currentView.SetViewHeight(RealHeight);
            currentView.ReDrawView();
        }
    }

    public void AddBindingPropertity(z012ModelPropertyBase pr) {
        // listBindingPropertites is created in OnInstanceInit, so this and RemoveBindingPropertity
        // need that call to have happened first.
        listBindingPropertites.add(pr);
    }

    public void RemoveBindingPropertity(z012ModelPropertyBase pr) {
        listBindingPropertites.remove(pr);
    }

    private List<z012ModelPropertyBase> listBindingPropertites;

    public void OnInstanceInit() throws Exception {
        // Base property values are set before the binding list exists.
        super.SetBasePropertiesValue();

        listBindingPropertites = new ArrayList<z012ModelPropertyBase>();
    }

    //计算视图大小
    public void ComputeViewSize() {
        // Width is computed before height.
        ComputeWidth();
        ComputeHeight();
    }


    public void OnPropertyChangedFromScript(String name) {
        // A change to either x or y rereads both, because ReDrawView always pushes position and
        // size together.
        if (name.equals("x") || name.equals("y")) {
            RealLeft = z012MyTools.Instance.StrToInt(GetPropertyValue("x", null), 0);
            RealTop = z012MyTools.Instance.StrToInt(GetPropertyValue("y", null), 0);
            ReDrawView();
            invalidateView();
        }
        // Unlike ComputeWidth and ComputeHeight, values set from scripts are not clamped at zero
        // here, and the children hooks are not called.
        if (name.equals("width") || name.equals("height")) {
            RealHeight = z012MyTools.Instance.StrToInt(GetPropertyValue("height", null), 0);
            RealWidth = z012MyTools.Instance.StrToInt(GetPropertyValue("width", null), 0);
            ReDrawView();
            invalidateView();
        }
        // The colour itself is applied to the real view in OnPropertyChanging; this only asks the
        // parent to redraw.
        if (name.equals("backgroundcolor")) {
            invalidateView();
        }
    }

    @Override
    public void OnPropertyChanged(String name, String value) throws Exception {
        super.OnPropertyChanged(name, value);
    }

    @Override
    public boolean OnPropertyChanging(String name, String oldValue, String newValue) throws Exception {
        // The result of super is ignored, and this method always returns true, so no change is
        // vetoed here.
        super.OnPropertyChanging(name, oldValue, newValue);
        if (this.currentView != null) {
            // While the page is in design status, enabled and visible change only the property,
            // not the real view; backgroundcolor and tag are applied in either status.
            if (!getCurrentPage().isIsDesignStatus() && name.equals("enabled")) {
                //属性和控件的功能需要对应起来
                if (newValue != null && newValue.equals("false")) {
                    this.currentView.GetRealView().setEnabled(false);
                } else {
                    this.currentView.GetRealView().setEnabled(true);
                }
            } else if (name.equals("backgroundcolor")) {
                // A colour string that GetColorFromString cannot use falls back to
                // Color.TRANSPARENT, which is passed as its default.
                currentView.GetRealView().setBackgroundColor(z012MyTools.Instance.GetColorFromString(newValue, Color.TRANSPARENT));
            } else if (!getCurrentPage().isIsDesignStatus() && name.equals("visible")) {
                // "false" removes the view from layout with GONE rather than INVISIBLE; any other
                // value shows it.
                if (newValue != null && newValue.equals("false")) {
                    currentView.GetRealView().setVisibility(View.GONE);
                } else {
                    currentView.GetRealView().setVisibility(View.VISIBLE);
                }
            } else if (name.equals("tag")) {
                currentView.GetRealView().setTag(newValue);
            }
        }
        return true;
    }

    /**
     * 继承类初始化调用本函数加载通用属性值
     *
     * @param viewNode 当前解析的基于View的节点
     * @throws Exception
     */
    public void LoadModelNode(z012JsonNode viewNode) throws Exception {
        // Read-only properties are not loaded, including "type"; BuildModelNode still writes
        // "type" for ParseView to read.
        for (String key : dictProperties.keySet()) {
            //遍历所有属性，检查给出值的属性，其它的使用默认值
            z012ModelPropertyBase pr = dictProperties.get(key);
            if (pr.isReadonly()) {
                continue;
            }
            // Keys missing from the node keep the value set during OnInstanceInit.
            z012JsonValue value = viewNode.GetOneValue(key); //取出属性值
            if (value != null) {
                SetPropertyValueFromDesignNode(key, value.GetText(pr.getDefaultValue()), getCurrentPage().getScriptEnv(), true);
            }
        }
        //订阅有处理程序的事件
        for (String key : dictEvents.keySet()) {
            z012ModelEventBase me = dictEvents.get(key);
            String eventID = me.getEventID();
            // An event's handler script is stored as a property named by the event id; only a
            // non-empty script gets a callback subscribed.
            String str = this.GetPropertyValue(eventID, getCurrentPage().getScriptEnv());
            if (str != null && str.length() > 0) {
                z012CallBackTask ct = new z012CallBackTask(getCurrentPage().getScriptEnv(), str);
                SubscibeEvent(eventID, ct);
            }
        }
        //注册到页面中，使用id作为key
        String idValue = GetPropertyValue("id", null);
        // The model is registered with the page under its id, or under its unique key when the id
        // is null or empty.
        if (idValue != null && idValue.length() > 0) {
            getCurrentPage().SetChildMode(idValue, this);
        } else {
            //没有id时使用唯一键
            getCurrentPage().SetChildMode(this.getUniqueKey(), this);
        }
    }


    /*
     *提供一个默认的设计时显示名称，根据自己的需要重写即可
     */
    public String ToDesignName() {
        // For example, a model named "label" with id "ok" shows as "label:ok", and with no id it
        // shows as just "label".
        String idValue = GetPropertyValue("id", null);
        if (idValue != null && idValue.length() > 0) {
            return GetModelName() + ":" + idValue;
        } else {
            return GetModelName();
        }
    }

    public void SetViewWidth(int v) {
        // These set only the Real values; ReDrawView must be called for the view to pick them up.
        RealWidth = v;
    }

    public void SetViewHeight(int v) {
        RealHeight = v;
    }


    //endregion
}
