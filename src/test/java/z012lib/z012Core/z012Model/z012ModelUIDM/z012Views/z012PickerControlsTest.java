package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views;

import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Calendar.custom.z012DateWidgetDayCell;
import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static z012lib.z012RunTime.z012TestApp.*;

/** DatePicker, TimePicker and Calendar on a page. */
@RunWith(RobolectricTestRunner.class)
public class z012PickerControlsTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	/** The calendar's first day cell (row 1 under the weekday header, column 0). */
	private static z012DateWidgetDayCell firstCell(z012BaseActivity frame) throws Exception {
		ViewGroup grid = (ViewGroup) ((ViewGroup) z012TestApp.view(frame, "cal")).getChildAt(0);
		return (z012DateWidgetDayCell) ((ViewGroup) grid.getChildAt(1)).getChildAt(0);
	}

	@Test
	public void pickersShowDatesAndCalendarReportsTheTouchedDay() throws Exception {
		String get = "JSON.parse(z012GetObjectProperty('$Page.dp', p)).data";
		z012BaseActivity frame = z012TestApp.of("javascript", page(
				view("DatePicker", "dp", 0, 0, 320, 100, "year':'2020", "month':'2", "day':'29"),
				view("TimePicker", "tp", 0, 100, 320, 100, "hour':'13", "minute':'45"),
				view("Calendar", "cal", 0, 200, 280, 180, "oncheckeddate':'cal_checked"),
				view("DatePicker", "dp2", 0, 380, 150, 60), OUT, GO),
				"function cal_checked(d){ z012SetObjectProperty('$Page.out','text',JSON.parse(d).data); }\n"
						+ "function go(d){ z012SetObjectProperty('$Page.tp','hour','8'); z012InvokeObjectMethod('$Page.cal','previousmonth','{}');\n"
						+ "  z012SetObjectProperty('$Page.dp','year','2022'); z012SetObjectProperty('$Page.cal','enabled','false');\n"
						+ "  z012SetObjectProperty('$Page.out','text',['year','month','day'].map(function(p){ return " + get + "; }).join('-')\n"
						+ "    + '/' + JSON.parse(z012GetObjectPropertys('$Page.dp2')).data.month); }\n").start();
		DatePicker dp = (DatePicker) z012TestApp.view(frame, "dp");
		assertEquals(2020, dp.getYear());
		assertEquals(1, dp.getMonth());
		assertEquals(29, dp.getDayOfMonth());
		TimePicker tp = (TimePicker) z012TestApp.view(frame, "tp");
		assertEquals(13, (int) tp.getCurrentHour());
		assertEquals(45, (int) tp.getCurrentMinute());

		// a day cell touched sends its date
		z012DateWidgetDayCell cell = firstCell(frame);
		z012TestApp.tap(cell);
		assertEquals(String.valueOf(cell.getDate().getTimeInMillis()), text(frame, "out"));
		assertTrue(cell.isSelected());

		// the user picks a date, the script sets the year and reads it (an untouched picker's month is 1-based);
		// script hour, previousmonth and a disabled calendar apply
		Calendar before = (Calendar) firstCell(frame).getDate().clone();
		dp.updateDate(2021, 5, 10);
		z012TestApp.tap(frame, "go");
		String out = "2022-6-10/" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
		assertEquals(out, text(frame, "out"));
		z012TestApp.tap(firstCell(frame));
		assertEquals(out, text(frame, "out"));
		assertEquals(8, (int) tp.getCurrentHour());
		before.add(Calendar.DAY_OF_MONTH, -28);
		assertTrue(firstCell(frame).getDate().before(before));
	}
}
