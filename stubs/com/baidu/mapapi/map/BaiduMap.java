/*
 * Stand-in for the Baidu map SDK's map controller (the SDK is not served here): no tiles; it keeps
 * the map status, the markers and one info window, and places them as views on the MapView.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	final MapView view;
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	final List<Marker> markers = new ArrayList<Marker>();
	InfoWindow infoWindow;
	OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.status;
		view.requestLayout();
	}

	public Overlay addOverlay(MarkerOptions options) {
		Marker marker = options.create(this);
		markers.add(marker);
		view.addChild(marker.view);
		return marker;
	}

	void removeOverlay(Overlay overlay) {
		markers.remove(overlay);
		view.removeView(overlay.view);
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		view.addChild(window.view);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) view.removeView(infoWindow.view);
		infoWindow = null;
	}

	public void clear() {
		hideInfoWindow();
		for (Marker m : new ArrayList<Marker>(markers)) m.remove();
	}
}
