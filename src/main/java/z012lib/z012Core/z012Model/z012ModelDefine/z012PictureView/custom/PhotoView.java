package z012lib.z012Core.z012Model.z012ModelDefine.z012PictureView.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 支持手势缩放的ImageView：图片居中完整显示，双指缩放、双击放大/还原、放大后拖动，
 * 单击图片时报告点击位置（见PhotoViewAttacher）
 */
public class PhotoView extends ImageView {

	private final PhotoViewAttacher mAttacher;

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		mAttacher = new PhotoViewAttacher(this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 父类构造时也会调用，此时mAttacher尚未创建
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		mAttacher.setOnPhotoTapListener(listener);
	}
}
