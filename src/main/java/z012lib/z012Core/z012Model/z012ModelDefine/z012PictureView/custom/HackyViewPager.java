package z012lib.z012Core.z012Model.z012ModelDefine.z012PictureView.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * 图片浏览用的ViewPager：页内PhotoView双指缩放时，ViewPager拦截触摸可能抛出
 * IllegalArgumentException（触点索引越界），这里吞掉该异常，不拦截本次触摸
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
