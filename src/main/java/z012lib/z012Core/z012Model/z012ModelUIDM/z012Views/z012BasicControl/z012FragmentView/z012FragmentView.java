/*
 * A side-drawer container: a FrameLayout (FragmentView) holds left, right and main LinearLayouts,
 * each filled with a page loaded by path. Dragging moves the main view's left margin, which is
 * positive up to leftFragmentWidth to reveal the left page and negative down to
 * rightFragmentWidth, stored negated, to reveal the right one. FragmentView.onInterceptTouchEvent
 * claims near-horizontal drags and passes them to onTouch. onTouch follows the finger through
 * setFragmentLayoutX, and on release ScrollTask steps the margin by ±30 to an end. finishFragment
 * then updates the visibility flags and the transparent overlay. Drawer pages and widths must be
 * set before a drawer counts as present.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012FragmentView;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import z012lib.z012Core.z012App.z012AppFile;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012IViewBaseView;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;

public class z012FragmentView extends z012ViewControl implements View.OnTouchListener {
    /**
     * Root view returned by GetRealView; the three layouts are its children.
     */
    protected FragmentView _fragmentView_control;
    /**
     * 主界面的布局参数
     **/
    private FrameLayout.LayoutParams mainParams;
    /**
     * 主界面的视图
     **/
    private LinearLayout mainFragmentView;
    /**
     * 左侧界面的视图
     **/
    private LinearLayout leftFragmentView;
    /**
     * 右侧界面的视图
     **/
    private LinearLayout rightFragmentView;
    /**
     * 滑动界面的初始位置
     **/
    private final int mainEdge = 0;
    /**
     * 记录按下事件时的X坐标
     **/
    private float xDown;
    /**
     * 记录每次自动滚动时主视图的左边距
     **/
    private int beforeLeftMargin;
    /**
     * 记录抬起事件时的X坐标
     **/
    private float xUp;
    /**
     * 左侧界面加载路径
     **/
    private String leftFragmentPagePath;
    /**
     * 左侧界面宽度
     **/
    private int leftFragmentWidth;
    /**
     * 左侧界面是否显示标记
     **/
    private boolean isLeftFragmentVisible = false;
    /**
     * 右侧界面加载路径
     **/
    private String rightFragmentPagePath;
    /**
     * 右侧界面宽度
     **/
    private int rightFragmentWidth;
    /**
     * 右方界面是否显示的标记
     **/
    private boolean isRightFragmentVisible = false;

    /**
     * 是否已锁定移动方向，当手指向左移动时就无法在本次手指移动过程中向右移动
     **/
    private boolean isLockMove = false;
    /**
     * 向左滑动以显示右侧界面的标记
     **/
    protected boolean isLeftMove = false;
    /**
     * 向右滑动以显示左侧界面的标记
     **/
    protected boolean isRightMove = false;
    /**
     * 主界面上的透明遮挡视图是否显示
     **/
    private boolean isTransViewVisiable = false;

    /**
     * Set when the container intercepts a drag so its onTouchEvent routes into onTouch; cleared by
     * finishFragment.
     */
    protected boolean isInterceptTouchEvent = false;

    /**
     * Set only on ACTION_DOWN, so intercept deltas are measured from the down point, not from the
     * previous move.
     */
    private int mLastMotionX;
    private int mLastMotionY;
    /**
     * Created on the first event of a gesture and recycled on ACTION_UP or ACTION_CANCEL.
     */
    private VelocityTracker mVelocityTracker;
    private z012FragmentViewModel _model;

    /**
     * 是否存在左侧界面
     * 如果路径不存在，或宽度为0则认为不存在
     *
     * @return boolean
     */
    public boolean isExsitLeftFragmentPage() {
        // The path is cleared by setLeftFragmentView when loading fails, and the width stays 0
        // until setLeftFragmentWidth is called.
        return leftFragmentPagePath != null && leftFragmentWidth != 0;
    }

    /**
     * 是否存在右侧界面
     *
     * @return
     */
    public boolean isExsitRightFragmentPage() {
        // The width is stored as a negative number, so only a non-zero test is made.
        return rightFragmentPagePath != null && rightFragmentWidth != 0;
    }

    public z012FragmentView(z012ViewBaseModel viewModel) {
        super(viewModel);
        // viewModel must be a z012FragmentViewModel, or this cast throws ClassCastException.
        _model = (z012FragmentViewModel) viewModel;
        InitializeComponent();
    }


    /**
     * The container must exist before initFragmentPageView adds the three layouts to it.
     */
    private void InitializeComponent() {
        _fragmentView_control = new FragmentView(currentViewModel.currentPage.getCurrentActivity());
        initFragmentPageView();
    }


    @Override
    public View GetRealView() {
        return _fragmentView_control;
    }

    @Override
    public void ReDrawView() {
        super.ReDrawView();
    }

    /**
     * 设置主界面
     *
     * @param fragementPath
     */
    public void setMainFragmentView(String fragementPath) {
        try {
            // Loads the page, then replaces the main layout's content with a RelativeLayout
            // holding the page's root view and a transparent overlay tagged "mainTransView".
            // isVisiableMainTransView finds the overlay by that tag, so this must run before any
            // drawer opens.
            ReDrawView();
            z012AppFile frameAppFile = currentViewModel.currentPage.getUIDesignAppFile().GetAppFile(fragementPath);
            z012Page frameZhPage = currentViewModel.currentPage.getCurrentActivity().getModel().GetPageInstance(frameAppFile, "");
            mainFragmentView.removeAllViews();
            RelativeLayout rlayout = new RelativeLayout(currentViewModel.currentPage.getCurrentActivity());
            z012IViewBaseView view = frameZhPage.RootView.GetView();
            RelativeLayout.LayoutParams mainRParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlayout.addView(view.GetRealView(), mainRParams);
            TextView ltView = new TextView(currentViewModel.currentPage.getCurrentActivity());

            // The overlay keeps the last recorded state, so reloading the main page while a drawer
            // is open keeps touches blocked.
            ltView.setVisibility(isTransViewVisiable ? View.VISIBLE : View.GONE);
            ltView.setTag("mainTransView");
            ltView.setBackgroundColor(0);
            // Touches on the overlay go to onTouch, which is how a tap or drag over the main page
            // closes an open drawer.
            ltView.setOnTouchListener(this);
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(Width, Height);
            rlayout.addView(ltView, lParams);
            mainFragmentView.addView(rlayout);
            // Called only after the page's view has been attached.
            frameZhPage.OnPageLoaded();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 为左侧界面布局设置页面路径
     *
     * @param fragementPath
     */
    public void setLeftFragmentView(String fragementPath) {
        // The path is stored first and reset to null on failure, so isExsitLeftFragmentPage
        // reports no left page then; views are appended, not replaced.
        this.leftFragmentPagePath = fragementPath;
        z012Page frameZhPage;
        try {
            z012AppFile frameAppFile = currentViewModel.currentPage.getUIDesignAppFile().GetAppFile(fragementPath);
            frameZhPage = currentViewModel.currentPage.getCurrentActivity().getModel().GetPageInstance(frameAppFile, "");
            leftFragmentView.addView(frameZhPage.RootView.GetView().GetRealView());
            frameZhPage.OnPageLoaded();
        } catch (Exception ex) {
            leftFragmentPagePath = null;
            ex.printStackTrace();
        }
    }

    /**
     * 为右侧界面布局设置页面路径
     *
     * @param fragementPath
     */
    public void setRightFragmentView(String fragementPath) {
        this.rightFragmentPagePath = fragementPath;
        try {
            z012AppFile frameAppFile = currentViewModel.currentPage.getUIDesignAppFile().GetAppFile(fragementPath);
            z012Page frameZhPage = currentViewModel.currentPage.getCurrentActivity().getModel().GetPageInstance(frameAppFile, "");
            rightFragmentView.addView(frameZhPage.RootView.GetView().GetRealView());
            frameZhPage.OnPageLoaded();
        } catch (Exception ex) {
            rightFragmentPagePath = null;
            ex.printStackTrace();
        }
    }


    /**
     * 初始化布局界面
     */
    private void initFragmentPageView() {
        WindowManager wm = (WindowManager) currentViewModel.currentPage.getCurrentActivity()
                .getSystemService(Context.WINDOW_SERVICE);

        leftFragmentView = new LinearLayout(currentViewModel.currentPage.getCurrentActivity());
        // Both drawers start hidden; showLeftFragmentView and showRightFragmentView keep at most
        // one of them visible.
        leftFragmentView.setVisibility(View.GONE);
        rightFragmentView = new LinearLayout(currentViewModel.currentPage.getCurrentActivity());
        rightFragmentView.setVisibility(View.GONE);
        mainFragmentView = new LinearLayout(currentViewModel.currentPage.getCurrentActivity());
        _fragmentView_control.addView(leftFragmentView);
        _fragmentView_control.addView(rightFragmentView);
        // Added last, the main layout is drawn over both drawers, and shifting its margin uncovers
        // the drawer beneath.
        _fragmentView_control.addView(mainFragmentView);
        // Fixing the width to the display width makes a margin change slide the main view instead
        // of shrinking it; addView has already given it layout params.
        mainFragmentView.getLayoutParams().width = wm.getDefaultDisplay().getWidth();
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(mainFragmentView.getLayoutParams());
        // This copy carries that width and is the object every later margin change edits.
        mainParams = new FrameLayout.LayoutParams(lp);
        mainFragmentView.setOnTouchListener(this);

    }


    private void createVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The tracker is recycled when the gesture ends, so it holds every event of the gesture.
        createVelocityTracker(event);
        // Presence is computed once per event from path and width.
        boolean isExsitLeftFragment = isExsitLeftFragmentPage();
        boolean isExsitRightFragment = isExsitRightFragmentPage();
        // With a drawer already open, the direction is forced toward closing it and locked, so for
        // example with the left drawer open drags stay between 0 and leftFragmentWidth.
        if (isLeftFragmentVisible) {
            isRightMove = true;
            isLockMove = true;
        } else if (isRightFragmentVisible) {
            isLeftMove = true;
            isLockMove = true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isLockMove = false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                xDown = event.getRawX();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Positive means the finger moved right of the ACTION_DOWN point.
                int moveDis = (int) (event.getRawX() - xDown);
                // Direction is picked on the first move toward an existing page and stays locked
                // until the next ACTION_DOWN or ScrollTask's onPostExecute clears isLockMove.
                if (!isLockMove) {
                    if (moveDis > 0 && isExsitLeftFragment) {
                        isRightMove = true;
                    }
                    if (moveDis < 0 && isExsitRightFragment) {
                        isLeftMove = true;
                    }
                    isLockMove = isRightMove || isLeftMove;
                }
                if (isRightMove && isLockMove) {
                    showLeftFragmentView();
                    // With the left drawer open the margin starts from its width: width 300 and a
                    // drag of -50 give 250.
                    moveDis = isLeftFragmentVisible ? leftFragmentWidth + moveDis : moveDis;
                    setFragmentLayoutX(moveDis);
                }
                if (isLeftMove && isLockMove) {
                    showRightFragmentView();
                    // With the right drawer open: width -300 and a drag of +50 give -250.
                    moveDis = isRightFragmentVisible ? moveDis + rightFragmentWidth : moveDis;
                    setFragmentLayoutX(moveDis);
                }
                break;
            case MotionEvent.ACTION_UP:
                xUp = event.getRawX();
                // 如果满足滑动界面到指定位置的条件，则进行滑动操作，否则滚动回原界面
                if (shouldScrollToFargmeng()) {
                    if (isRightMove) {
                        toggleScrollToLeftFragment();
                    }
                    if (isLeftMove) {
                        toggleScrollToRightFragment();
                    }
                } else {
                    // A drag below the threshold returns to the prior state: an open left drawer
                    // reopens with +30, a closed one closes with -30, and the right side mirrors
                    // this.
                    if (Math.abs(xUp - xDown) > 10) {// 位移超过10视为滑动，否则视为点击
                        if (isRightMove) {
                            new ScrollTask().execute(isLeftFragmentVisible ? 30 : -30);
                        }
                        if (isLeftMove) {
                            new ScrollTask().execute(isRightFragmentVisible ? -30 : 30);
                        }
                    } else {
                        // A tap of 10 px or less closes a drawer: -30 for the left one, +30 for
                        // the right one; with neither move flag set nothing runs.
                        if (isRightMove) {
                            new ScrollTask().execute(-30);
                        }
                        if (isLeftMove) {
                            new ScrollTask().execute(30);
                        }
                    }
                }
                break;
        }
        // Recycling comes after shouldScrollToFargmeng has read the velocity for this ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            recycleVelocityTracker();
        }
        // Every event is consumed, so views under the main layout do not receive it through this
        // listener.
        return true;
    }

    /**
     * 切换到左侧界面
     */
    public void toggleScrollToLeftFragment() {
        // 自动移动到某一个界面
        showLeftFragmentView();
        isRightMove = true;
        ScrollTask task = new ScrollTask();
        // An open left drawer scrolls closed with -30; a closed one opens with +30.
        int direction = isLeftFragmentVisible ? -30 : 30;
        task.execute(direction);
    }

    /**
     * 切换到右侧界面
     */
    public void toggleScrollToRightFragment() {
        showRightFragmentView();
        isLeftMove = true;
        ScrollTask task = new ScrollTask();
        // Mirrored for the right side: +30 moves the margin back to 0, -30 moves it toward the
        // negative width.
        int direction = isRightFragmentVisible ? 30 : -30;
        task.execute(direction);
    }

    /**
     * 显示左侧界面
     */
    private void showLeftFragmentView() {
        // Making one drawer visible hides the other, so only the drawer being revealed sits under
        // the main view.
        if (leftFragmentView.getVisibility() == View.GONE) {
            rightFragmentView.setVisibility(View.GONE);
            leftFragmentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示右侧界面
     */
    private void showRightFragmentView() {
        if (rightFragmentView.getVisibility() == View.GONE) {
            leftFragmentView.setVisibility(View.GONE);
            rightFragmentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断是否应该滚动到另一个fragmentView
     *
     * @return 是否应该滚动到另一个fragmentView
     */
    private boolean shouldScrollToFargmeng() {
        // Uses the left width for a rightward move and the right width otherwise; that width is
        // negative, hence Math.abs. Width 300 means a drag over 150 px scrolls through.
        int fragmentWidth = isRightMove ? leftFragmentWidth : rightFragmentWidth;
        return Math.abs(xUp - xDown) > Math.abs(fragmentWidth) / 2
                || getScrollVelocity() > 200;
    }

    /**
     * 异步滚动，左移或右移
     */
    class ScrollTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            // Steps from the last settled margin. From 0 with width 300 and +30 it publishes 30,
            // 60 … 300; the step to 330 is clamped to 300, stops the loop and is not published,
            // and onPostExecute applies it.
            int leftMargin = beforeLeftMargin;
            int direction = params[0];
            while (true) {
                leftMargin = leftMargin + direction;
                // 不超出边界
                if (isRightMove) {
                    if (leftMargin > leftFragmentWidth) {
                        leftMargin = leftFragmentWidth;
                        break;
                    }
                    if (leftMargin < mainEdge) {
                        leftMargin = mainEdge;
                        break;
                    }
                } else if (isLeftMove) {
                    // The right range lies between the negative rightFragmentWidth and 0.
                    if (leftMargin < rightFragmentWidth) {
                        leftMargin = rightFragmentWidth;
                        break;
                    }
                    if (leftMargin > mainEdge) {
                        leftMargin = mainEdge;
                        break;
                    }
                } else {
                    // With neither direction flag set, the margin goes straight to the closed
                    // position.
                    leftMargin = mainEdge;
                    break;
                }
                publishProgress(leftMargin);
            }
            return leftMargin;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread, so each published margin is applied to the views there.
            finishFragment(values[0]);
        }

        @Override
        protected void onPostExecute(Integer leftMargin) {
            // Saves the end margin as the start of the next scroll and frees the direction lock
            // for the next drag.
            beforeLeftMargin = leftMargin;
            finishFragment(leftMargin);
            isLockMove = false;
        }
    }

    /**
     * 完成页面滚动后的动作处理
     *
     * @param leftMargin
     */
    private void finishFragment(int leftMargin) {
        // A positive margin means the left drawer is open; a margin of 0 means closed and clears
        // isRightMove. The right side uses a negative margin the same way.
        if (isRightMove) {
            if (leftMargin > 0) {
                leftFragmentView.requestFocus();// 此时（显示左侧界面）把焦点给左侧布局
                isLeftFragmentVisible = true;
                isVisiableMainTransView(true);
            } else {
                // 此时界面为初始化状态
                isLeftFragmentVisible = false;
                isVisiableMainTransView(false);
                isRightMove = false;
            }
        } else if (isLeftMove) {
            if (leftMargin < 0) {
                rightFragmentView.requestFocus();// 此时（显示右侧界面）把焦点给右侧布局
                isRightFragmentVisible = true;
                isVisiableMainTransView(true);
            } else {
                isRightFragmentVisible = false;

                isVisiableMainTransView(false);
                isLeftMove = false;
            }
        }
        // Cleared so later touches reach the children until the next intercept.
        isInterceptTouchEvent = false;
        // Setting the right margin to leftMargin plus width keeps the main view at full width
        // while it shifts.
        mainParams.setMargins(leftMargin, mainParams.topMargin, leftMargin + mainParams.width, mainParams.bottomMargin);
        mainParams.gravity = Gravity.FILL;
        mainFragmentView.setLayoutParams(mainParams);
        mainFragmentView.requestLayout();
        _fragmentView_control.invalidate();
    }

    private void isVisiableMainTransView(boolean isV) {
        // The overlay is found by tag, so setMainFragmentView must have run; the field mirrors its
        // state so a reloaded main page recreates it the same way.
        TextView ltView = (TextView) mainFragmentView.findViewWithTag("mainTransView");
        if (ltView.getVisibility() == View.VISIBLE && isV) {
            return;
        } else if (ltView.getVisibility() == View.GONE && isV) {
            isTransViewVisiable = true;
            ltView.setVisibility(View.VISIBLE);
        } else if (ltView.getVisibility() == View.VISIBLE && !isV) {
            isTransViewVisiable = false;
            ltView.setVisibility(View.GONE);
        }
    }

    /**
     * 承载左右及主界面的容器，负责拦截水平滑动事件
     */
    class FragmentView extends FrameLayout {

        public FragmentView(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            return super.dispatchTouchEvent(event);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // Down events are never intercepted; a move is intercepted only with no drawer open,
            // at least 5 px horizontal travel, a shallow angle, the slide switch not off, and a
            // drawer present in that direction.
            boolean intercepted = false;
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mLastMotionX = x;
                    mLastMotionY = y;
                    xDown = event.getRawX();
                    isLockMove = false;
                    intercepted = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // With a drawer open the children keep the touches, including the overlay
                    // whose listener is onTouch.
                    if (isLeftFragmentVisible || isRightFragmentVisible) {
                        //当左右抽屉展开时我们不拦截事件
                        return false;
                    }
                    int deltaX = x - mLastMotionX;
                    int deltaY = y - mLastMotionY;
                    int absDeltaX = Math.abs(deltaX);
                    if (absDeltaX >= 5) {
                        //判断滑动角度，接近水平时才拦截
                        int angle = (int) ((Math.atan2(Math.abs(deltaY), absDeltaX)) * 100);
                        // A null switch is treated as enabled.
                        Boolean slideSwitch = _model.isSlideSwitch();
                        if (angle < 60) {
                            //使得能遮挡最上层的视图
                            if ((slideSwitch == null || slideSwitch)
                                    && (deltaX > 0 ? isExsitLeftFragmentPage() : isExsitRightFragmentPage())) {
                                // The overlay is shown at once so the main page's children stop
                                // getting the drag.
                                isVisiableMainTransView(true);
                                isInterceptTouchEvent = true;
                                intercepted = true;
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            return intercepted;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean isRet;
            // Only intercepted gestures reach onTouch, with the main layout as the source view.
            if (isInterceptTouchEvent) {
                isRet = onTouch(mainFragmentView, event);
            } else {
                isRet = super.onTouchEvent(event);
            }
            return isRet;
        }
    }

    /**
     * 重置VelocityTracker
     */
    private void recycleVelocityTracker() {
        // Requires a tracker; onTouch creates one before it can reach this call.
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    /**
     * 获取手指在滚动时的速度，该速度是通过VelocityTracker这个工具类算出的。
     *
     * @return 滚动速度
     */
    private int getScrollVelocity() {
        int velocity;
        if (mVelocityTracker == null) {
            velocity = 0;
        } else {
            // Units of 1000 give pixels per second; the absolute value drops the direction.
            mVelocityTracker.computeCurrentVelocity(1000);
            velocity = (int) mVelocityTracker.getXVelocity();
        }
        return Math.abs(velocity);
    }


    /**
     * 设置FragmentLayout的x坐标，以达到滚动的效果。
     *
     * @param xPosition
     */
    private void setFragmentLayoutX(int xPosition) {
        // Uses the same bounds as ScrollTask: with width 300, 350 becomes 300 and -20 becomes 0.
        if (isRightMove) {
            if (xPosition > leftFragmentWidth) {
                xPosition = leftFragmentWidth;
            } else if (xPosition < mainEdge) {
                xPosition = mainEdge;
            }
        } else if (isLeftMove) {
            if (xPosition < rightFragmentWidth) {
                xPosition = rightFragmentWidth;
            } else if (xPosition > mainEdge) {
                xPosition = mainEdge;
            }
        }
        mainParams.setMargins(xPosition, mainParams.topMargin, xPosition + mainParams.width, mainParams.bottomMargin);
        mainParams.gravity = Gravity.FILL;
        mainFragmentView.setLayoutParams(mainParams);
        mainFragmentView.requestLayout();
    }


    public void setLeftFragmentWidth(final int _leftFragmentWidth) {
        double xZoom = currentViewModel.getCurrentPage().getXZoom();
        // A zoom of 0 is treated as 1; 200 at zoom 1.5 gives 300.
        xZoom = (xZoom == 0.0 ? 1.0 : xZoom);
        leftFragmentWidth = (int) (_leftFragmentWidth * xZoom);
    }

    public void setRightFragmentWidth(final int _rightFragmentWidth) {
        double xZoom = currentViewModel.getCurrentPage().getXZoom();
        xZoom = (xZoom == 0.0 ? 1.0 : xZoom);
        // Stored negated so a revealed right drawer has a negative margin: 200 at zoom 1.5 gives
        // -300.
        this.rightFragmentWidth = -(int) (_rightFragmentWidth * xZoom);

    }
}
