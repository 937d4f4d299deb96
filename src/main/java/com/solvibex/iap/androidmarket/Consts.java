package com.solvibex.iap.androidmarket;

public class Consts {

    /**
     * The state of a purchase, as the game takes it.
     */
    public static class PurchaseState {
        public static final int PURCHASED = 0;
    }
}
