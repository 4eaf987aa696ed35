/*
 * Exposes the calendar control to the script runtime as the model named "Calendar", and owns a
 * z012CalendarView that draws it. OnInit registers two colour properties, five script methods and
 * the "oncheckeddate" event. OnInstanceInit then creates the view. OnPropertyChanging pushes size,
 * colour and enabled changes into that view. The script methods either report today's date or move
 * the displayed month or year. Every call that touches the view needs OnInstanceInit to have run
 * first, because internalView is null until then.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Calendar;

import android.graphics.Color;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Calendar.custom.z012DayStyle;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012MyTools;

public class z012CalendarModel extends z012ViewBaseModel {

	// 获得本类的一个本地实例
	public static z012CalendarModel Instance;
	static {
		// The shared Instance is built with a null page, node and parent. If that constructor
		// throws, the exception is only printed and Instance stays null.
		try {
			z012CalendarModel.Instance = new z012CalendarModel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 本地实例创建
	private z012CalendarModel() throws Exception {
		super(null, null, null);
	}

	// 标准的构造函数
	public z012CalendarModel(z012Page currentPage, z012JsonNode jViewNode, z012ModelBase parentModel) throws Exception {
		super(currentPage, jViewNode, parentModel);
	}
	
	@Override
	public String GetModelDesc() {
		return "日历视图";
	}

	@Override
	public String GetModelName() {
		return "Calendar";
	}

	/**
	 * Factory used per page node, so each placed calendar gets its own model and view, separate
	 * from the static Instance.
	 */
	@Override
	public z012ViewBaseModel GetViewInstance(z012Page currentPage, z012JsonNode jViewNode, z012ModelBase parentModel)
			throws Exception {
		return new z012CalendarModel(currentPage, jViewNode, parentModel);
	}

	@Override
	public void LoadModelNode(z012JsonNode jModelNode) throws Exception {
		super.LoadModelNode(jModelNode);
	}

	/**
	 * Called by the view's day-cell click handler with the clicked date, in milliseconds, as the
	 * result text. It fires under the same event name that OnInit registers.
	 */
	public void OnCheckedDate(z012InvokeResult invokeResult) throws Exception {
		FireEvent("oncheckeddate", invokeResult);
	}

	@Override
	public void OnInit() throws Exception {
		super.OnInit();
		
		// Both properties are plain text with an empty default; their values reach the view only
		// through OnPropertyChanging.
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "currentdatecolor",
				 "当前日期色", "", false, "text")); 
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "selecteddatecolor",
				 "选中日期色", "", false, "text")); 
		
		// Each of these five methods dereferences internalView, so a script call made before
		// OnInstanceInit fails with a NullPointerException.
		this.RegistMethod(new getCurrentDay(this));
		this.RegistMethod(new previousMonth(this));
		this.RegistMethod(new nextMonth(this));
		this.RegistMethod(new previousYear(this));
		this.RegistMethod(new nextYear(this));
		
		// 为当前Model注册事件
		this.RegistEvent(new z012ModelEventBase("oncheckeddate", "点击任何一个Cell调用对应的回调函数"));
	}

	// 实例型的Init
	public void OnInstanceInit() throws Exception {
		super.OnInstanceInit();

		// 建立自己的Widget
		this.internalView = new z012CalendarView(this);
		// The inherited currentView points at the same calendar, so the sizing and redraw calls in
		// OnPropertyChanging act on it.
		this.currentView = this.internalView;
	}

	// 属性赋值前的改变
	public boolean OnPropertyChanging(String propertyName, String oldValue, String newValue) throws Exception {
		super.OnPropertyChanging(propertyName, oldValue, newValue);

		// internalView is null until OnInstanceInit has run, for example on the static Instance,
		// so changes made then only pass through super.
		if (this.internalView != null) {
			if (propertyName.equals("width")) {
				// Empty and "*" are skipped; any other non-numeric text makes parseInt throw
				// NumberFormatException out of this method.
				if (newValue != null && !newValue.equals("") && !newValue.equals("*"))
					this.currentView.SetViewWidth(Integer.parseInt(newValue));
			} else if (propertyName.equals("height")) {
				if (newValue != null && !newValue.equals("") && !newValue.equals("*"))
					this.currentView.SetViewHeight(Integer.parseInt(newValue));	
			} else if(propertyName.equals("currentdatecolor")) {
				if (newValue != null && !newValue.equals("") && !newValue.equals("*"))
				{
					// iColorBkgToday and iColorBkgSelected are static fields of z012DayStyle, so
					// the colour is held once rather than per calendar. ReDrawView then rebuilds
					// the whole grid.
					z012DayStyle.iColorBkgToday = z012MyTools.Instance.GetColorFromString(newValue, Color.parseColor("#66ffff22"));
					this.currentView.ReDrawView();
				}
			} else if(propertyName.equals("selecteddatecolor")) {
				if (newValue != null && !newValue.equals("") && !newValue.equals("*"))
				{
					z012DayStyle.iColorBkgSelected = z012MyTools.Instance.GetColorFromString(newValue, 0);;
					this.currentView.ReDrawView();
				}
			} else if (propertyName.equals("enabled")) {
				// Only the exact text "false" disables the grid; null or any other value enables
				// it.
				if(newValue!=null &&newValue.equals("false"))
				{
					this.internalView.layContent.setEnabled(false);
				}
				else
				{
					this.internalView.layContent.setEnabled(true);
				}
			}
		}

		// Returns true for every property and value.
		return true;
	}

	// 一些小函数的实现
	class getCurrentDay extends z012ModelMethodBase {
		private z012CalendarModel z012ViewModel;
		
		public getCurrentDay(z012CalendarModel z012ViewModel) {
			this.z012ViewModel = z012ViewModel;
		}

		public String getMethodDesc() {
			return "获取当前日期";
		}

		public String getMethodName() {
			return "getcurrentday";
		}

		public void InvokeMethod(z012IScriptEnv currentScriptEnv, z012JsonNode jMethodNode, String callBackFunctionName,
				z012InvokeResult invokeResult) throws Exception {			
			// The result is GetTodayDate in milliseconds, with hour, minute and second zeroed. A
			// failure inside the callback is logged and not rethrown, but an exception from the
			// view access above it still propagates.
			invokeResult.SetResultText(String.valueOf(z012ViewModel.internalView.GetTodayDate().getTimeInMillis()));
			try
			{
				z012CallBackTask callBackTask = new z012CallBackTask(currentScriptEnv, callBackFunctionName);
				callBackTask.InvokeMethod(invokeResult);
			}
			catch(Exception ex)
			{
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012CalendarModel getCurrentDay\n",ex);
			}
		}
	}
	
	/**
	 * This and the other three navigation methods only change the view's displayed month or year.
	 * They set no result and invoke no callback.
	 */
	class previousMonth extends z012ModelMethodBase {
		private z012CalendarModel z012ViewModel;
		
		public previousMonth(z012CalendarModel z012ViewModel) {
			this.z012ViewModel = z012ViewModel;
		}

		public String getMethodDesc() {
			return "日历显示前一个月";
		}

		public String getMethodName() {
			return "previousmonth";
		}

		public void InvokeMethod(z012IScriptEnv currentScriptEnv, z012JsonNode jMethodNode, String callBackFunctionName,
				z012InvokeResult invokeResult) throws Exception {			
			z012ViewModel.internalView.setPrevMonthViewItem();
		}
	}
	
	class nextMonth extends z012ModelMethodBase {
		private z012CalendarModel z012ViewModel;
		
		public nextMonth(z012CalendarModel z012ViewModel) {
			this.z012ViewModel = z012ViewModel;
		}

		public String getMethodDesc() {
			return "日历显示下一个月";
		}

		public String getMethodName() {
			return "nextmonth";
		}

		public void InvokeMethod(z012IScriptEnv currentScriptEnv, z012JsonNode jMethodNode, String callBackFunctionName,
				z012InvokeResult invokeResult) throws Exception {			
			z012ViewModel.internalView.setNextMonthViewItem();
		}
	}
	
	class previousYear extends z012ModelMethodBase {
		private z012CalendarModel z012ViewModel;
		
		public previousYear(z012CalendarModel z012ViewModel) {
			this.z012ViewModel = z012ViewModel;
		}

		public String getMethodDesc() {
			return "日历显示前一年";
		}

		public String getMethodName() {
			return "previousyear";
		}

		public void InvokeMethod(z012IScriptEnv currentScriptEnv, z012JsonNode jMethodNode, String callBackFunctionName,
				z012InvokeResult invokeResult) throws Exception {			
			z012ViewModel.internalView.setPrevYearViewItem();
		}
	}
	
	class nextYear extends z012ModelMethodBase {
		private z012CalendarModel z012ViewModel;
		
		public nextYear(z012CalendarModel z012ViewModel) {
			this.z012ViewModel = z012ViewModel;
		}

		public String getMethodDesc() {
			return "日历显示下一年";
		}

		public String getMethodName() {
			return "nextyear";
		}

		public void InvokeMethod(z012IScriptEnv currentScriptEnv, z012JsonNode jMethodNode, String callBackFunctionName,
				z012InvokeResult invokeResult) throws Exception {			
			z012ViewModel.internalView.setNextYearViewItem();
		}
	}

	// Properties
	private z012CalendarView internalView;
}
