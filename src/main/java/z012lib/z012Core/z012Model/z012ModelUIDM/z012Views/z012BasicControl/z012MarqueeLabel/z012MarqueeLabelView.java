/*
 * Wraps an Android TextView set up as a single-line marquee that repeats up to Integer.MAX_VALUE
 * times. TextView only animates a marquee while it considers itself focused, so the inner subclass
 * always reports focus. GetRealView and ReDrawView also send onWindowFocusChanged(true), so
 * scrolling starts when the view is handed out and resumes after a redraw.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012MarqueeLabel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012RunTime.z012BaseActivity;

//滚动标签控件
public class z012MarqueeLabelView extends z012ViewControl {

//region 字段&属性
    protected TextView _label_control;
//endregion

//region 构造函数
    public z012MarqueeLabelView(z012ViewBaseModel currentViewModel) {
        super(currentViewModel);
        //组件初始化
        this.InitializeComponent();
    }
//endregion

//region 方法
    /** 初始化组件 **/
    private void InitializeComponent()
    {
        final z012BaseActivity v_activity = this.currentViewModel.currentPage.getCurrentActivity();
        this._label_control = new z012MarqueeLabelView.AlwaysMarqueeTextView(v_activity);
        this._label_control.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        this._label_control.setMarqueeRepeatLimit(Integer.MAX_VALUE);
        this._label_control.setFocusable(true);
        this._label_control.setFocusableInTouchMode(true);
        this._label_control.setHorizontallyScrolling(true);
        this._label_control.setSingleLine();
        //让所在行垂直居中并且左对齐
        this._label_control.setGravity(Gravity.CENTER_VERTICAL);
    }

    //【TextView】获取androidView
    @Override
    public View GetRealView() {
        // Signals window focus before returning the control, so the marquee starts as soon as the
        // view is attached.
        this._label_control.onWindowFocusChanged(true);
        return this._label_control;
    }
    //【Label】重绘
    @Override
    public void ReDrawView() {
        super.ReDrawView();
        this._label_control.onWindowFocusChanged(true);
    }
//endregion

    //区域：内部类
    //始终视为获得焦点，使跑马灯持续滚动
    class AlwaysMarqueeTextView extends TextView {
        public AlwaysMarqueeTextView(Context context) {
            super(context);
        }
        public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
        public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }
        /**
         * Always reporting focus keeps the text scrolling even while another view holds the real
         * input focus.
         */
        @Override public boolean isFocused() { return true; }
    }


}
