/*
 * Wraps one AdMob interstitial, and all creation, loading and showing runs on the Cocos2dx UI
 * thread. The constructor queues creation using the native channel id for the interstitial and
 * AdMob pair. preLoadInterstitial requests an ad only when none is loaded. showInterstitial shows
 * only a loaded ad, so a show has no effect until a preload has finished.
 */
package com.solvibex.ad;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxActivity;

public class KJADInterstitial {

	private InterstitialAd mInterstitialAd;
	long _delegate = 0;
	
	KJADInterstitial (long delegate){	
		this._delegate = delegate;
		((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
			public synchronized void run() {
				String channelId =  AdBridge.nativeGetChannelId(AdBridge.KJADType_interstitial, AdBridge.KJADServiceProviderType_adMob);
				mInterstitialAd = new InterstitialAd(Cocos2dxActivity.getContext());
				mInterstitialAd.setAdUnitId(channelId);
				mInterstitialAd.setAdListener(new AdListener() {
					// The close handler does nothing, so no new load starts after a shown ad; the
					// caller must preload again.
					@Override
					public void onAdClosed() {

					}
				});
			}
		});
	}
	
	public void preLoadInterstitial(){
		((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
			public synchronized void run() {
				// The isLoaded check stops a second request while an ad is already loaded.
				if (!mInterstitialAd.isLoaded()) {
					AdRequest adRequest = new AdRequest.Builder().build();
					mInterstitialAd.loadAd(adRequest);
				}
			}
		});
	}
	
	public void showInterstitial(){
		((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
			public synchronized void run() {
				if (mInterstitialAd != null && mInterstitialAd.isLoaded() ) {
					mInterstitialAd.show();
				}
			}
		});
	}
}
