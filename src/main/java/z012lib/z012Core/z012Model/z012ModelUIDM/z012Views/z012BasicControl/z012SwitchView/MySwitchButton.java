package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012SwitchView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关：圆角底槽加一个圆形滑块，开为绿色、关为灰色。
 * 点击切换状态；拖动滑块后松开，按滑块停在哪一半决定状态。用户改变状态时调用OnChangeListener，setChecked不调用。
 */
public class MySwitchButton extends View {
    private boolean checked;
    private int orignWidth;
    private int orignHeight;
    private float downX;
    private float thumbX = -1;
    private OnChangeListener onChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MySwitchButton(Context context) {
        super(context);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        onChangeListener = listener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        thumbX = -1;
        invalidate();
    }

    /**
     * 开关的绘制宽度（像素）
     */
    public void setOrignWidth(int width) {
        orignWidth = width;
        invalidate();
    }

    /**
     * 开关的绘制高度（像素）
     */
    public void setOrignHeight(int height) {
        orignHeight = height;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = orignWidth > 0 ? orignWidth : getWidth();
        int h = orignHeight > 0 ? orignHeight : getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float radius = h / 2f;
        paint.setColor(!isEnabled() ? Color.LTGRAY : checked ? Color.rgb(0x4e, 0xbc, 0x1b) : Color.GRAY);
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        float x = thumbX >= 0 ? thumbX : checked ? w - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(Math.max(radius, Math.min(w - radius, x)), radius, radius * 0.85f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int w = orignWidth > 0 ? orignWidth : getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                thumbX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                boolean newState = Math.abs(event.getX() - downX) < 5 ? !checked : event.getX() > w / 2f;
                thumbX = -1;
                if (newState != checked) {
                    checked = newState;
                    if (onChangeListener != null) {
                        onChangeListener.onChange(this, checked);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                thumbX = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnChangeListener {
        void onChange(MySwitchButton switchButton, boolean checkState);
    }
}
