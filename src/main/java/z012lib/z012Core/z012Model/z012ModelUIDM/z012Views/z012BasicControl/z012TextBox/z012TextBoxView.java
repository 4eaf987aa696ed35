/*
 * Builds the multi-line, top-left aligned EditText for a text box on the page's activity. It wires
 * a watcher so each edit first fires the model's ontextchanged event and then writes the new text
 * into the model's "text" property, logging any exception instead of letting it escape.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012TextBox;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012TextBoxView extends z012ViewControl {

	protected EditText _textbox_control;

	public z012TextBoxView(z012ViewBaseModel view_module) {
		super(view_module);
		this.InitializeComponent();
	}

	private void InitializeComponent() {
		this._textbox_control = new EditText(this.currentViewModel.currentPage
				.getCurrentActivity());
		this._textbox_control.setSingleLine(false);
		this._textbox_control.setPadding(1, 0, 1, 0);
		this._textbox_control.setGravity(Gravity.TOP | Gravity.LEFT);
		this._textbox_control.setLineSpacing(1.1f, 1.2f);
		this._textbox_control.setBackgroundDrawable(null);

		TextWatcher input_watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				textbox_control_TextChanged(_textbox_control);
				try {
					// keep the model's text property in sync with the control
                    currentViewModel.ModifyPropertyValueDirectly("text", _textbox_control.getText().toString(), null);
		        } catch (Exception e) {
	            	z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012TextBoxView : onTextChanged\n" , e);
		        }
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		this._textbox_control.addTextChangedListener(input_watcher);
	}

	private void textbox_control_TextChanged(View v) {
		try {
			((z012TextBoxModel) this.currentViewModel).OnTextChanged();
		} catch (Exception e) {
        	z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012TextBoxView : textbox_control_TextChanged\n" , e);
		}
	}

	@Override
	public View GetRealView() {
		return this._textbox_control;
	}

	@Override
	public void ReDrawView() {
		super.ReDrawView();
	}
	
	public EditText get_textbox_control() {
		return _textbox_control;
	}
}
