/*
 * Stand-in for the Baidu map SDK's overlay (the SDK is not served here): a view placed on the
 * map until it is removed.
 */
package com.baidu.mapapi.map;

import android.view.View;

public abstract class Overlay {
	final BaiduMap map;
	final View view;
	private boolean visible = true;

	Overlay(BaiduMap map, View view) {
		this.map = map;
		this.view = view;
	}

	public boolean isVisible() {
		return visible;
	}

	public void remove() {
		visible = false;
		map.removeOverlay(this);
	}
}
