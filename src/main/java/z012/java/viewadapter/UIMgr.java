package z012.java.viewadapter;

import android.app.Activity;

import com.z012.single.z012v3.ExternalService;

/**
 * 界面提示
 */
public class UIMgr {
	private static final UIMgr instance = new UIMgr();

	public static UIMgr Instance() {
		return instance;
	}

	/**
	 * 在主窗体标题上显示状态信息
	 */
	public void ShowStatusMessage2(final String message) {
		final Activity form = ExternalService.Instance().MainForm;
		if (form == null) return;
		form.runOnUiThread(new Runnable() {
			public void run() {
				form.setTitle(message);
			}
		});
	}
}
