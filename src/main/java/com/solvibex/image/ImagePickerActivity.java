/*
 * Supplies one image to native code in one of three ways, chosen by intent extras: a live camera
 * preview with its own Cancel, shutter and OK buttons, the system image chooser, or a crop
 * activity. Each outcome is reported through the two native methods, using ImagePicker.sCallback
 * and ImagePicker.sData. Chooser and crop results are decoded on the Cocos2d-x GL thread through
 * queueEvent and sent as a raw pixel buffer with the bitmap's own size. A camera shot is sent as
 * JPEG bytes with the expected width and height from the intent. The inner Preview opens and
 * releases the camera as its surface comes and goes, onClick and the picture callback move between
 * live preview and a taken shot, and an orientation listener supplies the rotation set before each
 * shot.
 */
package com.solvibex.image;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ImagePickerActivity extends Activity implements OnClickListener
{
    /**
     * Intent extra keys, each read once in onCreate. A missing extra takes the default given
     * there: keep_ratio defaults to true, and the request code defaults to FROM_SYSTEM.
     */
    static final String EXTRA_IN_USE_FRONT = "front";
    static final String EXTRA_IN_TEMP_URI = "temp_uri";
    static final String EXTRA_IN_EXPECTED_WIDTH = "exp_width";
    static final String EXTRA_IN_EXPECTED_HEIGHT = "exp_height";
    static final String EXTRA_IN_KEEP_RATIO = "keep_ratio";
    static final String EXTRA_IN_FROM_CAMERA = "from_camera";
    static final String EXTRA_IN_REQUEST_CODE = "request_code";
	/**
	 * Public request codes with the same values as FROM_SYSTEM and TEMP_CACHE. A caller that puts
	 * one of them in the request_code extra selects the chooser flow or the crop flow.
	 */
	public static final int REQ_PICK_PHOTO = 1;
	public static final int REQ_PICK_CROP = 2;

	/**
	 * The shutter button's image, camera.png beside this class. Empty when it can't be read, so
	 * the button shows no image.
	 */
	public static final byte[] BITMAP_CAMERA;
	static {
		// The default keeps the field assigned when opening the resource throws.
		byte[] bitmap = new byte[0];
		try {
			URLConnection connection = ImagePickerActivity.class.getResource("camera.png").openConnection();
			// The array is sized from the connection's reported length, so readFully fills it
			// exactly. readFully blocks until that many bytes arrive, or throws EOFException, an
			// IOException, if the stream ends early.
			bitmap = new byte[connection.getContentLength()];
			DataInputStream in = new DataInputStream(connection.getInputStream());
			in.readFully(bitmap);
			in.close();
		} catch (IOException e) {
		}
		// Assigning outside the try lets the compiler see the blank static final assigned exactly
		// once.
		BITMAP_CAMERA = bitmap;
	}

    /**
     * View ids given to the three buttons and switched on in onClick.
     */
    private static final int ID_CANCEL = 1000;
    private static final int ID_CAMERA = 1001;
    private static final int ID_OK = 1002;

	/**
	 * Request codes passed to startActivityForResult. The request_code extra chooses between them,
	 * and onActivityResult switches on the same values.
	 */
	private static final int TEMP_CACHE = 2;
	private static final int FROM_SYSTEM = 1;
	
	/**
	 * Last known device orientation in degrees, 0 to 359, written by the orientation listener. It
	 * stays ORIENTATION_UNKNOWN until the first valid reading arrives.
	 */
	private int mLastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
	/**
	 * Camera preview view, created only in the camera flow; onClick and mJpegCallback reach the
	 * camera through it.
	 */
	private Preview mPreview;
	private boolean mFromCamera;
	private Bitmap mCameraBitmap;
	private ImageButton mCameraButton;
	private Button mCancelButton;
	private OrientationEventListener mOrientationListener;
	private Button mOKButton;
	/**
	 * JPEG bytes of the last shot. mJpegCallback sets them, and they are cleared on a retake or
	 * after OK hands them to native code.
	 */
	private byte[] mJPGData;
	/**
	 * Target size sent with the camera JPEG on OK; both default to 0 when the intent omits them.
	 */
	private int mExpectedWidth;
	private int mExpectedHeight;
	private boolean mKeepRatio;
	/**
	 * Selects the front camera in Preview.surfaceCreated.
	 */
	private boolean mUseFront;
	
	//拍照路径
    Uri mImageTempUri =  null;
    
	/**
	 * Native entry points. callback and data are passed back unchanged from ImagePicker.sCallback
	 * and ImagePicker.sData, and keepRatio forwards the intent's keep_ratio flag.
	 */
	private native void onImagePicked(int callback, int data, byte[] jpgData, int width, int height, boolean keepRatio);
	private native void onImagePickCancelled(int callback, int data);

	/**
	 * Surface view that holds the Camera only while its surface exists: surfaceCreated opens it,
	 * surfaceChanged sizes and starts the preview, and surfaceDestroyed releases it. mCameraId
	 * records which camera was opened, for the display orientation lookup.
	 */
	class Preview extends SurfaceView implements SurfaceHolder.Callback {
		SurfaceHolder mHolder;
		Camera mCamera;
		int mCameraId;

		Preview(Context context) {
			super(context);

			// Install a SurfaceHolder.Callback so we get notified when the
			// underlying surface is created and destroyed.
			mHolder = getHolder();
			mHolder.addCallback(this);
			// Early Android versions needed push buffers for camera preview surfaces; later
			// versions ignore this call.
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		public void surfaceCreated(SurfaceHolder holder) {
			// The Surface has been created, acquire the camera and tell it
			// where
			// to draw.
			if (mUseFront) {
				// Front camera lookup goes through reflection. If no front camera is found or any
				// reflective call throws, mCamera stays null and the activity shows a toast, cancels
				// and finishes.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
					try {   
						// getNumberOfCameras is static, so the receiver passed to invoke is
						// ignored. Reflection keeps the class loadable on versions that lack these
						// members.
						Method getCameraCount = Camera.class.getMethod("getNumberOfCameras");
						int cameraCount =  (Integer) getCameraCount.invoke(Camera.class);
						int cameraNo = -1;
						Class<?> cameraInfoClass = Class.forName("android.hardware.Camera$CameraInfo");
						// One CameraInfo is reused: getCameraInfo overwrites its fields for each
						// index, and the loop stops at the first front-facing camera.
						Object cameraInfo = cameraInfoClass.newInstance();
						Field cameraInfoClassFacing = cameraInfoClass.getField("facing");
						int CAMERA_FACING_FRONT = cameraInfoClass.getField("CAMERA_FACING_FRONT").getInt(null);
						Method getCameraInfo = Camera.class.getMethod("getCameraInfo", new Class<?>[]{int.class, cameraInfoClass});
						for (int i = 0; i < cameraCount; i++) {
							getCameraInfo.invoke(Camera.class, new Object[]{i, cameraInfo});
							int cameraFacing = cameraInfoClassFacing.getInt(cameraInfo);
							if (cameraFacing == CAMERA_FACING_FRONT) {
								cameraNo = i;
								break;
							}
						}
						// cameraNo stays -1 when no front camera exists, which leaves mCamera null
						// for the failure path below.
						if (cameraNo >= 0) {
							mCameraId = cameraNo;
							Method cameraOpen = Camera.class.getMethod("open", int.class);
							mCamera = (Camera)cameraOpen.invoke(null,cameraNo);
						}
					}
					catch (Exception ex) { }
			}
			else {
				// Camera.open() without an id opens the first back-facing camera and returns null
				// on a device that has none. Id 0 is then used for the orientation lookup.
				mCameraId = 0;
				// A camera in use by another app fails to open, and mCamera stays null.
				try {
					mCamera = Camera.open();
				}
				catch (RuntimeException ex) { }
			}
			// setPreviewDisplay has to be attached here, before surfaceChanged calls startPreview.
			if (mCamera != null) {
				try {
					mCamera.setPreviewDisplay(holder);
				} catch (IOException exception) {
					// After a failed setPreviewDisplay the camera is released and nulled, so
					// surfaceChanged and surfaceDestroyed return early and the activity finishes.
					mCamera.release();
					mCamera = null;
				}
			}
			// Both branches reach this check on any open failure, so a missing camera always ends
			// with a reported cancel.
			if (mCamera == null) {
				Toast.makeText(ImagePickerActivity.this, "Can't open camera", Toast.LENGTH_SHORT).show();
				onImagePickCancelled(ImagePicker.sCallback, ImagePicker.sData);
				finish();
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			// Surface will be destroyed when we return, so stop the preview.
			// Because the CameraDevice object is not a shared resource, it's
			// very
			// important to release it when the activity is paused.
			if (mCamera == null) {
				return;
			}
			// Focus is cancelled and the preview stopped before release. The field is then nulled,
			// so a later surfaceChanged, or a repeat of this method, treats the camera as absent.
			mCamera.cancelAutoFocus();
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int w,
				int h) {
			// Now that the size is known, set up the camera parameters and begin
			// the preview.
			if (mCamera == null) {
				return;
			}
			try {
				Camera.Parameters parameters = mCamera.getParameters();
				// Asks for a preview size equal to the surface. If the camera does not support
				// that size, setParameters throws, and the catch keeps the camera's current
				// preview size.
				parameters.setPreviewSize(w, h);
				mCamera.setParameters(parameters);
			}
			catch (Exception ex) { }
			// The display orientation is set before startPreview, so the first frames already
			// appear rotated.
			setCameraDisplayOrientation(mCameraId, mCamera);
			// Call startPreview() to start updating the preview surface.
			// Preview must be
			// started before you can take a picture.
			mCamera.startPreview();
			// Starts one autofocus pass. mAutoFocusCallback ignores its result, and the shutter
			// does not wait for it.
			mCamera.autoFocus(mAutoFocusCallback);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any setContentView, which createCameraContentView
		// calls below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		mFromCamera = intent.getBooleanExtra(EXTRA_IN_FROM_CAMERA, false);
		mExpectedWidth = intent.getIntExtra(EXTRA_IN_EXPECTED_WIDTH, 0);
		mExpectedHeight = intent.getIntExtra(EXTRA_IN_EXPECTED_HEIGHT, 0);
		mKeepRatio = intent.getBooleanExtra(EXTRA_IN_KEEP_RATIO, true);
	    mUseFront = intent.getBooleanExtra(EXTRA_IN_USE_FRONT, false);
	    // Consulted only when from_camera is false; values other than FROM_SYSTEM and TEMP_CACHE
	    // start nothing.
	    int requestCode = intent.getIntExtra(EXTRA_IN_REQUEST_CODE, FROM_SYSTEM);
	    //拍照返回的照片路径
	    mImageTempUri = intent.getParcelableExtra(EXTRA_IN_TEMP_URI);

		try
		{
			// decodeByteArray returns null for bytes it cannot decode, and an OutOfMemoryError is
			// swallowed. Either way the shutter button gets a null image.
			mCameraBitmap = BitmapFactory.decodeByteArray(BITMAP_CAMERA, 0, BITMAP_CAMERA.length);
		}catch(OutOfMemoryError oofme)
		{
			//nothing todo
		}
		if (mFromCamera) {
			createCameraContentView();
		}
		else {
			switch (requestCode) {
				//打开系统选择图片界面
				case FROM_SYSTEM: {
					// If no app handles the pick intent, startActivityForResult throws, and the
					// catch reports a cancel at once.
					try {
						//执行Intent，获取图片
						Intent it = new Intent(Intent.ACTION_GET_CONTENT);
						//设置媒体过滤器（此代码片段为只获取图片）
						it.setType("image/*");  
						//执行Intent
						startActivityForResult(it, FROM_SYSTEM);
					} catch (Exception e) {
						onImagePickCancelled(ImagePicker.sCallback, ImagePicker.sData);
						finish();
					}
				}
				break;
				//打开图片裁剪界面
	            case TEMP_CACHE: {
					try {
	                    Log.i("", "chache uri : " + (mImageTempUri != null ? mImageTempUri.getPath() : null));
	                    // Asks a crop activity for a 1:1 result with scaling on. The result comes
	                    // back as a bitmap in the "data" extra and is also written to the temp Uri
	                    // when one is given. If nothing answers this action, the catch reports a
	                    // cancel.
	                    Intent cropIntent = new Intent("com.android.camera.action.CROP",
	                    		MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	                    cropIntent.setType("image/*");
	                    cropIntent.putExtra("aspectX", 1);
	                    cropIntent.putExtra("aspectY", 1);
	                    cropIntent.putExtra("scale", true);
	                    cropIntent.putExtra("return-data", true);
	                    cropIntent.putExtra("crop", "true");
	                    if (mImageTempUri != null) {
	                        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT,mImageTempUri);
	                    }
	                    cropIntent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
	                    startActivityForResult(cropIntent, TEMP_CACHE);
	
					} catch (Exception e) {
						onImagePickCancelled(ImagePicker.sCallback, ImagePicker.sData);
						finish();
					}
				}
				break;
				default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		//释放相机按钮位图
		if(mCameraBitmap != null && !mCameraBitmap.isRecycled()) {
			// The button bitmap is recycled only here, once the activity and its shutter button
			// are going away.
			mCameraBitmap.recycle();
			mCameraBitmap = null;
		}
		super.onDestroy();
	}

	
	/**
	 * Builds the camera screen in code. The preview fills all the height above a bottom bar that
	 * holds Cancel, a stretching spacer, the shutter and a hidden OK button.
	 */
	private void createCameraContentView() {
		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(mainLayout);
		
		mPreview = new Preview(this);
		LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Weight 1 gives the preview whatever height the wrap-content button bar leaves.
		previewParams.weight = 1;
		mainLayout.addView(mPreview, previewParams);

		LinearLayout buttonBar = new LinearLayout(this);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams buttonBarParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		buttonBar.setBackgroundResource(android.R.drawable.bottom_bar);
		buttonBar.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(buttonBar, buttonBarParams);
		
		mCancelButton = new Button(this);
		mCancelButton.setText("Cancel");
		mCancelButton.setId(ID_CANCEL);
		mCancelButton.setOnClickListener(this);
		// DP(80) converts 80 dp to pixels, for example 160 px at density 2.0, and the cast
		// truncates any fraction.
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams((int)DP(80), LayoutParams.WRAP_CONTENT);
		buttonBar.addView(mCancelButton, cancelParams);
		
		View margin = new View(this);
		LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		// The spacer's weight takes the bar's spare width, which keeps Cancel at the left edge and
		// pushes the shutter and OK to the right.
		marginParams.weight = 1;
		buttonBar.addView(margin, marginParams);

		mCameraButton = new ImageButton(this);
		mCameraButton.setId(ID_CAMERA);
		mCameraButton.setOnClickListener(this);
		mCameraButton.setImageBitmap(mCameraBitmap);
		LinearLayout.LayoutParams imageButtonParams = new LinearLayout.LayoutParams((int)DP(80), LayoutParams.WRAP_CONTENT);
		buttonBar.addView(mCameraButton, imageButtonParams);
		
		mOKButton = new Button(this);
		mOKButton.setText("OK");
		mOKButton.setId(ID_OK);
		mOKButton.setOnClickListener(this);
		LinearLayout.LayoutParams OKParams = new LinearLayout.LayoutParams((int)DP(80), LayoutParams.WRAP_CONTENT);
		buttonBar.addView(mOKButton, OKParams);
		// OK stays hidden until mJpegCallback has a picture; the shutter and OK then swap
		// visibility.
		mOKButton.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		// Disabling while paused stops the orientation sensor updates; onResume re-enables the
		// same listener.
		if(mOrientationListener != null)
			mOrientationListener.disable();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is created once and reused across resumes.
		if(mOrientationListener == null)
		{
			mOrientationListener = new OrientationEventListener(this) {

				@Override
				public void onOrientationChanged(int orientation) {
					// Unknown readings, such as when the device lies nearly flat, are skipped, so
					// the last real angle is kept for the next shot.
					if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
						mLastOrientation = orientation;
					}
				}
			};
		}
		mOrientationListener.enable();
	}
	//根据SDCard状态获取媒体库Uri
	private Uri getUri() {
		  // Picks the external images collection when external storage is mounted, otherwise the
		  // internal one. The state comparison ignores case.
		  Uri uri = null;
		  //获取系统SDCard状态
		  String state = Environment.getExternalStorageState();
		  //判断SDCard是否存在（即：状态是否为SDCard已挂载）
		  if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
		       //若存在，使用SDCard上的媒体库
		       uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		   }
		  else {
			  //若不存在（系统无SDCard），使用内置存储的媒体库
			  uri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
		   }
		  return uri;
		}
	
	
	/**
	 * Copies a bitmap's pixels into a new array sized at four bytes per pixel, for example 20000
	 * bytes for 100 by 50, and returns null for a null bitmap. The array is the ByteBuffer's
	 * backing array, so copyPixelsToBuffer fills the returned bytes directly, in the bitmap's own
	 * pixel layout.
	 */
	private static byte[] getPixels(Bitmap bitmap) {
	    // Create a new buffer
	    byte[] pixelBuffer = null;
	    if (bitmap != null) {
	        ByteBuffer buf = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
	        // Use native byte order
	        buf.order(ByteOrder.nativeOrder());
	        pixelBuffer = buf.array();
	        bitmap.copyPixelsToBuffer(buf);
	    }
	    return pixelBuffer;
	}

	//系统选图界面、裁剪界面返回后的回调
	@Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // For an OK result, both handled codes queue the decoding onto the Cocos2d-x GL thread and
        // then call finish() on the UI thread without waiting for it. A non-OK result reports a
        // cancel directly instead.
        switch (requestCode) {
            case FROM_SYSTEM:
                if (resultCode == RESULT_OK) {
                    ((Cocos2dxActivity)Cocos2dxActivity.getContext()).getGLView().queueEvent(new Runnable() {
                        @Override
                        public void run() {
                        	// The path lookup tries, in order, a "filePath" extra, the media DATA
                        	// column for the returned Uri, and then a lookup by document id. Any
                        	// exception or OutOfMemoryError along the way, including one from a
                        	// null cursor, reports a cancel.
                        	String path = null;
                        	try
                        	{
                        		//取得选中的文件
                        		Bundle bundle = data.getExtras();
                        		if(bundle != null)
                        			path = bundle.getString("filePath");
                        		if(path == null)
                        		{
                        			// managedQuery ties the cursor to the activity's lifecycle, so
                        			// it is not closed here.
                        			Uri uri = data.getData();
                        			String[] proj = { MediaStore.Images.Media.DATA };
                        			Cursor cursor = managedQuery(uri, proj, null, null, null);
                        			// getColumnIndexOrThrow throws when the column is absent,
                        			// which sends control to the catch rather than to the
                        			// document-id lookup.
                        			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        			//将光标移至开头 ，这个很重要，不小心很容易引起越界
                        			cursor.moveToFirst();
                        			//最后根据索引值获取图片路径
                        			path = cursor.getString(column_index);
                        		}
                        		if(path == null) {
                                    //文档类型的Uri，按文档id查询媒体库
                                    Uri uri = data.getData();
                                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                                    cursor.moveToFirst();
                                    String document_id = cursor.getString(0);
                                    // Keeps the text after the last colon, so "image:42" becomes
                                    // "42". With no colon, lastIndexOf gives -1 and the whole
                                    // string is kept.
                                    document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
                                    cursor.close();

                                    // Looks the id up as an _ID in the external images collection
                                    // and reads its DATA column as the file path.
                                    cursor = getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
                                    cursor.moveToFirst();
                                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                    cursor.close();
                                }
                        		if(path != null)
                        		{
	                    			// A file that cannot be decoded gives a null bitmap, so
	                    			// getWidth throws and the catch sends onImagePickCancelled.
	                    			Bitmap bitmap = BitmapFactory.decodeFile(path);
	
	                    			 // Native code receives raw pixels sized by the decoded
	                    			 // bitmap, not JPEG bytes, even though the parameter is named
	                    			 // jpgData.
	                    			 byte[] jpgData = getPixels(bitmap);
	                    			onImagePicked(ImagePicker.sCallback, ImagePicker.sData, jpgData, bitmap.getWidth(), bitmap.getHeight(), mKeepRatio);
                        		}
                        		else {
                        			onImagePickCancelled(ImagePicker.sCallback, ImagePicker.sData);
                        		}
                        	}catch(Exception | OutOfMemoryError ex)
                        	{
                        		ex.printStackTrace();
                        		onImagePickCancelled(ImagePicker.sCallback, ImagePicker.sData);
                        	}	
                        }
                    });
                }
                else {
    				onImagePickCancelled(ImagePicker.sCallback, ImagePicker.sData);
                }
                finish();
            break;
            case TEMP_CACHE:
                if (resultCode == RESULT_OK) {
                    ((Cocos2dxActivity)Cocos2dxActivity.getContext()).getGLView().queueEvent(new Runnable() {
                        @Override
                        public void run() {
                        	String path = null;
                        	try
                        	{
                        		// Crop output is taken from the inline bitmap if one is present;
                        		// otherwise it is decoded from a path.
                        		Bitmap bitmap = null;
                        		//取得裁剪后的图片
                        		Uri uri = mImageTempUri;
                        		Bundle bundle = data.getExtras();
                        		if(bundle != null) {
                        			// The bitmap returned in the "data" extra (requested with
                        			// return-data) is delivered. Without it, the file at the temp
                        			// Uri's or "filePath"'s path is read.
                        			bitmap = bundle.getParcelable("data");
                        			path = bundle.getString("filePath");
                        		}
                        		// A temp Uri from the intent overrides any "filePath" extra as the
                        		// path to read.
                        		if(uri != null) {
                        			path = uri.getPath();
                        		}
                        		
                        		Log.i("", "ImagePicker Crop image path : " + path);
                        		// The path is decoded only when no inline bitmap came back. If
                        		// both are missing, a cancel is reported.
                        		if(bitmap == null && path != null) {
                        			bitmap = BitmapFactory.decodeFile(path);
                        		}
                        		if(bitmap != null)
                        		{
                        			    byte[] jpgData = getPixels(bitmap);
                        			    // As in the chooser flow, raw pixels are sent with the
                        			    // bitmap's own size.
                        			    onImagePicked(ImagePicker.sCallback, ImagePicker.sData,jpgData, bitmap.getWidth(), bitmap.getHeight(), mKeepRatio);
                        		}
                        		else {
                        			onImagePickCancelled(ImagePicker.sCallback, ImagePicker.sData);
                        		}
                        	}catch(Exception | OutOfMemoryError ex)
                        	{
                        		ex.printStackTrace();
                        		onImagePickCancelled(ImagePicker.sCallback, ImagePicker.sData);
                        	}	
                        }
                    });
                }
                else {
    				onImagePickCancelled(ImagePicker.sCallback, ImagePicker.sData);
                }
                finish();
                break;

            default:
                // Request codes this activity did not start go to the default handling.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

	/**
	 * Converts density-independent pixels to screen pixels using the current display metrics.
	 */
	private float DP(float f) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, dm);
	}

	/**
	 * Rounds an angle to the nearest multiple of 90 and treats ORIENTATION_UNKNOWN as 0. For
	 * example, 100 gives 90 and 300 gives 270. 330 is not below 315, so retVal keeps 0. 390
	 * becomes 30 after the modulo and gives 0. Other negative inputs stay negative after the
	 * modulo and also give 0.
	 */
	private int roundOrientation(int orientationInput) {
		int orientation = orientationInput;
		if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
			orientation = 0;
		}

		orientation = orientation % 360;
		int retVal =0;

		if (orientation < (0 * 90) + 45) {
			retVal = 0;
		} else if (orientation < (1 * 90) + 45) {
			retVal = 90;
		} else if (orientation < (2 * 90) + 45) {
			retVal = 180;
		} else if (orientation < (3 * 90) + 45) {
			retVal = 270;
		}

		return retVal;
	}

	public void onClick(View v)
	{
		switch(v.getId())
		{
			// A visible OK button means a shot is waiting. Cancel then discards it and restarts
			// the preview that takePicture stopped. With no shot, Cancel reports a cancel and
			// closes.
			case ID_CANCEL: //取消按钮：已拍照时重新预览，否则退出
		if(mOKButton.getVisibility() == View.VISIBLE) {
			mJPGData = null;
			mOKButton.setVisibility(View.GONE);
			mCameraButton.setVisibility(View.VISIBLE);
			mPreview.mCamera.startPreview();
			mPreview.mCamera.autoFocus(mAutoFocusCallback);
		}
		else {
			onImagePickCancelled(ImagePicker.sCallback, ImagePicker.sData);
			finish();
		}
				break;
			//拍照按钮
			case ID_CAMERA:
				// Both buttons stay disabled until mJpegCallback re-enables them, so no second
				// shot or cancel starts while one is in progress.
				mCancelButton.setEnabled(false);
				mCameraButton.setEnabled(false);

				int rotation = mLastOrientation;
				if (rotation != OrientationEventListener.ORIENTATION_UNKNOWN) {
					// The listener angle is shifted by 90 before rounding. For example, 10 becomes
					// 100 and rounds to 90, while 300 becomes 390, then 30, then 0. An unknown
					// angle passes through unshifted and rounds to 0.
					rotation += 90;
				}
				rotation = roundOrientation(rotation);
				Camera.Parameters params = mPreview.mCamera.getParameters();
				
				// The "rotation" parameter applies to the JPEG that this shot delivers to
				// mJpegCallback.
				params.set("rotation", rotation);	
				mPreview.mCamera.setParameters(params);
				// No raw callback is given. The JPEG bytes arrive in mJpegCallback, and the
				// preview stays frozen on the shot.
				mPreview.mCamera.takePicture(mShutterCallback, null, mJpegCallback);
			break;
			case ID_OK:
			// Disabled so a second tap cannot send the picture twice before finish takes effect.
			mOKButton.setEnabled(false);
				// The JPEG is sent with the intent's expected width and height, not the picture's
				// own size.
				onImagePicked(ImagePicker.sCallback, ImagePicker.sData, mJPGData, mExpectedWidth, mExpectedHeight, mKeepRatio);
				mJPGData = null;
			finish();
			break;
		}
	}

    /**
     * Handles the finished shot. With no data, the live preview restarts for another try.
     * Otherwise the JPEG is kept and the shutter gives way to OK, so the next tap either accepts
     * the shot or, through Cancel, retakes it.
     */
    private Camera.PictureCallback mJpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        	mCancelButton.setEnabled(true);
        	mCameraButton.setEnabled(true);
            if (data == null) {
                // No picture data: return to live preview so the user can retry
            	mOKButton.setVisibility(View.GONE);
            	mCameraButton.setVisibility(View.VISIBLE);
            	mPreview.mCamera.startPreview();
            	mPreview.mCamera.autoFocus(mAutoFocusCallback);
            } else {
    			mJPGData = data;
    			mCameraButton.setVisibility(View.GONE);
    			mOKButton.setVisibility(View.VISIBLE);
            }
        }
    };

	/**
	 * A no-op shutter callback handed to takePicture.
	 */
	private Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback() {
		//这里我们什么都不做  
		public void onShutter() {
		}
	};

	/**
	 * Ignores the focus result, so shots proceed whether or not focus succeeded.
	 */
	private Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback()
	{
		public void onAutoFocus(boolean success, Camera camera) {
		}
	};
	
	/**
	 * Returns the display rotation in degrees: 0, 90, 180 or 270. From Froyo on, it reads
	 * Display.getRotation through reflection, and ROTATION_0 or any reflective failure gives 0.
	 * Before Froyo, only a getOrientation value of 2 gives 90, and every other value gives 0.
	 */
	private int getDisplayRotation() {
		Display display = getWindowManager().getDefaultDisplay();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		    try {
		    	Method getRotation = Display.class.getMethod("getRotation");
		    	int i = (Integer)getRotation.invoke(display);
		    	switch (i) {
			    	case Surface.ROTATION_90: return 90;
			    	case Surface.ROTATION_180: return 180;
			    	case Surface.ROTATION_270: return 270;
		    	}
		    }
		    catch (Exception ex) { }
		    return 0;
		}
		else {
			switch (display.getOrientation()) {
			    case 2: return 90;
			}
		}
		return 0;
	}

	/**
	 * Computes the preview rotation from the camera's mounting orientation and the display
	 * rotation. A front camera's sum is negated to offset its mirroring: mounting 270 with display
	 * 90 gives (270+90)%360 = 0, then (360-0)%360 = 0. A back camera subtracts: mounting 90 with
	 * display 90 gives 0, and with display 0 gives 90. A failed lookup leaves result 0, which is
	 * still applied.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void setCameraDisplayOrientation(int cameraId, Camera camera) {
	     int result = 0;
	     int degrees = getDisplayRotation();
	     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	    	 try {
			     Class<?> cameraInfoClass = Class.forName("android.hardware.Camera$CameraInfo");
				 Object cameraInfo = cameraInfoClass.newInstance();
			     Field cameraInfoClassFacing = cameraInfoClass.getField("facing");
			     Field cameraInfoOrientation = cameraInfoClass.getField("orientation");
			     int CAMERA_FACING_FRONT = cameraInfoClass.getField("CAMERA_FACING_FRONT").getInt(null);
		    	 Method getCameraInfo = Camera.class.getMethod("getCameraInfo", new Class<?>[]{int.class, cameraInfoClass});
		         getCameraInfo.invoke(Camera.class, new Object[]{cameraId, cameraInfo});
		         int cameraFacing = cameraInfoClassFacing.getInt(cameraInfo);
		         int cameraOrientation = cameraInfoOrientation.getInt(cameraInfo);
		         if (cameraFacing == CAMERA_FACING_FRONT) {
		        	 result = (cameraOrientation + degrees) % 360;
		             result = (360 - result) % 360; 
				 }
				 else {
					 result = (cameraOrientation - degrees + 360) % 360;
				 }
	    	 }
	    	 catch (Exception ex) { }
	     }
	     // setDisplayOrientation exists from Froyo on, so it is called through reflection, and any
	     // failure is ignored.
	     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	    	 try {   
				Method setDisplayOrientation = Camera.class.getMethod("setDisplayOrientation", int.class);
				setDisplayOrientation.invoke(camera, result);
	    	 }
	    	 catch (Exception ex) { }
	     }
	}
	
	/**
	 * Reads a whole file into a byte array in 1 KB chunks. For example, a 2500-byte file takes
	 * reads of 1024, 1024 and 452 bytes before -1 ends the loop. Any Throwable while opening or
	 * reading yields null. The finally block closes the stream when it was opened and returns bs
	 * on each path.
	 */
	private static byte[] dataOfFile(final File file) {
        byte[] bs = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] b = new byte[1024];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // i starts at 0 only so the loop body runs at least once; the loop ends when read
            // returns -1.
            for (int i = 0; i != -1; ) {
                i = in.read(b);
                if (i != -1) {
                    out.write(b, 0, i);
                }
            }
            bs = out.toByteArray();
            out.flush();
            out.close();
        }
        catch (Throwable th) {
        }
        finally {
            try {
                if (in == null) {
                    return bs;
                }
                in.close();
                return bs;
            }
            catch (IOException e) {
                return bs;
            }
        }
    }
}
