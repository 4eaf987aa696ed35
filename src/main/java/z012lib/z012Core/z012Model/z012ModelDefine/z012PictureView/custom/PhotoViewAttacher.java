package z012lib.z012Core.z012Model.z012ModelDefine.z012PictureView.custom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 给ImageView加上手势：图片按视图大小居中完整显示（基础矩阵），双指缩放、双击在
 * 1倍/2倍间切换、放大后拖动（附加矩阵），单击落在图片上时通知OnPhotoTapListener
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	/**
	 * 单击图片的回调，x、y为点击处在图片显示区域内的相对位置（0～1）
	 */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 2.0f;
	private static final float MAX_SCALE = 3.0f;

	private final ImageView mImageView;
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;
	private OnPhotoTapListener mPhotoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		mImageView.setOnTouchListener(this);
		mImageView.addOnLayoutChangeListener(this);
		mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
							(e.getY() - rect.top) / rect.height());
					return true;
				}
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
				zoomBy(target / getScale(), e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (getScale() <= MIN_SCALE) {
					return false;
				}
				// 放大后拖动图片，父视图（ViewPager）不再拦截
				ViewParent parent = mImageView.getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				mSuppMatrix.postTranslate(-dx, -dy);
				applyMatrix();
				return true;
			}
		});
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						float factor = detector.getScaleFactor();
						if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
							float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
							zoomBy(target / scale, detector.getFocusX(), detector.getFocusY());
						}
						return true;
					}
				});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	/**
	 * 图片或视图大小变化后重算基础矩阵并还原缩放
	 */
	public void update() {
		Drawable d = mImageView.getDrawable();
		int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
		int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			update();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (mImageView.getDrawable() == null) {
			return false;
		}
		mScaleDetector.onTouchEvent(ev);
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(ev);
		}
		return true;
	}

	private float getScale() {
		mSuppMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		mSuppMatrix.postScale(factor, factor, focusX, focusY);
		applyMatrix();
	}

	/**
	 * 图片在视图中的显示区域（无图片时为null）
	 */
	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mDrawMatrix.mapRect(rect);
		return rect;
	}

	/**
	 * 限制拖动范围：图片比视图小的方向居中，大的方向不露出空白，然后应用到视图
	 */
	private void applyMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		RectF rect = getDisplayRect();
		if (rect != null) {
			int viewWidth = mImageView.getWidth();
			int viewHeight = mImageView.getHeight();
			float dx = rect.width() <= viewWidth ? (viewWidth - rect.width()) / 2 - rect.left
					: (rect.left > 0 ? -rect.left : (rect.right < viewWidth ? viewWidth - rect.right : 0));
			float dy = rect.height() <= viewHeight ? (viewHeight - rect.height()) / 2 - rect.top
					: (rect.top > 0 ? -rect.top : (rect.bottom < viewHeight ? viewHeight - rect.bottom : 0));
			mSuppMatrix.postTranslate(dx, dy);
			mDrawMatrix.set(mBaseMatrix);
			mDrawMatrix.postConcat(mSuppMatrix);
		}
		mImageView.setImageMatrix(mDrawMatrix);
	}
}
