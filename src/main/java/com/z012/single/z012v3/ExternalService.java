package com.z012.single.z012v3;

import android.app.Activity;

/**
 * 主窗体的登记处
 */
public class ExternalService {
	private static final ExternalService instance = new ExternalService();

	public static ExternalService Instance() {
		return instance;
	}

	public Activity MainForm;
}
