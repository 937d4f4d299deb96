/*
 * Builds a banner overlay on the Cocos2dx activity and fills it from the provider that the native
 * side picks. The constructor queues creation of a full-width RelativeLayout on the UI thread.
 * start, also on the UI thread, asks native code for the banner type and passes it to addBanner.
 * addBanner sets the alignment on the shared layout params and adds an AdMob or net.daum.adam
 * view. If the first provider fails to load, its listener removes that view and calls addBanner
 * again with the native second banner type.
 */
package com.solvibex.ad;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.impl.AdError;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdHelper {

	/**
	 * Codes returned by nativeGetBannerPositionType; bottom-right gets the same bottom alignment
	 * as bottom.
	 */
	final int KJADBannerPositionTop				= 10;
	final int KJADBannerPositionBottom			= 11;
	final int KJADBannerPositionBottomRight		= 12;
	
	private AdView adView  = null;
	private com.google.android.gms.ads.AdView admobView  = null;
	/**
	 * Both banner views are added to this layout with the same _adLayerParams, so alignment rules
	 * set in addBanner apply to whichever view is present.
	 */
	private RelativeLayout _adLayout  = null;
	private RelativeLayout.LayoutParams _adLayerParams  = null;
	long _delegate = 0;
	
	/**
	 * The layout fields stay null until the queued runnable runs. start and setHidden also go
	 * through runOnUiThread, so calls made later from the same thread run after the layout exists.
	 */
	AdHelper (long delegate){	
		this._delegate = delegate;
		((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
			public synchronized void run() {
				_adLayout = new RelativeLayout(Cocos2dxActivity.getContext());
				_adLayerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				((Cocos2dxActivity) Cocos2dxActivity.getContext()).addContentView(_adLayout, _adLayerParams);
			}
		});
	}
	
	public void start(){
		((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
			public synchronized void run() {
				addBanner(AdBridge.nativeGetBannerType(_delegate));
			}
		});
	}
	
	public void setHidden(final boolean hidden){
		((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
			public synchronized void run() {
				// INVISIBLE hides the banners but keeps the layout's space.
				if ( hidden)
					_adLayout.setVisibility(View.INVISIBLE);
				else
					_adLayout.setVisibility(View.VISIBLE);
			}
		});
	}
	
	public void addBanner ( final int bannerType) {
		// The channel id is looked up per ad kind and provider, so the fallback call gets the
		// second provider's id.
		String channelId =  AdBridge.nativeGetChannelId(AdBridge.KJADType_banner, bannerType);
		Log.e("id","channelId : "  + channelId);

		// An unknown position code adds no rule, and the view stays at RelativeLayout's default
		// top placement.
		switch (AdBridge.nativeGetBannerPositionType(_delegate)) {
		case KJADBannerPositionTop:
			_adLayerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case KJADBannerPositionBottom:
			_adLayerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case KJADBannerPositionBottomRight:
			_adLayerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		}
		
		// The none and iAd codes add no view, so the layout stays empty.
		switch (bannerType) {
		case AdBridge.KJADServiceProviderType_none:
			break;
		case AdBridge.KJADServiceProviderType_adMob:
			{
				admobView = new com.google.android.gms.ads.AdView(Cocos2dxActivity.getContext());
				admobView.setAdUnitId(channelId);
				admobView.setAdSize(AdSize.BANNER);
				admobView.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
						System.out.println(">>>>>>>>> onAdFailedToLoad :" + errorCode);
						// Fall back to the second banner provider
						if (AdBridge.nativeGetBannerType(_delegate) == AdBridge.KJADServiceProviderType_adMob) {
							_adLayout.removeView(admobView);
							addBanner(AdBridge.nativeGetSecondBannerType(_delegate));
						}
					}
				});
				AdRequest adRequest = new AdRequest.Builder().build();
				admobView.loadAd(adRequest);
				// The view is added at once, before the requested ad finishes loading.
				_adLayout.addView(admobView, _adLayerParams);
			}
			break;
			
		case AdBridge.KJADServiceProviderType_adam:
			adView = new AdView(Cocos2dxActivity.getContext());
			adView.setOnAdFailedListener(new AdView.OnAdFailedListener() {
				@Override
				public void OnAdFailed(AdError error, String message) {
					// Ad Load Fail callback
					if (AdBridge.nativeGetBannerType(_delegate) == AdBridge.KJADServiceProviderType_adam) {
						_adLayout.removeView(adView);
						addBanner(AdBridge.nativeGetSecondBannerType(_delegate));
					}
				}
			});
			adView.setClientId(channelId);
			adView.setRequestInterval(60); //refresh interval
			_adLayout.addView(adView, _adLayerParams);
			break;
			
		case AdBridge.KJADServiceProviderType_iAd:
			break;
		}
	}
}
