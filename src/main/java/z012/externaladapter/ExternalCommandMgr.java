package z012.externaladapter;

import android.app.Activity;
import android.content.Context;

import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;

/**
 * 主Activity：运行时当前的Activity
 */
public class ExternalCommandMgr {
	private static final ExternalCommandMgr instance = new ExternalCommandMgr();

	public static ExternalCommandMgr Instance() {
		return instance;
	}

	public Activity getMainActivity() {
		return z012Application.Instance.getAppContext();
	}

	public Context getApplicationContext() {
		return getMainActivity().getApplicationContext();
	}
}
