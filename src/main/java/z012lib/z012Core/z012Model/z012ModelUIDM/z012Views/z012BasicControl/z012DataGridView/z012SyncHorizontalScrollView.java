/*
 * A horizontal scroll view that copies every change of its scroll position onto one view linked
 * through setScrollView, so both views scroll in step.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012DataGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class z012SyncHorizontalScrollView extends HorizontalScrollView {
	private View mView;

	public z012SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public z012SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Until setScrollView is called, scrolling affects only this view.
		if (mView != null) {
			mView.scrollTo(l, t);
		}
	}
	
	public void setScrollView(View view){
		this.mView = view;
	}
	
	
}
