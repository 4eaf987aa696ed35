package com.z012.single.z012v3;

/**
 * 本程序的主窗体，从index.html开始
 */
public class MainForm extends AbstractMainForm {
	@Override
	protected String getStartUrl() {
		return "index.html";
	}
}
