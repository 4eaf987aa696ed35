/*
 * Stand-in for the Baidu map SDK's projection (the SDK is not served here): spherical Mercator,
 * a world of 256 * 2^zoom pixels, the map status target at the centre of the map view.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	private double worldSize() {
		return 256 * Math.pow(2, map.getMapStatus().zoom);
	}

	private double x(double longitude) {
		return (longitude + 180) / 360 * worldSize();
	}

	private double y(double latitude) {
		double s = Math.sin(Math.toRadians(latitude));
		return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize();
	}

	public Point toScreenLocation(LatLng position) {
		LatLng c = map.getMapStatus().target;
		return new Point((int) Math.round(x(position.longitude) - x(c.longitude) + map.view.getWidth() / 2.0),
				(int) Math.round(y(position.latitude) - y(c.latitude) + map.view.getHeight() / 2.0));
	}

	public LatLng fromScreenLocation(Point p) {
		LatLng c = map.getMapStatus().target;
		double wx = p.x - map.view.getWidth() / 2.0 + x(c.longitude);
		double wy = p.y - map.view.getHeight() / 2.0 + y(c.latitude);
		double longitude = wx / worldSize() * 360 - 180;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize()))));
		return new LatLng(latitude, longitude);
	}
}
