/* Stand-in for the game's native side of KeyjoinBridge: see Game. */
package com.solvibex.game;

import com.solvibex.KeyjoinBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * nativeSetUserDefaultString only records; it does not change what nativeGetUserDefaultString
 * answers.
 */
@Implements(KeyjoinBridge.class)
public class ShadowKeyjoinBridge {
	@Implementation
	protected static void nativeDidRegisterForRemoteNotificationsWithDeviceToken(String deviceToken) {
		Game.call("nativeDidRegisterForRemoteNotificationsWithDeviceToken", deviceToken);
	}

	@Implementation
	protected static String nativeGetGCMSenderID() {
		return (String) Game.answer("nativeGetGCMSenderID");
	}

	@Implementation
	protected static String nativeGetUserDefaultString(String key) {
		return (String) Game.answer("nativeGetUserDefaultString:" + key);
	}

	@Implementation
	protected static void nativeSetUserDefaultString(String key, String value) {
		Game.call("nativeSetUserDefaultString", key, value);
	}
}
