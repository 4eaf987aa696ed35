/*
 * Stand-in for the Baidu location SDK's client (the SDK and its location servers are not served
 * here). It takes fixes from Android's LocationManager: GPS for Device_Sensors, the network
 * provider for Battery_Saving, both for Hight_Accuracy. start() hands the last known fix to the
 * listeners at once and every later fix (at most one per scan span) until stop(); with no usable
 * provider the listeners get TypeServerError. Coordinates are turned from WGS-84 into the
 * requested "gcj02" or "bd09ll" with the published approximation formulas; the address comes from
 * Android's Geocoder when asked for. Listeners are called on the main looper.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener updates = new LocationListener() {
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
		this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		List<String> providers = new ArrayList<String>();
		if (option.mode != LocationClientOption.LocationMode.Battery_Saving) providers.add(LocationManager.GPS_PROVIDER);
		if (option.mode != LocationClientOption.LocationMode.Device_Sensors) providers.add(LocationManager.NETWORK_PROVIDER);
		Location last = null;
		boolean usable = false;
		for (String provider : providers) {
			try {
				if (!manager.isProviderEnabled(provider)) continue;
				manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0, updates, Looper.getMainLooper());
				usable = true;
				Location known = manager.getLastKnownLocation(provider);
				if (known != null && (last == null || known.getTime() > last.getTime())) last = known;
			} catch (SecurityException e) {
				// 无定位权限：该来源不可用
			}
		}
		if (last != null) {
			deliver(last);
		} else if (!usable) {
			post(new BDLocation(BDLocation.TypeServerError, 0, 0, null));
		}
	}

	public void stop() {
		started = false;
		manager.removeUpdates(updates);
	}

	private void deliver(Location location) {
		int type = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		double[] p = fromWgs84(location.getLatitude(), location.getLongitude(), option.coorType);
		String address = null;
		if (option.needAddress && Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) address = found.get(0).getAddressLine(0);
			} catch (Exception e) {
				// 取不到地址时不带地址
			}
		}
		post(new BDLocation(type, p[0], p[1], address));
	}

	private void post(final BDLocation fix) {
		handler.post(new Runnable() {
			public void run() {
				if (!started) return;
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(fix);
			}
		});
	}

	/** WGS-84 → GCJ-02 (inside China only), and on to BD-09 for "bd09ll". */
	static double[] fromWgs84(double lat, double lng, String coorType) {
		if (!"gcj02".equals(coorType) && !"bd09ll".equals(coorType)) return new double[] { lat, lng };
		if (lng >= 72.004 && lng <= 137.8347 && lat >= 0.8293 && lat <= 55.8271) {
			double a = 6378245.0, ee = 0.00669342162296594323;
			double x = lng - 105.0, y = lat - 35.0;
			double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
					+ (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
					+ (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
					+ (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
			double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
					+ (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
					+ (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
					+ (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
			double radLat = lat / 180.0 * Math.PI;
			double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
			double sqrtMagic = Math.sqrt(magic);
			lat += (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
			lng += (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
		}
		if ("bd09ll".equals(coorType)) {
			double xPi = Math.PI * 3000.0 / 180.0;
			double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
			double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
			lng = z * Math.cos(theta) + 0.0065;
			lat = z * Math.sin(theta) + 0.006;
		}
		return new double[] { lat, lng };
	}
}
