package com.z012.single.z012v3.UIView;

/**
 * 视图控件的事件：视图加载（本程序中无订阅者）
 */
public class ViewBaseControl {
	public ViewBaseControl(UIViewControlBase view) {
	}

	public void FireViewLoadedEvent() {
	}
}
