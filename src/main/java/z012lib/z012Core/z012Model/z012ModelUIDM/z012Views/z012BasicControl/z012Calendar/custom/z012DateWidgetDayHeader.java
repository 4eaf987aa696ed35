package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Calendar.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 日历顶部的星期名称格子
 */
public class z012DateWidgetDayHeader extends View {
	private static final String[] vecStrWeekDayNames = { "日", "一", "二", "三", "四", "五", "六" };
	private final Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int iWeekDay = -1;

	public z012DateWidgetDayHeader(Context context, int iWidth, int iHeight) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
	}

	/**
	 * 设置显示的星期（Calendar.DAY_OF_WEEK）
	 */
	public void setData(int iWeekDay) {
		this.iWeekDay = iWeekDay;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.rgb(0xdd, 0xdd, 0xdd));
		if (iWeekDay < 1) {
			return;
		}
		pt.setTextSize(getHeight() * 0.6f);
		pt.setTextAlign(Paint.Align.CENTER);
		boolean isWeekend = iWeekDay == java.util.Calendar.SATURDAY || iWeekDay == java.util.Calendar.SUNDAY;
		pt.setColor(isWeekend ? z012DateWidgetDayCell.COLOR_HOLIDAY : Color.BLACK);
		float y = getHeight() / 2f - (pt.ascent() + pt.descent()) / 2f;
		canvas.drawText(vecStrWeekDayNames[iWeekDay - 1], getWidth() / 2f, y, pt);
	}
}
