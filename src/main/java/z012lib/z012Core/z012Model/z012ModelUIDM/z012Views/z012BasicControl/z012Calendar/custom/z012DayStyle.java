package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Calendar.custom;

import android.graphics.Color;

import java.util.Calendar;

/**
 * 日历格子的颜色与星期换算，颜色为静态值，所有日历共用
 */
public class z012DayStyle {
	// 今天的背景色
	public static int iColorBkgToday = Color.parseColor("#66ffff22");
	// 选中日期的背景色
	public static int iColorBkgSelected = Color.parseColor("#8833b5e5");
	// 周末、节日的文字颜色
	public static int iColorTextHoliday = Color.rgb(0xd0, 0x30, 0x30);
	// 本月日期的文字颜色
	public static int iColorText = Color.BLACK;
	// 其它月份日期的文字颜色
	public static int iColorTextOtherMonth = Color.GRAY;

	private static final String[] vecStrWeekDayNames = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * 第index列对应的星期（Calendar.DAY_OF_WEEK），从firstDayOfWeek开始排
	 */
	public static int getWeekDay(int index, int firstDayOfWeek) {
		return (firstDayOfWeek - 1 + index) % 7 + 1;
	}

	/**
	 * 星期的显示名称
	 */
	public static String getWeekDayName(int dayOfWeek) {
		return vecStrWeekDayNames[dayOfWeek - 1];
	}
}
