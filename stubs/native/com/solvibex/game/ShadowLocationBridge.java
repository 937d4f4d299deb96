/* Stand-in for the game's native side of LocationBridge: see Game. */
package com.solvibex.game;

import com.solvibex.LocationBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each method only records its call, with the delegate and string as given.
 */
@Implements(LocationBridge.class)
public class ShadowLocationBridge {
	@Implementation
	protected static void nativeLocationManagerDidFailWithError(long delegate, String error) {
		Game.call("nativeLocationManagerDidFailWithError", delegate, error);
	}

	@Implementation
	protected static void nativeLocationManagerDidUpdateLocations(long delegate, String locations) {
		Game.call("nativeLocationManagerDidUpdateLocations", delegate, locations);
	}

	@Implementation
	protected static void nativeLocationManagerDidUpdateToLocation(long delegate, String newLocation) {
		Game.call("nativeLocationManagerDidUpdateToLocation", delegate, newLocation);
	}
}
