/*
 * Starts and stops platform location updates for one native delegate, and forwards each fix, or a
 * failure to start, to the game. startUpdatingLocation subscribes this listener to each enabled
 * provider. The callbacks then queue native calls on the GL view, each tagged with _delegate, so
 * game code runs on its render thread. stopUpdatingLocation ends every subscription of this
 * listener at once.
 */
package com.solvibex;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands each fix of the enabled providers to the game as JSON, on the GL thread.
 */
public class KJLocationManager implements LocationListener {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	/**
	 * Native handle that is passed back unchanged as the first argument of every callback.
	 */
	long _delegate = 0;

	KJLocationManager(long delegate_) {
		_delegate = delegate_;
	}

	private static LocationManager locationManager() {
		return (LocationManager)Cocos2dxActivity.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	static boolean canGetLocation() {
		LocationManager manager = locationManager();
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * A minimum time and distance of zero ask for every fix. With both providers enabled each one
	 * sends its own fixes, so the game can get two interleaved streams.
	 */
	void startUpdatingLocation() {
		LocationManager manager = locationManager();
		boolean requested = false;
		try {
			for (String provider : PROVIDERS) {
				if (manager.isProviderEnabled(provider)) {
					manager.requestLocationUpdates(provider, 0, 0, this);
					requested = true;
				}
			}
			// A failure is reported when no provider was enabled, or when the permission check
			// threw. A denial on the second provider is reported even if the first provider was
			// already subscribed.
			if (!requested) {
				didFailWithError("No location provider is enabled.");
			}
		} catch (SecurityException e) {
			didFailWithError("Location permission denied: " + e.getMessage());
		}
	}

	void stopUpdatingLocation() {
		locationManager().removeUpdates(this);
	}

	private void didFailWithError(final String error_) {
		((Cocos2dxActivity)Cocos2dxActivity.getContext()).getGLView().queueEvent(new Runnable() {
			@Override
			public void run() {
				LocationBridge.nativeLocationManagerDidFailWithError(_delegate, error_);
			}
		});
	}

	@Override
	public void onLocationChanged(Location location_) {
		try {
			JSONObject location = new JSONObject();
			location.put("latitude", location_.getLatitude());
			location.put("longitude", location_.getLongitude());
			location.put("altitude", location_.getAltitude());
			location.put("accuracy", location_.getAccuracy());
			location.put("time", location_.getTime());
			final String newLocation = location.toString();
			// The same fix goes out twice, alone and as a one-element array, from a single
			// runnable so the single-fix callback always comes first.
			final String locations = new JSONArray().put(location).toString();
			((Cocos2dxActivity)Cocos2dxActivity.getContext()).getGLView().queueEvent(new Runnable() {
				@Override
				public void run() {
					LocationBridge.nativeLocationManagerDidUpdateToLocation(_delegate, newLocation);
					LocationBridge.nativeLocationManagerDidUpdateLocations(_delegate, locations);
				}
			});
		} catch (JSONException e) {
			// org.json refuses NaN and infinite doubles, so such a fix is dropped and never
			// reaches the game.
			e.printStackTrace();
		}
	}

	/**
	 * Provider changes are ignored, so disabling a provider after start reports no error.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
