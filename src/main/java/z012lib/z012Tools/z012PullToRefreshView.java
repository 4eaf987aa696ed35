package z012lib.z012Tools;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：头部、内容视图、尾部纵向排列，头部用负的上边距藏起来。
 * 内容在顶端时下拉超过头部高度后松开，调用头部刷新监听；内容在底端时上拉超过尾部高度后松开，调用尾部刷新监听。
 * 头部、尾部由z012PullToRefreshTools生成，context必须是z012BaseActivity。
 */
public class z012PullToRefreshView extends LinearLayout {
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private View mHeaderView;
    private View mFooterView;
    private View mContentView;
    private TextView mHeaderTextView;
    private TextView mHeaderUpdateTextView;
    private ImageView mHeaderImageView;
    private ProgressBar mHeaderProgressBar;
    private TextView mFooterTextView;
    private ImageView mFooterImageView;
    private ProgressBar mFooterProgressBar;
    private int mHeaderViewHeight;
    private int mFooterViewHeight;

    private boolean isSupportHeaderRefresh = true;
    private boolean isSupportFooterRefresh = true;
    private boolean isRefreshing;
    private int mPullState;
    private float mLastMotionY;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public z012PullToRefreshView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mHeaderView = z012PullToRefreshTools.getPullToRefreshHeaderView(context);
        // 工具类的静态字段只保存最近一次生成的头部，这里马上取下
        mHeaderTextView = z012PullToRefreshTools.tv;
        mHeaderUpdateTextView = z012PullToRefreshTools.tv_time;
        mHeaderImageView = z012PullToRefreshTools.iv;
        mHeaderProgressBar = z012PullToRefreshTools.progressBar;
        mHeaderViewHeight = measureHeight(mHeaderView);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
        params.topMargin = -mHeaderViewHeight;
        addView(mHeaderView, params);
    }

    /**
     * 内容视图加入后调用：记下内容视图，在末尾加上尾部
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mContentView = getChildAt(1);
        mFooterView = z012PullToRefreshTools.getPullToRefreshViewFoot(getContext());
        mFooterTextView = z012PullToRefreshTools.foot_TextView;
        mFooterImageView = z012PullToRefreshTools.foot_ImageView;
        mFooterProgressBar = z012PullToRefreshTools.foot_ProgressBar;
        mFooterViewHeight = measureHeight(mFooterView);
        // 固定高度，内容占满后尾部仍保有自己的高度
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
    }

    private static int measureHeight(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public void setSupportHeaderRefresh(boolean support) {
        isSupportHeaderRefresh = support;
    }

    public void setSupportFooterRefresh(boolean support) {
        isSupportFooterRefresh = support;
    }

    public void setFooterViewGone() {
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    /**
     * 头部、尾部露出部分的背景色
     */
    public void setBoundcolor(int color) {
        mHeaderView.setBackgroundColor(color);
        if (mFooterView != null) {
            mFooterView.setBackgroundColor(color);
        }
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                return isRefreshViewScroll(y - mLastMotionY);
        }
        return false;
    }

    /**
     * 是否由本视图接管拖动：下拉且内容在顶端，或上拉且内容在底端
     */
    private boolean isRefreshViewScroll(float deltaY) {
        if (isRefreshing || mContentView == null || Math.abs(deltaY) < 5) {
            return false;
        }
        if (deltaY > 0 && isSupportHeaderRefresh && isContentAtTop()) {
            mPullState = PULL_DOWN;
            return true;
        }
        if (deltaY < 0 && isSupportFooterRefresh && mFooterView.getVisibility() == View.VISIBLE && isContentAtBottom()) {
            mPullState = PULL_UP;
            return true;
        }
        return false;
    }

    private boolean isContentAtTop() {
        if (mContentView instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) mContentView;
            View first = list.getChildAt(0);
            return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
        }
        return mContentView.getScrollY() <= 0;
    }

    private boolean isContentAtBottom() {
        if (mContentView instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) mContentView;
            View last = list.getChildAt(list.getChildCount() - 1);
            return last == null || (list.getLastVisiblePosition() == list.getCount() - 1 && last.getBottom() <= list.getHeight());
        }
        if (mContentView instanceof ScrollView) {
            View child = ((ScrollView) mContentView).getChildAt(0);
            return child == null || child.getMeasuredHeight() <= mContentView.getHeight() + mContentView.getScrollY();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (isRefreshing) {
            return true;
        }
        float y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                return isSupportHeaderRefresh || isSupportFooterRefresh;
            case MotionEvent.ACTION_MOVE:
                float deltaY = y - mLastMotionY;
                if (mPullState == 0) {
                    isRefreshViewScroll(deltaY);
                }
                if (mPullState != 0) {
                    // 拉动距离打折，拉起来有阻力感
                    int topMargin = changeHeaderTopMargin(deltaY * 0.5f);
                    if (mPullState == PULL_DOWN) {
                        mHeaderTextView.setText(topMargin >= 0 ? "松开后刷新" : "下拉刷新");
                    } else {
                        mFooterTextView.setText(Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight ? "松开后加载" : "上拉加载更多");
                    }
                }
                mLastMotionY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int topMargin = getHeaderTopMargin();
                if (mPullState == PULL_DOWN && topMargin >= 0) {
                    headerRefreshing();
                } else if (mPullState == PULL_UP && Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
                    footerRefreshing();
                } else {
                    setHeaderTopMargin(-mHeaderViewHeight);
                }
                mPullState = 0;
                return true;
        }
        return super.onTouchEvent(e);
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = topMargin;
        mHeaderView.setLayoutParams(params);
        invalidate();
    }

    /**
     * 按拉动距离移动头部，下拉不越过内容顶端之下太多，上拉不越过尾部之外
     */
    private int changeHeaderTopMargin(float deltaY) {
        int topMargin = (int) (getHeaderTopMargin() + deltaY);
        if (mPullState == PULL_DOWN) {
            topMargin = Math.max(-mHeaderViewHeight, topMargin);
        } else {
            topMargin = Math.min(-mHeaderViewHeight, Math.max(-(mHeaderViewHeight + mFooterViewHeight) * 2, topMargin));
        }
        setHeaderTopMargin(topMargin);
        return topMargin;
    }

    private void headerRefreshing() {
        isRefreshing = true;
        setHeaderTopMargin(0);
        mHeaderImageView.setVisibility(View.GONE);
        mHeaderProgressBar.setVisibility(View.VISIBLE);
        mHeaderTextView.setText("正在刷新...");
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        isRefreshing = true;
        setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
        mFooterImageView.setVisibility(View.GONE);
        mFooterProgressBar.setVisibility(View.VISIBLE);
        mFooterTextView.setText("正在加载...");
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    /**
     * 头部刷新结束，收起头部
     */
    public void onHeaderRefreshComplete() {
        setHeaderTopMargin(-mHeaderViewHeight);
        mHeaderImageView.setVisibility(View.VISIBLE);
        mHeaderProgressBar.setVisibility(View.GONE);
        mHeaderTextView.setText("下拉刷新");
        isRefreshing = false;
    }

    /**
     * 头部刷新结束，并显示最近更新的文字
     */
    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        if (lastUpdated != null) {
            mHeaderUpdateTextView.setText(lastUpdated);
            mHeaderUpdateTextView.setVisibility(View.VISIBLE);
        }
        onHeaderRefreshComplete();
    }

    /**
     * 尾部加载结束，收起尾部
     */
    public void onFooterRefreshComplete() {
        setHeaderTopMargin(-mHeaderViewHeight);
        mFooterImageView.setVisibility(View.VISIBLE);
        mFooterProgressBar.setVisibility(View.GONE);
        mFooterTextView.setText("上拉加载更多");
        isRefreshing = false;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(z012PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(z012PullToRefreshView view);
    }
}
