package com.solvibex.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

public class ImagePickerActivity extends Activity implements View.OnClickListener {
    static final String EXTRA_IN_USE_FRONT = "front";
    static final String EXTRA_IN_TEMP_URI = "temp_uri";
    static final String EXTRA_IN_EXPECTED_WIDTH = "exp_width";
    static final String EXTRA_IN_EXPECTED_HEIGHT = "exp_height";
    static final String EXTRA_IN_KEEP_RATIO = "keep_ratio";
    static final String EXTRA_IN_FROM_CAMERA = "from_camera";
    static final String EXTRA_IN_REQUEST_CODE = "request_code";
	public static final int REQ_PICK_PHOTO = 1;
	public static final int REQ_PICK_CROP = 2;

	public static final byte[] BITMAP_CAMERA;
	
    private static final int ID_CANCEL = 1000;
    private static final int ID_CAMERA = 1001;
    private static final int ID_OK = 1002;

    private boolean mUseFront, mFromCamera;
    private int mExpectedWidth, mExpectedHeight;
    private boolean mKeepRatio;
    private ImageButton mCameraButton;

    private Preview mPreview;
	private Bitmap mCameraBitmap;
	private Button mOKButton;
	private Button mCancelButton;
	private byte[] mJPGData;
	private OrientationEventListener mOrientationListener;
	/**
	 * -1 means no orientation reading has arrived yet.
	 */
	private int mLastOrientation = -1;
    Uri mImageTempUri =null;

	private Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback(){

		@Override
		public void onShutter() {
			
		}};

    private Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback(){

		@Override
		public void onAutoFocus(boolean arg0, Camera arg1) {
			
		}};
	
    /**
     * Null data sends the user back to the live preview instead of offering OK.
     */
    private Camera.PictureCallback mJpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        	// These are re-enabled on both paths so the user can cancel or shoot again whatever
        	// the capture returned.
        	ImagePickerActivity.this.mCancelButton.setEnabled(true);
        	ImagePickerActivity.this.mCameraButton.setEnabled(true);
            if (data == null) {
                // No picture data: return to live preview so the user can retry
            	ImagePickerActivity.this.mOKButton.setVisibility(View.GONE);
            	ImagePickerActivity.this.mCameraButton.setVisibility(View.VISIBLE);
            	// Taking a picture leaves the preview stopped, and autoFocus only works while a
            	// preview runs, so the preview must restart first.
            	ImagePickerActivity.this.mPreview.mCamera.startPreview();
            	ImagePickerActivity.this.mPreview.mCamera.autoFocus(ImagePickerActivity.this.mAutoFocusCallback);
            } else {
    			// Holds the latest JPEG bytes; a later capture replaces them.
    			ImagePickerActivity.this.mJPGData = data;
    			// Camera and OK buttons swap so only one shows at a time; the null path swaps them
    			// back.
    			ImagePickerActivity.this.mCameraButton.setVisibility(View.GONE);
    			ImagePickerActivity.this.mOKButton.setVisibility(View.VISIBLE);
            }
        }
    };
}
