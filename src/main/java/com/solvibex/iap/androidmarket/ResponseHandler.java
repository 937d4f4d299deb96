package com.solvibex.iap.androidmarket;

/**
 * Holds the one observer that purchase responses go to.
 */
public class ResponseHandler {

    static PurchaseObserver sPurchaseObserver = null;

    public static synchronized void register(PurchaseObserver observer) {
        sPurchaseObserver = observer;
    }

    public static synchronized void unregister(PurchaseObserver observer) {
        sPurchaseObserver = null;
    }
}
