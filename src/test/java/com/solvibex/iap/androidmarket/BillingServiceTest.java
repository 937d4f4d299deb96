/*
 * Checks that BillingService passes a purchase on to the game's native side only when the billing
 * library reports it paid, and that destroy clears both ResponseHandler's purchase observer and
 * the singleton. The stubbed BillingProcessor answers every product with a cancel-type billing
 * error unless setPaid named it first. Game's recorded nativePurchaseStateChange calls show what
 * reached the game.
 */
package com.solvibex.iap.androidmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvibex.AppTest;
import com.solvibex.game.Game;
import com.solvibex.iap.androidmarket.v3.BillingProcessor;
import com.solvibex.iap.androidmarket.v3.BillingService;

import org.junit.Test;

public class BillingServiceTest extends AppTest {

	@Test
	public void tellsTheGameOnlyOfPaidPurchases() {
		BillingService billing = BillingService.getInstance();
		// No setPaid was made for this id, so the stub's purchase ends in onBillingError and the
		// game should see no state change at all.
		billing.requestPurchase("unpaid.gem", null);
		idle();
		assertTrue(Game.calls("nativePurchaseStateChange").isEmpty());

		// setPaid adds to a static list in the stub, so this id stays paid for the rest of the
		// run, other tests included.
		BillingProcessor.setPaid("paid.coin");
		billing.requestPurchase("paid.coin", null);
		idle();
		// Index 0 is this purchase because the unpaid one recorded nothing; element 0 is the
		// purchase state and element 1 the product id, in the order ShadowPurchaseObserver records
		// them.
		Object[] purchase = Game.calls("nativePurchaseStateChange").get(0);
		assertEquals(Consts.PurchaseState.PURCHASED, purchase[0]);
		assertEquals("paid.coin", purchase[1]);
	}

	@Test
	public void destroyDropsTheObserverAndTheInstance() {
		// Only the side effect counts here: creating the instance installs the purchase observer.
		BillingService.getInstance();
		assertNotNull(ResponseHandler.sPurchaseObserver);
		// getInstanceNoCreate hands back the existing instance without making one, so after
		// destroy it must give null.
		BillingService.getInstanceNoCreate().destroy();
		assertNull(ResponseHandler.sPurchaseObserver);
		assertNull(BillingService.getInstanceNoCreate());
	}
}
