/*
 * Forwards a purchase state change to native code by queueing one runnable on the engine's GL
 * view, so the game handles it on its render thread.
 */
package com.solvibex.iap.androidmarket;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Hands each change of a purchase's state to the game, on the GL thread.
 */
public class PurchaseObserver {

    /**
     * Implemented in native code. The argument order here must match that native signature.
     */
    static native void nativePurchaseStateChange(int purchaseState, String productId, int quantity, long purchaseTime,
            String developerPayload, String signedData, String signature, boolean restored);

    public void onPurchaseStateChange(final int purchaseState, final String productId, final int quantity, final long purchaseTime,
            final String developerPayload, final String signedData, final String signature, final boolean restored) {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).getGLView().queueEvent(new Runnable() {
            @Override
            public void run() {
                // The arguments are final captures, so the values passed are the ones seen when
                // the change was reported.
                nativePurchaseStateChange(purchaseState, productId, quantity, purchaseTime, developerPayload, signedData, signature, restored);
            }
        });
    }
}
