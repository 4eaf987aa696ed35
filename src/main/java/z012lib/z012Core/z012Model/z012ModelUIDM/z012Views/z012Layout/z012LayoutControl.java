/*
 * An absolute-position container view tied to one view model. The SetView* setters store unscaled
 * design size and position, and ReDrawView multiplies them by the page's X and Y zoom factors to
 * get the Width, Height, Left and Top it applies as layout params. The IsOnTouch* helpers report
 * whether the model has callbacks for the matching touch event, and GetDeviceFontSize scales a
 * font size by the smaller zoom. Each method reads currentViewModel.getCurrentPage(), so the model
 * and its page must be set.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012Layout;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012IViewBaseView;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;

public class z012LayoutControl extends AbsoluteLayout implements z012IViewBaseView {



	// ctor
	public z012LayoutControl(z012ViewBaseModel viewModel) {
		// The view's context is the activity of the model's page, so the model and its page must
		// be non-null when the view is built.
		super(viewModel.getCurrentPage().getCurrentActivity());
		this.currentViewModel = viewModel;
	}
	
	//region ❖ Variable ❖
	
		/// <summary> 实际的View </summary>
	    public View GetRealView() {
	        return this;
	    }

	    /// <summary> 它的Model </summary>
	    protected z012ViewBaseModel currentViewModel=null;
	    public z012ViewBaseModel GetCurrentModel() {
	        return currentViewModel;
	    }


	    /**
	     * Unscaled design values, written only by the setters and turned into pixels in
	     * ReDrawView.
	     */
	    protected int ViewWidth = 0;
	    protected int ViewHeight = 0;
	    protected int ViewStartX = 0;
	    protected int ViewStartY = 0;
	    protected int VScale;
	    protected int HScale;
	    protected boolean AutoScroll;

	    /**
	     * Scaled results of the last ReDrawView; they stay 0 until it has run once.
	     */
	    public int Width=0;
	    public int Height=0;
	    public int Top=0;
	    public int Left=0;

	    public int GetDeviceFontSize(int fontSize){
	        fontSize+=3;
	        // The size gets 3 added, then is scaled by the smaller zoom so text fits both axes;
	        // e.g. 14 with zooms 1.5 and 2.0 gives (14+3)*1.5 = 25.5, truncated to 25, and the
	        // result is clamped to 1..32767.
	        double SC = Math.min(currentViewModel.getCurrentPage().getXZoom(), currentViewModel.getCurrentPage().getYZoom());
	        int FS = (int)(fontSize*SC);
	        if(FS<=0){FS = 1;}
	        int MaxFontSize = 32767;
	        if(FS>MaxFontSize){
	            FS = MaxFontSize;
	        }
	        return FS;
	    }


	    protected boolean IsOnTouch()
	    {
	         // An event name missing from the dictionary and an event with no callbacks both count
	         // as not subscribed.
	         z012ModelEventBase e = currentViewModel.dictEvents.get("ontouch");
	         if (e == null) {
				return false;
			}
	         return e.GetCallBackCount()!=0;
	    }
	    protected boolean IsOnTouchDown()
	    {
	         z012ModelEventBase e = currentViewModel.dictEvents.get("ontouchdown");
	         if (e == null) {
	        	 return false;
	         }
	         return e.GetCallBackCount()!=0;
	    }
	    protected boolean IsOnTouchUp()
	    {
	         z012ModelEventBase e = currentViewModel.dictEvents.get("ontouchup");
	         if (e == null) {
				return false;
			}
	         return e.GetCallBackCount()!=0;
	    }
	    
	    //endregion ❖ Variable ❖ 

	    //region ❖ Interface ❖


	    public void SetViewWidth(int width) { ViewWidth = width; }
	    public void SetViewHeight(int height) { ViewHeight = height; }
	    public void SetViewPositionX(int x) { ViewStartX = x; }
	    public void SetViewPositionY(int y) { ViewStartY = y; }

	    /** 重绘View */
	    public void ReDrawView() {
	        // A zoom of 0 is treated as 1 so the view keeps its design size; e.g. ViewWidth 100
	        // gives Width 150 at XZoom 1.5 and 100 at XZoom 0, with the cast truncating fractions.
	        this.Width = (int)(ViewWidth * (((currentViewModel.getCurrentPage().getXZoom() == 0)) ? 1 : currentViewModel.getCurrentPage().getXZoom()));
	        this.Height = (int)(ViewHeight * (((currentViewModel.getCurrentPage().getYZoom() == 0)) ? 1 : currentViewModel.getCurrentPage().getYZoom()));
	        this.Left = (int)(ViewStartX * (((currentViewModel.getCurrentPage().getXZoom() == 0)) ? 1 : currentViewModel.getCurrentPage().getXZoom()));
	        this.Top = (int)(ViewStartY * (((currentViewModel.getCurrentPage().getYZoom() == 0)) ? 1 : currentViewModel.getCurrentPage().getYZoom()));
	        //根据父view的不同类型而定不同的宽和高
	         if(getParent() instanceof FrameLayout){
	        	// A FrameLayout parent gets only the size, so Left and Top are ignored there; any
	        	// other parent, including none, gets AbsoluteLayout params with the position.
	        	FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(Width, Height);
	            setLayoutParams(p);
	         }else{
	        	 AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(Width, Height, Left, Top);
		 		 setLayoutParams(p);
	         }
	        requestLayout();
	    }

	    //endregion ❖Interface ❖

}
