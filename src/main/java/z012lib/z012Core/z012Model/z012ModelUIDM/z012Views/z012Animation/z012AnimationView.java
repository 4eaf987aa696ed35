/*
 * Hosts z012AnimationModel's content in a LinearLayout. On every accepted ShowView, the layout is
 * emptied and given a fresh ViewFlipper holding the previous view and the new one, and the flipper
 * moves to the new one with an animation set up by z012AnimationUtil. currentView tracks the shown
 * view and _prevPage the page that supplied it; that page gets OnDisappear at the next accepted
 * switch. isMoving makes a second switch fail while one is running.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012Animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012IViewBaseView;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012Tools.z012AnimationUtil;

public class z012AnimationView extends z012ViewControl {

	/*
	 * 视图内容容器，显示新的视图，主要处理动画过渡效果
	 */

	private z012AnimationModel model;

	public z012AnimationView(z012ViewBaseModel model) {
		super(model);
		this.model = (z012AnimationModel) model;
		this.InitializeComponent();
	}

	/*
	 * 主视图框
	 */
	private LinearLayout linearLayout;

	/*
	 * 实例化组件
	 */
	private void InitializeComponent() {
		this.linearLayout = new LinearLayout(this.model.currentPage.getCurrentActivity());
	}

	/**
	 * An Android view may have only one parent, and addView throws IllegalStateException for a
	 * child that still has one, so views are detached before being added to the flipper.
	 */
	private void removeParent(z012IViewBaseView sourceView) {
		// 从上一级容器删除当前视图
		ViewParent prevParent = sourceView.GetRealView().getParent();
		if (prevParent != null) {
			if (prevParent instanceof ViewFlipper) {
				((ViewFlipper) prevParent).removeView(sourceView.GetRealView());
			} else {
				ViewGroup parentGroup = (ViewGroup) prevParent;
				parentGroup.removeView(sourceView.GetRealView());
			}
		}
	}

	/**
	 * Saved and cleared for the length of a switch, then restored.
	 */
	private boolean AutoScroll = false;

	public void AllowViewScroll(boolean isScroll) {
		this.AutoScroll = isScroll;
	}

	private z012IViewBaseView currentView;

	@Override
	public View GetRealView() {
		return linearLayout;
	}

	private boolean isMoving = false;

	public boolean ShowView(z012Page page,
			z012ViewBaseModel newViewModel, String animType, int duration,
			String animParam) {
		boolean returnFlag = false;
		// A null model or a switch already running returns false without touching the layout.
		if (newViewModel != null && this.isMoving == false) {
			this.isMoving = true;
			try {
				if (animType == null)
					animType = "";
				z012IViewBaseView newView = newViewModel.GetView();

				// Showing the view that is already current returns false; the finally block still
				// clears isMoving.
				if (newView.equals(this.currentView))
					return false;
				//执行动画
				this.linearLayout.removeAllViews();
				ViewFlipper filpper = new ViewFlipper(
						this.model.currentPage.getCurrentActivity());
				this.linearLayout.addView(filpper);
				boolean onlyScroll = this.AutoScroll;
				this.AutoScroll = false;
				if (this.currentView != null) {
					removeParent(this.currentView);
				}
				// The flipper holds the old view at index 0 and the new one at index 1, so
				// showNext lands on the new one; with no previous view, the new one is the only
				// child and showNext wraps to it.
				filpper.removeAllViews();
				if (this.currentView != null)
					filpper.addView(this.currentView.GetRealView());
				this.removeParent(newView);
				filpper.addView(newView.GetRealView());
				filpper.requestFocus();
				// 制作动画内容
				z012AnimationUtil.setAnimationView(this.model.currentPage.getCurrentActivity(), filpper, animType, duration);
				filpper.showNext();
				this.currentView = newView;
				this.AutoScroll = onlyScroll;
				// A null page, as LoadModelNode passes, sets _prevPage to null, so the next switch
				// calls no OnDisappear.
				if(this._prevPage!=null){
					//关闭前一个Page
					this._prevPage.OnDisappear();
				}
				this._prevPage=page;
			} catch (Exception e) {
				// Exceptions during a switch are printed and swallowed; returnFlag still becomes
				// true, so callers record the switch as accepted.
				e.printStackTrace();
			} finally {
				this.isMoving = false;
			}
			returnFlag = true;
		}
		return returnFlag;
	}
	public z012Page _prevPage;
	
}
