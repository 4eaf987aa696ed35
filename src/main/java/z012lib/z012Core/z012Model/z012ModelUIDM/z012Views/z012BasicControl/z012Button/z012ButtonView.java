/*
 * Wraps an Android Button for z012ButtonModel: the button is centered, neither focusable nor
 * clickable, and touchListener turns touch actions into the model's four touch events. When none
 * of IsOnTouch, IsOnTouchDown and IsOnTouchUp is true, the listener returns false and leaves the
 * event unconsumed. On ACTION_UP, the touch-up callback runs before the touch one, and
 * ACTION_CANCEL calls OnTouchCancel without checking a flag. Exceptions from the model are written
 * to the runtime error log rather than thrown.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Button;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012ButtonView extends z012ViewControl {

	private z012ButtonModel _model;

	public z012ButtonView(z012ViewBaseModel model) {
		super(model);
		_model = (z012ButtonModel) model;
		InitializeComponent();
	}

	/**
	 * Protected so that z012ButtonModel, in the same package, can set text, colors, size and
	 * background directly.
	 */
	protected Button button_control;

	private void InitializeComponent() {
		this.button_control = new Button(this.currentViewModel.currentPage.getCurrentActivity());
		this.button_control.setGravity(Gravity.CENTER);
		this.button_control.setPadding(1, 0, 1, 0);
		this.button_control.setFocusable(false);
		this.button_control.setClickable(false);// 不可点击
		this.touchListener = new OnTouchListener() {
			/*
			 * ACTION_DOWN 0 手指按下
			 * 
			 * ACTION_UP 1 手指离开
			 * 
			 * ACTION_MOVE 2 手指在屏幕上滑动
			 * 
			 * ACTION_CANCEL 3 取消
			 */
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean blnClick = IsOnTouch();
				boolean blnTouchDown = IsOnTouchDown();
				boolean blnTouchUp = IsOnTouchUp();
				if (!blnClick && !blnTouchDown && !blnTouchUp) {
					return false;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (blnTouchDown)
						OnTouchDown(v);
					break;
				case MotionEvent.ACTION_UP:
					if (blnTouchUp)
						OnTouchUp(v);
					if (blnClick)
						OnTouch(v);
					break;
				case MotionEvent.ACTION_CANCEL:
					OnTouchCancel(v);
					break;

				}
				return true;
			}
		};
	}
	/**
	 * Stored here but attached to button_control only by z012ButtonModel when "enabled" is set to
	 * anything other than "false".
	 */
	public OnTouchListener touchListener;
	

	/**
	 * Logged and swallowed so that a failing script handler does not break touch dispatch.
	 */
	private void OnTouch(View v) {
		try {
			this._model.OnTouch();
		} catch (Exception e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"z012ButtonView : button_control_Click\n", e);
		}
	}

	private void OnTouchCancel(View v) {
		try {
			this._model.OnTouchCancel();
		} catch (Exception e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"z012ButtonView : ontouchcancel\n", e);
		}
	}

	private void OnTouchDown(View v) {
		try {
			this._model.OnTouchDown();
		} catch (Exception e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"z012ButtonView : button_control_MouseDown\n", e);
		}
	}

	private void OnTouchUp(View v) {
		try {
			this._model.OnTouchUp();
		} catch (Exception e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"z012ButtonView : button_control_MouseUp\n", e);
		}
	}

	@Override
	public View GetRealView() {
		return this.button_control;
	}

	@Override
	public void ReDrawView() {
		super.ReDrawView();

	}

}
