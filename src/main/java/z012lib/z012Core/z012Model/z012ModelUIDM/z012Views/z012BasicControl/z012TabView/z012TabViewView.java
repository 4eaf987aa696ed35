/*
 * Builds a tab control with a scrollable row of title tabs, a sliding underline, a ViewPager of
 * loaded pages and a row of guide dots, all inside one vertical LinearLayout that GetRealView
 * returns. The model calls setters that rebuild or restyle the title row, and MyPagerAdapter loads
 * each page from an app file when the pager first asks for its position. When looping is in effect
 * the adapter holds two extra pages beyond the real ones, so adapter positions are shifted by one
 * and getRealPosition maps them back to title and dot indexes. Every page selection goes through
 * MyOnPageChangeListener, which moves the underline, recolors titles, updates dots, notifies the
 * model and drives the auto-scroll timer. Child views are found through the fixed ids held in
 * fields, so those views must be built before the setters that look them up run.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012TabView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import z012lib.z012Core.z012App.z012AppFile;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012IViewBaseView;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012FragmentView.z012FragmentViewModel;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012ImageManager;
import z012lib.z012Tools.z012MyAndoridTools;
import z012lib.z012Tools.z012MyTools;

public class z012TabViewView extends z012ViewControl {

    /**
     * Packed color for unselected titles; it stays 0 until setTitleColor converts a color string
     * into it.
     */
    private int titleColor;
    private String highlightColor;
    /**
     * Width in pixels of one tab and of the underline, computed in reDrawTabViewItems; every
     * underline offset is a multiple of it.
     */
    private int mStripWidth;
    /**
     * Adapter position of the last selected page, including the loop offset; the underline
     * animation, the guide dots and auto-scroll all start from it.
     */
    private int tabItemCurrPosition;

    /**
     * Empty until setTabTitles, so the title row starts with no tabs.
     */
    private String[] mTabTitles = new String[]{};
    private boolean isVisibleTabTitleView = false;
    private int topTitleHeight;
    private int titleFontSize;
    private String titleFontStyle;
    /**
     * Passed along with titleFontStyle to the font helper as the previous font name.
     */
    private String oldTitleFontStyle;

    protected ViewPager mViewPager;

    private boolean isVisibleGuideView = false;
    /**
     * One dot per real page, indexed by real position; createGuidePointView fills it.
     */
    private ImageView guidePoints[];
    private boolean isLooping;
    /**
     * Unique keys of views instantiated at adapter positions 0 and 1 while looping; destroyItem
     * leaves those views in the pager. The adapter shares this list, and addItem clears it.
     */
    private List<String> complexAddress = new ArrayList<String>();

    protected TabViewView tabview_control;
    /**
     * Fixed ids let later setters find the title scroller, the dot row and the underline with
     * findViewById instead of keeping references to them.
     */
    private int tabHostId = 111001;
    private int bottomGuideId = 111002;
    private int ivLineSlideId = 111003;

    /**
     * Runs the auto-scroll runnable on the thread that created this view.
     */
    private Handler timerHandler = new Handler();
    private long delayMillis = 3000;
    private Runnable runnable;

    /**
     * Title views in tab order; null until the title row is first built, which the styling setters
     * check for.
     */
    protected List<TextView> mTabItemViews;

    /**
     * Holds the most recently loaded page; each call to instantiateItem overwrites it.
     */
    private z012Page _z012Page;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, used to measure the drag angle in
     * onInterceptTouchEvent.
     */
    private int mLastMotionX;
    private int mLastMotionY;

    public z012TabViewView(z012ViewBaseModel viewBaseModel) {
        super(viewBaseModel);
        InitializeComponent();
    }

    /**
     * Children are added in this order, so the title scroller sits above the page frame in the
     * vertical layout; both must exist before any setter looks them up by id.
     */
    private void InitializeComponent() {
        tabview_control = new TabViewView(currentViewModel.currentPage.getCurrentActivity());
        tabview_control.setOrientation(LinearLayout.VERTICAL);
        initTabItemViewModel();
        initTabPageViewMode();

    }

    //绘制底部导航点
    private void createGuidePointView(int count) {

        // The two extra loop pages get no dot, so five adapter pages give three dots.
        if (isLooping()) {
            count = count - 2;
        }

        LinearLayout ll = ((LinearLayout) tabview_control.findViewById(bottomGuideId));

        ll.setVisibility(isVisibleGuideView ? View.VISIBLE : View.GONE);
        ll.removeAllViews();

        FrameLayout.LayoutParams llLayoutParams = (FrameLayout.LayoutParams) ll.getLayoutParams();

        // Scale from the page's Y zoom, treated as 1 when it is 0. For example, a zoom of 2 gives
        // 20px dots with 40px right padding, placed 40px above the bottom edge.
        double retio = currentViewModel.getCurrentPage().getYZoom();
        if (retio == 0) {
            retio = 1;
        }

        int itemWidthAndHeight = (int) (10 * retio);

        llLayoutParams.bottomMargin = (int) (20 * retio);
        ll.setGravity(Gravity.BOTTOM);
        guidePoints = new ImageView[count];

        Context context = currentViewModel.currentPage.getCurrentActivity();
        Drawable onLineIconDrawable = context.getResources().getDrawable(android.R.drawable.presence_online);
        Drawable invisIconDrawable = context.getResources().getDrawable(android.R.drawable.presence_invisible);

        // Both bitmaps are made under cache keys that setCurrentGuidePoint later reads back, so
        // this must run before any page change updates the dots.
        Bitmap onlineBitmap = z012ImageManager.Instance.getImageBitmap(currentViewModel.currentPage.getCurrentActivity(),
                onLineIconDrawable, itemWidthAndHeight,
                itemWidthAndHeight, "z012_guide_online_img");
        Bitmap invisBitmap = z012ImageManager.Instance.getImageBitmap(currentViewModel.currentPage.getCurrentActivity(),
                invisIconDrawable, itemWidthAndHeight,
                itemWidthAndHeight, "z012_guide_invis_img");

        // 循环取得小点图片
        for (int i = 0; i < count; i++) {

            ImageView imageView = new ImageView(context);
            imageView.setPadding(0, 0, (int) (20 * retio), 0);
            // The first dot starts lit, matching real position 0.
            imageView.setImageBitmap(i == 0 ? onlineBitmap : invisBitmap);
            imageView.setTag(i);
            guidePoints[i] = imageView;
            ll.addView(imageView);
        }
    }

    /**
     * 取得页面数量
     */
    private int getItemCount() {
        // Returns the highest adapter position that auto-scroll may advance to before it wraps:
        // count-1 without looping, or count-2 with looping, which is the last real page. For
        // example, looping with 5 adapter pages gives 3. A single page returns 1, and the runnable
        // stops when it sees 1.
        int count = mViewPager.getAdapter().getCount();
        //只有1张时直接返回1
        if (count == 1) {
            return count;
        }
        return count - (isLooping ? 2 : 1);
    }

    /**
     * 绘制所有tab
     */
    private LinearLayout getTabViewItems() {
        // Rebuilt on every redraw, which replaces the list that the styling setters iterate over.
        mTabItemViews = new ArrayList<>();

        LinearLayout rg = new LinearLayout(currentViewModel.currentPage.getCurrentActivity());
        rg.setBackgroundColor(z012MyTools.Instance.GetColorFromString("",Color.WHITE));
        rg.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < mTabTitles.length; i++) {

            TextView tabTitle = new TextView(currentViewModel.currentPage.getCurrentActivity());

            // The id equals the title index, which setItemTitleSelColor compares with the real
            // position of the selected page.
            tabTitle.setId(i);
            tabTitle.setText(mTabTitles[i]);
            tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
            setFontStyle(tabTitle);
            // Each tab takes one strip width, so at most three tabs fit across the screen width.
            LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(mStripWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            tabTitle.setLayoutParams(ivParams);
            tabTitle.setGravity(Gravity.CENTER);

            // A click jumps straight to the adapter position. That position is one more than the
            // title index when looping is in effect at the moment the row is built.
            tabTitle.setOnClickListener(new MyOnItemChangeListener(isLooping() ? i + 1 : i));

            //将textView添加到指示器LinearLayout
            mTabItemViews.add(i, tabTitle);
            rg.addView(tabTitle);
        }
        // Colors the titles to match whatever page the pager already shows.
        setItemTitleSelColor(mViewPager.getCurrentItem());

        return rg;
    }

    //绘制所有tab的底部的滚动线
    private ImageView getTabViewSlideStrip() {
        ImageView iv = new ImageView(currentViewModel.currentPage.getCurrentActivity());
        // The id lets setSlideStripAnimation and setHighlightColor find the underline later.
        iv.setId(ivLineSlideId);

        setSlideStripBgColor(iv);

        return iv;
    }

    //绘制所有tab的底部的导航点
    private void initGuidePager(FrameLayout rootFrameLayout) {
        LinearLayout bottomGuide = new LinearLayout(currentViewModel.currentPage.getCurrentActivity());

        //底部小导航点
        FrameLayout.LayoutParams llLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The dots float centered over the bottom of the pages because both share this
        // FrameLayout.
        llLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bottomGuide.setOrientation(LinearLayout.HORIZONTAL);
        bottomGuide.setId(bottomGuideId);

        rootFrameLayout.addView(bottomGuide, llLayoutParams);
    }

    //绘制所有tab.的HorizontalScrollView
    private void initTabItemViewModel() {
        HorizontalScrollView hs = new HorizontalScrollView(currentViewModel.currentPage.getCurrentActivity());
        hs.setId(tabHostId);
        hs.setFillViewport(false);
        hs.setBackgroundColor(z012MyTools.Instance.GetColorFromString("e3e3e3", Color.TRANSPARENT));
        hs.setHorizontalScrollBarEnabled(false);

        tabview_control.addView(hs);
    }

    //绘制所有tab.的FrameLayout
    private void initTabPageViewMode() {

        // The pager is added first and the dot row second, so the dots draw on top of the pages.
        FrameLayout rootFrameLayout = new FrameLayout(currentViewModel.currentPage.getCurrentActivity());
        FrameLayout.LayoutParams llLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootFrameLayout.setLayoutParams(llLayoutParams);

        //中间内容viewPager
        initViewPagerContent(rootFrameLayout);
        //底部小导航点
        initGuidePager(rootFrameLayout);

        tabview_control.addView(rootFrameLayout);
    }

    private void initViewPagerContent(FrameLayout rootFrameLayout) {
        mViewPager = new ViewPager(currentViewModel.currentPage.getCurrentActivity());
        ViewGroup.LayoutParams vpLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mViewPager.setLayoutParams(vpLayoutParams);
        // Keeps one page on each side of the current one attached.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        rootFrameLayout.addView(mViewPager);

        // Puts a Scroller with a fixed duration in place for every page change of this pager.
        ViewPagerScroller helper = new ViewPagerScroller(currentViewModel.currentPage.getCurrentActivity());
        helper.initViewPagerScroll(mViewPager);
    }

    //更新HorizontalScrollView
    private void reDrawTabViewItems() {
        HorizontalScrollView hs = ((HorizontalScrollView) tabview_control.findViewById(tabHostId));

        //顶部tab栏是否显示
        hs.setVisibility(isVisibleTabTitleView ? View.VISIBLE : View.GONE);
        // Clears the previous row so that repeated calls do not stack rows.
        hs.removeAllViews();

        //tab栏的宽度。
        WindowManager wm = currentViewModel.currentPage.getCurrentActivity().getWindowManager();
        int TabViewWidth = wm.getDefaultDisplay().getWidth();

        double retio = currentViewModel.getCurrentPage().getYZoom();
        if (retio == 0) {
            retio = 1;
        }
        //顶部设置的指定高度。
        int tabTitleTopHeight = (int) (topTitleHeight * retio);

        int size = mTabTitles.length;
        // Tabs split the screen width into at most three slots, and zero titles also use three,
        // which avoids dividing by zero. For example, a 1080px width gives 360px tabs with 5
        // titles and 540px tabs with 2 titles.
        size = size > 3 || size == 0 ? 3 : size;
        mStripWidth = TabViewWidth / size;
        //底部有一条滚动线的高度height=3
        int slideStripHeight = (int) (3 * retio);
        // For example, topTitleHeight 100 at zoom 1.5 gives a 150px bar with a 4px underline and
        // 146px for the titles.
        int TabViewHeight = tabTitleTopHeight - slideStripHeight;

        RelativeLayout rl = new RelativeLayout(currentViewModel.currentPage.getCurrentActivity());
        RelativeLayout.LayoutParams itemsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TabViewHeight);
        itemsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        itemsParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.addView(getTabViewItems(), itemsParams);


        RelativeLayout.LayoutParams slideParams = new RelativeLayout.LayoutParams(mStripWidth, slideStripHeight);
        // The underline sits at the left end of the bottom edge; its position along the row comes
        // only from the TranslateAnimation in setSlideStripAnimation.
        slideParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        rl.addView(getTabViewSlideStrip(), slideParams);

        hs.addView(rl, new LinearLayout.LayoutParams(TabViewWidth, tabTitleTopHeight));
    }

    //Guide点
    private void setCurrentGuidePoint(int position) {
        // Both positions are mapped to real indexes, so positions on the extra loop pages still
        // fall inside the dot array; if the real page is unchanged, nothing is redrawn.
        int currPage = getRealPosition(position);
        int LastPage = getRealPosition(tabItemCurrPosition);
        if (LastPage == currPage) {
            return;
        }
        // Reads the bitmaps cached under the keys set in createGuidePointView.
        guidePoints[currPage].setImageBitmap(
                z012ImageManager.Instance.getImageCacheBitmap(
                        currentViewModel.currentPage.getCurrentActivity(), "z012_guide_online_img"));
        guidePoints[LastPage].setImageBitmap(
                z012ImageManager.Instance.getImageCacheBitmap(
                        currentViewModel.currentPage.getCurrentActivity(), "z012_guide_invis_img"));
    }

    /**
     * 设置字体风格
     */
    private void setFontStyle(TextView tView) {
        // With no style set, the TextView keeps its default font.
        if (titleFontStyle == null) {
            return;
        }
        z012MyAndoridTools.Instance.setFontStyle(tView, oldTitleFontStyle, titleFontStyle);
    }

    /**
     * 设置Title选中状态
     *
     * @param currentItem 当前item
     */
    private void setItemTitleSelColor(int currentItem) {
        if (mTabItemViews == null) {
            return;
        }
        // Only the title whose id equals the real position gets the highlight color, with red as
        // the fallback; all the others get titleColor.
        for (TextView tv : mTabItemViews) {
            if (tv.getId() == getRealPosition(currentItem)) {
                tv.setTextColor(z012MyTools.Instance.GetColorFromString(highlightColor, Color.RED));
            } else {
                tv.setTextColor(titleColor);
            }
        }
    }

    /**
     * 设置滚动线动画
     */
    private void setSlideStripAnimation(final int currentItem) {
        final ImageView iv = (ImageView) tabview_control.findViewById(ivLineSlideId);
        // Slides from the previous page's slot to the new one, each being a real index times the
        // strip width; setFillAfter keeps the underline where it ends. For example, with 360px
        // strips, moving from tab 0 to tab 2 slides from 0 to 720.
        float fromX = mStripWidth * getRealPosition(tabItemCurrPosition);
        float toX = (mStripWidth) * getRealPosition(currentItem);
        TranslateAnimation anim = new TranslateAnimation(fromX, toX, 0, 0);
        anim.setFillAfter(true);
        iv.startAnimation(anim);

        HorizontalScrollView hsView = (HorizontalScrollView) tabview_control.findViewById(tabHostId);
        // Scrolls the title row so the tab before the selected one sits at the left edge. A target
        // of 720 scrolls to 360, and for tab 0 the negative target is clamped to the start.
        hsView.smoothScrollTo((int) toX - mStripWidth, 0);
    }

    private void setSlideStripBgColor(ImageView bgImageView) {
        if (bgImageView != null) {
            bgImageView.setBackgroundColor(z012MyTools.Instance.GetColorFromString(highlightColor, Color.RED));
        }
    }

    /**
     * Reports the real tab index to the model as a string; exceptions from the model are logged
     * instead of escaping into the pager callback.
     */
    private void tabview_control_changed(int position) {
        try {
            ((z012TabViewModel) currentViewModel).OnTabIndexChanged(getRealPosition(position) + "");

        } catch (Exception e) {
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012TabViewView : tabview_control_changed\n", e);
        }
    }

    @Override
    public View GetRealView() {
        return tabview_control;
    }

    @Override
    public void ReDrawView() {
        super.ReDrawView();
    }

    /**
     * 判断循环标记是否满足循环
     */
    public boolean isLooping() {
        if (!isLooping) {
            return false;
        }
        // Before setTabViewPath sets the adapter nothing loops yet. A single page never loops.
        return mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 1;
    }

    /**
     * 取得循环中对应的真实位置
     *
     * @return 循环中的position位置
     */
    public int getRealPosition(int position) {
        // Without looping, adapter positions already equal title indexes.
        if (!isLooping()) {
            return position;
        }
        // While looping, position 0 is an extra page, and it is reported as index 0.
        if (position <= 0) {
            return position;
        }
        // Real page count. For example, with 5 adapter pages this is 3: positions 1 to 3 map to 0
        // to 2, and position 4 maps to 0.
        int count = mViewPager.getAdapter().getCount() - 2;
        if (position < 1) {
            position = count;
        } else if (position > count) {
            position = 0;
        } else {
            position -= 1;
        }
        return position;
    }

    /**
     * 延时自动滑动
     */
    public void postDelayed(long delayMillis) {
        // Cancels any pending post of the previous runnable before replacing it, so only one timer
        // is queued.
        stopAutoScroll();
        this.delayMillis = delayMillis;

        runnable = new Runnable() {
            @Override
            public void run() {
                int count = getItemCount();
                if (count == 1) {
                    return;
                }
                // Each run advances one page from the last selected position. Past the highest
                // allowed position, it jumps without animation to 1 when the looping flag is set,
                // or to 0 otherwise, and posts itself again. An animated move is posted again
                // through the IDLE callback in MyOnPageChangeListener.
                int page = tabItemCurrPosition + 1;
                if (page > count) {
                    page = isLooping ? 1 : 0;
                    mViewPager.setCurrentItem(page, false);
                    startAutoScroll();
                    return;
                }
                mViewPager.setCurrentItem(page);
            }
        };
        startAutoScroll();
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        // Does nothing until postDelayed has created the runnable.
        if (runnable == null) {
            return;
        }
        timerHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        if (runnable == null) {
            return;
        }
        timerHandler.removeCallbacks(runnable);
    }

    /**
     * 设置底部的导航点是否显示
     */
    public void setBottomGuideVisable(boolean isVisable) {
        isVisibleGuideView = isVisable;
        // Stores the flag so that createGuidePointView keeps the same visibility when it rebuilds
        // the dots.
        tabview_control.findViewById(bottomGuideId).setVisibility(isVisable ? View.VISIBLE : View.GONE);
    }

    public void setHighlightColor(String highlightColor) {
        this.highlightColor = highlightColor;
        // 设置指示线的颜色。
        ImageView iv = (ImageView) tabview_control.findViewById(ivLineSlideId);
        setSlideStripBgColor(iv);

        // Recolors the titles so the selected one takes the new highlight.
        setItemTitleSelColor(tabItemCurrPosition);
    }

    /**
     * 设置是否循环
     */
    public void setLooping(boolean isLooping) {
        // This only sets the flag. It takes effect once the adapter has more than one page, and
        // title rows built before it keep unshifted click targets.
        this.isLooping = isLooping;
    }

    /**
     * 直接设置当前被选中的tab位置
     */
    public void setTabItemCurrPosition(int position) {
        // The caller passes a title index, and looping shifts it past the first extra page.
        if (isLooping()) {
            position++;
        }
        // Records the page shown now, so the onPageSelected raised by the jump animates the
        // underline from there.
        tabItemCurrPosition = mViewPager.getCurrentItem();
        mViewPager.setCurrentItem(position, false);
        // Jumping to the page already shown raises no onPageSelected, so for the first page
        // without looping the underline is placed here directly.
        if (position == 0 && tabItemCurrPosition == 0 && !isLooping()) {
            setSlideStripAnimation(position);
        }
    }

    public void setTabTitles(String[] ts) {
        mTabTitles = ts;
        // Rebuilding creates new TextViews, which pick up the current size, style and colors.
        reDrawTabViewItems();
    }

    /**
     * 设置viewpager界面
     **/
    public void setTabViewPath(String[] viewPathArray, String[] canshuChuXianId, String[] pageDatas) {
        // Each call creates a fresh adapter with an empty cache of loaded pages.
        MyPagerAdapter pAdapter = new MyPagerAdapter(viewPathArray);
        pAdapter.addItem(viewPathArray, canshuChuXianId, pageDatas);
        mViewPager.setAdapter(pAdapter);
        // Runs after setAdapter so that isLooping sees the new page count when it sizes the dots.
        createGuidePointView(viewPathArray.length);
    }

    /**
     * 设置title文字颜色
     */
    public void setTitleColor(String titleColor) {
        this.titleColor = z012MyTools.Instance.GetColorFromString(titleColor, Color.BLACK);
        setItemTitleSelColor(tabItemCurrPosition);
    }

    public void setTitleFontSize(int titleFontSize) {
        this.titleFontSize = titleFontSize;
        if (mTabItemViews == null) {
            return;
        }
        for (TextView tView : mTabItemViews) {
            tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
        }
    }

    public void setTitleFontStyle(String titleFontStyle, String fontLibOldName) {
        this.titleFontStyle = titleFontStyle;
        this.oldTitleFontStyle = fontLibOldName;
        if (mTabItemViews == null) {
            return;
        }
        for (TextView tView : mTabItemViews) {
            setFontStyle(tView);
        }
    }

    /**
     * 设置顶部导航高度
     */
    public void setTopTitleHeight(int topTitleHeight) {
        this.topTitleHeight = topTitleHeight;
        reDrawTabViewItems();
        // Places the rebuilt underline at the current tab; the from and to offsets are equal, so
        // this only applies the offset.
        setSlideStripAnimation(tabItemCurrPosition);
    }

    public void setTopTitleVisable(boolean isVisableTitle) {
        isVisibleTabTitleView = isVisableTitle;
        tabview_control.findViewById(tabHostId).setVisibility(isVisableTitle ? View.VISIBLE : View.GONE);
    }

    class TabViewView extends LinearLayout {

        public TabViewView(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            boolean isIntercept = false;
            final int currentY = (int) ev.getRawY();
            final int currentX = (int) ev.getRawX();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastMotionY = currentY;
                    mLastMotionX = currentX;

                    // While a finger is down, fragment-level sliding is switched off and ancestors
                    // are asked not to intercept, so horizontal drags reach the pager.
                    z012FragmentViewModel.Instance.setFragmentSlideSwitch(false);


                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // When the gesture ends, both fragment sliding and ancestor interception are
                    // restored.
                    z012FragmentViewModel.Instance.setFragmentSlideSwitch(true);
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 纵向滑动角度较大时交给父控件处理
                    int dx = currentX - mLastMotionX;
                    int dy = Math.abs(currentY - mLastMotionY);
                    // Angle of the drag from horizontal, in hundredths of a radian, so 60 is about
                    // 34 degrees. For example, dx 100 and dy 80 give 67, which lets the parent
                    // take the gesture as a vertical scroll.
                    int angle = (int) (Math.atan2(dy, Math.abs(dx)) * 100);
                    if (angle > 60) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return isIntercept;
                    }
                // Shallower moves fall through to the normal LinearLayout interception.
                default:
                    break;
            }
            isIntercept = super.onInterceptTouchEvent(ev);
            return isIntercept;
        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Auto-scroll pauses while the user drags and is posted again once the pager comes to
            // rest.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    startAutoScroll();
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    stopAutoScroll();
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 显示另一个page时会被调用
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Once a page rests exactly in place, fragment sliding and parent interception are
            // released again.
            if (positionOffset == 0.0 && positionOffsetPixels == 0) {
                z012FragmentViewModel.Instance.setFragmentSlideSwitch(true);
                tabview_control.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The order matters: the underline and the dots read tabItemCurrPosition as the
            // previous page, so it is updated only after them.
            setSlideStripAnimation(position);
            setItemTitleSelColor(position);
            setCurrentGuidePoint(position);
            tabview_control_changed(position);
            tabItemCurrPosition = position;
            // Landing on an extra loop page jumps without animation to a real page. With 5 adapter
            // pages, position 0 jumps to 3 and position 4 jumps to 1, and each jump raises
            // onPageSelected again for that page.
            if (isLooping()) {
                int count = mViewPager.getAdapter().getCount() - 2;
                if (position < 1) {
                    mViewPager.setCurrentItem(count, false);
                } else if (position > count) {
                    mViewPager.setCurrentItem(1, false);
                }
            }
        }
    }

    class MyOnItemChangeListener implements View.OnClickListener {
        private int position;

        public MyOnItemChangeListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A tab click jumps without animation.
            mViewPager.setCurrentItem(this.position, false);
        }
    }

    class MyPagerAdapter extends PagerAdapter {
        /**
         * Loaded page views by adapter position; once a page is loaded, its view is reused instead
         * of being loaded again.
         */
        private Map<Integer, z012IViewBaseView> mViews = new HashMap<Integer, z012IViewBaseView>();
        private String[] viewPathArray;
        private String[] cacheidArray;
        private String[] pageDatas;

        public MyPagerAdapter(String[] viewPathArray) {
            this.viewPathArray = viewPathArray;
        }

        /**
         * Replaces all three arrays, which are read by the same index, and clears the shared list
         * of loop keys.
         */
        public void addItem(String[] viewPathArray, String[] cacheidArray, String[] pageDatas) {
            complexAddress.clear();
            this.viewPathArray = viewPathArray;
            this.cacheidArray = cacheidArray;
            this.pageDatas = pageDatas;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // While looping, views whose keys are in complexAddress stay attached to the pager;
            // all other cached views are detached but kept in mViews.
            z012IViewBaseView mView = mViews.get(Integer.valueOf(position));
            //将页面移除
            if (mView != null && (!isLooping() || !complexAddress.contains(mView.GetCurrentModel().getUniqueKey()))) {
                ((ViewPager) container).removeView(mView.GetRealView());
            }
        }

        @Override
        public int getCount() {

            return viewPathArray.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed when the data set changes.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {

            z012IViewBaseView mView = mViews.get(Integer.valueOf(position));
            if (mView == null) {
                // The three arrays are read by the same position, so each must be at least as long
                // as viewPathArray.
                String tempstr = viewPathArray[position];
                String tempstr_canshuChuXianId = cacheidArray[position];
                String pageData = pageDatas[position];
                try {
                    // Loads the page in order: resolve the app file, get a page instance for the
                    // cache id, give it its data and this control as parent, then call
                    // OnPageLoaded.
                    z012AppFile _z012AppFile = currentViewModel.currentPage.getUIDesignAppFile().GetAppFile(tempstr);
                    _z012Page = currentViewModel.currentPage.getCurrentActivity().getModel().GetPageInstance(_z012AppFile,
                            tempstr_canshuChuXianId);
                    _z012Page.setPageData(pageData);
                    _z012Page.setParentViewModel(currentViewModel);
                    _z012Page.OnPageLoaded();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A page that cannot load leaves its position empty.
                    return null;
                }
                //取得生成的 View.
                mView = _z012Page.RootView.GetView();
                //添加page到view列表中,
                mViews.put(Integer.valueOf(position), mView);
            }
            // 取得的View转为android对应的view.
            View resultView = mView.GetRealView();

            //取得view对象的唯一标识
            String key = mView.GetCurrentModel().getUniqueKey();
            // While looping, a view whose key was already recorded is detached first so it can be
            // added again here; views at positions 0 and 1 have their keys recorded.
            if (isLooping()) {
                //移除已添加的view
                if (complexAddress.contains(key)) {
                    ((ViewPager) container).removeView(resultView);
                }
                //添加view的key到循环页面列表
                if (position <= 1) {
                    complexAddress.add(key);
                }
            }
            // If the view still has another parent, the IllegalStateException is ignored and the
            // view is returned anyway.
            try {
                // 添加到父组件中
                ((ViewPager) container).addView(resultView);
            } catch (IllegalStateException e) {
                // view已有父组件时忽略
            }
            return resultView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the key, so matching is by identity.
            return arg0 == arg1;
        }

    }

    class ViewPagerScroller extends Scroller {

        /**
         * Duration in milliseconds used for every scroll, whatever duration the pager asks for.
         */
        private int mScrollDuration = 600;

        public ViewPagerScroller(Context context) {
            super(context);
        }

        public ViewPagerScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        public void initViewPagerScroll(ViewPager viewPager) {
            try {
                // Replaces ViewPager's private mScroller field by reflection; if that fails, the
                // stack trace is printed and the pager keeps its own scroller.
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                mScroller.set(viewPager, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 设置滚动速度
         */
        public void setScrollDuration(int duration) {
            this.mScrollDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Uses mScrollDuration instead of the default duration.
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx,
                                int dy, int duration) {
            // The requested duration is ignored in favor of mScrollDuration.
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }
    }
}
