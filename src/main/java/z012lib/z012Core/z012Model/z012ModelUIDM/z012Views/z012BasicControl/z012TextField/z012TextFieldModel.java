/*
 * Backs the single-line text control. A shared instance built with no page, node or parent creates
 * per-page instances through GetViewInstance, and each of those builds its EditText view in
 * OnInstanceInit. OnPropertyChanging turns property writes into EditText calls, covering keyboard
 * type, password masking and typeface on top of the text, color, length and font settings, while
 * reading "text" goes straight to the control. User edits come back through the view's watcher,
 * which calls OnTextChanged to fire ontextchanged.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012TextField;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Tools.z012MyAndoridTools;
import z012lib.z012Tools.z012MyTools;

public class z012TextFieldModel extends z012ViewBaseModel {
	
	/**
	 * These are the only values the inputtype property accepts; any other value leaves the input
	 * type unchanged.
	 */
	private static final String INPUT_TYPE_ENG = "eng";
	private static final String INPUT_TYPE_CHS = "chs";
	private static final String INPUT_TYPE_NUM = "num";

	/**
	 * Shared instance; if the constructor throws, the stack trace is printed and this stays null.
	 */
	public static z012TextFieldModel Instance;
	static {
		try {
			Instance = new z012TextFieldModel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private z012TextFieldModel() throws Exception{
		super(null,null,null);
	}
	
	public z012TextFieldModel(z012Page currentpage, z012JsonNode thismodelnode, z012ModelBase parentmodel) throws Exception {
		super(currentpage, thismodelnode, parentmodel);
	}
	
	/**
	 * Null until OnInstanceInit runs; while it is null, OnPropertyChanging changes nothing on the
	 * control.
	 */
	private z012TextFieldView internalView;

	@Override
	public String GetModelDesc() {
		return "单行文本编辑框";
	}

	@Override
	public String GetModelName() {
		return "TextField";
	}
	
	@Override
	public String GetPropertyValue(String PropName, z012IScriptEnv Env) {
		// Read live from the EditText, so typed text is returned without waiting for the property
		// to be stored.
		if (PropName.equals("text")){
			return this.internalView._textfield_control.getText().toString();
		}else{
			return super.GetPropertyValue(PropName, Env);
		}
	}
	
	@Override
	public z012ViewBaseModel GetViewInstance(z012Page currentpage, z012JsonNode thismodelnode, z012ModelBase parentmodel) throws Exception {
		return new z012TextFieldModel(currentpage , thismodelnode , parentmodel);
	}
	
	@Override
	public void LoadModelNode(z012JsonNode thismodelnode) throws Exception {
		super.LoadModelNode(thismodelnode);

	}

	@Override
	public void OnInit() throws Exception {
		super.OnInit();
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "text", "文本显示内容", "",false, "text"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "forecolor", "前景色", "",false, "color"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "hint", "Text为空时显示的文字提示信息", "",false, "text"));
		// Unlike the multi-line box, maxlength is registered here with a default of "15".
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "maxlength", "最大长度", "15",false, "integer"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "inputtype", "设置输入的类型，用于帮助输入法显示合适的键盘类型。","",false, "KeyboardType"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "password", "密码字段设置为’*’显示", "",false, "boolean"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "fontsize", "字体大小", "",false, "text"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "fontstyle", "字体风格", "normal",false, "text"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "font", "字体", "",false, "text"));
		this.RegistEvent(new z012ModelEventBase("ontextchanged", "文字变化时触发"));
	}
		
	@Override
	public void OnInstanceInit() throws Exception {
		super.OnInstanceInit();
		// Assigned before the defaults are set, because OnPropertyChanging ignores control updates
		// while internalView is null; unlike the multi-line box, fontstyle gets no default here.
		this.internalView = new z012TextFieldView(this);
		this.currentView = this.internalView;
		
		this.SetPropertyValue("width", "60", null,false);
		this.SetPropertyValue("height", "40", null,false);
		this.SetPropertyValue("fontsize", "9", null,false);
	}
	
	@Override
	public boolean OnPropertyChanging(String PropName, String OldValue, String NewValue) throws Exception {
		super.OnPropertyChanging(PropName, OldValue, NewValue);
		if (this.internalView != null ){
			if (PropName.equals("width")) {
				// Empty and "*" are skipped. Any other value must parse as an int, and non-numeric
				// text throws NumberFormatException to the caller.
				if (NewValue != null && NewValue.equals("")==false && NewValue.equals("*")==false ){
					this.currentView.SetViewWidth(Integer.parseInt(NewValue));
				}	
			}else if (PropName.equals("height")) {
				if (NewValue != null && NewValue.equals("") == false  && NewValue.equals("*")==false ){
					this.currentView.SetViewHeight(Integer.parseInt(NewValue));
				}				
			}else if (PropName.equals("text")) {
				this.internalView._textfield_control.setText(NewValue);
			}else if (PropName.equals("font")) {
				if (NewValue != null && NewValue.equals("")==false  )
				{
					// The value is taken as a font family name, and the typeface is always created
					// in bold style.
					Typeface font = Typeface.create(NewValue, Typeface.BOLD);
					this.internalView._textfield_control.setTypeface(font);
				}
			}else if (PropName.equals("forecolor")) {
				if( NewValue == ""){
					NewValue = "000000";
				} 
				// Black is passed to GetColorFromString as the fallback color.
				this.internalView._textfield_control.setTextColor(z012MyTools.Instance.GetColorFromString(NewValue, Color.BLACK) );
				
			}else if (PropName.equals("hint")) {
				this.internalView._textfield_control.setHint(NewValue);
			}else if (PropName.equals("maxlength")) {
				if (NewValue !=null && NewValue.equals("") == false )
				{
					// Only a positive parsed value installs a LengthFilter, which replaces the
					// whole filter array; "0", or any text that StrToInt turns into 0, leaves the
					// current filters in place.
					int maxlength = z012MyTools.Instance.StrToInt(NewValue, 0);
					if( maxlength > 0 ){
						this.internalView._textfield_control.setFilters(new InputFilter[] {new InputFilter.LengthFilter( maxlength) });	
					}
				}
			}else if (PropName.equals("inputtype")) {
				if (NewValue !=null && NewValue.equals("") == false )
				{
					// Each branch replaces the entire input type, and so does the password
					// property, so whichever of the two is set last wins. For example, inputtype
					// "num" followed by password "true" drops the numeric keyboard.
					if(NewValue.equals(INPUT_TYPE_ENG)) {
						this.internalView._textfield_control.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
					}else if (NewValue.equals(INPUT_TYPE_CHS)){
						this.internalView._textfield_control.setInputType(InputType.TYPE_CLASS_TEXT);
					}else if (NewValue.equals(INPUT_TYPE_NUM)){
						// Numbers may carry a sign and a decimal point.
						this.internalView._textfield_control.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL );
					}
				}
			}else if (PropName.equals("password")) {
				if (NewValue !=null && NewValue.equals("") == false )
				{
					// The value is trimmed, so " true " also masks the field; anything other than
					// true or false is ignored.
					if("true".equals(NewValue.trim())) {
						this.internalView._textfield_control.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
					}else if("false".equals(NewValue.trim())) {
						this.internalView._textfield_control.setInputType(InputType.TYPE_CLASS_TEXT);
					}
				}
			}
			else if (PropName.equals("fontsize")) {
				if (NewValue != null && NewValue.equals("")==false  )
				{	
					// Parsed with a fallback of 9, scaled by GetDeviceFontSize and applied as raw
					// pixels.
					int fontsize = this.internalView.GetDeviceFontSize(z012MyTools.Instance.StrToInt(NewValue, 9));
					this.internalView._textfield_control.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
				}
			}else if (PropName.equals("fontstyle")) {
				z012MyAndoridTools.Instance.setFontStyle(this.internalView._textfield_control, OldValue , NewValue) ; 
			}
			else if (PropName.equals("enabled")) {
				// Only the exact string "false" disables the field; null, empty or any other text
				// enables it.
				if (NewValue != null && NewValue.equals("false")==true  )
				{
					this.internalView._textfield_control.setEnabled(false);
				}else{
					this.internalView._textfield_control.setEnabled(true);
				}
			}
		}
		// Always returns true, so the change is reported as accepted whether or not a control call
		// was made.
		return true;
	}
	
	/**
	 * Called by the view's watcher on every edit of the field.
	 */
	public void OnTextChanged() throws Exception{
		this.FireTextEvent("ontextchanged",null);
	}
}
