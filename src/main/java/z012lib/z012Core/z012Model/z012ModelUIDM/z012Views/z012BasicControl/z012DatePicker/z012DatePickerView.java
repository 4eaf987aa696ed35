/*
 * Builds the Android DatePicker shown by the date-picker model, starting at today's date and
 * hiding the calendar pane on API level 11 and up.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012DatePicker;

import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012MyAndoridTools;

public class z012DatePickerView extends z012ViewControl {

	private Calendar calendar;

	public z012DatePickerView(z012ViewBaseModel model) {
		super(model);
		InitializeComponent();
	}

	/**
	 * On each widget change the listener writes year, month (1-based) and day into the model's
	 * properties first, then calls OnDateChanged so the model's cached parts follow; failures are
	 * logged.
	 */
	private void InitializeComponent() {
		calendar = Calendar.getInstance();
		datepicker_control = new DatePicker(
				currentViewModel.currentPage.getCurrentActivity());
		datepicker_control.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						try {
							currentViewModel.ModifyPropertyValueDirectly("year",
									String.valueOf(year), null);
							currentViewModel.ModifyPropertyValueDirectly("month",
									String.valueOf(monthOfYear + 1), null);
							currentViewModel.ModifyPropertyValueDirectly("day",
									String.valueOf(dayOfMonth), null);
							((z012DatePickerModel) currentViewModel).OnDateChanged(year, monthOfYear + 1, dayOfMonth);
						} catch (Exception e) {
							z012RunTimeEnv.Instance
									.getRunTimeLog()
									.WriteErrorLog(
											"z012DatePickerView : onDateChanged\n",
											e);
						}
					}
				});
		
		if(z012MyAndoridTools.Instance.getSdkVersion()>=11){
			datepicker_control.setCalendarViewShown(false);
		}
	}

	protected DatePicker datepicker_control;

	@Override
	public View GetRealView() {
		return datepicker_control;
	}

	@Override
	public void ReDrawView() {
		super.ReDrawView();
	}
}
