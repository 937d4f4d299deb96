/*
 * Drives ImagePickerActivity through gallery, crop and camera flows, and reads what reached the
 * game from Game's call log, where ShadowImagePickerActivity records onImagePicked and
 * onImagePickCancelled with their arguments. Each case first asks ImagePicker to start a pick from
 * the test's activity, then builds the started picker. It then feeds the picker an activity result
 * or, for the camera, drives its preview surface and buttons. The CameraInUse shadow makes opening
 * the camera fail for one test.
 */
package com.solvibex.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.solvibex.AppTest;
import com.solvibex.game.Game;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

public class ImagePickerTest extends AppTest {

	/**
	 * Every pick passes 11 and 22, which come back unchanged as the callback and data of each
	 * result, and asks for 640 x 480. The next activity started is taken as the picker's intent,
	 * so no other started activity may be pending.
	 */
	private ImagePickerActivity pick(boolean fromCamera, int requestCode, String tempUri) {
		ImagePicker.pickImage(11, 22, fromCamera, false, 640, 480, true, requestCode, tempUri);
		// setup() runs the picker through create, start and resume, so by return it has already
		// launched its gallery or crop request or built its camera layout.
		return Robolectric.buildActivity(ImagePickerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	@Test
	public void picksFromTheGalleryOrCancels() throws Exception {
		ImagePickerActivity picker = pick(false, ImagePickerActivity.REQ_PICK_PHOTO, null);
		Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		assertEquals("image/*", request.getType());
		// The result names this PNG by its filePath extra, so the picker reads the image from that
		// file.
		File image = new File(picker.getCacheDir(), "picked.png");
		Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(image));
		shadowOf(picker).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("filePath", image.getPath()));
		idle();
		Object[] picked = Game.calls("onImagePicked").get(0);
		// One comparison covers callback, data, payload length, width, height and the last flag;
		// the 3 x 2 size comes from the bitmap written above.
		assertArrayEquals(new Object[] { 11, 22, 24, 3, 2, true }, new Object[] { picked[0], picked[1], ((byte[]) picked[2]).length, picked[3], picked[4], picked[5] });

		picker = pick(false, ImagePickerActivity.REQ_PICK_PHOTO, null);
		// A cancelled result yields onImagePickCancelled with just the callback and data.
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertArrayEquals(new Object[] { 11, 22 }, Game.calls("onImagePickCancelled").get(0));

		picker = pick(false, ImagePickerActivity.REQ_PICK_PHOTO, null);
		// An OK result with only a content URI and no filePath extra also ends as a cancel, the
		// second one in this test.
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/42")));
		idle();
		assertEquals(2, Game.calls("onImagePickCancelled").size());
	}

	@Test
	public void cropsToTheTempUri() throws Exception {
		ImagePickerActivity picker = pick(false, ImagePickerActivity.REQ_PICK_CROP, "file:///tmp/crop.jpg");
		Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", request.getAction());
		assertEquals(Uri.parse("file:///tmp/crop.jpg"), request.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// When the crop result carries a data bitmap, that bitmap is used: its width of 4 is what
		// reaches the game.
		shadowOf(picker).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		idle();
		assertEquals(4, Game.calls("onImagePicked").get(0)[3]);

		// In the second case the result is empty, so the image has to come from the file at the
		// temp URI, here a 5 x 5 PNG.
		File image = new File(activity.getCacheDir(), "crop.png");
		Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(image));
		picker = pick(false, ImagePickerActivity.REQ_PICK_CROP, Uri.fromFile(image).toString());
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		idle();
		// Index 1 is used because the log still holds the first crop's call from earlier in this
		// test.
		assertEquals(5, Game.calls("onImagePicked").get(1)[3]);
	}

	/**
	 * Finds the camera preview as the first child of the layout's root and fires its surface
	 * callbacks by hand at 320 x 240. The picker's layout must keep that view there, and the view
	 * must implement SurfaceHolder.Callback, or the casts fail.
	 */
	private static SurfaceView preview(ImagePickerActivity picker) {
		SurfaceView preview = (SurfaceView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		((SurfaceHolder.Callback) preview).surfaceCreated(preview.getHolder());
		((SurfaceHolder.Callback) preview).surfaceChanged(preview.getHolder(), 0, 320, 240);
		return preview;
	}

	@Test
	public void takesAPictureAndHandsItWithTheExpectedSize() {
		ImagePickerActivity picker = pick(true, 0, null);
		preview(picker);
		// The clicks below show that 1001 takes the picture and 1002 confirms it, staying hidden
		// until then, while 1000 cancels.
		assertNotNull(((ImageButton) picker.findViewById(1001)).getDrawable());
		View ok = picker.findViewById(1002);
		assertEquals(View.GONE, ok.getVisibility());
		picker.findViewById(1001).performClick();
		assertEquals(View.VISIBLE, ok.getVisibility());
		ok.performClick();
		Object[] picked = Game.calls("onImagePicked").get(0);
		// The picture arrives at the 640 x 480 asked for in pick, not at the 320 x 240 preview
		// size.
		assertEquals(640, picked[3]);
		assertEquals(480, picked[4]);
	}

	/** A camera that another app holds: open fails as it does on a device. */
	@Implements(Camera.class)
	public static class CameraInUse extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	/**
	 * With open throwing, setting up the preview must end the pick as a cancel and finish the
	 * activity rather than crash.
	 */
	@Test
	@Config(shadows = CameraInUse.class)
	public void cancelsWhenTheCameraIsInUse() {
		ImagePickerActivity picker = pick(true, 0, null);
		preview(picker);
		assertArrayEquals(new Object[] { 11, 22 }, Game.calls("onImagePickCancelled").get(0));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void cancelsTheCameraWithNoPicture() {
		ImagePickerActivity picker = pick(true, 0, null);
		preview(picker);
		// Cancelling before any picture is taken reports a cancel with the same callback and data.
		picker.findViewById(1000).performClick();
		assertArrayEquals(new Object[] { 11, 22 }, Game.calls("onImagePickCancelled").get(0));
	}
}
