/*
 * Models a horizontal layout container that keeps its child view models in order and places them
 * left to right. Children come from the node's "views" array on load, or from the insert script
 * method, and children with a non-empty id are also kept in a map for GetChildModel. Background
 * colour, background image, fill type and border changes are applied to the real view through
 * showBackground and showBorder, and a set background image takes priority over the colour. The
 * insert, remove and redraw script methods edit the child list or relayout it, then run the script
 * callback. The touch handlers fire the registered touch events with this model's address.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012Layout;

import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Algorithm.z012MD5Utils;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewContainer;
import z012lib.z012Tools.z012AndroidConstantValue;
import z012lib.z012Tools.z012ImageManager;
import z012lib.z012Tools.z012MyTools;

public class z012LayoutModel_hlist extends z012ViewBaseModel {
    /**
     * Children in left-to-right order. ReDrawView, the width and height passes and all three
     * script methods walk this list, and insert and remove edit it in place.
     */
    private ArrayList<z012ModelBase> listChildViews;
    /**
     * Only children with a non-empty id get an entry, and a later child with the same id replaces
     * the earlier one because put overwrites.
     */
    private HashMap<String, z012ViewBaseModel> dictChildModel;
    /**
     * Real view for this model. OnPropertyChanging applies nothing while it is null.
     */
    private z012LayoutView_hlist internalView;
    /**
     * When true, ReDrawView sets this layout's height from the lowest visible child bottom.
     */
    private boolean isAutoHeight = true;
    public static z012LayoutModel_hlist Instance;

    static {
        try {
            // Prototype built with the private constructor and null page, node and parent, while
            // GetViewInstance creates the real instances. If construction throws, the stack trace
            // is printed and Instance stays null.
            Instance = new z012LayoutModel_hlist();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * 注册属性、方法和事件
     *
     * @throws Exception
     */
    @Override
    public void OnInit() throws Exception {
        // Registers five layout-specific properties with their default texts, then the insert,
        // remove and redraw methods, then the four touch events that the OnTouch handlers fire by
        // name.
        super.OnInit();
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "backgroundimage", "背景图片", "", false, "imagefile"));
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "bgimagefilltype", "背景图片填充方式", "", false, "bgimagestyle"));
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "autoheight", "自动扩充高度", "true", false, "text"));
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "defaultimage", "背景图片不存在时的替代图片", "", false, "imagefile"));
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "touchanimation", "是否支持点击后的动画效果", "false", false, "boolean"));
        //注册方法
        this.RegistMethod(new Insert());
        this.RegistMethod(new Delete());
        this.RegistMethod(new Redraw());
        //注册事件
        this.RegistEvent(new z012ModelEventBase("ontouch", "点击触发"));
        this.RegistEvent(new z012ModelEventBase("ontouchdown", "按下时触发"));
        this.RegistEvent(new z012ModelEventBase("ontouchup", "离开时触发"));
        this.RegistEvent(new z012ModelEventBase("ontouchcancel", "取消按下操作"));
    }

    /**
     * 实例化子视图
     *
     * @throws Exception
     */
    @Override
    public void OnInstanceInit() throws Exception {
        super.OnInstanceInit();
        // The child list and internal view are created per instance before any property is set,
        // because LoadModelNode and the property handlers dereference them.
        this.listChildViews = new ArrayList<z012ModelBase>();
        this.internalView = new z012LayoutView_hlist(this);
        // currentView points at the same object, so base-class code that works on currentView
        // drives this layout's real view.
        this.currentView = this.internalView;
        this.SetPropertyValue("enabled", "true", null, false);
        this.SetPropertyValue("autoheight", "true", null, false);

        // LoadModelNode and Insert both write to this map, so it has to exist before either runs.
        this.dictChildModel = new HashMap<String, z012ViewBaseModel>();
    }

    private z012LayoutModel_hlist() throws Exception {
        super(null, null, null);
    }

    public z012LayoutModel_hlist(z012Page currentPage, z012JsonNode oneNode, z012ModelBase superModel) throws Exception {
        super(currentPage, oneNode, superModel);
    }

    @Override
    public z012ViewBaseModel GetViewInstance(z012Page currentPage, z012JsonNode oneNode, z012ModelBase superModel) throws Exception {
        return new z012LayoutModel_hlist(currentPage, oneNode, superModel);
    }

    @Override
    public void LoadModelNode(z012JsonNode oneNode) throws Exception {
        // Base loading runs first. Then each entry of the views array is parsed with this model as
        // parent, and entries for which ParseView returns null are dropped.
        super.LoadModelNode(oneNode);
        List<z012JsonNode> listNodes = oneNode.GetOneNodeArray("views");
        if (listNodes != null) {
            for (z012JsonNode item : listNodes) {
                z012ViewBaseModel childView = z012ViewContainer.Instance.ParseView(this.getCurrentPage(), item, this);
                if (childView != null) {
                    this.listChildViews.add(childView);
                    String strID = childView.GetPropertyValue("id", null);
                    if (strID != null && strID.length() > 0) {
                        this.dictChildModel.put(strID, childView);
                    }
                }
            }
            // The internal view is only handed the list when a views array exists. The redraw
            // method hands it over again later.
            this.internalView.SetListViews(this.listChildViews);
        }
    }

    @Override
    public int AllowChildModelCount() {
        return -1;
    }

    @Override
    public void ComputeAllChildrenWidth() {
        // Each child is cast to z012ViewBaseModel. This holds for the children that LoadModelNode
        // adds, because it only stores non-null ParseView results.
        if (this.listChildViews != null) {
            for (int i = 0; i < this.listChildViews.size(); i++) {
                z012ModelBase item = this.listChildViews.get(i);
                ((z012ViewBaseModel) item).ComputeWidth();
            }
        }
    }

    @Override
    public void ComputeAllChildrenHeight() {
        if (this.listChildViews != null) {
            for (int i = 0; i < this.listChildViews.size(); i++) {
                z012ModelBase item = this.listChildViews.get(i);
                ((z012ViewBaseModel) item).ComputeHeight();
            }
        }
    }

    @Override
    public void OnPropertyChanged(String pName, String value) throws Exception {
        super.OnPropertyChanged(pName, value);
        // Only a border change forces a full relayout and invalidate here, and the loop compares
        // against a one-entry name list.
        String[] strPropertyBorder = new String[]{"border"};
        for (String strName : strPropertyBorder) {
            if (strName.equals(pName)) {
                this.ReDrawView();
                this.internalView.GetRealView().invalidate();
            }
        }
    }

    @Override
    public boolean OnPropertyChanging(String pName, String oldValue, String value) throws Exception {
        // While the internal view is null, nothing is applied and no name is passed on to the base
        // class. The method returns true in every case, and it also ignores the base class's
        // result.
        if (this.internalView != null) {
            if (pName.equals("enabled")) {//是否允许触摸操作
                // Only the exact text "false" disables the view. Any other value, including null,
                // enables it and reattaches the view's touch listener.
                if (value != null && value.equals("false")) {
                    this.internalView.setEnabled(false);
                } else {
                    this.internalView.setEnabled(true);
                    this.internalView.setOnTouchListener(this.internalView.touchListener);
                }
            } else if (pName.equals("backgroundcolor")) {//修改背景色
                String strImagePath = this.GetPropertyValue("backgroundimage", null);
                // The colour is only applied when no background image is set. The drawable it
                // produces is handed to showBorder, so the border is drawn with the new colour as
                // background.
                if (value != null && !value.equals("") && (strImagePath == null || strImagePath.equals(""))) {
                    this.internalView.GetRealView().setBackgroundColor(z012MyTools.Instance.GetColorFromString(value, 0));
                    Drawable bg = this.internalView.GetRealView().getBackground();
                    this.showBorder(this.GetPropertyValue("border", null), bg);
                }
            } else if (pName.equals("backgroundimage")) {//背景图片
                // An empty value leaves the old background in place rather than clearing it.
                if (value != null && !value.equals("")) {
                    String strFill = this.GetPropertyValue("bgimagefilltype", null);
                    this.showBackground(value, strFill, this.GetPropertyValue("border", null));
                }
            } else if (pName.equals("bgimagefilltype")) {//图片填充方式
                // A new fill type only takes effect when an image is already set, because the
                // image has to be rebuilt to apply the tiling.
                if (value != null && !value.equals("")) {
                    String strImagePath = this.GetPropertyValue("backgroundimage", null);
                    if (strImagePath != null && !strImagePath.equals("")) {
                        this.showBackground(strImagePath, value, this.GetPropertyValue("border", null));
                    }
                }
            } else if (pName.equals("border")) {//边框属性
                // With an image set, the background is rebuilt from it using the current fill
                // type. Otherwise the colour is reapplied if one exists, and showBorder receives
                // null as background when none does.
                String strSource = this.GetPropertyValue("backgroundimage", null);
                if (strSource != null && !strSource.equals("")) {
                    this.showBackground(strSource, this.GetPropertyValue("bgimagefilltype", null), value);
                } else {
                    strSource = this.GetPropertyValue("backgroundcolor", null);
                    Drawable bg = null;
                    if (strSource != null && !strSource.equals("")) {
                        this.internalView.GetRealView().setBackgroundColor(z012MyTools.Instance.GetColorFromString(strSource, 0));
                        bg = this.internalView.GetRealView().getBackground();
                    }
                    this.showBorder(value, bg);
                }
            } else if (pName.equals("autoheight")) {//自动扩充高度
                // Empty text keeps the current flag. Otherwise Boolean.parseBoolean decides:
                // "TRUE" gives true, and "yes" gives false.
                if (value != null && !value.equals("")) {
                    this.isAutoHeight = Boolean.parseBoolean(value);
                }
            } else {
                // All other properties go to the base class.
                super.OnPropertyChanging(pName, oldValue, value);
            }
        }

        return true;
    }

    //region 自动排列子视图
    @Override
    public void ReDrawView() {
        //重新重置每一个子模块的绝对坐标;
        int nextLeft = 0;
        // Without a child list there is nothing to place, so only the base redraw runs.
        if (this.listChildViews == null) {
            super.ReDrawView();
        } else {
            // Before the children are placed, the background and border are rebuilt the same way
            // as in the border branch of OnPropertyChanging. This happens only when a border is
            // set.
            String strProperty = this.GetPropertyValue("border", null);
            if (strProperty != null && !strProperty.equals("")) {
                String strSource = this.GetPropertyValue("backgroundimage", null);
                if (strSource != null && !strSource.equals("")) {
                    String strFill = this.GetPropertyValue("bgimagefilltype", null);
                    this.showBackground(strSource, strFill, strProperty);
                } else {
                    strSource = this.GetPropertyValue("backgroundcolor", null);
                    Drawable bg = null;
                    if (strSource != null && !strSource.equals("")) {
                        this.internalView.GetRealView().setBackgroundColor(z012MyTools.Instance.GetColorFromString(strSource, 0));
                        bg = this.internalView.GetRealView().getBackground();
                    }
                    this.showBorder(strProperty, bg);
                }
            }
            // iMaxBottom starts at 0 and maxIndex at 0, so maxIndex only moves when some visible
            // child's bottom is above 0.
            int iMaxBottom = 0, maxIndex = 0;
            for (int i = 0; i < this.listChildViews.size(); i++) {
                z012ModelBase sub = this.listChildViews.get(i);
                String strVisible = ((z012ViewBaseModel) sub).GetPropertyValue("visible", null);
                // A child is placed when visible is missing, blank or exactly "true". Any other
                // text, such as "false", skips it, and it adds no width.
                if (strVisible == null || "".equals(strVisible.trim()) || strVisible.equals("true")) {
                    String strMargin = ((z012ViewBaseModel) sub).GetPropertyValue("y", null);
                    // The y property is read with a default of 0 and becomes the child's top
                    // inside this row. The child's left is the running sum of the widths of
                    // earlier visible children.
                    int iMargin = z012MyTools.Instance.StrToInt(strMargin, 0);
                    ((z012ViewBaseModel) sub).RealLeft = nextLeft;
                    ((z012ViewBaseModel) sub).RealTop = iMargin;
                    ((z012ViewBaseModel) sub).ComputeViewSize();
                    ((z012ViewBaseModel) sub).ReDrawView();
                    // For example, with visible widths 40 and 60 and a hidden child of width 30
                    // between them, the lefts are 0 and 40, and nextLeft ends at 100.
                    nextLeft += ((z012ViewBaseModel) sub).RealWidth;

                    if (isAutoHeight) {//记录底部最低的子视图
                        // For example, a child with top 5 and height 20 has bottom 25, and a child
                        // with top 0 and height 30 has bottom 30. The second child then sets
                        // maxIndex.
                        int iBottom = ((z012ViewBaseModel) sub).RealHeight + ((z012ViewBaseModel) sub).RealTop;
                        if (iBottom > iMaxBottom) {
                            iMaxBottom = iBottom;
                            maxIndex = i;
                        }
                    }
                }
            }
            // Width becomes the sum of visible child widths and is written straight into the width
            // property. With no visible children it is 0.
            super.RealWidth = nextLeft;
            super.dictProperties.get("width").ModifyPropertyValueDirectly("" + super.RealWidth);
            // Height is only recomputed when auto height is on, the list is not empty and the
            // current height is above zero. It then equals the top plus height of the child at
            // maxIndex, for example 30 in the trace above.
            if (this.isAutoHeight && this.listChildViews.size() > 0 && super.RealHeight > 0) {
                z012ViewBaseModel maxModel = ((z012ViewBaseModel) this.listChildViews.get(maxIndex));
                super.RealHeight = maxModel.RealTop + maxModel.RealHeight;
                super.dictProperties.get("height").ModifyPropertyValueDirectly("" + super.RealHeight);
            }
            // The base redraw runs last, after this layout's own width and height are set.
            super.ReDrawView();
        }
    }

    @Override
    public ArrayList<z012ModelBase> GetAllChildModel() {
        // The live list is returned, not a copy, so a caller that changes it changes this layout's
        // children.
        return this.listChildViews;
    }

    @Override
    public z012ModelBase GetChildModel(String strChildAddress) {
        // Gives null for an unknown key. Keys are the ids registered while the node was loaded or on insert.
        return !this.dictChildModel.containsKey(strChildAddress) ? null : this.dictChildModel.get(strChildAddress);
    }
    //endregion

    //region 背景图片等元素操作
    private BitmapDrawable getImageDrawable(String imgSrc, String scaleType) {
        String fileName = null;
        Bitmap bitmap = null;
        BitmapDrawable bmpDrawable = null;
        if (imgSrc.startsWith(z012AndroidConstantValue.BASE64_FLAG)) {//base64图片
            // A base64 source is decoded from the text after the flag. The bitmap is looked up
            // under the MD5 of the whole source string, so the same string maps to the same key.
            bitmap = z012ImageManager.Instance.getImageBitmap(currentPage.getCurrentActivity(), z012MD5Utils.md5(imgSrc), imgSrc.substring(z012AndroidConstantValue.BASE64_FLAG.length()));
            bmpDrawable = new BitmapDrawable(currentPage.getCurrentActivity().getResources(), bitmap);
        } else {
            //不支持http图片
            if (imgSrc.startsWith("http://") || imgSrc.startsWith("https://")) {
                throw new RuntimeException("属性BackgroundImage不支持http：//与https://");
            } else {
                try {
                    // A path that does not resolve to an existing regular file falls back to the
                    // defaultimage property when that property is set.
                    fileName = this.getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(imgSrc);
                    if (fileName == null || fileName.equals("") || !new File(fileName).exists() || new File(fileName).isDirectory()) {
                        //尝试系统默认图片
                        String strDefaultFile = this.GetPropertyValue("defaultimage", null);
                        if (strDefaultFile != null && !strDefaultFile.equals("")) {
                            fileName = this.getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(strDefaultFile);
                        }
                    }
                } catch (Exception errR) {
                    //忽略,使用已得到的文件名
                }
                if (fileName != null && fileName.startsWith("file://")) {
                    fileName = fileName.substring("file://".length());
                }
                bitmap = z012ImageManager.Instance.getImageBitmap(currentPage.getCurrentActivity(), fileName);
                bmpDrawable = new BitmapDrawable(currentPage.getCurrentActivity().getResources(), bitmap);
            }
        }
        // Only the fill type "repeatxy" tiles the image on both axes. Other values leave the
        // drawable's default tiling.
        if (scaleType != null && scaleType.equals("repeatxy")) {
            bmpDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        bmpDrawable.setDither(true);
        return bmpDrawable;
    }

    private void showBackground(String source, String filltype, String strBorderProperty) {
        // The same drawable is set as the background and passed to showBorder, so the border is
        // drawn over the image.
        BitmapDrawable draw = this.getImageDrawable(source, filltype);
        this.internalView.GetRealView().setBackgroundDrawable(draw);
        this.showBorder(strBorderProperty, draw);
    }

    private void showBorder(String strBorder, Drawable background) {
        if (strBorder == null || strBorder.equals("")) {
            return;
        }
        // The border text must split into exactly three comma-separated parts, which go to
        // ShowBorder in order. For example "a,b,c" is drawn, while "a,b" is ignored.
        String[] side = strBorder.split(",");
        if (side != null && side.length == 3) {
            this.internalView.ShowBorder(side[0], side[1], side[2], background);
        }
    }

    //endregion

    //region 方法


    /**
     * hlayout插入一个UI组件
     */
    class Insert extends z012ModelMethodBase {

        @Override
        public String getMethodDesc() {
            return "插入一个UI";
        }

        @Override
        public String getMethodName() {
            return "insert";
        }

        @Override
        public void InvokeMethod(z012IScriptEnv environment, z012JsonNode params, String callBackFuncName, z012InvokeResult result) throws Exception {
            // The target defaults to empty, which inserts the new child at the front. The view
            // template is expanded against the page and parsed as JSON before ParseView builds the
            // child.
            String strTarget = params.GetOneText("target", "");
            String strViewInfo = z012ModelPropertyBase.GetTemplateContent(params.GetOneText("viewtemplate", ""), z012LayoutModel_hlist.this.currentPage);
            z012JsonValue jsonValue = new z012JsonValue();
            jsonValue.LoadDataFromText(strViewInfo);
            z012JsonNode childNode = jsonValue.GetNode();
            z012ViewBaseModel childView = z012ViewContainer.Instance.ParseView(z012LayoutModel_hlist.this.getCurrentPage(), childNode, z012LayoutModel_hlist.this);
            //如果strTarget为空,插入到最前面;如果strTarget不为空,找到这个组件,把组件插入到对应的下一个
            int index = 0;
            if (strTarget != null && !strTarget.equals("")) {
                //寻找这个组件
                for (int i = 0; i < z012LayoutModel_hlist.this.listChildViews.size(); i++) {
                    String strID = ((z012ViewBaseModel) z012LayoutModel_hlist.this.listChildViews.get(i)).GetPropertyValue("id", null);
                    if (strID != null && strTarget.equals(strID)) {
                        // For example, a target matching the child at position 1 gives index 2, so
                        // the new child goes directly after it.
                        index = i + 1;
                        break;
                    }
                    strID = ((z012ViewBaseModel) z012LayoutModel_hlist.this.listChildViews.get(i)).GetPropertyValue("address", null);
                    if (strID != null && strTarget.equals(strID)) {
                        index = i + 1;
                        break;
                    }
                }
                // Any match gives an index of at least 1, so 0 here can only mean that a non-empty
                // target was not found.
                if (index == 0) {
                    throw new Exception("没找到target对应的组件");
                }
            }
            // Only the list and the id map change here. The layout is not rerun, so the redraw
            // method is needed before the new child is placed.
            z012LayoutModel_hlist.this.listChildViews.add(index, childView);
            String strChildID = childView != null ? childView.GetPropertyValue("id", null) : null;
            if (strChildID != null && strChildID.length() > 0) {
                z012LayoutModel_hlist.this.dictChildModel.put(strChildID, childView);
            }
            // A failing callback is printed and swallowed, so the insert itself still stands.
            try {
                z012CallBackTask callBackTask = new z012CallBackTask(environment, callBackFuncName);
                callBackTask.InvokeMethod(result);
            } catch (Exception errCallback) {
                errCallback.printStackTrace();
            }
        }
    }

    /**
     * hlayout删除一个UI组件
     */
    class Delete extends z012ModelMethodBase {

        @Override
        public String getMethodDesc() {
            return "删除hlayout里的一个UI组件";
        }

        @Override
        public String getMethodName() {
            return "remove";
        }

        @Override
        public void InvokeMethod(z012IScriptEnv environment, z012JsonNode params, String callBackFuncName, z012InvokeResult result) throws Exception {
            // An empty or missing id removes nothing but still runs the callback.
            String strID = params.GetOneText("id", "");
            //如果strID不为空,删除找到的组件
            if (strID != null && !strID.equals("")) {
                // Children are matched by id or by address, in the same order as in insert. If
                // nothing matches, an exception is thrown and the callback does not run.
                int index = -1;
                //寻找这个组件
                for (int i = 0; i < z012LayoutModel_hlist.this.listChildViews.size(); i++) {
                    String strTemp = ((z012ViewBaseModel) z012LayoutModel_hlist.this.listChildViews.get(i)).GetPropertyValue("id", null);
                    if (strTemp != null && strID.equals(strTemp)) {
                        index = i;
                        break;
                    }
                    strTemp = ((z012ViewBaseModel) z012LayoutModel_hlist.this.listChildViews.get(i)).GetPropertyValue("address", null);
                    if (strTemp != null && strID.equals(strTemp)) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) {
                    throw new Exception("没找到id对应的组件");
                }
                // Removal does not relayout the row. A later redraw call is needed to close the
                // gap.
                z012LayoutModel_hlist.this.listChildViews.remove(index);
            }
            try {
                z012CallBackTask callBackTask = new z012CallBackTask(environment, callBackFuncName);
                callBackTask.InvokeMethod(result);
            } catch (Exception errCallback) {
                errCallback.printStackTrace();
            }
        }
    }

    /**
     * 重新布局,刷新
     */
    class Redraw extends z012ModelMethodBase {
        @Override
        public String getMethodDesc() {
            return "hlayout重新布局";
        }

        @Override
        public String getMethodName() {
            return "redraw";
        }

        @Override
        public void InvokeMethod(z012IScriptEnv environment, z012JsonNode params, String callBackFuncName, z012InvokeResult result) throws Exception {
            // The view is handed the current list first, so children added or removed by insert
            // and remove are seen before the relayout.
            z012LayoutModel_hlist.this.internalView.SetListViews(z012LayoutModel_hlist.this.listChildViews);
            z012LayoutModel_hlist.this.ReDrawView();
            try {
                z012CallBackTask callBackTask = new z012CallBackTask(environment, callBackFuncName);
                callBackTask.InvokeMethod(result);
            } catch (Exception errCallback) {
                errCallback.printStackTrace();
            }
        }
    }
    //endregion

    //region 绑定事件
    public void OnTouch() throws Exception {
        // The touch, down and up events carry this layout's address as their text.
        FireTextEvent("ontouch", this.GetPropertyValue("address", null));
    }

    public void OnTouchCancel() throws Exception {
        // The cancel event is fired with null text rather than the address.
        FireTextEvent("ontouchcancel", null);
    }

    public void OnTouchDown() throws Exception {
        FireTextEvent("ontouchdown", this.GetPropertyValue("address", null));
    }

    public void OnTouchUp() throws Exception {
        FireTextEvent("ontouchup", this.GetPropertyValue("address", null));
    }


    //endregion

    @Override
    public String GetModelName() {
        // Name under which this model is identified as a layout type.
        return "HLayout";
    }

    @Override
    public String GetModelDesc() {
        return "横向布局,横向顺序排列";
    }
}
