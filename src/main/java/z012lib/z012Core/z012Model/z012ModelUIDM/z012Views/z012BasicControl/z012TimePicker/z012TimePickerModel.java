/*
 * Backs a 24-hour time picker widget in the page model. A static prototype built with null
 * arguments serves as Instance, and GetViewInstance creates the real per-page models. OnInit
 * registers hour, minute and second properties, seeded from the current clock. OnInstanceInit then
 * builds the z012TimePickerView that holds the Android widget. OnPropertyChanging forwards size,
 * hour, minute and enabled changes to that widget once it exists.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012TimePicker;

import java.util.Calendar;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;

public class z012TimePickerModel extends z012ViewBaseModel
{

	/**
	 * Prototype created once by the static block; if its construction throws, the trace is printed
	 * and Instance stays null.
	 */
	public static z012TimePickerModel Instance;
	
	static
	{
		try
		{
			Instance=new z012TimePickerModel();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private z012TimePickerModel() throws Exception
	{
		super(null,null,null);
	}

	private Calendar calendar;
	private z012TimePickerView internalView;
	public z012TimePickerModel(z012Page page,z012JsonNode modelNode,z012ModelBase parent) throws Exception
	{
		super(page, modelNode, parent);
	}

	@Override
	public String GetModelDesc()
	{
		return "时间选择框";
	}

	@Override
	public String GetModelName() 
	{
		return "TimePicker";
	}

	@Override
	public z012ViewBaseModel GetViewInstance(z012Page page,z012JsonNode modelNode,z012ModelBase parent) throws Exception
	{
		return new z012TimePickerModel(page, modelNode, parent);
	}

	@Override
	public void LoadModelNode(z012JsonNode modelNode) throws Exception
	{
		super.LoadModelNode(modelNode);
	}

	@Override
	public void OnInit() throws Exception
	{
		super.OnInit();	
		calendar = Calendar.getInstance();
		
		// Defaults come from the clock at init time: at 14:05 hour is "14" and minute is "5",
		// while second starts empty.
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "hour", "控件的小时",calendar.get(Calendar.HOUR_OF_DAY)+"", false, "integer"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "minute", "控件的分钟",calendar.get(Calendar.MINUTE)+"", false, "integer"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "second", "控件的秒","", false, "integer"));
	}
	
	@Override
	public void OnInstanceInit() throws Exception
	{
		super.OnInstanceInit();
		// The view must exist before property changes can reach the widget, since
		// OnPropertyChanging skips all widget updates while internalView is null.
		internalView=new z012TimePickerView(this);
		this.currentView=this.internalView;
	}
	
	@Override
	public boolean OnPropertyChanging(String proName, String odlValue,String newValue) throws Exception
	{
		super.OnPropertyChanging(proName, odlValue,newValue);
		// Empty or "*" values leave the widget unchanged; any other non-numeric value makes
		// Integer.parseInt throw NumberFormatException out of this method.
		if(this.internalView!=null)
		{
			if(proName.equals("width"))
			{
				if(newValue!=null && !newValue.equals("") && !newValue.equals("*"))
				{
					this.currentView.SetViewWidth(Integer.parseInt(newValue));
				}
			}else if(proName.equals("height"))
			{
				if(newValue!=null && !newValue.equals("") && !newValue.equals("*"))
				{
					this.currentView.SetViewHeight(Integer.parseInt(newValue));
				}
			}else if(proName.equals("hour"))
			{
				if(newValue!=null && !newValue.equals("") && !newValue.equals("*"))
				{
					this.internalView.timepicker_control.setCurrentHour(Integer.parseInt(newValue));
				}
			}else if(proName.equals("minute"))
			{
				if(newValue!=null && !newValue.equals("") && !newValue.equals("*"))
				{
					this.internalView.timepicker_control.setCurrentMinute(Integer.parseInt(newValue));
				}
			}else if(proName.equals("second"))
			{
				if(newValue!=null && !newValue.equals("") && !newValue.equals("*"))
				{
					
				}
			}
			// Checked apart from the chain above; only the exact string "false" disables the
			// widget, and any other value, null included, enables it.
			if(proName.equals("enabled"))
			{
				if(newValue!=null && newValue.equals("false"))
				{
					this.internalView.timepicker_control.setEnabled(false);
				}else
				{
					this.internalView.timepicker_control.setEnabled(true);
				}
				
			}
		}
		return true;
	}

}
