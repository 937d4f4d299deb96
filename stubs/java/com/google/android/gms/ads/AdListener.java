/* Stand-in for AdMob's AdListener, which is not served as a jar: the callbacks that the code overrides. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
