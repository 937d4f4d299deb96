/* Stand-in for the game's native side of ImageLayer: see Game. */
package com.solvibex.game;

import com.solvibex.ui.ImageLayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ImageLayer.class)
public class ShadowImageLayer {
	@Implementation
	protected static void nativeImageLayerDidLoadContents(long delegate, byte[] contents) {
		Game.call("nativeImageLayerDidLoadContents", delegate, contents);
	}
}
