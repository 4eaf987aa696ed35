/*
 * A layout view that forwards touch gestures to its z012LayoutModel_alist, shows the real views of
 * a list of child models, and paints a zoom-scaled border over a background drawable. The
 * constructor casts the model and builds a touch listener. That listener tracks the vertical drag
 * between press and release, and fires the model's tap only when the zoomed drag fits within the
 * view height. Each touch handler catches exceptions from its model call and writes them to the
 * runtime error log. SetListViews replaces all children at once. ShowBorder scales border width
 * and corner radius by the page's x zoom, then draws either square or rounded edges.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012Layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012IViewBaseView;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012AnimationUtil;
import z012lib.z012Tools.z012ImageManager;
import z012lib.z012Tools.z012ImageUtil;
import z012lib.z012Tools.z012MyTools;

public class z012LayoutView_alist extends z012LayoutControl {

	public z012LayoutView_alist(final z012ViewBaseModel viewModel) {
		super(viewModel);
		// The cast requires a z012LayoutModel_alist; any other model type throws
		// ClassCastException before the listener is built.
		_model = (z012LayoutModel_alist) viewModel;
		InitializeComponent();
	}

	private z012LayoutModel_alist _model;

	/**
	 * Y of the last ACTION_DOWN; together with endY it gives the drag length checked on ACTION_UP.
	 */
	private double startY;
	/**
	 * Reset to the down position on ACTION_DOWN and moved on each ACTION_MOVE, so a release with
	 * no move measures a drag of 0.
	 */
	private double endY;

	/**
	 * The list last passed to SetListViews, kept as given.
	 */
	public ArrayList<z012ModelBase> listViewModel;

	/**
	 * The listener consumes events only when a touch, touch-down or touch-up flag is set, and
	 * returns false otherwise. ACTION_DOWN records startY and endY, ACTION_MOVE records endY. On
	 * ACTION_UP, OnTouch fires only when endY is non-negative and the zoomed drag from startY is
	 * no more than the view height.
	 */
	private void InitializeComponent() {
		touchListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{

				boolean on_touch = IsOnTouch();
				boolean on_touchdown = IsOnTouchDown();
				boolean on_touchup = IsOnTouchUp();

				boolean t = false;
				if (on_touch || on_touchdown || on_touchup) {

					t = true;

					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:
						startY = endY = event.getY();
						if (on_touchdown) {
							OnTouchDown(v);
						}
						break;

					case MotionEvent.ACTION_UP:

						if (on_touchup) {
							OnTouchUp(v);
						}

						// 只有滑动距离不超过控件高度时才算点击
						if (on_touch
								&& endY >= 0
								&& getHeight() >= getViewAreaHeight(endY,
										startY)) {
							OnTouch(v);
						}

						break;

					case MotionEvent.ACTION_MOVE:

						endY = event.getY();

						break;

					case MotionEvent.ACTION_CANCEL:
						OnTouchCancel(v);
						break;
					}

				}

				return t;
			}
		};
	}

	// 在按钮放开的时候触发动作
	private void OnTouch(View v) {
		try {
			// The model call is wrapped so that any exception is logged instead of escaping into
			// touch dispatch.
			_model.OnTouch();
		} catch (Exception e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"z012Layout : OnTouch\n", e);
		}
	}
	
	private void OnTouchCancel(View v) {
		try {
			_model.OnTouchCancel();
		} catch (Exception e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"z012ButtonView : ontouchcancel\n", e);
		}
	}

	// 在按钮按下的时候触发动作
	private void OnTouchDown(View v) {
		try {
			_model.OnTouchDown();

			// Comparing from the literal treats a null property as false; only the exact value
			// "true" shrinks the view to 0.95 scale on press.
			if ("true".equals(_model.GetPropertyValue("touchanimation", null))) {
				z012AnimationUtil.small(GetRealView(), (float) 0.95);
			}

		} catch (Exception e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"z012Layout : OnTouchDown\n", e);
		}
	}

	// 在按钮放开的时候触发动作
	private void OnTouchUp(View v) {
		try {
			_model.OnTouchUp();
			
			if ("true".equals(_model.GetPropertyValue("touchanimation", null))) {
				z012AnimationUtil.big(GetRealView(), (float) 0.95);
			}

		} catch (Exception e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"z012Layout : OnTouchUp\n", e);
		}
	}

	private double getViewAreaHeight(double endHeight, double startHeight) {
		// A zoom of 0 counts as 1 so the drag isn't wiped out. Example: start 100, end 130, yZoom
		// 2 gives 60, so the tap fires only if the view is at least 60 tall.
		double yZoom = currentViewModel.getCurrentPage().getYZoom();
		if (yZoom == 0) {
			yZoom = 1;
		}
		return (endHeight - startHeight) * yZoom;
	}

	public void SetListViews(ArrayList<z012ModelBase> viewModelL) {

		listViewModel = viewModelL;

		// Children are cleared first so repeated calls don't stack views. The list must be
		// non-null, each element must be a z012ViewBaseModel, and models whose GetView returns
		// null are skipped.
		removeAllViews();

		for (int i = 0; i < viewModelL.size(); i++) {

			z012IViewBaseView view = ((z012ViewBaseModel) viewModelL.get(i))
					.GetView();
			if (view != null) {
				addView(view.GetRealView());
			}
		}
	}

	/**
	 * Built in InitializeComponent and only stored here; the shown code doesn't register it on the
	 * view.
	 */
	public OnTouchListener touchListener;

	public void ShowBorder(String borderColor, String borderWidth,
			String shadeAngle, Drawable drawable) {

		if (currentViewModel != null) {

			Paint paint = new Paint();

			int color = z012MyTools.Instance.GetColorFromString(borderColor,
					Color.BLACK);

			paint.setColor(color);

			int lineWidth = z012MyTools.Instance.StrToInt(borderWidth, 0);

			int cornerRadius = z012MyTools.Instance.StrToInt(shadeAngle, 0);

			try {

				// If the zoom lookup throws, the unscaled values stay. Truncation can turn a small
				// positive size into 0, so it is raised to 1: width 3 at zoom 0.25 gives 0 and
				// becomes 1.
				double xZoom = currentViewModel.getCurrentPage()
						.getXZoom();
				if (xZoom == 0) {
					xZoom = 1;
				}
				int lineWidth1 = (int) (lineWidth * xZoom);
				int cornerRadius2 = (int) (cornerRadius * xZoom);

				if (lineWidth1 > 0) {
					lineWidth = lineWidth1;
				} else if (lineWidth > 0) {
					lineWidth = 1;
				}

				if (cornerRadius2 > 0) {
					cornerRadius = cornerRadius2;
				} else if (cornerRadius > 0) {
					cornerRadius = 1;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (lineWidth > 0 && Width > 0 && Height > 0) {

				// Square edges are drawn when there is no radius or the radius is smaller than the
				// line; otherwise the rounded branch draws only if a drawable is given.
				if ((cornerRadius <= 0) || (cornerRadius < lineWidth)) {

					// 画一个新的Bitmap，先画背景，再画四条边框

					Bitmap b = z012ImageManager.Instance.getImageBitmap(
							currentViewModel.currentPage
									.getCurrentActivity(), drawable, Width,
							Height, String.valueOf(hashCode()));
					// The bitmap is cleared to transparent, then the background is drawn, then the
					// border, so the border ends up on top.
					b.eraseColor(0);

					Canvas canvas = new Canvas(b);

					if (drawable != null) {
						drawable.setBounds(0, 0, Width, Height);
						drawable.draw(canvas);
					}

					// The four bands meet without overlapping. For Width 100, Height 50 and
					// lineWidth 2 they are top (0,0,98,2), right (98,0,100,50), bottom
					// (2,48,100,50) and left (0,2,2,50).
					Rect rect = new Rect(0, 0, Width - lineWidth, lineWidth);

					canvas.drawRect(rect, paint);

					rect = new Rect(Width - lineWidth, 0, Width, Height);

					canvas.drawRect(rect, paint);

					rect = new Rect(lineWidth, Height - lineWidth, Width,
							Height);

					canvas.drawRect(rect, paint);

					rect = new Rect(0, lineWidth, lineWidth, Height);

					canvas.drawRect(rect, paint);

					GetRealView().setBackgroundDrawable(
							new BitmapDrawable(b));

				} else {

					if (drawable != null) {

						Bitmap b = z012ImageUtil.getBorderBitmap(drawable,
								Width, Height, cornerRadius, lineWidth, color);

						BitmapDrawable bmpdraw = new BitmapDrawable(b);

						GetRealView().setBackgroundDrawable(bmpdraw);
					}
				}
			}
		}
	}
}
