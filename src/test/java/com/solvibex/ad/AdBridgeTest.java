/*
 * Tests AdBridge's banner and interstitial handling. Each ad reads its settings from the game, and
 * those answers are staged in Game.answers before the ad starts. Start work is posted to the UI
 * thread, so the tests idle the looper, then inspect the views added to the content root or the
 * dialog shown for the interstitial.
 */
package com.solvibex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.solvibex.AppTest;
import com.solvibex.game.Game;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AdBridgeTest extends AppTest {

	private RelativeLayout startBanner() {
		// The game chooses a first banner provider and a fallback second one, each with its own
		// channel id.
		Game.answers.put("nativeGetBannerType", AdBridge.KJADServiceProviderType_adMob);
		Game.answers.put("nativeGetSecondBannerType", AdBridge.KJADServiceProviderType_adam);
		Game.answers.put("nativeGetBannerPositionType", 11);
		Game.answers.put("nativeGetChannelId:100:200", "admob-banner");
		Game.answers.put("nativeGetChannelId:100:201", "adam-banner");
		// 3 is the delegate. start posts its view work, which idle then runs.
		AdBridge.start(AdBridge.createAd(3));
		idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The banner container is expected to be the last child added to the content view.
		return (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
	}

	@Test
	public void showsTheGamesBannerAtTheBottomAndFallsBackToTheSecondOnFailure() {
		RelativeLayout layout = startBanner();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.getLayoutParams().width);
		AdView banner = (AdView) layout.getChildAt(0);
		assertEquals("admob-banner", banner.getAdUnitId());
		// For the position type answered above, the banner is expected to be aligned to the
		// parent's bottom.
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

		// A load failure replaces the first banner with the second provider's view, leaving one
		// child.
		banner.getAdListener().onAdFailedToLoad(3);
		assertEquals(1, layout.getChildCount());
		assertEquals("adam-banner", ((net.daum.adam.publisher.AdView) layout.getChildAt(0)).getClientId());
	}

	@Test
	public void hidesAndShowsTheBanner() {
		RelativeLayout layout = startBanner();
		AdBridge.setHidden(true);
		// Hiding uses INVISIBLE, so the layout keeps its space.
		assertEquals(View.INVISIBLE, layout.getVisibility());
		AdBridge.setHidden(false);
		assertEquals(View.VISIBLE, layout.getVisibility());
	}

	@Test
	public void showsTheInterstitialOnlyOnceLoaded() {
		Game.answers.put("nativeGetChannelId:101:200", "admob-interstitial");
		Object interstitial = AdBridge.createADInterstitial(4);
		// Showing before preload does nothing. No dialog appears.
		AdBridge.showInterstitial(interstitial);
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		AdBridge.preLoadInterstitial(interstitial);
		AdBridge.showInterstitial(interstitial);
		idle();
		// Once preloaded, the interstitial shows up in this setup as a dialog whose message is its
		// unit id.
		assertEquals("admob-interstitial", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
