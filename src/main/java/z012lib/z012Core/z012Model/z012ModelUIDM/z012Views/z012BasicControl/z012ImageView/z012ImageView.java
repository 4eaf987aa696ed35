/*
 * Wraps an Android ImageView for z012ImageViewModel, turning raw touch events into the model's
 * ontouchdown, ontouchup and ontouch events with an optional shrink animation. The touch listener
 * is built here, but the model attaches it when enabled is set. A one-shot global layout listener
 * loads the image with rounded corners after the first layout, then removes itself.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012ImageView;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012AnimationUtil;

/**
 * 图片控件.
 * 
 */
public class z012ImageView extends z012ViewControl {

	/** imageView_control. */
	protected ImageView imageView_control;
	
	/** _model. */
	private z012ImageViewModel _model;

	/**
	 * Instantiates a new z012 image view.
	 * 
	 * @param viewModel
	 *            z012ViewBaseModel
	 */
	public z012ImageView(
			z012ViewBaseModel viewModel) {
		super(viewModel);
		// The cast requires a z012ImageViewModel; any other model makes construction throw
		// ClassCastException.
		_model = (z012ImageViewModel) viewModel;
		this.InitializeComponent();
	}

	/**
	 * Initialize component.
	 */
	private void InitializeComponent() {
		this.imageView_control = new ImageView(
				this.currentViewModel.
				currentPage
						.getCurrentActivity());

		//设定点击事件监听器
		touchListener = new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				boolean isTouch = IsOnTouch();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					OnTouchDown(v);
					break;
				case MotionEvent.ACTION_UP:
					OnTouchUp(v);
					if (isTouch){
						OnTouch(v);
					}
					break;
				}
				// Consumed only when a touch event has a subscriber, so other touches reach the parent.
				return isTouch || IsOnTouchDown() || IsOnTouchUp();
			}

		};
		
		imageView_control.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				//设置圆角
				String imagePath = _model.GetPropertyValue("source", null);
				String isCacheStr = _model.GetPropertyValue("iscache", null);
				String imageDefalutPath = _model.GetPropertyValue("defaultimage", null);
				String radius = _model.GetPropertyValue("radius", null);
				try {
					_model.setRadiusImage(imagePath,imageDefalutPath,isCacheStr,radius);
				} catch (Exception e) {
					e.printStackTrace();
				}
				imageView_control.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		
	}
	
	// 点击事件监听器.
	/** 事件.*/
	public View.OnTouchListener touchListener;

	/**
	 * 按钮被触发的事件.
	 * 
	 * @param view
	 *            View
	 */
	private void OnTouch(View view) {
		// Failures in the model's event handling are logged here instead of being thrown out of
		// the touch listener.
		try {
			_model.OnTouch();
		} catch (Exception ex) {
			z012RunTimeEnv.Instance.getRunTimeLog()
					.WriteErrorLog(
							"z012ImageView : button_control_Click\n",
							ex);
		}
	}

	/**
	 * 按钮鼠标按下.
	 * 
	 * @param view
	 *            View
	 */
	private void OnTouchDown(View view) {
		try {
			_model.OnTouchDown();
			
			String tochanim = _model.GetPropertyValue("touchanim", null);
			// With touchanim "true" the view shrinks by the factor 0.95 on press, and OnTouchUp
			// scales it back with the same factor.
			if ("true".equals(tochanim)){
				z012AnimationUtil.small(GetRealView(), 0.95f);
			}
		} catch (Exception ex) {
			z012RunTimeEnv.Instance.getRunTimeLog()
					.WriteErrorLog(
							"z012ImageView : button_control_MouseDown\n",
							ex);
		}
	}

	/**
	 * 按钮鼠标起来.
	 * 
	 * @param view
	 *            View
	 */
	private void OnTouchUp(View view) {
		try {
			// Up is reported before the ontouch event, which the listener fires afterwards only
			// when IsOnTouch was true at the start of the event.
			_model.OnTouchUp();
			//动画效果 
			String touchanim = currentViewModel.GetPropertyValue("touchanim",
					null);
			if ("true".equals(touchanim)) {
				z012AnimationUtil.big(GetRealView(), 0.95f);
			}
		} catch (Exception ex) {
			z012RunTimeEnv.Instance.getRunTimeLog()
					.WriteErrorLog(
							"z012ImageView : button_control_MouseUp\n",
							ex);
		}
	}

	@Override
	public View GetRealView() {
		return this.imageView_control;
	}

	@Override
	public void ReDrawView() {
		super.ReDrawView();
	}
}
