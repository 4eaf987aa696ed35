package z012lib.z012Core.z012Model.z012ModelUIDM;

import android.view.View;

/**
 * 控件视图接口
 */
public interface z012IViewBaseView {
	View GetRealView();

	z012ViewBaseModel GetCurrentModel();

	int GetDeviceFontSize(int fontsize_designer);

	void ReDrawView();

	void SetViewPositionX(int v);

	void SetViewPositionY(int v);

	void SetViewWidth(int v);

	void SetViewHeight(int v);
}
