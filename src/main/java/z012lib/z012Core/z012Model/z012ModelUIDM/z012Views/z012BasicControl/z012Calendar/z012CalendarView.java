/*
 * Builds and drives a month grid. mainLayout holds layContent, which holds a header row of 7
 * weekday cells and 6 rows of 7 day cells, so days has 42 entries. calStartDate is the date of the
 * first cell: the week start on or before the 1st of the displayed month. updateCalendar walks 42
 * consecutive days from it and writes each date into its cell. The navigation methods change
 * iMonthViewCurrentMonth and iMonthViewCurrentYear, then rerun updateDate. A cell click stores
 * calSelected, repaints the cells and fires the model's OnCheckedDate with the date in
 * milliseconds.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Calendar;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Calendar.custom.z012DateWidgetDayCell;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Calendar.custom.z012DateWidgetDayHeader;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Calendar.custom.z012DayStyle;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012CalendarView extends z012ViewControl {
    static ArrayList<String> Calendar_Source = new ArrayList<String>();
    static Hashtable<Integer, Integer> calendar_Hashtable = new Hashtable<Integer, Integer>();
    static int record_dex = 0;
	LinearLayout layContent;
	LinearLayout mainLayout;
    /**
     * Row-major list of the 42 day cells; cell i shows the date calStartDate plus i days.
     */
    private ArrayList<z012DateWidgetDayCell> days = new ArrayList<z012DateWidgetDayCell>();
	private Calendar calToday = Calendar.getInstance();
	private Calendar calCalendar = Calendar.getInstance();
	/**
	 * Starts at the creation time, so on the first build the month holding today is shown and
	 * today's cell is the one marked selected.
	 */
	private Calendar calSelected = Calendar.getInstance();
	private Calendar calStartDate = Calendar.getInstance();
	// Indicates which month is being displayed
	private int iMonthViewCurrentMonth = 0;
	/**
	 * Year of the displayed month; it is kept in step with iMonthViewCurrentMonth by the
	 * navigation methods.
	 */
	private int iMonthViewCurrentYear = 0;
	private int iFirstDayOfWeek = Calendar.MONDAY;
	private z012DateWidgetDayCell daySelected;
    Boolean flag[] = null;
    /**
     * Set in generateCalendar from the current month, not the displayed one. endDate is 41 days
     * later, the date of the last grid cell.
     */
    Calendar startDate = null;
	Calendar endDate = null;
	
	public z012CalendarView(z012ViewBaseModel currentViewModel) {
		super(currentViewModel);
		// Builds the grid at once, so currentViewModel.currentPage must already supply an
		// activity.
		this.InitializeComponent();
	}

	// Calculates the difference in days between two dates
	private int GetNumFromDate(Calendar day1, Calendar day2) { 
        // Works on clones, so the callers' calendars keep their time of day.
        Calendar date1 = (Calendar) day1.clone();
        Calendar date2 = (Calendar) day2.clone();
        setTimeToMidnight(date1);
        setTimeToMidnight(date2);
        // Example: the 5th minus the 3rd of the same month, both at midnight, is 172800000 ms,
        // which gives 2.
        long diff = date1.getTimeInMillis() - date2.getTimeInMillis();
        return millisecondsToDays(diff);
    }
    
    private int millisecondsToDays(long intendedDay) {
       // The division is integer division on long and truncates toward zero before Math.round sees
       // it.
       return Math.round(intendedDay/(1000*60*60*24));
    }
    
    private void setTimeToMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
	
	private z012DateWidgetDayCell.OnItemClick mOnDayCellClick = new z012DateWidgetDayCell.OnItemClick() {
		@Override
		public void OnClick(z012DateWidgetDayCell item) {
			// The cells are not disabled with the calendar: its real view holds the enabled state.
			if (!mainLayout.isEnabled()) return;
			// The cell's date in milliseconds is used both as the new selection and as the event's
			// result text.
			long date = item.getDate().getTimeInMillis();
			calSelected.setTimeInMillis(date);
			// j is the clicked date's day offset from startDate; it is only printed.
			int j = GetNumFromDate(calSelected, startDate);
			System.out.println(j);
			
			item.setSelected(true);
			// updateCalendar re-derives every cell's selected flag from calSelected, which clears
			// the previously selected cell.
			updateCalendar();
			
			try
			{
				// Any exception from the model event is logged here, so a failing script callback
				// does not break the click.
				z012InvokeResult invokeResult = new z012InvokeResult();
				invokeResult.SetResultText(String.valueOf(date));
				((z012CalendarModel)currentViewModel).OnCheckedDate(invokeResult);
			}
			catch(Exception ex)
			{
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012CalendarView : z012DateWidgetDayCell\n",ex);
			}
		}
	};

	private void InitializeComponent() {
		this.mainLayout = new LinearLayout(this.currentViewModel.currentPage.getCurrentActivity());
		generateCalendar(); // 方法在下面
	}

	/**
	 * 更新中心显示内容
	 */
	private void UpdateCurrentMonthDisplay() {
	}
	
	// 创建布局
	private LinearLayout createLayout(int orientation) {
		LinearLayout layout = new LinearLayout(this.currentViewModel.currentPage
				.getCurrentActivity());
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(orientation);
		return layout;
	}

	// 計算各大小，并且创建日历
	private void generateCalendar() {
		
		// Clearing first lets ReDrawView rebuild without stacking a second grid.
		mainLayout.removeAllViews();
		
		// 屏幕大小
		int screenWidth = z012RunTimeEnv.Instance.getRuntimeScreenWidth();
		int screenHeight = z012RunTimeEnv.Instance.getRuntimeScreenHeight();

		// Width and Height are the inherited view size. Each is clamped to the screen; for
		// example, Width 1200 on a 1080 screen gives width 1080 and cellWidth 154.
		int width = Width;
		int height = Height;

		// 不超过屏幕大小
		if (this.Width - screenWidth > 0)
			width = screenWidth;
		if (this.Height - screenHeight > 0)
			height = screenHeight;
		
		// 每天
		int cellWidth = width / 7;
		// Height is split into 7 parts: six full rows plus a header of two thirds of a cell. For
		// example, height 700 gives 100 per row and a 66 header, 666 in total.
		int cellHeight= height /7;

		// calStartDate must be set before updateCalendar runs, and the cells must exist first,
		// since updateCalendar fills the days list.
		calStartDate = getCalendarStartDate();
		
		mainLayout.addView(generateCalendarMain(cellWidth, cellHeight)); // 星期和日期（天）

		// Returns null when the selected date falls outside the 42 displayed days.
		daySelected = updateCalendar();
		if (daySelected != null)
			daySelected.requestFocus();
		
		startDate = GetStartDate();
		calToday = GetTodayDate();
		endDate = GetEndDate(startDate);
	}

	// 头
	private View generateCalendarHeader(int cellWidth, int cellHeight) {
		LinearLayout layout = createLayout(LinearLayout.HORIZONTAL);
		for (int i = 0; i < 7; i++) {
			z012DateWidgetDayHeader header = new z012DateWidgetDayHeader(
					this.currentViewModel.currentPage.getCurrentActivity(),
					cellWidth, cellHeight * 2 / 3);
			header.setData(z012DayStyle.getWeekDay(i, iFirstDayOfWeek));
			layout.addView(header);
		}

		return layout;
	}

	// 每个不同的月份显示不同
	private View generateCalendarMain(int cellWidth, int cellHeight) {
		layContent = createLayout(LinearLayout.VERTICAL);
		// 网格背景色
		layContent.setBackgroundColor(Color.argb(255, 245, 245, 220));
		// 逐条增加星期行
		layContent.addView(generateCalendarHeader(cellWidth, cellHeight));

		// Clearing keeps index 0 as the grid's first cell after a rebuild.
		days.clear();
		// Six rows of seven cover every month. A 31-day month whose 1st falls in the last column
		// spans 6 weeks.
		for (int i = 0; i < 6; i++) {
			layContent.addView(generateCalendarRow(cellWidth, cellHeight));
		}
		return layContent;
	}

	// 逐条增加具体周日期
	private View generateCalendarRow(int cellWidth, int cellHeight) {
		LinearLayout layout = createLayout(LinearLayout.HORIZONTAL);
		
		for (int i = 0; i < 7; i++) {
			z012DateWidgetDayCell cell = new z012DateWidgetDayCell(
					this.currentViewModel.currentPage.getCurrentActivity(),
					cellWidth, cellHeight);
			// Every cell shares the same click handler.
			cell.setItemClick(mOnDayCellClick);
			days.add(cell);
			layout.addView(cell);
		}
		return layout;
	}

	// 初始化日期
	private Calendar getCalendarStartDate() {
		// calToday is refreshed on every build, so the today highlight follows the clock.
		calToday.setTimeInMillis(System.currentTimeMillis());
		calToday.setFirstDayOfWeek(iFirstDayOfWeek);

		// 起始日期
		if (calSelected.getTimeInMillis() == 0) {
			calStartDate.setTimeInMillis(System.currentTimeMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		} else {
			calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		}

		updateStartDateForMonth();
		return calStartDate;
	}

	/**
	 * Updates the days with the correct values.
	 */
	// 更新日期
	private z012DateWidgetDayCell updateCalendar() {
		z012DateWidgetDayCell daySelected = null;
		boolean bSelected = false;
		final boolean bIsSelection = (calSelected.getTimeInMillis() != 0);
		final int iSelectedYear = calSelected.get(Calendar.YEAR);
		// Calendar.MONDAY has the value 2, the same as Calendar.MONTH, so this reads the month
		// field.
		final int iSelectedMonth = calSelected.get(Calendar.MONDAY);
		final int iSelectedDay = calSelected.get(Calendar.DAY_OF_MONTH);

		// calCalendar is the walking cursor, so calStartDate itself is not advanced.
		calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());
		for (int i = 0; i < days.size(); i++) {
			final int iYear = calCalendar.get(Calendar.YEAR);
			final int iMonth = calCalendar.get(Calendar.MONTH);
			final int iDay = calCalendar.get(Calendar.DAY_OF_MONTH);
			final int iDayOfWeek = calCalendar.get(Calendar.DAY_OF_WEEK);
			final z012DateWidgetDayCell dayCell = days.get(i);
			final boolean isToday = (calToday.get(Calendar.YEAR) == iYear)
					&& (calToday.get(Calendar.MONTH) == iMonth)
					&& (calToday.get(Calendar.DAY_OF_MONTH) == iDay);
			bSelected = false;
			
			// 节假日灰色
			boolean isWeekend = (iDayOfWeek == Calendar.SUNDAY) || (iDayOfWeek == Calendar.SATURDAY);
			
			// 把特殊的日期列出
			boolean isKeyDay = false;
			// January 1 is flagged, and the flag is then passed to setData through isWeekend.
			if(iMonth == 0 && iDay == 1)
				isKeyDay = true;
			
			if (isKeyDay)
				isWeekend = isKeyDay;
				
			// 选中的日期
			if (bIsSelection && (iSelectedDay == iDay)
					&& (iSelectedMonth == iMonth) && (iSelectedYear == iYear)) {
				daySelected = dayCell;
				bSelected = true;
			}

			dayCell.setSelected(bSelected);
			// The displayed month is passed alongside the cell's own month. Leading and trailing
			// days from neighbouring months get different values.
			dayCell.setData(iYear, iMonth, iDay, isToday, isWeekend,
					iMonthViewCurrentMonth, false, iDayOfWeek);
			calCalendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		layContent.invalidate();
		return daySelected;
	}

	private void updateCenterTextView(int month, int nowYear) {

		
	}

	/**
	 * Updates the display to take into account the currently selected month.
	 */
	// 更新视图用
	private void updateDate() {
		// update date for month view display
		updateStartDateForMonth();
		updateCalendar();
	}

	/**
	 * Updates the date for the first day for the month view.
	 */
	private void updateStartDateForMonth() {
		// Records the displayed month and year before calStartDate is moved back, possibly into
		// the previous month.
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONDAY);
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.HOUR_OF_DAY, 0);
		calStartDate.set(Calendar.MINUTE, 0);
		calStartDate.set(Calendar.SECOND, 0);
		
		UpdateCurrentMonthDisplay(); // 标签

		int iDay = 0;
		// set position
		if (iFirstDayOfWeek == Calendar.MONDAY) {
			// Monday first: if the 1st is a Sunday (DAY_OF_WEEK 1), 1 minus 2 gives -1, which
			// becomes 6, a step of 6 days back. If it is a Wednesday (4), the step is 2 days back.
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (iDay < 0) {
				iDay = 6;
			}
		}
		if (iFirstDayOfWeek == Calendar.SUNDAY) {
			// SUNDAY is 1 and DAY_OF_WEEK is never below 1, so this result is never negative.
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0) {
				iDay = 6;
			}
		}
		// Adding to DAY_OF_WEEK moves the date by whole days and rolls across the month boundary.
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	}

	/**
	 * The month is made 1-based and nothing is zero-padded: month index 2 and day 5 give
	 * "year/3/5".
	 */
	protected String GetDateShortString(Calendar calendar) {
		String strCalender = "";

		strCalender += calendar.get(Calendar.YEAR);
		strCalender += "/";
		strCalender += (calendar.get(Calendar.MONTH) + 1);
		strCalender += "/" + calendar.get(Calendar.DAY_OF_MONTH);
		return strCalender;
	}

	/**
	 * Pads only one-character results: 5 gives "05" and 12 gives "12", while -5 already has two
	 * characters and stays "-5".
	 */
	public String format(int value) {
		String str = "" + value;
		if (str.length() == 1)
			str = "0" + str;
		return str;
	}
	
	@Override
	public View GetRealView() {
		return this.mainLayout;
	}
	
	/**
	 * 获得日期部分
	 */
	public Calendar GetTodayDate()
	{
		// A new instance on each call, holding today with hour, minute and second set to zero and
		// Monday as the first day of the week.
		Calendar cFirstDay = Calendar.getInstance();
		
		cFirstDay.set(Calendar.HOUR_OF_DAY, 0);
		cFirstDay.set(Calendar.MINUTE, 0);
		cFirstDay.set(Calendar.SECOND, 0);
		
		cFirstDay.setFirstDayOfWeek(Calendar.MONDAY);

		
		return cFirstDay;
	}
	
	// 本月第一天所在周的周一
	public Calendar GetStartDate()
	{
		Calendar cFirstDay = Calendar.getInstance();
		cFirstDay.set(cFirstDay.DAY_OF_MONTH, 1);
		
		cFirstDay.set(Calendar.HOUR_OF_DAY, 0);
		cFirstDay.set(Calendar.MINUTE, 0);
		cFirstDay.set(Calendar.SECOND, 0);

		cFirstDay.setFirstDayOfWeek(Calendar.MONDAY);
		
		int iDay = 0;
		// Same Monday-first offset as in updateStartDateForMonth, but always for the current
		// month.
		iDay = cFirstDay.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
		if (iDay < 0) {
			iDay = 6;
		}
		cFirstDay.add(Calendar.DAY_OF_WEEK, -iDay);
		
		return cFirstDay;
	}
	
	public Calendar GetEndDate(Calendar startDate)
	{		
		Calendar cFirstDay = Calendar.getInstance();
		cFirstDay = (Calendar) startDate.clone();
		// Adding 41 days gives the date of the 42nd and last cell.
		cFirstDay.add(cFirstDay.DAY_OF_MONTH, 41);
		return cFirstDay;
	}
	
	
	//调用刷新函数
	@Override
	public void ReDrawView() {
		super.ReDrawView();
		
		// A full rebuild recreates all 42 cells and resets the displayed month to the selected
		// date's month.
		this.generateCalendar();
	}
	
	// 下个月（点击月份加一）
	public void setNextMonthViewItem() {
		// Wraps past December: month index 11 becomes 12, which is reset to 0 while the year
		// increases by 1.
		iMonthViewCurrentMonth ++;
		if(iMonthViewCurrentMonth == 12)
		{
			iMonthViewCurrentMonth = 0;
			iMonthViewCurrentYear++;
		}
		// Day 1 is set first so that changing the month cannot roll over; a grid start on the 31st
		// moved into a 30-day month would otherwise land in the following month.
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONDAY, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
		
		// updateDate snaps calStartDate back to the grid start and refills every cell.
		updateDate();
		updateCenterTextView(iMonthViewCurrentMonth, iMonthViewCurrentYear);
	}
	
	public void setNextYearViewItem() {
		// Only the year changes; the displayed month stays the same.
		iMonthViewCurrentYear ++;

		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONDAY, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
		
		updateDate();
		updateCenterTextView(iMonthViewCurrentMonth, iMonthViewCurrentYear);
	}
	
	// 上一月（点击月份减一）
	public void setPrevMonthViewItem() {
		// Wraps before January: month index 0 becomes -1, which is reset to 11 while the year
		// decreases by 1.
		iMonthViewCurrentMonth --;
		if(iMonthViewCurrentMonth == -1)
		{
			iMonthViewCurrentMonth = 11;
			iMonthViewCurrentYear--;
		}
		
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONDAY, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
		
		updateDate();
		updateCenterTextView(iMonthViewCurrentMonth, iMonthViewCurrentYear);
	}
	
	public void setPrevYearViewItem() {
		iMonthViewCurrentYear --;

		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONDAY, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
		
		updateDate();
		updateCenterTextView(iMonthViewCurrentMonth, iMonthViewCurrentYear);
	}
}
