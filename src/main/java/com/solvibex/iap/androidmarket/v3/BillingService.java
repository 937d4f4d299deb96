/*
 * Wraps a billing processor in a lazily created singleton that starts purchases from the Cocos2dx
 * activity and passes completed purchases to a PurchaseObserver registered with ResponseHandler.
 * Constructing the instance registers that observer. destroy unregisters it, releases the
 * processor and clears the singleton so the next getInstance builds a fresh one. PUBLIC_KEY must
 * be set before the first getInstance, because the processor reads it when the instance is
 * created.
 */
package com.solvibex.iap.androidmarket.v3;

import android.app.Activity;
import android.util.Log;

import com.solvibex.iap.androidmarket.Consts;
import com.solvibex.iap.androidmarket.PurchaseObserver;
import com.solvibex.iap.androidmarket.ResponseHandler;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BillingService {
    private static final String TAG = "BillingService";

    protected static String PUBLIC_KEY = null;
    private static BillingService sInstance = null;

    /**
     * This initializer runs before the constructor body, so the processor exists, holding the
     * current PUBLIC_KEY, before the observer is registered.
     */
    private BillingProcessor billingProcessor = new BillingProcessor(Cocos2dxActivity.getContext(),
            BillingService.PUBLIC_KEY, new BillingProcessor.IBillingHandler() {

        @Override
        public void onProductPurchased(String productId, TransactionDetails details) {
            // Reports the purchase with the details' string form in both text slots; the fixed 0,
            // 0L, null and false fill the other arguments.
            mObserver.onPurchaseStateChange(
                    Consts.PurchaseState.PURCHASED,
                    productId,
                    0,
                    0L,
                    null,
                    details.toString(),
                    details.toString(),
                    false
            );
        }

        @Override
        public void onBillingError(int errorCode, Throwable error) {
            Log.d("", "onBillingError: " + Integer.toString(errorCode));
        }

        @Override
        public void onBillingInitialized() {
            Log.d("", "onBillingInitialized");
        }

        @Override
        public void onPurchaseHistoryRestored() {
            Log.d("", "onPurchaseHistoryRestored");
            // Logs the ids of owned products, then owned subscriptions, each under TAG.
            for (String sku : billingProcessor.listOwnedProducts())
                Log.d(TAG, "Owned Managed Product: " + sku);
            for (String sku : billingProcessor.listOwnedSubscriptions())
                Log.d(TAG, "Owned Subscription: " + sku);
        }
    });

    /**
     * This is the global observer.
     */
    private PurchaseObserver mObserver = new PurchaseObserver();

    /**
     * @return singleton instance of this class
     */
    public final static BillingService getInstance() {
        // Creates the instance on the first call only; later calls return that same object until
        // destroy clears it.
        if (sInstance == null) {
            sInstance = new BillingService();
        }
        return sInstance;
    }

    public final static BillingService getInstanceNoCreate() {
        // Returns null before the first getInstance or after destroy.
        return sInstance;
    }

    /**
     * Registers the global observer with the response handler.
     */
    BillingService() {
        ResponseHandler.register(mObserver);
    }

    /**
     * In-app billing is always reported as supported.
     *
     * @return always true
     */
    public boolean checkBillingSupported() {
        return true;
    }

    /**
     * Starts the purchase flow for the specified product.
     *
     * @param productId        product identifier to purchase
     * @param developerPayload developer-specified payload (unused)
     * @return always true
     */
    public boolean requestPurchase(String productId, String developerPayload) {

        // The context must be an Activity for this cast; the outcome arrives later through
        // onProductPurchased, not through this return value.
        billingProcessor.purchase((Activity) Cocos2dxActivity.getContext(), productId);

        return true;
    }

    public boolean restoreTransactions() {
        // Performs no restore and still reports success.
        return true;
    }

    /**
     * Does nothing.
     */
    public void verifyPurchase(String productId, String signedData, String signature) {
    }

    public void destroy() {
        ResponseHandler.unregister(mObserver);
        mObserver = null;

        if (billingProcessor != null)
            billingProcessor.release();

        // Clearing the singleton lets a later getInstance build and register a new instance.
        sInstance = null;
    }
}
