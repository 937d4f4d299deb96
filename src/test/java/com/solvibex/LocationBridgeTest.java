/*
 * Drives LocationBridge through Robolectric's shadow location manager, checking which providers
 * are used, what JSON reaches the game for each fix, and the failure path. Simulated fixes queue
 * game calls, so each test idles the main looper before reading Game.calls.
 */
package com.solvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.solvibex.game.Game;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;

public class LocationBridgeTest extends AppTest {

	/**
	 * Sets both providers explicitly, so each test states the full provider state it needs.
	 */
	private ShadowLocationManager providers(boolean gps, boolean network) {
		ShadowLocationManager manager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		manager.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
		return manager;
	}

	private static Location fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// A fixed time lets the test check the time field exactly.
		location.setTime(1000);
		return location;
	}

	@Test
	public void handsEachFixToTheGameUntilStopped() throws Exception {
		ShadowLocationManager manager = providers(true, false);
		// 7 is the native delegate that every callback must carry back, as a long.
		Object location = LocationBridge.createLocationManager(7);
		LocationBridge.startUpdatingLocation(location);
		manager.simulateLocation(fix(37.5, 127));
		manager.simulateLocation(fix(35.1, 129));
		idle();
		// Index 1 is the second fix, 35.1, so the callbacks keep the order of arrival.
		Object[] second = Game.calls("nativeLocationManagerDidUpdateToLocation").get(1);
		assertEquals(7L, second[0]);
		assertEquals(35.1, new JSONObject((String) second[1]).getDouble("latitude"), 0);
		// The array callback holds one element per fix. The first array carries the first fix,
		// with longitude 127 and time 1000.
		JSONObject first = new JSONArray((String) Game.calls("nativeLocationManagerDidUpdateLocations").get(0)[1]).getJSONObject(0);
		assertEquals(127, first.getDouble("longitude"), 0);
		assertEquals(1000, first.getLong("time"));

		LocationBridge.stopUpdatingLocation(location);
		// After stop the listener is removed, so this fix adds no third call.
		manager.simulateLocation(fix(0, 0));
		idle();
		assertEquals(2, Game.calls("nativeLocationManagerDidUpdateToLocation").size());
	}

	@Test
	public void failsWithNoEnabledProvider() {
		providers(false, false);
		LocationBridge.startUpdatingLocation(LocationBridge.createLocationManager(7));
		idle();
		// With both providers off, the delegate gets a failure and no fix.
		assertEquals(7L, Game.calls("nativeLocationManagerDidFailWithError").get(0)[0]);
		assertTrue(Game.calls("nativeLocationManagerDidUpdateToLocation").isEmpty());
	}

	@Test
	public void canGetLocationFollowsTheProviders() {
		providers(false, false);
		assertFalse(LocationBridge.canGetLocation());
		// One enabled provider is enough for canGetLocation to be true.
		providers(false, true);
		assertTrue(LocationBridge.canGetLocation());
	}
}
