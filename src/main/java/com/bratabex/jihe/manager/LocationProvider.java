/*
 * Takes a location reading at startup and writes it into the application's static latitude and
 * longitude. getLocation uses the last known GPS fix when GPS is enabled and has one; otherwise it
 * registers for network updates and uses the last known network fix. The shared listener writes
 * any fix it receives to the same fields, and turnOFFLocationListener, called at the end of
 * getLocation, unregisters that listener and drops the manager.
 */
package com.bratabex.jihe.manager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * 定位管理类，目前可以支持GPS定位和网络定位
 * 
 */
public class LocationProvider {

	private Context context;
	private LocationManager locationManager;
	private static final String TAG = LocationProvider.class.getSimpleName();

	public LocationProvider(Context context) {
		super();
		this.context = context;
	}

	/**
	 * When neither provider has a last known fix, latitude and longitude keep their previous
	 * values, which start at 0.
	 */
	public void getLocation() {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			System.out.println("GPS enable");
			Location location = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location != null) {
				System.out.println("location not null");
				JiheApplication.latitude = location.getLatitude();
				JiheApplication.longitude = location.getLongitude();
			} else {
				System.out.println("location is null");
				// Asks for network updates every 1000 ms with no minimum distance, then reads the
				// last network fix right away instead of waiting for a callback.
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 1000, 0,
						locationListener);
				Location lastknowLocation = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (lastknowLocation != null) {
					JiheApplication.latitude =lastknowLocation.getLatitude();
					JiheApplication.longitude = lastknowLocation.getLongitude();
				}
			}
		} else {

			System.out.println("GPS disable");
			// Same network path as above, taken when GPS is switched off rather than lacking a
			// fix.
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 1000, 0,
					locationListener);
			Location lastknowLocation = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (lastknowLocation != null) {
				JiheApplication.latitude = lastknowLocation.getLatitude();
				JiheApplication.longitude = lastknowLocation.getLongitude();
			}
		}
		System.out.println("纬度：" + JiheApplication.latitude + "\n经度："
				+ JiheApplication.longitude);
		// Runs on every path, so the listener is unregistered before getLocation returns; a fresh
		// reading needs a new getLocation call, which fetches the manager again.
		turnOFFLocationListener();
	}

	private void toggleGPS() {
		System.out.println("GPS is disable");
		Intent gpsIntent = new Intent();
		gpsIntent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvider");
		gpsIntent.addCategory("android.intent.category.ALTERNATIVE");
		gpsIntent.setData(Uri.parse("custom:3"));
		try {
			PendingIntent.getBroadcast(context, 0, gpsIntent, 0).send();
		} catch (PendingIntent.CanceledException e) {
			System.out.println("GPS enable");
			e.printStackTrace();
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 1000, 0,
					locationListener);
			Location lastknowLocation = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (lastknowLocation != null) {
				JiheApplication.latitude = lastknowLocation.getLatitude();
				JiheApplication.longitude = lastknowLocation.getLongitude();
			}
		}
	}

	/**
	 * One instance is shared by every requestLocationUpdates call so that removeUpdates can
	 * unregister it; null fixes are ignored.
	 */
	LocationListener locationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {
			Log.e("onProviderEnabled", provider);
		}

		@Override
		public void onProviderDisabled(String provider) {
			Log.e("onProviderDisabled", provider);
		}

		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				Log.e(TAG,
						"Location changed : Lat: " + location.getLatitude()
								+ " Lng: " + location.getLongitude());
				JiheApplication.latitude = location.getLatitude();
				JiheApplication.longitude = location.getLongitude();
			}
		}
	};

	/**
	 * 关闭LOCATION的监听
	 */
	public void turnOFFLocationListener() {
		// The null check makes a repeated call do nothing, because the manager is cleared once its
		// updates are removed.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationManager = null;
		}
	}
}
