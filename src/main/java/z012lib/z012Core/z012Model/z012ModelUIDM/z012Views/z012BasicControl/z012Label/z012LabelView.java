/*
 * Wraps an Android TextView for z012LabelModel. The model writes text, colour, size and alignment
 * straight into _label_control. setTextLines limits how many lines the TextView shows so that they
 * fit the model's computed height.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Label;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012Tools.z012MyTools;

public class z012LabelView extends z012ViewControl {
    private z012LabelModel _model;
    protected TextView _label_control;

    public z012LabelView(z012ViewBaseModel viewModel) {
        super(viewModel);
        _model = (z012LabelModel) viewModel;
        InitializeComponent();
    }   //void

    private void InitializeComponent() {
        _label_control = new TextView(currentViewModel.currentPage.getCurrentActivity());
    }   //void


    @Override
    public View GetRealView() {
        return _label_control;
    }   //View


    @Override
    public void ReDrawView() {
        super.ReDrawView();
    }   //void

    protected void setTextLines(float fontSizeDP){
        int fontHeight = _model.getFontHeight(fontSizeDP);
        double yZoom = _model.getCurrentPage().getYZoom();
        // Uses the same line-height formula as the model's height estimate, so the line count
        // matches that estimate.
        int lineHeight = (int) (fontHeight/yZoom);
        int height = z012MyTools.Instance.StrToInt(_model.GetPropertyValue("height",null),0);
        // The line count is the height divided by the line height, truncated. For example, 40 over
        // 26 gives 1. A height below one line gives 0, which is turned into a single line, and
        // overflowing text ends with an ellipsis.
        int heightLines = height/lineHeight;
        if(heightLines == 0){
            _label_control.setSingleLine(true);
            heightLines = 1;
        }
        _label_control.setLines(heightLines);
        _label_control.setEllipsize(TextUtils.TruncateAt.END);
    }

}
