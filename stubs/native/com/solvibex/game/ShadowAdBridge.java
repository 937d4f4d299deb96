/* Stand-in for the game's native side of AdBridge: see Game. */
package com.solvibex.game;

import com.solvibex.ad.AdBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * An int getter with no answer put throws NullPointerException on unboxing, unlike the native
 * method.
 */
@Implements(AdBridge.class)
public class ShadowAdBridge {
	@Implementation
	protected static int nativeGetBannerPositionType(long delegate) {
		return (Integer) Game.answer("nativeGetBannerPositionType");
	}

	@Implementation
	protected static int nativeGetBannerType(long delegate) {
		return (Integer) Game.answer("nativeGetBannerType");
	}

	@Implementation
	protected static int nativeGetSecondBannerType(long delegate) {
		return (Integer) Game.answer("nativeGetSecondBannerType");
	}

	@Implementation
	protected static String nativeGetChannelId(int adType, int bannerType) {
		return (String) Game.answer("nativeGetChannelId:" + adType + ":" + bannerType);
	}
}
