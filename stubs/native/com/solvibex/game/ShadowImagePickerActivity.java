/* Stand-in for the game's native side of ImagePickerActivity: see Game. */
package com.solvibex.game;

import com.solvibex.image.ImagePickerActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Only records each call, so ImagePickerActivity's own bodies of these methods do not run.
 */
@Implements(ImagePickerActivity.class)
public class ShadowImagePickerActivity extends ShadowActivity {
	@Implementation
	protected void onImagePicked(int callback, int data, byte[] jpgData, int width, int height, boolean keepRatio) {
		Game.call("onImagePicked", callback, data, jpgData, width, height, keepRatio);
	}

	@Implementation
	protected void onImagePickCancelled(int callback, int data) {
		Game.call("onImagePickCancelled", callback, data);
	}
}
