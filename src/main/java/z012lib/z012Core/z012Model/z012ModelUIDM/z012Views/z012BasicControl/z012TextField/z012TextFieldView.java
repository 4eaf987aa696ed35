/*
 * Builds the single-line EditText, ellipsized at the end, for a text field on the page's activity.
 * It attaches a watcher so each edit fires the model's ontextchanged event before copying the new
 * text into the model's "text" property; exceptions from either step are logged, not thrown.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012TextField;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012TextFieldView extends z012ViewControl {
	
	protected EditText _textfield_control;

	public z012TextFieldView(z012ViewBaseModel view_module) {
		super(view_module);
		this.InitializeComponent();
	}
	
	private void InitializeComponent(){
		this._textfield_control = new EditText(this.currentViewModel.currentPage.getCurrentActivity());
		this._textfield_control.setSingleLine(true);
		this._textfield_control.setEllipsize(TextUtils.TruncateAt.END);
		this._textfield_control.setPadding(1, 0, 1, 0);
		this._textfield_control.setBackgroundDrawable(null);

		TextWatcher input_watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				textbox_control_TextChanged(_textfield_control);
				try {
					// keep the model's text property in sync with the control
		            currentViewModel.ModifyPropertyValueDirectly("text", _textfield_control.getText().toString(), null);
		        } catch (Exception e) {
	            	z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012TextFieldView : onTextChanged\n" , e);
		        }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {	
								
			}
		};
		this._textfield_control.addTextChangedListener(input_watcher);
	}	
	
	private void textbox_control_TextChanged(View v) {
		try {
			((z012TextFieldModel)this.currentViewModel).OnTextChanged();
		} catch (Exception e) {
        	z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012TextFieldView : textbox_control_TextChanged\n" , e);
		}
	}

	@Override
	public View GetRealView() {
		return this._textfield_control;
	}
	
	@Override
	public void ReDrawView() {
		super.ReDrawView();
	}
	
	public EditText get_textbox_control() {
		return _textfield_control;
	}
}
