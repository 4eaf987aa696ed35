/*
 * Wraps a z012MyHScrollView as the native view of the HScrollView model and keeps at most one
 * child shown inside it. ShowView swaps the displayed child and tells the scroll control which
 * view to move for rebound, while scrollToLeft and scrollToRight jump the scroll position to
 * either end.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012HScrollView;

import android.view.MotionEvent;
import android.view.View;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012IViewBaseView;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;

public class z012HScrollViewView extends z012ViewControl {
	/*显示内嵌的子视图*/
	private z012IViewBaseView currentView;
	/*水平滚动控件*/
	protected z012MyHScrollView Controls;
	public z012HScrollViewView(z012ViewBaseModel currentObject) {
		super(currentObject);
		this.InitializeComponent();
	}
	
	/**
	 * The scroll control is built from the page's activity; the touch listener returns false, so
	 * it never consumes events and normal scrolling still handles them.
	 */
	private void InitializeComponent(){
		this.Controls=new z012MyHScrollView(this.currentViewModel.currentPage.getCurrentActivity());		
		this.Controls.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction())
                {
                        case MotionEvent.ACTION_MOVE:
                                break;
                }
                return false;
			}
		});
	
	}
	
	@Override
	public View GetRealView() {			
		return this.Controls;
	}
	
	public void ShowView(z012ViewBaseModel currentSon){
		if(currentSon!=null){
			z012IViewBaseView showV=currentSon.GetView();
			// Showing the same view again does nothing, which keeps one view from being added
			// twice.
			if( showV!= currentView){
				if(currentView!=null){
					this.Controls.removeView(currentView.GetRealView());
				}
				this.Controls.addView(showV.GetRealView());
				currentView=showV;
				// Gives the rebound logic the child it should move.
				this.Controls.setInnerView(showV.GetRealView());
			}
		}
	}
	public void scrollToLeft() {
        Controls.scrollTo(0, GetRealView().getBottom());
	}
	
	public void scrollToRight() {
        // Uses the first child's width as the x target; getChildAt(0) is null until ShowView has
        // added a child.
        Controls.scrollTo(Controls.getChildAt(0).getWidth(), GetRealView().getBottom());
	}
}
