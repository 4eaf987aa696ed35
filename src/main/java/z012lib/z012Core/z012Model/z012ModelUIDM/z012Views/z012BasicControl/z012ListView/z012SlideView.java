/*
 * Provides a list row that can be dragged sideways to show a left or right area, and that reports
 * taps and long presses together with its position. onInterceptTouchEvent takes the start X on
 * each press and closes any open side, but never takes the events itself. onTouchEvent moves the
 * row while the finger moves and, on release, either snaps it back or leaves a side open. It also
 * feeds a GestureDetector that reports long presses. The owner sets the margins, isSlide, pos and
 * the listeners; the fields dx, startX and isLongPress carry state across one gesture.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012ListView;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;

public class z012SlideView extends AbsoluteLayout {

	/**
	 * Widths of the areas shown beside the row; a drag must reach this distance for the side to
	 * stay open on release.
	 */
	private int marginLeft;
	private int marginRight;
	/**
	 * 当前移动的值
	 */
	private int dx;
	/**
	 * 一开始点击是x
	 */
	private int startX;
	/**
	 * 是否允许滑动
	 */
	protected boolean isSlide = false;
	/**
	 * 右边
	 */
	protected boolean isRightShow = false;
	/**
	 * 左边
	 */
	protected boolean isLeftShow = false;
	/**
	 * Taken on each intercepted event so that every layout call keeps the row's vertical bounds.
	 */
	private int top;
	private int bottom;
	private GestureDetector mGestureDetector;
	private OnItemClickListener itemClickListener;
	/**
	 * Handed back to both listeners; set per row through setPos.
	 */
	private int pos;
	/** 长按监听器 */
	private OnItemLongClickListener itemLongClickListener;
	/**
	 * Set by a long press so that the release that follows it is not also reported as a tap.
	 */
	private boolean isLongPress = false;
	private int screenWidth;
	private Vibrator vibrator;

	public z012SlideView(Context context) {
		super(context);
		init(context);
	}

	public z012SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mGestureDetector = new GestureDetector(context,
				new MyOnGestureListener());
		// The display width is used as the row's width when it is not shifted.
		screenWidth = ((WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// 振动管理器
		vibrator = (Vibrator) z012Application.Instance.getAppContext().getSystemService(
				Context.VIBRATOR_SERVICE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		top = getTop();
		bottom = getBottom();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen X is used, so the drag distance does not change as the row itself moves.
			startX = (int) ev.getRawX();
			// 收回已展开的一侧
			if (isRightShow) {
				// A new press snaps any open side back to x 0 before the next gesture starts.
				layout(0, top, screenWidth, bottom);
				isRightShow = false;
			}
			if (isLeftShow) {
				layout(0, top, screenWidth, bottom);
				isLeftShow = false;
			}
			isLongPress = false;
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}

		// Always false, so child views still get the events and this view never takes them over
		// here.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is passed to the detector so that it can time long presses.
		mGestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		// 松开
		case MotionEvent.ACTION_UP:
			// 单击事件
			if (dx == 0 && !isLongPress) {
				// A release counts as a tap only when no drag was recorded (dx 0) and no long
				// press fired.
				System.out.println("单击了");
				if (itemClickListener != null) {
					itemClickListener.onItemClick(this, pos);
				}
			}
			// With marginRight 120, dx -80 snaps back to 0, while dx -150 lays out at -120 and
			// marks the right side as shown. A dx of 0 takes the else branch.
			if (dx < 0) {
				// 回到原位
				if (Math.abs(dx) < marginRight)
					layout(0, top, screenWidth, bottom);
				else {
					layout(-marginRight, top, screenWidth - marginRight, bottom);
					isRightShow = true;
				}
			} else {
				// 回到原位
				if (Math.abs(dx) < marginLeft)
					layout(0, top, screenWidth, bottom);
				else {
					layout(marginLeft, top, screenWidth + marginLeft, bottom);
					isLeftShow = true;
				}
			}

			// Reset so that the next gesture starts with no drag.
			dx = 0;
			startX = 0;

			/**
			 * 允许父控件事件
			 * */
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			// 获取当前触摸的X
			int currX = (int) event.getRawX();
			// 偏移量, 左滑为负, 右滑为正
			int _dx = currX - startX;
			// 判断滑动的方向
			if (isSlide && Math.abs(_dx) > 5) {

				// 屏蔽父控件事件
				getParent().requestDisallowInterceptTouchEvent(true);

				// A drag counts only when isSlide is set and it is more than 5 px; the parent is
				// blocked from intercepting so the list does not scroll. dx is kept for the
				// release check.
				dx = currX - startX;

				int myRight = getRight();

				if (dx < 0) {
					// For a left drag, the right edge is kept at screenWidth plus dx.
					layout(dx, top, screenWidth + dx, bottom);
				} else {
					layout(dx, top, myRight + dx, bottom);
				}
			}
			break;
		}
		// Always true, so this view takes the whole gesture, including the release.
		return true;
	}

	class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public void onLongPress(MotionEvent e) {
			// The long press is flagged and the device vibrates for 30 ms only when a long-press
			// listener is set.
			if (itemLongClickListener != null) {
				isLongPress = true;
				itemLongClickListener.onItemLongClick(z012SlideView.this, pos);
				vibrator.vibrate(30);
			}
			super.onLongPress(e);
		}
	}

	public void setMarginRight(int marginRight) {
		this.marginRight = marginRight;
	}

	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}

	public interface OnItemClickListener {
		public void onItemClick(View clickedItem, int position);
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnItemLongClickListener {
		void onItemLongClick(View clickedItem, int position);
	}

	public void setOnItemLongClickListener(
			OnItemLongClickListener itemLongClickListener) {
		this.itemLongClickListener = itemLongClickListener;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

}
