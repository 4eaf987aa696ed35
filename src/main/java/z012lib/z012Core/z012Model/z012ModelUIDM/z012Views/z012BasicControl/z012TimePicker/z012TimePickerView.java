/*
 * Wraps an Android TimePicker in 24-hour mode and keeps the owning model's hour and minute
 * properties in step with it, writing them once at construction and again on each time change.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012TimePicker;

import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012TimePickerView extends z012ViewControl
{
	protected TimePicker timepicker_control;
	private Calendar calendar;
	public z012TimePickerView(z012ViewBaseModel model)
	{
		super(model);
		this.InitializeComponent();
	}

	private  void InitializeComponent()
	{
		this.timepicker_control=new TimePicker(this.currentViewModel.currentPage.getCurrentActivity());
		this.timepicker_control.setIs24HourView(true);	
		calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		timepicker_control.setCurrentHour(hour);
		timepicker_control.setCurrentMinute(minute);
		modifyPropertyValue(hour,minute);		
		timepicker_control.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() 
		{
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,int minute) 
			{
				modifyPropertyValue(hourOfDay,minute);
			}
		});
	}
	
	private void modifyPropertyValue(int hour,int minute)
	{
		try
		{
			// Errors from either write are logged rather than thrown, so a failed hour write also
			// skips the minute write.
			this.currentViewModel.ModifyPropertyValueDirectly("hour", String.valueOf(hour),null);
			this.currentViewModel.ModifyPropertyValueDirectly("minute",String.valueOf(minute),null);
		}catch(Exception e)
		{
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012TimePickerView : onTimeChanged\n", e);
		}
	}

	@Override
	public View GetRealView()
	{
		return this.timepicker_control;
	}

	@Override
	public void ReDrawView() 
	{
		super.ReDrawView();
	}	
}
