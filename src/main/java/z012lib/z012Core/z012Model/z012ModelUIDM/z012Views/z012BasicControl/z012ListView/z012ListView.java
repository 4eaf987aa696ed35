/*
 * Shows a list model as an Android ListView inside a z012PullToRefreshView, building each row from
 * a JSON view template filled with that row's data. setViewTemplate registers templates by id and
 * gives each new id a view-type index. MyAdapter holds the row data, and its notifyDataSetChanged
 * maps every row to its template's index before the ListView asks for item types. getView builds a
 * template's view model for a new row, or reuses the model of a recycled row, then copies the
 * row's fields into the template's bound properties. Taps, long taps and pull gestures are passed
 * to z012ListViewModel, and exceptions are logged.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012ListView;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012IViewBaseView;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewContainer;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012Layout.z012LayoutControl;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012MyAndoridTools;
import z012lib.z012Tools.z012PullToRefreshView;

public class z012ListView extends z012ViewControl {
    private z012ListViewModel _model;
    protected ListView _listview_control;
    protected z012PullToRefreshView mPullToRefreshView;

    protected MyAdapter myAdapter;

    /**
     * InitializeComponent runs inside the constructor, so the pull view first receives both flags
     * as false; onScroll reads isSupportFooterRefresh again on every scroll.
     */
    protected boolean isSupportHeaderRefresh;
    protected boolean isSupportFooterRefresh;

    /**
     * Maps a template id to its template content.
     */
    private Map<String, String> viewTemplates;

    /**
     * Maps a template id to its view-type index.
     */
    private Map<String, Integer> templatesPositionMap = new HashMap<>();
    /**
     * Maps a row position to its view-type index; notifyDataSetChanged refills it before each
     * refresh.
     */
    private Map<Integer, Integer> datasPositionMap = new HashMap<>();

    /**
     * The ListView's own divider, kept so that setDividerColor(0) can restore it.
     */
    private Drawable defaultDevider;

    private int templatesPosition = 0;

    private boolean isSlide;

    /**
     * Read once when the view is built; it scales the slide margins.
     */
    private double xZoom;

    private int marginLeft;

    private int marginRight;

    /**
     * Id used when setViewTemplate receives a null id, and the fallback for rows whose template id
     * is missing or unknown.
     */
    private String defaultViewTemplateId = "__DEFAULT@TEMPLATE";

    public z012ListView(z012ViewBaseModel viewModel) {
        super(viewModel);
        _model = (z012ListViewModel)viewModel;
        InitializeComponent();
    }   //void

    /**
     * Puts the ListView inside the pull container, installs an empty adapter and wires up the
     * listeners. While every row fits on screen (visible count equals item count), footer refresh
     * is turned off; otherwise the flag is restored. Pulling the header records the update time
     * and then calls OnDownRebound, and pulling the footer calls OnUpRebound. Both calls are
     * posted to the view's queue, so they run after the refresh callback returns.
     */
    private void InitializeComponent() {
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        mPullToRefreshView = new z012PullToRefreshView(currentViewModel.currentPage.getCurrentActivity());
        mPullToRefreshView.setLayoutParams(layoutparams);

        mPullToRefreshView.setSupportHeaderRefresh(isSupportHeaderRefresh);
        mPullToRefreshView.setSupportFooterRefresh(isSupportFooterRefresh);

        _listview_control = new ListView(currentViewModel.currentPage.getCurrentActivity());
        _listview_control.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));

        _listview_control.setDrawSelectorOnTop(true);
        defaultDevider = _listview_control.getDivider();

        mPullToRefreshView.addView(_listview_control);
        mPullToRefreshView.onFinishInflate();

        myAdapter = new MyAdapter(null);
        _listview_control.setAdapter(myAdapter);

        _listview_control.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView_control_click(position);
            }
        });


        _listview_control.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                listView_control_long_click(position);
                return true;
            }
        });

        _listview_control.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (currentViewModel != null) {
                    if (myAdapter != null) {
                        if (visibleItemCount == myAdapter.getCount()) {
                            mPullToRefreshView.setSupportFooterRefresh(false);
                        }else {
                            mPullToRefreshView.setSupportFooterRefresh(isSupportFooterRefresh);
                        }
                    }
                }
            }
        });

        mPullToRefreshView.setOnHeaderRefreshListener(new z012PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(z012PullToRefreshView view) {
                mPullToRefreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshView.onHeaderRefreshComplete("更新于:"+ new Date().toLocaleString());
                        OnDownRebound();
                    }
                });
            }
        });
        mPullToRefreshView.setOnFooterRefreshListener(new z012PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(z012PullToRefreshView view) {
                mPullToRefreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        OnUpRebound();
                    }
                });
            }
        });

        xZoom = _model.getCurrentPage().getXZoom();;

        viewTemplates = new HashMap<String, String>();
    }   //void


    /**
     * Exceptions from the model's handler are logged and not passed back into the UI callback.
     */
    private void OnDownRebound(){
        try {
            ((z012ListViewModel)currentViewModel).OnDownRebound();
        }catch (Exception e) {
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012ListViewView : onDownRebound\n",e);
        }
    }

    private void OnUpRebound(){
        try {
            ((z012ListViewModel) currentViewModel).OnUpRebound();
        }catch (Exception e) {
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012ListViewView : onUpRebound\n",e);
        }
    }


    /**
     * 触摸
     * @param position
     */
    private void listView_control_click(int position) {
        try {
            // getItem returns the row's z012JsonValue; its node is wrapped in a z012InvokeResult
            // and passed to OnCellTouched. A failed cast or a bad position is logged.
            Object item = _listview_control.getAdapter().getItem(position);
            z012JsonValue itemData = (z012JsonValue)item;
            z012InvokeResult result = new z012InvokeResult();
            result.SetResultNode(itemData.GetNode());
            ((z012ListViewModel)currentViewModel).OnCellTouched(result);
        }catch (Exception e){
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012ListViewView : listView_control_click\n",e);
        }
    }


    /**
     * 长触摸
     * @param position
     */
    private void listView_control_long_click(int position) {
        try {
            Object item = _listview_control.getAdapter().getItem(position);
            z012JsonValue itemData = (z012JsonValue)item;
            z012InvokeResult result = new z012InvokeResult();
            result.SetResultNode(itemData.GetNode());
            ((z012ListViewModel)currentViewModel).OnCellLongTouched(result);
        }catch (Exception e){
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012ListViewView : listView_control_click\n",e);
        }
    }
    @Override
    public View GetRealView() {
        // Returns the pull container rather than the ListView, so the container is the view placed
        // on the page.
        return mPullToRefreshView;
    }   //View


    @Override
    public void ReDrawView() {
        super.ReDrawView();
    }   //void

    public void setBackgroundColor(int newColor){
        mPullToRefreshView.setBackgroundColor(newColor);
    }

    protected void setBoundcolor(int boundcolor){
        mPullToRefreshView.setBoundcolor(boundcolor);
    }

    protected void setDividerColor(int newColor){
        // 0 restores the original divider. Any other colour draws a ColorDrawable whose height is
        // yZoom truncated to an int, with a minimum of 1: yZoom 2.5 gives 2 pixels and 0.8 gives
        // 1.
        if(newColor == 0){
            _listview_control.setDivider(defaultDevider);
        }
        else{
            _listview_control.setDivider(new ColorDrawable(newColor));
            int yZoom = (int) _model.getCurrentPage().getYZoom();
            if(yZoom ==0){
                yZoom = 1;
            }
            int heightUnit = 1*yZoom;
            _listview_control.setDividerHeight(heightUnit);
        }

    }

    public void setSlideParam(String newValue){
        // Expects "left,right". For example, "0,80" gives marginLeft 0 and marginRight 80 and
        // turns sliding on. Any other number of parts is ignored, a non-numeric part throws
        // NumberFormatException, and "0,0" leaves isSlide as it was.
        String[] paramArray = newValue.split(",");
        if(paramArray != null
                && paramArray.length == 2){
            marginLeft = Integer.parseInt(paramArray[0]);
            marginRight = Integer.parseInt(paramArray[1]);
            if(marginLeft != 0 || marginRight != 0){
                isSlide = true;
            }
        }
    }


    /**
     * 添加 viewTemplate
     * @param viewTemplateId
     * @param viewTemplate
     * @throws Exception
     */
    protected void setViewTemplate(String viewTemplateId, String viewTemplate) throws Exception {
        // The template is resolved through GetTemplateContent against the page before it is
        // stored; a null id stores it as the default template.
        String content = z012ModelPropertyBase.GetTemplateContent(viewTemplate,_model.currentPage);
        if(viewTemplateId == null){
            viewTemplateId = defaultViewTemplateId;
        }
        viewTemplates.put(viewTemplateId,content);

        // Each new id takes the next view-type index (0, 1, 2 …) in call order and keeps it when
        // set again; getViewTypeCount is the number of registered ids.
        if(!templatesPositionMap.containsKey(viewTemplateId)){
            templatesPositionMap.put(viewTemplateId,templatesPosition++);
        }
    }


    protected void tobottom(){
        // Scrolls to the last row; does nothing when the list is empty.
        if(myAdapter != null && myAdapter.getCount()>0){
            _listview_control.setSelection(myAdapter.getCount()-1);
        }
    }

    public class MyAdapter extends BaseAdapter {
        /**
         * Row data held by the adapter: loadDate appends to it and refreshDate replaces it.
         */
        private List<z012JsonValue> data;

        public MyAdapter(List<z012JsonValue> data) {
            if(data == null){
                data = new ArrayList<>();
            }
            this.data = data;
        }


        @Override
        public int getViewTypeCount() {
            // Returns at least 1 even with no templates, because ListView needs a positive
            // view-type count.
            int count = templatesPositionMap.size();
            if(count == 0){
                count = 1;
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the index stored by notifyDataSetChanged, so each position must have been
            // mapped there first.
            return datasPositionMap.get(position);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * An unknown id falls back to the default template's content, which is null if no default
         * was registered.
         */
        private String getViewTemplate(String viewTemplateId){
            if(viewTemplates.containsKey(viewTemplateId)){
                return viewTemplates.get(viewTemplateId);
            }else{
                return viewTemplates.get(defaultViewTemplateId);
            }
        }

        private String getViewTemplateId(String viewTemplateId){
            // A row without "__viewtemplate", or naming an id never registered, takes the default.
            if(viewTemplateId == null || !templatesPositionMap.containsKey(viewTemplateId)){
                return defaultViewTemplateId;
            }else{
                return viewTemplateId;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parentView) {
            z012JsonValue itemData = data.get(position);

            try {
                // The row is exported to text and flattened into a string map: "__viewtemplate"
                // chooses the template, and the other keys supply binding values.
                String text = itemData.ExportToText(false);
                HashMap<String,String> map = z012MyAndoridTools.Instance.convertJsonToMap(text);
                z012ViewBaseModel viewModel = null;
                String viewTemplateId = map.get("__viewtemplate");
                // A convertView that is not a z012IViewBaseView (including null) means a new row,
                // so the template text is parsed into a node and then into a view model with the
                // list model as its parent. Otherwise the model of the recycled row is reused; the
                // ListView recycles only within a view type, so that model comes from the same
                // template.
                if (!(convertView instanceof z012IViewBaseView)) {
                    z012JsonValue value = new z012JsonValue();
                    value.LoadDataFromText(getViewTemplate(viewTemplateId));
                    z012JsonNode templateNode = value.GetNode();
                    if(templateNode != null){
                        viewModel = z012ViewContainer.Instance.ParseView(currentViewModel.getCurrentPage(),templateNode,currentViewModel);
                    }
                } else {
                    if (convertView != null && convertView instanceof z012IViewBaseView) {
                        viewModel = ((z012IViewBaseView) convertView).GetCurrentModel();
                    }
                }
                if (viewModel != null) {
                    // Each bound property receives the map value under its binding name, or null
                    // when the row lacks that key. A property named "id" also registers the row's
                    // model with the page under that value.
                    List<z012ModelPropertyBase> childrenProperties = viewModel.GetChildrenBindingProperties();
                    for (z012ModelPropertyBase property : childrenProperties){
                        String name = property.getBindingName();
                        String value = map.get(name);
                        property.SetPropertyValue(value);
                        if(property.getPropertyName() != null
                                && property.getPropertyName().equals("id")){
                            currentViewModel.currentPage.SetChildMode(value,viewModel);
                        }
                    }

                    // Size and drawing are recomputed after binding, so the row's size reflects
                    // its data.
                    viewModel.ComputeViewSize();
                    viewModel.ReDrawView();

                    z012LayoutControl mView = (z012LayoutControl) viewModel.GetView();
                    ViewGroup itemView = (ViewGroup) mView.GetRealView();
                    // Blocking focus on the children lets taps reach the ListView's item-click
                    // listener; the layout params use the size computed from the template.
                    itemView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    itemView.setLayoutParams(new AbsListView.LayoutParams(mView.Width,mView.Height));
                    checkItemSlide(itemView,position);
                    return itemView;
                }
            }catch (Exception e){
                z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012ListViewView : getView\n",e);
            }


            // A row whose template fails to parse or bind yields an empty view; the error is only logged.
            return new View(parentView.getContext());
        }


        private void checkItemSlide(ViewGroup itemView,int position){
            // When sliding is on, a z012SlideView is added as the last child of a row view the
            // first time it is built. A recycled row already ends with that slide view, so only
            // its position is updated. The margins are scaled by xZoom; for example, 80 at xZoom
            // 1.5 gives 120.
            if(isSlide && itemView.getChildCount() > 0) {
                View lastView = itemView.getChildAt(itemView.getChildCount() - 1);
                z012SlideView slideBar;
                if (lastView instanceof z012SlideView) {
                    slideBar = (z012SlideView) lastView;
                } else {
                    slideBar = new z012SlideView(currentViewModel.currentPage.getCurrentActivity());
                    slideBar.setMarginLeft((int) (marginLeft * xZoom));
                    slideBar.setMarginRight((int) (marginRight * xZoom));
                    slideBar.isSlide = isSlide;
                    slideBar.setOnItemClickListener(new z012SlideView.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, int position) {
                            listView_control_click(position);
                        }
                    });

                    slideBar.setOnItemLongClickListener(new z012SlideView.OnItemLongClickListener() {
                        @Override
                        public void onItemLongClick(View view, int position) {
                            listView_control_long_click(position);
                        }
                    });
                    z012MyAndoridTools.Instance.addChildView(slideBar, lastView, lastView.getLayoutParams());
                    itemView.addView(slideBar, itemView.getChildCount());
                }

                slideBar.setPos(position);
            }
        }

        public void loadDate(List<z012JsonValue> data){
            // Appends the given rows and rebuilds the type map through notifyDataSetChanged.
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        public void refreshDate(List<z012JsonValue> data) {
            this.data.clear();
            // Null is treated as an empty list, so passing null clears the list.
            if(data == null){
                data = new ArrayList<>();
            }
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetChanged() {
            // Each row's template index is resolved before the superclass notifies the ListView,
            // so item types are correct when the views are rebuilt. A row whose JSON fails to
            // convert is skipped after its trace is printed.
            for(int i=0;i<data.size();i++) {
                z012JsonValue itemData = data.get(i);
                try {
                    String text = itemData.ExportToText(false);
                    HashMap<String, String> map = z012MyAndoridTools.Instance.convertJsonToMap(text);
                    String viewTemplateId = getViewTemplateId(map.get("__viewtemplate"));
                    // For example, with "a" registered as 0 and "b" as 1, rows naming "b", no
                    // template, and "x" map to 1, the default's index, and the default's index. If
                    // no default id is registered, the index is 0.
                    datasPositionMap.put(i, templatesPositionMap.containsKey(viewTemplateId) ? templatesPositionMap.get(viewTemplateId) : 0);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            super.notifyDataSetChanged();
        }
    }

}
