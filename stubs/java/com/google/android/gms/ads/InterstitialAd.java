/*
 * Stand-in for AdMob's InterstitialAd, which is not served as a jar: no ad network is reached, so
 * a load makes it loaded at once, and show shows a dialog naming the ad unit, once per load. Its
 * dismissal is the ad's close.
 */
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class InterstitialAd {
	private final Context mContext;
	private String mAdUnitId;
	private AdListener mAdListener;
	private boolean mLoaded = false;

	public InterstitialAd(Context context) {
		mContext = context;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void loadAd(AdRequest adRequest) {
		mLoaded = true;
	}

	public void show() {
		if (!mLoaded) {
			return;
		}
		mLoaded = false;
		new AlertDialog.Builder(mContext).setMessage(mAdUnitId)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						mAdListener.onAdClosed();
					}
				}).show();
	}
}
