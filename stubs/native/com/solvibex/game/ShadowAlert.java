/* Stand-in for the game's native side of Alert: see Game. */
package com.solvibex.game;

import com.solvibex.ui.Alert;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Alert.class)
public class ShadowAlert {
	@Implementation
	protected static void nativeAlertClickedButtonAtIndex(long delegate, int buttonIndex) {
		Game.call("nativeAlertClickedButtonAtIndex", delegate, buttonIndex);
	}
}
