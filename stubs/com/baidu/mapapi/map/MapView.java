/*
 * Stand-in for the Baidu map SDK's map view (the SDK is not served here): a plain layout with no
 * tiles. Markers and the info window are its child views, each laid out with its bottom centre on
 * its position through the map's projection. The map takes every touch: a tap on the info window
 * calls its listener, else a tap on a marker (highest z-index first) calls the marker listener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends FrameLayout {
	private final BaiduMap map;

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		map = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** A marker or info window view, at its own size (its layout params' size, else its content's). */
	void addChild(View v) {
		addView(v, v.getLayoutParams() != null ? new LayoutParams(v.getLayoutParams()) : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (Marker m : map.markers) place(m.view, m.getPosition());
		if (map.infoWindow != null) place(map.infoWindow.view, map.infoWindow.position);
	}

	private void place(View v, LatLng position) {
		Point p = map.getProjection().toScreenLocation(position);
		int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
		v.layout(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() != MotionEvent.ACTION_UP) return true;
		int x = (int) ev.getX(), y = (int) ev.getY();
		InfoWindow w = map.infoWindow;
		if (w != null && hit(w.view, x, y)) {
			if (w.listener != null) w.listener.onInfoWindowClick();
			return true;
		}
		List<Marker> ordered = new ArrayList<Marker>(map.markers);
		Collections.sort(ordered, new Comparator<Marker>() {
			@Override
			public int compare(Marker a, Marker b) {
				return b.getZIndex() - a.getZIndex();
			}
		});
		for (Marker m : ordered) {
			if (hit(m.view, x, y)) {
				if (map.markerClickListener != null) map.markerClickListener.onMarkerClick(m);
				break;
			}
		}
		return true;
	}

	private static boolean hit(View v, int x, int y) {
		return x >= v.getLeft() && x < v.getRight() && y >= v.getTop() && y < v.getBottom();
	}
}
