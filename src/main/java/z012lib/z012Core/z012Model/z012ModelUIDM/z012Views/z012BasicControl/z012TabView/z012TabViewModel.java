/*
 * Defines the TabView model, a paged view whose pages, titles and current index are driven by
 * script properties and two script methods. Property changes are forwarded to z012TabViewView once
 * it exists. "binddata" turns a JSON array into parallel path, cache-id, page-data and title
 * arrays, padding the page arrays when looping is on. "round" starts timed switching. With looping
 * on, pager positions run one ahead of real pages, and GetPropertyValue corrects for that when
 * "index" is read. Page changes reported through OnTabIndexChanged store "index" and fire
 * "ontabindexchanged".
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012TabView;

import java.util.ArrayList;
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

public class z012TabViewModel extends z012ViewBaseModel {
    /**
     * Prototype built with a null page, model and parent. If construction fails, the error is only
     * printed and Instance stays null.
     */
    public static z012TabViewModel Instance = null;

    static {
        try {
            Instance = new z012TabViewModel();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private z012TabViewModel() throws Exception {
        super(null, null, null);
    }

    /**
     * Null until OnInstanceInit runs; OnPropertyChanging checks this before touching the view.
     */
    private z012TabViewView internalView;

    public z012TabViewModel(z012Page ownerPage, z012JsonNode model, z012ModelBase parent)
            throws Exception {
        super(ownerPage, model, parent);
    }

    @Override
    public void Dispose() {
        super.Dispose();
        internalView.stopAutoScroll();
    }

    @Override
    public String GetModelDesc() {
        return "标签分页";
    }

    @Override
    public String GetModelName() {
        return "TabView";
    }

    @Override
    public String GetPropertyValue(String propertyName, z012IScriptEnv level) {
        String result = "";
        if (propertyName.equals("index")) {
            // "looping" is read through this same method, which hands every name except "index" to
            // the base class.
            boolean looping = Boolean.parseBoolean(this.GetPropertyValue("looping", null));
            int index = internalView.mViewPager.getCurrentItem();
            result = index + "";
            if (looping) {
                // Looping page arrays carry a copy of the last page in front, so pager item 1 is
                // the first real page. For example, current item 3 is reported as index 2.
                result = (index-1) + "";
            }
        } else {
            result = super.GetPropertyValue(propertyName, level);
        }
        return result;
    }

    @Override
    public z012ViewBaseModel GetViewInstance(z012Page ownerPage, z012JsonNode model, z012ModelBase parent)
            throws Exception {
        return new z012TabViewModel(ownerPage, model, parent);
    }

    @Override
    public void LoadModelNode(z012JsonNode model) throws Exception {
        super.LoadModelNode(model);

    }

    @Override
    public void OnInit() throws Exception {
        super.OnInit();
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "toptitlevisible",
                "顶部标签栏", "false", false, "boolean"));
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "bottomguidevisible",
                "底部引导标记", "false", false, "boolean"));
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "index",
                "当前滑动页", "0", false, "integer"));
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性-字体", "forecolor",
                "前景色", "000000", false, "color"));
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性-字体", "fontsize",
                "字体大小", "", false, "integer"));
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性-字体", "fontstyle",
                "字体风格", "normal", false, "fontstyle"));
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "highlightcolor",
                "高亮颜色", "4ebc1b", false, "color"));
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "toptitleheight",
                "Tab高度", "", false, "integer"));
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "looping",
                "循环", "", false, "boolean"));
        // Exposes "binddata" and "round" to scripts. Both are inner classes, so they reach this
        // model's internalView and properties directly.
        this.RegistMethod(new BindViewData(this));
        this.RegistMethod(new Round());
        this.RegistEvent(new z012ModelEventBase("ontabindexchanged", "页面跳转事件"));
    }

    @Override
    public void OnInstanceInit() throws Exception {
        super.OnInstanceInit();
        // The view is created before the seeding calls so that OnPropertyChanging pushes each
        // seeded value into it.
        internalView = new z012TabViewView(this);
        this.currentView = internalView;
        this.SetPropertyValue("toptitlevisible", "false", null, false);
        this.SetPropertyValue("bottomguidevisible", "false", null, false);
        this.SetPropertyValue("highlightcolor", "4ebc1b", null, false);
        this.SetPropertyValue("toptitleheight", "33", null, false);
        this.SetPropertyValue("forecolor", "000000", null, false);
        this.SetPropertyValue("fontsize", "9", null, false);
        this.SetPropertyValue("looping", "false", null, false);
    }

    @Override
    public boolean OnPropertyChanging(String propertyName, String propertyOldValue,
                                      String propertyNewValue) throws Exception {
        super.OnPropertyChanging(propertyName, propertyOldValue, propertyNewValue);
        if (internalView != null) {
            if (propertyName.equals("width")) {
                if (propertyNewValue != null
                        && !propertyNewValue.equals("")
                        && !propertyNewValue.equals("*")) {
                    this.currentView.SetViewWidth(Integer.parseInt(propertyNewValue));
                }
            } else if (propertyName.equals("height")) {
                if (propertyNewValue != null
                        && !propertyNewValue.equals("")
                        && !propertyNewValue.equals("*")) {
                    this.currentView.SetViewHeight(Integer.parseInt(propertyNewValue));
                }
            } else if (propertyName.equals("bottomguidevisible")) {
                // Only the exact string "true" shows the guide; any other value hides it.
                internalView.setBottomGuideVisable(propertyNewValue.equals("true") ? true : false);
            } else if (propertyName.equals("toptitlevisible")) {
                internalView.setTopTitleVisable(propertyNewValue.equals("true") ? true : false);
            } else if (propertyName.equals("index")) {
                // Integer.valueOf throws on empty or non-numeric text. The value is passed on
                // without the looping offset.
                internalView.setTabItemCurrPosition(Integer.valueOf(propertyNewValue));
            } else if (propertyName.equals("forecolor")) {
                // An empty colour falls back to the registered default, "000000".
                String color = "".equals(propertyNewValue) ? "000000" : propertyNewValue;
                internalView.setTitleColor(color);
            } else if (propertyName.equals("highlightcolor")) {
                String color = "".equals(propertyNewValue) ? "4ebc1b" : propertyNewValue;
                internalView.setHighlightColor(color);
            } else if (propertyName.equals("fontsize")) {
                // Empty or non-numeric text becomes 9 before the view converts it to a device font
                // size.
                int fontSize = this.internalView.GetDeviceFontSize(z012MyTools.Instance.StrToInt(propertyNewValue, 9));
                internalView.setTitleFontSize(fontSize);
            } else if (propertyName.equals("fontstyle")) {
                // The old style is passed as well as the new one.
                internalView.setTitleFontStyle(propertyNewValue, propertyOldValue);
            } else if (propertyName.equals("toptitleheight")) {
                // Unlike width and height, there is no "*" check here, so "*" reaches parseInt and
                // throws.
                if (propertyNewValue != null
                        && !propertyNewValue.equals("")) {
                    internalView.setTopTitleHeight(Integer.parseInt(propertyNewValue));
                }
            } else if (propertyName.equals("looping")) {
                internalView.setLooping(Boolean.parseBoolean(propertyNewValue));
            }
        }

        return true;
    }

    public void OnTabIndexChanged(String index) throws Exception {
        // The index is stored before the event fires, so handlers that read "index" get the new
        // page.
        this.ModifyPropertyValueDirectly("index", index, null);
        FireTextEvent("ontabindexchanged", null);
    }

    /**
     * The constructor takes the model but does not keep it; the enclosing instance supplies
     * everything the method needs.
     */
    class BindViewData extends z012ModelMethodBase {

        public BindViewData(z012TabViewModel tabViewModel) {
            super();
        }

        private int getLength(int arrLength) {
            // A non-empty list gains two slots, one at each end; an empty list stays at length 0.
            return arrLength > 0 ? arrLength + 2 : arrLength;
        }

        /**
         * Builds the wrap-around page order. For example, [A,B,C] becomes [C,A,B,C,A], so swiping
         * past either end lands on a copy of the opposite end.
         */
        private String[] getLoopArrays(List<String> val) {
            int valLength = val.size();
            int loopLength = getLength(valLength);
            String[] loopArray = new String[loopLength];
            if (loopLength > 0) {
                // 首个元素为数组最后的一个元素
                loopArray[0] = val.get(valLength - 1);
                // 最后一个元素为数组首个元素
                loopArray[loopLength - 1] = val.get(0);
                int i = 0;
                while (i < valLength) {
                    // The pre-increment makes i the target slot and i-1 the source: at i=0,
                    // loopArray[1] gets val.get(0), and the loop stops after filling slot
                    // valLength.
                    loopArray[++i] = val.get(i - 1);
                }
            }
            return loopArray;

        }

        /**
         * 实现循环
         */
        private String[] toArray(List<String> src, boolean isImg) {
            // Titles (isImg false) are never padded, so with looping on, the page arrays are two
            // entries longer than the title array.
            boolean looping = Boolean.parseBoolean(GetPropertyValue("looping", null));
            // 标题数量为1，关闭循环功能。
            if (isImg && src.size() == 1) {
                // A single page is never padded to three, so one page does not scroll in a loop.
                looping = false;
            }
            // 只有图片支持循环滚动
            return isImg && looping ? getLoopArrays(src) : src.toArray(new String[]{});
        }

        @Override
        public void InvokeMethod(z012IScriptEnv selfScript, z012JsonNode argsJson, String jsonPath,
                                 z012InvokeResult invokeResult) throws Exception {
            z012ModelData_Array arrayData1 = new z012ModelData_Array();
            // Reads the "data" array from the method arguments; each item may supply tabtitle,
            // path, pagedata and cacheid, each defaulting to empty text.
            arrayData1.setResultData(argsJson.GetOneArray("data"));
            List<z012JsonValue> listData = arrayData1.getResultData();
            // If "data" yields no list, nothing changes and the previously bound pages stay.
            if (listData != null) {
                List<String> tabTitles = new ArrayList<String>();
                List<String> tabViews = new ArrayList<String>();
                List<String> cacheIds = new ArrayList<String>();
                List<String> pageDatas = new ArrayList<String>();
                String tmpCacheId = "";
                for (z012JsonValue dataItem : listData) {
                    // 跳过与上一项缓存ID相同的项
                    String cacheId = dataItem.GetNode().GetOneText("cacheid", "");
                    // Only runs of adjacent items with the same cache id collapse to their first
                    // item. For example, ids "a","a","b","a" give three pages. Items with an empty
                    // id are always kept.
                    if ("".equals(cacheId) || !tmpCacheId.equals(cacheId)) {
                            tabTitles.add(dataItem.GetNode().GetOneText("tabtitle", ""));
                            tabViews.add(dataItem.GetNode().GetOneText("path", ""));
                            pageDatas.add(dataItem.GetNode().GetOneText("pagedata", ""));
                            cacheIds.add(cacheId);
                            tmpCacheId = cacheId;
                    }
                }
                // All three page arrays go through the same padding, so they stay index-aligned
                // with each other. Titles are set after the pages.
                internalView.setTabViewPath(toArray(tabViews, true), toArray(cacheIds, true), toArray(pageDatas, true));
                internalView.setTabTitles(toArray(tabTitles, false));
                // Every bind returns the view to its first position.
                internalView.setTabItemCurrPosition(0);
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

    /**
     * Script method "round": asks the view to switch pages after a delay.
     */
    class Round extends z012ModelMethodBase {
        @Override
        public String getMethodDesc() {
            return "自动切换";
        }

        @Override
        public String getMethodName() {
            return "round";
        }

        @Override
        public void InvokeMethod(z012IScriptEnv selfScript, z012JsonNode argsJson, String jsonPath,
                                 z012InvokeResult invokeResult) throws Exception {
            // A missing "time" argument defaults to 3000 ms, and 3000 is also the fallback given
            // to StrToLong.
            String sMillis = argsJson.GetOneText("time", "3000");
            internalView.postDelayed(z012MyTools.Instance.StrToLong(sMillis, 3000L));
        }
    }

}
