/*
 * A HorizontalScrollView that can add a rubber-band effect at its ends. When rebound is enabled
 * and an inner view is set, each move event at the left or right end shifts the inner view by half
 * the finger movement and saves its original bounds in normal. On release the view snaps back to
 * those bounds with a short animation. lastX is seeded on ACTION_DOWN in onInterceptTouchEvent,
 * and isCount makes the first move after a rebound produce no offset.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012HScrollView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

public class z012MyHScrollView extends HorizontalScrollView {
	
	
	 /**
	  * View displaced during rebound; set through setInnerView or, when inflated from layout XML,
	  * taken as the first child.
	  */
	 private View inner;
	 
     private float lastX;
     
     private boolean isAllowRebound;
     
     /**
      * Inner view's bounds before displacement; an empty rect means it is not currently displaced.
      */
     private Rect normal = new Rect();
     
     /**
      * Stays false until the first move after a rebound ends, so that move yields a dx of 0.
      */
     private boolean isCount = false;
     
     public z012MyHScrollView(Context context) {
             super(context);
     }
     
     public z012MyHScrollView(Context context, AttributeSet attrs, int defStyle) {
             super(context, attrs, defStyle);
     }
     
     public z012MyHScrollView(Context context, AttributeSet attrs) {
             super(context, attrs);
     }
     
     /**
      * Lays inner back out at its saved bounds at once and plays a 250 ms horizontal translate
      * animation; clearing normal marks the view as back in place.
      */
     public void animation() {
             TranslateAnimation ta = new TranslateAnimation(inner.getLeft(),
                             normal.left, 0, 0);
             ta.setDuration(250);
             inner.startAnimation(ta);
             inner.layout(normal.left, normal.top, normal.right, normal.bottom);
             normal.setEmpty();
     }
     
     public void commOnTouchEvent(MotionEvent event) {
             int dx = 0;
             switch (event.getAction()) {
             case MotionEvent.ACTION_UP:

                     // Animates only if an earlier move actually displaced the view.
                     if (isNeedAnimation()) {
                             animation();
                             isCount = false;
                     }
                     break;
             case MotionEvent.ACTION_MOVE:
                     final float oldX = lastX;
                     lastX = event.getX();
                     // 第一次移动不计算偏移
                     if (isCount) {
                             // dx is positive when the finger moves left: lastX going from 200 to
                             // 170 gives a dx of 30, and the inner view shifts 15 px left.
                             dx = (int) (oldX - lastX);
                     }
                     isCount = true;
                     if (isNeedMove()) {
                             // Bounds are saved only on the first displacement, so repeated moves
                             // still return to the original position.
                             if (normal.isEmpty()) {
                                     normal.set(inner.getLeft(), inner.getTop(),
                                                     inner.getRight(), inner.getBottom());
                                     
                             }
                             inner.layout(inner.getLeft() - dx / 2, inner.getTop(),
                                             inner.getRight() - dx / 2, inner.getBottom());
                     }
                     break;
             default:
                     break;
             }
     }
     
     public boolean getAllowRebound() {
             return isAllowRebound;
     }
     
     /**
      * 是否需要开启动画
      */
     public boolean isNeedAnimation() {
             return !normal.isEmpty();
     }
     
     /**
      * 是否需要移动布局
      * 
      */
     public boolean isNeedMove() {
             // maxX is the largest scroll offset: an inner width of 800 in a 300-wide view gives
             // 500, so scrollX values of 0 and 500 both count as an end.
             int maxX = inner.getMeasuredWidth() - getWidth();
             int ppX = getScrollX();
            
             
             // 判断是否滚到到底
             boolean left = ppX  == 0 ;
             boolean right = ppX  == maxX ;
             if (left || right) {
                     return true;
             } else {
                     return false;
             }
     }
     
     @Override
     protected void onFinishInflate() {
             // Picks up the child when the view is built from layout XML; views built in code
             // depend on setInnerView instead.
             if (getChildCount() > 0) {
                     inner = getChildAt(0);
             }
     }
     
     @Override
     public boolean onInterceptTouchEvent(MotionEvent ev) {
             // Records the touch-down position that the next move uses when computing dx.
             if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                     lastX = ev.getX();
             }
             return super.onInterceptTouchEvent(ev);
     }
     
     @Override
     public boolean onTouchEvent(MotionEvent ev) {
             if (inner != null) {
                     if (getAllowRebound())
                             commOnTouchEvent(ev);
             }
             // Rebound handling runs in addition to the normal scroll handling, not in place of
             // it.
             return super.onTouchEvent(ev);
     }
     
     public void setAllowRebound(boolean isAllowRebound) {
             this.isAllowRebound = isAllowRebound;
     }
     
     public void setInnerView(View v) {
             inner = v;
     }
}
