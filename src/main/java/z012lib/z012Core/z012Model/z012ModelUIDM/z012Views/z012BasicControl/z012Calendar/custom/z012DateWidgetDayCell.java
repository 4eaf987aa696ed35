package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Calendar.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 日历中的一天：画日期数字，今天、选中的日期有背景色，周末和节日用节日颜色，不是当前显示月份的日期变灰。点击调用OnItemClick
 */
public class z012DateWidgetDayCell extends View {
	// 周末、节日的文字颜色
	static final int COLOR_HOLIDAY = Color.rgb(0xd0, 0x30, 0x30);
	private final Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Calendar date = Calendar.getInstance();
	private OnItemClick itemClick;
	private int iDateDay;
	private boolean bToday;
	private boolean bHoliday;
	private boolean bIsActiveMonth;

	public z012DateWidgetDayCell(Context context, int iWidth, int iHeight) {
		super(context);
		setFocusable(true);
		setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
	}

	public void setItemClick(OnItemClick itemClick) {
		this.itemClick = itemClick;
	}

	/**
	 * 这一格的日期（当天0点）
	 */
	public Calendar getDate() {
		return date;
	}

	/**
	 * @param iMonth 月份，从0开始
	 * @param iActiveMonth 当前显示的月份，从0开始
	 */
	public void setData(int iYear, int iMonth, int iDay, boolean bToday, boolean bHoliday, int iActiveMonth, boolean flag, int iDayOfWeek) {
		date.clear();
		date.set(iYear, iMonth, iDay);
		this.iDateDay = iDay;
		this.bToday = bToday;
		this.bHoliday = bHoliday;
		this.bIsActiveMonth = iMonth == iActiveMonth;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isSelected()) {
			canvas.drawColor(z012DayStyle.iColorBkgSelected);
		} else if (bToday) {
			canvas.drawColor(z012DayStyle.iColorBkgToday);
		}
		if (iDateDay == 0) {
			return;
		}
		pt.setTextSize(getHeight() * 0.5f);
		pt.setTextAlign(Paint.Align.CENTER);
		pt.setFakeBoldText(bToday);
		pt.setColor(!bIsActiveMonth ? Color.GRAY : bHoliday ? COLOR_HOLIDAY : Color.BLACK);
		float y = getHeight() / 2f - (pt.ascent() + pt.descent()) / 2f;
		canvas.drawText(String.valueOf(iDateDay), getWidth() / 2f, y, pt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP && itemClick != null) {
			itemClick.OnClick(this);
		}
		return true;
	}

	public interface OnItemClick {
		void OnClick(z012DateWidgetDayCell item);
	}
}
