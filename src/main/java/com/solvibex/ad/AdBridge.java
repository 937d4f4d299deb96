/*
 * Static entry points through which native code creates and drives one banner helper and one
 * interstitial, each tied to a native delegate handle. The create methods keep the new object in a
 * static field and return it. start and setHidden act on the stored banner helper, so createAd
 * must run first. The native methods let Java read back banner position, provider types and
 * channel ids.
 */
package com.solvibex.ad;

public class AdBridge {

	public static final int KJADType_banner = 100;
	public static final int KJADType_interstitial = 101;
	
	public static final int KJADServiceProviderType_none 	= 0;	// None
	/**
	 * These provider codes are the bannerType values that AdHelper.addBanner switches on.
	 */
	public static final int KJADServiceProviderType_adMob 	= 200;
	public static final int KJADServiceProviderType_adam 	= 201;
	public static final int KJADServiceProviderType_iAd 	= 202;
	
	static AdHelper ad = null;
	static KJADInterstitial adInterstitial = null;
	
	static Object createAd(long _delegate){
		ad = new AdHelper(_delegate);
		return ad;
	}
	
	static Object createADInterstitial(long _delegate){
		adInterstitial = new KJADInterstitial(_delegate);
		return adInterstitial;
	}
	
	static void start(Object objAd){
		ad.start();
	}
	
	static void setHidden(boolean bHidden){
		ad.setHidden( bHidden);
	}
	
	/**
	 * The argument is cast, so it must be the object that createADInterstitial returned.
	 */
	static void preLoadInterstitial(Object objAd){
		KJADInterstitial adInternal = (KJADInterstitial)objAd;
		adInternal.preLoadInterstitial();
	}
	
	static void showInterstitial(Object objAd){
		KJADInterstitial adInternal = (KJADInterstitial)objAd;
		adInternal.showInterstitial();
	}
	
	static native int nativeGetBannerPositionType(long _delegate);
	static native int nativeGetBannerType(long _delegate);
	static native int nativeGetSecondBannerType(long _delegate);
	static native String nativeGetChannelId(int adType, int bannerType);
}
