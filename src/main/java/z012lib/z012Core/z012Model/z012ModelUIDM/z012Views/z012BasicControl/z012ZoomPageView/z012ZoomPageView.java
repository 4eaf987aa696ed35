/*
 * Shows a horizontal list whose rows are built from a JSON view template, with each row's binding
 * properties filled from one JSON data item. Scrolling past either end calls the model's left or
 * right rebound callback. An upward swipe on a row snapshots it into an ImageView on an overlay
 * layer attached to the window's decor view, then animates the snapshot growing and moving. When
 * the animation ends, the row index is reported through OnZoom and the overlay is cleared 300 ms
 * later by the handler. Rebound and zoom triggers share one clock, operateTime, so together they
 * fire at most once per 500 ms.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012ZoomPageView;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
import z012lib.z012Tools.z012MyTools;

/**
 * 触屏放大图片
 */
public  class z012ZoomPageView extends z012ViewControl{
    /**
     * Minimum gap in milliseconds between two rebound or zoom triggers, checked against
     * operateTime with a strict greater-than.
     */
    private static final int OPERATEINTERVALTIME = 500;
    /**
     * Starts at construction time, so any rebound or swipe within the first 500 ms after creation
     * is ignored.
     */
    private long operateTime = System.currentTimeMillis();
    /**
     * Set when a zoom animation starts and cleared in onAnimationEnd, so a second swipe cannot
     * start another zoom while one is running.
     */
    private boolean  bAnim =false;
    /**
     * 最终展示的listView
     */
    private HorizontalListView listview;
    /**
     * adpter
     */
    protected MyAdapter myAdapter;
    /**
     * 视图模版
     */
    private String _viewTemplate;
    /**
     * 存储视图模版内容
     */
    private String templateContent;
    /**
     * 用于放置放大后的图片
     */
    private RelativeLayout relativeLayout;
    /**
     * Message 1 empties the overlay layer; createAnim posts it 300 ms after the zoom animation
     * finishes, so the enlarged snapshot stays visible briefly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    if (relativeLayout != null && relativeLayout.getChildCount() > 0) {
                        relativeLayout.removeAllViews();
                    }
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };
    /**
     * 缩放动画
     */
    private Animation scaleAnimation = null;
    /**
     * 移动动画
     */
    private Animation translateAnimation = null;
    //按下时的位置
    private float mPosX;
    private float mPosY;
    //当前位置
    private float mCurrentPosX;
    private float mCurrentPosY;
    /**
     * One listener instance is shared by every row, so the down and current positions below belong
     * to whichever row was touched last.
     */
    MyOnTouchListener myOnTouchListener=new MyOnTouchListener();
    /**
     * 初始化
     * @param model
     */
    public z012ZoomPageView(z012ViewBaseModel model) {
        super(model);
        InitializeComponent();
    }
    /**
     * 初始化组件
     */
    private   void InitializeComponent()
    {
        ////////创建一个listView
        listview = new HorizontalListView(this.currentViewModel.currentPage.getCurrentActivity());
        listview.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
        ///////创建一个adpter
        myAdapter=new MyAdapter(null);
        listview.setAdapter(myAdapter);
        ///////绑定itemclick事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        ///////滚动监听事件
        listview.setOnScrollListener(new HorizontalListView.OnMyScrollListener() {
            public void onScrollNextListener() {//向前
                long nowTime = System.currentTimeMillis();
                if(nowTime-operateTime>OPERATEINTERVALTIME){
                    operateTime=nowTime;
                    OnRightRebound();
                }
            }

            public void onScrollPreListener() {//向后
                long nowTime = System.currentTimeMillis();
                if(nowTime-operateTime>OPERATEINTERVALTIME){
                    operateTime=nowTime;
                    OnLeftRebound();
                }
            }
        });
        //初始化放大层
        relativeLayout = new RelativeLayout(this.currentViewModel.currentPage.getCurrentActivity());
        ViewGroup vg= (ViewGroup) this.currentViewModel.currentPage.getCurrentActivity().getWindow().getDecorView();
        vg.addView(relativeLayout);
    }
    /**
     * 放大动画
     * @param view
     * @param position
     */
    private void createAnim(final View view, final  int position) {
        // Screen size is read so that the snapshot's movement target is half a screen width left
        // and half a screen height up.
        final DisplayMetrics dm = new DisplayMetrics();
        this.currentViewModel.currentPage.getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int xval = location[0];
        int yval = location[1];
        // TranslateAnimation takes fromX, toX, fromY, toY as pixel offsets; for a row at screen
        // (100, 200) on a 1080x1920 display, the snapshot moves from offset (100, 200) to (-540,
        // -960).
        translateAnimation = new TranslateAnimation(xval ,-  dm.widthPixels/ 2, yval, - dm.heightPixels / 2);
        // Without pivot arguments the scale pivots on the view's top-left corner, stretching width
        // fourfold and height twelvefold.
        scaleAnimation = new ScaleAnimation(1.0f, 4f, 1.0f, 12f);
        translateAnimation = new TranslateAnimation(xval,-  dm.widthPixels/ 2, yval,- dm.heightPixels / 2);
        // With shareInterpolator true, the AccelerateInterpolator below applies to both children;
        // the 200 ms duration covers both, and fillAfter holds the last frame until the overlay is
        // cleared.
        AnimationSet set = new AnimationSet(true);
        set .addAnimation(scaleAnimation);
        set .addAnimation(translateAnimation);
        set .setDuration(200);
        set .setFillAfter(true);
        set .setInterpolator( new AccelerateInterpolator());
        set .setAnimationListener( new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing bAnim here re-enables swiping; OnZoom runs after the delayed clear is
                // scheduled, so a failing event handler still leaves the overlay to be emptied.
                bAnim=false;
                android.os.Message message = new android.os.Message();
                message.what = 1;
                handler.sendMessageDelayed(message, 300);
                OnZoom(position);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //创建动画展示的view
        createAnimatorView(view, position).startAnimation(set);
    }
    /**
     * 创建动画展示的view
     * @param view
     * @return
     */
    private ImageView createAnimatorView(View view, int position) {

        int[] location = new int[2];
        // The snapshot takes the row's current width and height, and its background is a bitmap
        // copy of the row.
        ImageView animator = new ImageView(this.currentViewModel.currentPage.getCurrentActivity());
        ViewGroup.LayoutParams viewLayoutParams = new ViewGroup.LayoutParams(view.getWidth(),
                view.getHeight());
        animator.setLayoutParams(viewLayoutParams);
        BitmapDrawable background = new BitmapDrawable(getViewBitmap(view));
        animator.setBackground(background);
        view.getLocationOnScreen(location);
        // Emptying the overlay first means only one snapshot exists at a time, even if a previous
        // one was not yet cleared.
        relativeLayout.removeAllViews();
        relativeLayout.addView(animator);
        return animator;
    }
    /**
     * 获取界面的bitmap
     *
     * @param v
     * @return
     */
    private Bitmap getViewBitmap(View v) {
        // Copies the drawing cache at the view's own size. Returns null if no cache could be built
        // or memory ran out. The finally block turns the cache off and frees it either way.
        Bitmap bitmap = null;
        v.setDrawingCacheEnabled(true);
        try {
            if (v.getDrawingCache() != null) {
                bitmap = Bitmap.createScaledBitmap(v.getDrawingCache(),
                        v.getWidth(), v.getHeight(), false);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            v.setDrawingCacheEnabled(false);
            v.destroyDrawingCache();
        }
        return bitmap;
    }
    /**
     * 获取真实的原生视图
     *
     * @return：返回通过Android原生方法创建的真实的视图，例如android.view.View
     */
    @Override
    public View GetRealView() {
        // Only the list is handed to the framework as this control's view; the zoom overlay sits
        // separately on the decor view.
        return listview;
    }
    /**
     * 左拉刷新回调函数
     */
    public  void OnLeftRebound()
    {
        // The cast assumes this view was created by a z012ZoomPageViewModel; any failure is
        // logged, not thrown, so the scroll callback never breaks.
        try
        {
            ((z012ZoomPageViewModel)this.currentViewModel).OnLeftRebound();
        }
        catch (Exception ex)
        {
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012ZoomPageView : OnLeftRebound\n", ex);
        }
    }
    /**
     * 右拉刷新
     */
    public void OnRightRebound()
    {
        try
        {
            ((z012ZoomPageViewModel)this.currentViewModel).OnRightRebound();

        }
        catch (Exception ex)
        {
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012ZoomPageView : OnRightRebound\n", ex);
        }
    }
    /**
     * 放大
     */
    public  void OnZoom(int index)
    {
        try
        {
            // The zoom event receives a node of the form {"index": n}, where n is the row position
            // taken from the row's tag.
            z012InvokeResult result=new z012InvokeResult();
            z012JsonNode inputNode=new z012JsonNode();
            inputNode.SetOneInteger("index",index);
            result.SetResultNode(inputNode);
            ((z012ZoomPageViewModel)this.currentViewModel).OnZoom(result);
        }
        catch (Exception ex)
        {
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012ZoomPageView : OnZoom\n", ex);
        }
    }
    /**
     * 刷新UI内容
     */
    @Override
    public void ReDrawView() {
        super.ReDrawView();
    }
    /**
     * listView adpter
     */
    public class MyAdapter extends BaseAdapter {

        /**
         * Owned by the adapter and never null after construction; loadDate and refreshDate change
         * it in place.
         */
        private List<z012JsonValue> data;

        public MyAdapter(List<z012JsonValue> data) {
            this.data = data == null ? new ArrayList<z012JsonValue>() : data;
        }



        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return this.data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The item is flattened to a string map, and each binding property later looks up its
            // own binding name in it.
            z012JsonValue child = data.get(position);
            ViewGroup viewGroup = null;
            try {
                z012ViewBaseModel viewModel = null;

                HashMap<String, String> postValue = z012MyAndoridTools.Instance.convertJsonToMap(child.ExportToText(false));
                // Without a recycled row view, a new row model is parsed from templateContent for
                // each call.
                if (!(convertView instanceof z012IViewBaseView)) {

                    z012JsonValue value = new z012JsonValue();
                    value.LoadDataFromText(templateContent);
                    z012JsonNode node = value.GetNode();
                    if (node != null) {
                        // A new row model is parsed from the template with this control's model as
                        // parent.
                        viewModel = z012ViewContainer.Instance.ParseView(currentViewModel.getCurrentPage(), node, currentViewModel);
                    }

                } else {
                    // A recycled row view is reused with the model it carries.
                    if (convertView != null && convertView instanceof z012IViewBaseView) {
                        viewModel = ((z012IViewBaseView) convertView).GetCurrentModel();
                    }

                }
                if (viewModel != null) {
                    // A binding name absent from the item gets null from the map and is set as
                    // null.
                    List<z012ModelPropertyBase> list = viewModel.GetChildrenBindingProperties();

                    for (z012ModelPropertyBase propertyBase : list) {
                        propertyBase.SetPropertyValue(postValue.get(propertyBase.getBindingName()));
                    }
                    // Size is computed and the row redrawn before its native view is read, so the
                    // layout parameters below use the computed Width and Height.
                    viewModel.ComputeViewSize();
                    viewModel.ReDrawView();
                    // The template root must be a layout control; any other root throws
                    // ClassCastException, which is caught below and yields an empty View.
                    z012LayoutControl view = (z012LayoutControl) viewModel.GetView();
                    viewGroup = (ViewGroup) view.GetRealView();
                    // Children of the row cannot take focus.
                    viewGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    viewGroup.setLayoutParams(new AbsListView.LayoutParams(view.Width, view.Height));
                    // The position is stored as text; the touch listener reads it back with
                    // StrToInt, falling back to 0.
                    viewGroup.setTag(String.valueOf(position));
                    viewGroup.setOnTouchListener(myOnTouchListener);
                    return viewGroup;
                }
            } catch (Exception ex) {
                z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012ListViewView : getView\n", ex);
            }
            // Reached when the template yields no model or binding threw; the row is left empty.
            return new View(parent.getContext());
        }

        /**
         * 加载数据
         *
         * @param data
         */
        public void loadDate(List<z012JsonValue> data) {
            // Appends to the current rows; AddViewData only calls this with a non-null list.
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * 刷新数据
         *
         * @param data
         */
        public void refreshDate(List<z012JsonValue> data) {
            // Replaces all rows; null is treated as an empty list, so it clears the view.
            this.data.clear();
            if (data == null) {
                data = new ArrayList<z012JsonValue>();
            }
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }
    /**
     * Classifies a move by comparing the current point with the down point. Only an upward move
     * with horizontal drift under 10 px acts. Example: down (50, 300), move (55, 280) gives dx 5
     * and dy -20, which skips the first three branches and reaches the zoom branch.
     */
    class MyOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            /** 移动 **/
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    mPosX = event.getX();
                    mPosY = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:

                    mCurrentPosX = event.getX();
                    mCurrentPosY = event.getY();
                    if ((mCurrentPosX - mPosX > 0) && (Math.abs(mCurrentPosY - mPosY) < 10)) {

                    } else if ((mCurrentPosX - mPosX < 0) && (Math.abs(mCurrentPosY - mPosY) < 10)) {

                    } else if((mCurrentPosY - mPosY > 0)  && (Math.abs(mCurrentPosX - mPosX) < 10)){

                    } else if((mCurrentPosY - mPosY < 0)  && (Math.abs(mCurrentPosX - mPosX) < 10)){
                        //向上滑动时放大
                        long nowTime = System.currentTimeMillis();
                        if(nowTime-operateTime>OPERATEINTERVALTIME){
                            operateTime=nowTime;
                            if(!bAnim){
                                bAnim=true;
                                String strpos=(String)v.getTag();
                                createAnim(v, z012MyTools.Instance.StrToInt(strpos,0));
                            }
                        }
                    }
                    break;
            }
            // Returning true consumes every touch event on the row, so later moves of the same
            // gesture keep arriving here.
            return true;
        }
    }
    /**
     * 绑定动态视图模版
     */
    public void setViewTemplate(String viewtemplate) throws Exception {
        // The template content is resolved once here against the page; getView parses this stored
        // text for every new row.
        this._viewTemplate=viewtemplate;
        //获得模版内容
        this.templateContent = z012ModelPropertyBase.GetTemplateContent(_viewTemplate,this.currentViewModel.currentPage);
    }
}
