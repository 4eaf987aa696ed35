/*
 * Backs a date-picker control with a model that exposes the date as the string properties year,
 * month (1 to 12) and day, plus the year limits maxyear and minyear. OnInit registers the
 * properties with today's date as defaults, and OnInstanceInit creates the Android view and caches
 * today's date in year, month and day. Setting one date property replaces that cached part and
 * pushes all three parts to the widget. Reads of year, month and day come from the live widget.
 * Date changes reported by the view come back through OnDateChanged, which updates the cache.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Tools.z012MyAndoridTools;

public class z012DatePickerModel extends z012ViewBaseModel {

	/**
	 * Prototype built at class load with a null page, node and proxy; GetViewInstance creates the
	 * page-bound copies. If construction throws, the stack trace is only printed and Instance
	 * stays null.
	 */
	public static z012DatePickerModel Instance;

	static {
		try {
			Instance = new z012DatePickerModel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private z012DatePickerModel() throws Exception {
		super(null, null, null);
	}

	public z012DatePickerModel(z012Page page, z012JsonNode node,
			z012ModelBase modelProxy) throws Exception {
		super(page, node, modelProxy);
	}

	// Returns 0 when the year cannot be parsed
	private long getTime(String v) {
		long v1 = 0;
		try {
			// The "yyyy" pattern yields midnight on January 1 of that year in the default time
			// zone, so "2099" gives the first instant of 2099.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
			Date date = sdf.parse(v);
			v1 = date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v1;
	}

	/**
	 * Null until OnInstanceInit runs; GetPropertyValue dereferences it directly, while
	 * OnPropertyChanging checks it first.
	 */
	private z012DatePickerView internalView;

	@Override
	public String GetModelDesc() {
		return "日期选择框";
	}

	@Override
	public String GetModelName() {
		return "DatePicker";
	}

	@Override
	public String GetPropertyValue(String attrName, z012IScriptEnv env) {
		if ("year".equals(attrName)) {
			return internalView.datepicker_control.getYear() + "";
		}
		if ("month".equals(attrName)) {
			// DatePicker months are zero-based; the addition runs before the string concatenation,
			// so March gives 2 + 1 and returns "3".
			return internalView.datepicker_control.getMonth() + 1 + "";
		}
		if ("day".equals(attrName)) {
			return internalView.datepicker_control.getDayOfMonth() + "";
		}
		return super.GetPropertyValue(attrName, env);
	}

	@Override
	public z012ViewBaseModel GetViewInstance(z012Page page, z012JsonNode node,
			z012ModelBase modelProxy) throws Exception {
		return new z012DatePickerModel(page, node, modelProxy);
	}

	@Override
	public void LoadModelNode(z012JsonNode node) throws Exception {
		super.LoadModelNode(node);
	}

	@Override
	public void OnInit() throws Exception {
		super.OnInit();
		// This calendar is captured once and shared with OnInstanceInit and OnDateChanged, so
		// OnInit must run before OnInstanceInit.
		calendar = Calendar.getInstance();
		RegistProperty(new z012ModelPropertyBase(this, "专有属性", "maxyear", "最大年", "2099", false,
				"integer"));
		RegistProperty(new z012ModelPropertyBase(this, "专有属性", "minyear", "最小年", "1900", false,
				"integer"));
		RegistProperty(new z012ModelPropertyBase(this, "专有属性", "year", "控件的年",calendar.get(Calendar.YEAR)+"", false,
				"integer"));
		RegistProperty(new z012ModelPropertyBase(this, "专有属性", "month", "控件的月",calendar.get(Calendar.MONTH)+1+"", false,
				"integer"));
		RegistProperty(new z012ModelPropertyBase(this, "专有属性", "day", "控件的日", calendar.get(Calendar.DAY_OF_MONTH)+"", false,
				"integer"));
	}

	/**
	 * Cached date parts with a 1-based month; when one of them is set, the other two supply the
	 * rest of the date.
	 */
	private Calendar calendar;
	private int year;
	private int month;
	private int day;

	@Override
	public void OnInstanceInit() throws Exception {
		super.OnInstanceInit();
		// currentView points at the same view, so the width and height branches below resize the
		// picker.
		internalView = new z012DatePickerView(this);
		currentView = internalView;
		year= calendar.get(Calendar.YEAR);
		month=calendar.get(Calendar.MONTH)+1;
		day=calendar.get(Calendar.DAY_OF_MONTH);
	}

	// The view reports each date the widget takes. One the user picked replaces the cached parts;
	// the rolled-over date of parts sent here (day 30 in February) keeps them.
	void OnDateChanged(int y, int m, int d) {
		// Calendar is lenient by default, so cached parts 2023, 2, 30 become March 2; a report of
		// 2023, 3, 2 matches and the cache keeps day 30.
		calendar.set(year, month-1, day);
		if (calendar.get(Calendar.YEAR) != y || calendar.get(Calendar.MONTH)+1 != m || calendar.get(Calendar.DAY_OF_MONTH) != d) {
			year=y; month=m; day=d;
		}
	}

	@Override
	public boolean OnPropertyChanging(String attrName, String oldValue,
			String newValue) throws Exception {
		super.OnPropertyChanging(attrName, oldValue, newValue);
		// Before OnInstanceInit only the base handling runs, and the change is still accepted.
		if (internalView != null) {
			if (attrName.equals("width")) {
				if (newValue != null && newValue.equals("") == false) {
					// An empty value or "*" leaves the size untouched; any other non-numeric text
					// makes parseInt throw out of this method.
					if (newValue.equals("*") == false) {
						this.currentView.SetViewWidth(Integer
								.parseInt(newValue));
					}
				}
			} else if (attrName.equals("height")) {
				if (newValue != null && newValue.equals("") == false) {
					if (newValue.equals("*") == false) {
						this.currentView.SetViewHeight(Integer
								.parseInt(newValue));
					}
				}
			} else if (attrName.equals("maxyear")) {
				if (newValue != null && newValue.equals("") == false) {
					// setMaxDate and setMinDate exist only from API level 11, so on older devices
					// the year limits are ignored; a 0 from getTime also leaves the limit as it
					// was.
					if (z012MyAndoridTools.Instance.getSdkVersion() >= 11) {
						long v = getTime(newValue);
						if (v != 0) {
							internalView.datepicker_control.setMaxDate(v);
						}
					}
				}
			} else if (attrName.equals("minyear")) {
				if (newValue != null && newValue.equals("") == false) {
					if (z012MyAndoridTools.Instance.getSdkVersion() >= 11) {
						long v = getTime(newValue);
						if (v != 0) {
							internalView.datepicker_control.setMinDate(v);
						}
					}
				}
			}else if (attrName.equals("year")) {
				if (newValue != null && newValue.equals("") == false) {
					if (newValue.equals("*") == false) {
						// Only the year is replaced; for example, with month 3 and day 15, setting
						// "2020" calls updateDate(2020, 2, 15).
						year=Integer.parseInt(newValue);
						internalView.datepicker_control.updateDate(year, month-1, day);
					}
				}
			}else if (attrName.equals("month")) {
				if (newValue != null && newValue.equals("") == false) {
					if (newValue.equals("*") == false) {
						month=Integer.parseInt(newValue);
						internalView.datepicker_control.updateDate(year, month-1, day);
					}
				}
			}else if (attrName.equals("day")) {
				if (newValue != null && newValue.equals("") == false) {
					if (newValue.equals("*") == false) {
						day=Integer.parseInt(newValue);
						internalView.datepicker_control.updateDate(year, month-1, day);
					}
				}
			} 
			// Any value other than "false", including null, enables the widget.
			if (attrName.equals("enabled")) {
				if (newValue != null && newValue.equals("false")) {
					internalView.datepicker_control.setEnabled(false);
				} else {
					internalView.datepicker_control.setEnabled(true);
				}
			}
		}
		// Every change is accepted, whether or not it was applied to the widget.
		return true;
	}

}
