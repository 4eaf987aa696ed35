package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012ZoomPageView;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向列表：子项从左到右排列，可拖动、快速滑动；拖过起点或终点时通知 OnMyScrollListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    /**
     * 滑到两端的监听
     */
    public interface OnMyScrollListener {
        /** 已在最右端仍向左拖动（加载后面的内容） */
        void onScrollNextListener();

        /** 已在最左端仍向右拖动（加载前面的内容） */
        void onScrollPreListener();
    }

    private ListAdapter mAdapter;
    private OnMyScrollListener mOnScrollListener;
    /** 第一个子项的数据位置，及它在整条列表中的左边位置 */
    private int mFirstPosition;
    private int mFirstLeft;
    /** 要滚到的距离（列表左端到视图左端） */
    private int mNextX;
    /** 最大滚动距离，最后一项布局后才知道 */
    private int mMaxX = Integer.MAX_VALUE;
    private boolean mDataChanged;
    private final Scroller mScroller;
    private final LinkedList<View> mRemovedViews = new LinkedList<View>();
    private final int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(OnMyScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataObserver);
        reset();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * 回到起点，清除所有子项
     */
    private void reset() {
        mFirstPosition = 0;
        mFirstLeft = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        mScroller.forceFinished(true);
        removeAllViewsInLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        if (mDataChanged) {
            // 数据变化后重新生成所有子项，保持原来的滚动位置
            while (getChildCount() > 0) {
                recycle(getChildAt(0));
            }
            if (mFirstPosition >= mAdapter.getCount()) {
                mFirstPosition = 0;
                mFirstLeft = 0;
            }
            mMaxX = Integer.MAX_VALUE;
            mDataChanged = false;
        }
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        if (mNextX < 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        fillList();
        if (mNextX > mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
            fillList();
        }
        int childLeft = mFirstLeft - mNextX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
            childLeft += child.getMeasuredWidth();
        }
        if (!mScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private void recycle(View child) {
        mRemovedViews.offer(child);
        removeViewInLayout(child);
    }

    private View addAndMeasureChild(int position, int viewPos) {
        View child = mAdapter.getView(position, mRemovedViews.poll(), this);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        int w = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        int h = params.height >= 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
        child.measure(w, h);
        return child;
    }

    /**
     * 去掉移出视图的子项，再从两边补上进入视图 [mNextX, mNextX + 宽度) 的子项
     */
    private void fillList() {
        int width = getWidth();
        while (getChildCount() > 0 && mFirstLeft + getChildAt(0).getMeasuredWidth() <= mNextX) {
            mFirstLeft += getChildAt(0).getMeasuredWidth();
            mFirstPosition++;
            recycle(getChildAt(0));
        }
        int right = mFirstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            right += getChildAt(i).getMeasuredWidth();
        }
        int next = mFirstPosition + getChildCount();
        while (right < mNextX + width && next < mAdapter.getCount()) {
            View child = addAndMeasureChild(next, -1);
            right += child.getMeasuredWidth();
            next++;
            if (next == mAdapter.getCount()) {
                mMaxX = Math.max(0, right - width);
            }
            if (getChildCount() == 1 && right <= mNextX) {
                // 整项都在视图左边：跳过
                mFirstLeft = right;
                mFirstPosition = next;
                recycle(child);
            }
        }
        while (mFirstLeft > mNextX && mFirstPosition > 0) {
            View child = addAndMeasureChild(mFirstPosition - 1, 0);
            mFirstPosition--;
            mFirstLeft -= child.getMeasuredWidth();
        }
        while (getChildCount() > 1 && right - getChildAt(getChildCount() - 1).getMeasuredWidth() >= mNextX + width) {
            right -= getChildAt(getChildCount() - 1).getMeasuredWidth();
            recycle(getChildAt(getChildCount() - 1));
        }
    }

    /**
     * 拖动 dx 像素；越过两端时停在端点并通知监听
     */
    private void scrollByDrag(int dx) {
        mNextX += dx;
        if (mNextX < 0) {
            mNextX = 0;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollPreListener();
            }
        } else if (mNextX > mMaxX) {
            mNextX = mMaxX;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollNextListener();
            }
        }
        requestLayout();
    }

    /**
     * 子项自己处理触摸，水平拖动超过 touchSlop 时由列表接管
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = !mScroller.isFinished();
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float xDiff = Math.abs(ev.getX() - mDownX);
                if (xDiff > mTouchSlop && xDiff > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    mLastX = ev.getX();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    scrollByDrag((int) (mLastX - ev.getX()));
                    mLastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    int vx = (int) mVelocityTracker.getXVelocity();
                    mScroller.fling(mNextX, 0, -vx, 0, 0, mMaxX, 0, 0);
                    requestLayout();
                } else {
                    // 点击：找到手指下的子项
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (ev.getX() >= child.getLeft() && ev.getX() < child.getRight()) {
                            int position = mFirstPosition + i;
                            performItemClick(child, position, mAdapter.getItemId(position));
                            break;
                        }
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }
}
