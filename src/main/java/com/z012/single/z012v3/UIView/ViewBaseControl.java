package com.z012.single.z012v3.UIView;

import java.util.ArrayList;

/**
 * 视图控件的事件：视图加载
 */
public class ViewBaseControl {
	private final ArrayList<Runnable> viewLoadedListeners = new ArrayList<Runnable>();

	public ViewBaseControl(UIViewControlBase view) {
	}

	public void addViewLoadedListener(Runnable listener) {
		viewLoadedListeners.add(listener);
	}

	public void FireViewLoadedEvent() {
		for (Runnable listener : viewLoadedListeners) {
			listener.run();
		}
	}
}
