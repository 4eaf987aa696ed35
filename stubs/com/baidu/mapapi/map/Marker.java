/*
 * Stand-in for the Baidu map SDK's marker (the SDK is not served here): its icon shown as an
 * ImageView whose bottom centre stands on the marker's position.
 */
package com.baidu.mapapi.map;

import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng position;
	private int zIndex;

	Marker(BaiduMap map, LatLng position, BitmapDescriptor icon, int zIndex) {
		super(map, new ImageView(map.view.getContext()));
		this.position = position;
		this.zIndex = zIndex;
		if (icon != null) ((ImageView) view).setImageBitmap(icon.bitmap);
	}

	public LatLng getPosition() {
		return position;
	}

	public int getZIndex() {
		return zIndex;
	}

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
		map.view.requestLayout();
	}
}
