/* Stand-in for the game's native side of PurchaseObserver: see Game. */
package com.solvibex.game;

import com.solvibex.iap.androidmarket.PurchaseObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Only records the eight arguments as one call in Game.calls.
 */
@Implements(PurchaseObserver.class)
public class ShadowPurchaseObserver {
	@Implementation
	protected static void nativePurchaseStateChange(int purchaseState, String productId, int quantity, long purchaseTime,
			String developerPayload, String signedData, String signature, boolean restored) {
		Game.call("nativePurchaseStateChange", purchaseState, productId, quantity, purchaseTime, developerPayload,
				signedData, signature, restored);
	}
}
