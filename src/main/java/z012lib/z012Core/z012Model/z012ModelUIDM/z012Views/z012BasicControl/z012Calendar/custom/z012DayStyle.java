package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Calendar.custom;

import android.graphics.Color;

/**
 * 日历格子的背景色与星期换算，颜色为静态值，所有日历共用
 */
public class z012DayStyle {
	// 今天的背景色
	public static int iColorBkgToday = Color.parseColor("#66ffff22");
	// 选中日期的背景色
	public static int iColorBkgSelected = Color.parseColor("#8833b5e5");

	/**
	 * 第index列对应的星期（Calendar.DAY_OF_WEEK），从firstDayOfWeek开始排
	 */
	public static int getWeekDay(int index, int firstDayOfWeek) {
		return (firstDayOfWeek - 1 + index) % 7 + 1;
	}
}
