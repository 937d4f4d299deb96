package com.solvibex.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's entry to pick an image. callback and data are kept for ImagePickerActivity, which
 * hands them back to the game with the result.
 */
public class ImagePicker {

	static int sCallback;
	static int sData;

	/**
	 * requestCode is ImagePickerActivity.REQ_PICK_PHOTO or REQ_PICK_CROP, and is not read when
	 * fromCamera_ is true. tempUri_ may be null.
	 */
	static void pickImage(int callback_, int data_, boolean fromCamera_, boolean useFront_, int expectedWidth_,
			int expectedHeight_, boolean keepRatio_, int requestCode_, String tempUri_) {
		sCallback = callback_;
		sData = data_;
		Context context = Cocos2dxActivity.getContext();
		Intent intent = new Intent(context, ImagePickerActivity.class);
		intent.putExtra(ImagePickerActivity.EXTRA_IN_FROM_CAMERA, fromCamera_);
		intent.putExtra(ImagePickerActivity.EXTRA_IN_USE_FRONT, useFront_);
		intent.putExtra(ImagePickerActivity.EXTRA_IN_EXPECTED_WIDTH, expectedWidth_);
		intent.putExtra(ImagePickerActivity.EXTRA_IN_EXPECTED_HEIGHT, expectedHeight_);
		intent.putExtra(ImagePickerActivity.EXTRA_IN_KEEP_RATIO, keepRatio_);
		intent.putExtra(ImagePickerActivity.EXTRA_IN_REQUEST_CODE, requestCode_);
		if (tempUri_ != null) {
			intent.putExtra(ImagePickerActivity.EXTRA_IN_TEMP_URI, Uri.parse(tempUri_));
		}
		context.startActivity(intent);
	}
}
