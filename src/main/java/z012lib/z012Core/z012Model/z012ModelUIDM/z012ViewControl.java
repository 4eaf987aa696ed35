/*
 * Base for the real Android view wrappers. It stores the unzoomed position and size that
 * z012ViewBaseModel.ReDrawView sets, then in its own ReDrawView scales them by the page zoom into
 * one reused AbsoluteLayout.LayoutParams. It also reports whether the touch events have callbacks
 * and scales designer font sizes.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM;

import android.view.View;
import android.widget.AbsoluteLayout;

import z012lib.z012Core.z012Model.z012ModelEventBase;

/**
 * 视图控件基类
 */
public abstract class z012ViewControl implements z012IViewBaseView {
    //获取真实的视图对象，重写此函数
    @Override
    public abstract View GetRealView();

    /**
     * The model is needed by every later call to reach the page zoom and the event dictionary.
     */
    public z012ViewControl(z012ViewBaseModel vm) {
        currentViewModel = vm;//关联对象
    }

    //记录与此控件关联的模型控件对象
    protected z012ViewBaseModel currentViewModel;

    protected boolean IsOnTouch() {
        // True only when "ontouch" is registered and has at least one callback; the other two
        // checks follow the same rule.
        z012ModelEventBase me = currentViewModel.dictEvents.get("ontouch");
        return me != null && me.GetCallBackCount() != 0;
    }

    protected boolean IsOnTouchUp() {
        z012ModelEventBase me = currentViewModel.dictEvents.get("ontouchup");
        return me != null && me.GetCallBackCount() != 0;
    }

    protected boolean IsOnTouchDown() {
        z012ModelEventBase me = currentViewModel.dictEvents.get("ontouchdown");
        return me != null && me.GetCallBackCount() != 0;
    }

    /**
     * 获取设备字号
     *
     * @param fontsize_designer
     * @return
     */
    @Override
    public int GetDeviceFontSize(int fontsize_designer) {
        // 3 is added before scaling by the smaller zoom, and the result is truncated. For example,
        // size 12 with zooms 1.5 and 2.0 gives (15 × 1.5) = 22.
        int size = (int) ((fontsize_designer + 3) * Math.min(currentViewModel.getCurrentPage().getXZoom(), currentViewModel.getCurrentPage().getYZoom()));
        // The result is kept in the range 1 to 32767.
        if (size <= 0) size = 1;
        if (size > 32767) return 32767;
        return size;
    }

    //真实布局使用
    protected AbsoluteLayout.LayoutParams params; //布局信息，记录布局信息，不能重复创建


    @Override
    public z012ViewBaseModel GetCurrentModel() {
        return currentViewModel;
    }

    //绝对布局信息，为设置真实位置尺寸使用
    public int Top;
    public int Left;
    public int Width;
    public int Height;

    //整体属性值
    public int VScale;
    public int HScale;
    public boolean AutoScroll;

    @Override
    public void ReDrawView() {
        // A zoom of 0 is treated as 1. For example, ViewWidth 100 with XZoom 1.5 gives Width 150.
        Width = (int) ((double) ViewWidth * (currentViewModel.getCurrentPage().getXZoom() == 0 ? 1 : currentViewModel.getCurrentPage().getXZoom()));
        Height = (int) ((double) ViewHeight * (currentViewModel.getCurrentPage().getYZoom() == 0 ? 1 : currentViewModel.getCurrentPage().getYZoom()));
        Left = (int) ((double) ViewStartX * (currentViewModel.getCurrentPage().getXZoom() == 0 ? 1 : currentViewModel.getCurrentPage().getXZoom()));
        Top = (int) ((double) ViewStartY * (currentViewModel.getCurrentPage().getYZoom() == 0 ? 1 : currentViewModel.getCurrentPage().getYZoom()));
        // The same params object is created once and then changed in place; requestLayout makes
        // the new values take effect.
        if (params == null) {
            params = new AbsoluteLayout.LayoutParams(Width, Height, Left, Top);
        } else {
            params.x = Left;
            params.y = Top;
            params.width = Width;
            params.height = Height;
        }
        GetRealView().setLayoutParams(params);
        GetRealView().requestLayout();
    }

    /**
     * Set by z012ViewBaseModel.ReDrawView just before it calls ReDrawView here.
     */
    private int ViewStartX;
    private int ViewStartY;
    private int ViewWidth;
    private int ViewHeight;

    @Override
    public void SetViewPositionX(int v) {
        ViewStartX = v;
    }

    @Override
    public void SetViewPositionY(int v) {
        ViewStartY = v;
    }

    @Override
    public void SetViewWidth(int v) {
        ViewWidth = v;
    }

    @Override
    public void SetViewHeight(int v) {
        ViewHeight = v;
    }
}
