/*
 * Static bridge methods that the Cocos2d-x native layer calls to reach Android services: push
 * registration, keyboard height, device and app info, a two-press exit, URLs and email, audio
 * recording, copying an asset database, and local notifications. Most methods get the running
 * activity through Cocos2dxActivity.getContext and cast it, so they need that activity to exist. A
 * push id goes from GCM registration into registerForRemoteNotificationsWithDeviceToken, which
 * stores it in PreferenceUtil and hands it to native code on the GL thread. Shared static state
 * holds the recorder, the exit toast flag and a map of pending delayed notifications by
 * identifier, which cancelLocalNotification reads.
 */
package com.solvibex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.solvibex.util.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyjoinBridge extends Activity {
	
    /**
     * Callbacks and lookups implemented in native code; the token callback is invoked on the GL
     * thread from registerForRemoteNotificationsWithDeviceToken.
     */
    static native void nativeDidRegisterForRemoteNotificationsWithDeviceToken(String deviceToken_);
    public static native String nativeGetGCMSenderID();
    public static native String nativeGetUserDefaultString(String key);
    public static native void nativeSetUserDefaultString(String key,String value);
    
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 0;
    
    /**
     * Last measured keyboard height in pixels, 0 until a layout pass finds a gap above 100;
     * onKeyBoardListener makes sure the layout listener is added only once.
     */
    static int keyBoardHeight = 0;
    static boolean onKeyBoardListener = false;
    
    /**
     * _message and _safeDelay are copied from exitApplication's arguments because the UI-thread
     * runnable reads them later; mToastShown is true from the toast until the delayed reset.
     */
    static String _message;
    static float _safeDelay;
    static Handler mHandler;
    static boolean mToastShown = false;
    static MediaRecorder recorder = null;
    
    /**
     * Delayed local-notification runnables by identifier, so cancelLocalNotification can remove
     * them from scheduleHandler; a reused identifier replaces the earlier entry, so only the
     * newest runnable can then be cancelled.
     */
    static HashMap<String, Runnable> schedules = new HashMap<String, Runnable>();
    /**
     * Bound to the main looper, so scheduled runnables post their notifications on the UI thread
     * whatever thread scheduled them.
     */
    static Handler scheduleHandler = new Handler(Looper.getMainLooper());
    
	public static void initApplication() {
	}
    
	/**
	 * Percent-encodes the string byte by byte in the given charset: printable ASCII from '!' to
	 * '~' passes through except the listed delimiters, and every other byte becomes %XX in
	 * upper-case hex. For example, in UTF-8, "a b" gives "a%20b" and "é" (bytes C3 A9) gives
	 * "%C3%A9". An unknown encoding name throws UnsupportedEncodingException.
	 */
	public static String stringByAddingPercentEscapesUsingEncoding(String input,String encoding) throws UnsupportedEncodingException {
	  byte[] bytes = input.getBytes(encoding);
	  StringBuilder sb = new StringBuilder(bytes.length);
	  for (int idx = 0; idx < bytes.length; ++idx) {
	    int c;
	    // Java bytes are signed, so bytes 0x80 and above are negative; adding 256 maps them to
	    // 128..255 before the range test and the hex format.
	    if (bytes[idx]<0) {
	      c = (int)bytes[idx]+256;
	    } else {
	      c = (int)bytes[idx];
	    }
	    if (c>' '&&c<127&&
	        c!='"' && c!='%' && c!='<' && c!='>' &&
	        c!=' ' && c!='[' && c!='\\' && c!=']' &&
	        c!='^' && c!='`' && c!='{' && c!='|' && c != '}') {
	      sb.append((char)c);
	    } else {
	      sb.append(String.format("%%%02X", c)); //$NON-NLS-1$
	    }
	  }
	  return sb.toString();
	}
	
	/**
	 * gcm registration
	 * **/
    public static void registerForRemoteNotification(final String  senderID_) {
        // Below Jelly Bean the GCMRegistrar library is used: a stored id is forwarded at once,
        // otherwise register starts a registration whose result is not returned here. From Jelly
        // Bean up, Play Services registers on a background AsyncTask.
        Log.i("KeyjoinBridge", "senderID : " + senderID_ + ", context : " + Cocos2dxActivity.getContext().toString());
    	
        // Make sure the device has the proper dependencies.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			// Check if GCM configuration is set up correctly.
	        try {
	        	Context context = Cocos2dxActivity.getContext();
				GCMRegistrar.checkDevice(context);
	            GCMRegistrar.checkManifest(context);
	            final String regId = GCMRegistrar.getRegistrationId(context);
	            // An empty id means this device has no registration yet.
	            if ("".equals(regId)) {
		    		Log.i("KeyjoinBridge", "[1]@@##"+regId);
	                GCMRegistrar.register(context, senderID_);
	            } else {
		    		Log.i("KeyjoinBridge", "[2]@@##"+regId);
		            registerForRemoteNotificationsWithDeviceToken(regId);
	            }
	        } 
	        catch (Exception e) {
	            // checkDevice and checkManifest throw when the device or manifest lacks GCM
	            // support; the exception is only logged and registration is skipped.
	            Log.e("",e.getMessage());
	        }
		} else {
			final Context context = Cocos2dxActivity.getContext();
			int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
			if (resultCode == ConnectionResult.SUCCESS) { 
				// Register only when no id is stored yet.
				if (TextUtils.isEmpty(PreferenceUtil.instance(context).gcmId())) {
					// gcm.register blocks on the network, so it runs in doInBackground; the id is
					// passed on from that worker thread, and the called method moves the native
					// callback to the GL thread.
					new AsyncTask<Void, Void, String>() {
						@Override
						protected String doInBackground(Void... params) {
							String msg = "";

							try {
								GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);

								String registrationId = gcm.register(senderID_);

								msg = "Device registered, registration ID=" + registrationId;
								registerForRemoteNotificationsWithDeviceToken(registrationId);
								
							} catch (IOException ex) {
								// On IOException nothing is stored, so the next call to
								// registerForRemoteNotification tries again.
								msg = "Error :" + ex.getMessage();
							}
							Log.i("GoogleCloudMessaging",msg);
							return msg;
						}

						@Override
						protected void onPostExecute(String msg) {
							Log.i("GoogleCloudMessaging | onPostExecute","|" + msg + "|");
						}
					}.execute(null, null, null);
				}
			} else {
				Log.i("GoogleCloudMessaging | onCreate", "|No valid Google Play Services APK found.|");
				if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
					// The cast needs the context to be an Activity; the dialog lets the user
					// install or update Play Services, reporting back with request code
					// PLAY_SERVICES_RESOLUTION_REQUEST.
					GooglePlayServicesUtil.getErrorDialog(resultCode,(Activity)context,KeyjoinBridge.PLAY_SERVICES_RESOLUTION_REQUEST).show();
				} else {
					Log.i("GoogleCloudMessaging | checkPlayService", "|This device is not supported.|");
				}
			}
		}
    }
    
    /** 
	 * gcm push notification
	 **/
	public static void registerForRemoteNotificationsWithDeviceToken(final String  deviceToken_) {
		// queueEvent runs the save and the native callback on the GL rendering thread rather than
		// the caller's thread. Storing the id here is what makes later Play Services calls to
		// registerForRemoteNotification skip registration.
		final Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
		activity.getGLView().queueEvent(new Runnable() {			
			@Override
			public void run() {
				PreferenceUtil.instance(Cocos2dxActivity.getContext()).putGcmId(deviceToken_);
				nativeDidRegisterForRemoteNotificationsWithDeviceToken(deviceToken_);
			}
		});
	}
	
	
    /** 
	 * keyboard size return
	 **/
	public static float getKeyboardHeight() {
		
		
		// The first call with no height only installs the listener and returns 0; a height appears
		// on a later call, after a layout pass with the keyboard open.
		if (onKeyBoardListener == false && keyBoardHeight == 0) {
			onKeyBoardListener = true;
			final Activity activity = (Activity)Cocos2dxActivity.getContext();
			final View rootview = activity.getWindow().getDecorView();
			
			rootview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Measuring stops once a height above 100 is stored; the listener itself stays
					// attached.
					if (keyBoardHeight <= 100) {
						Rect r = new Rect();
				        rootview.getWindowVisibleDisplayFrame(r);
						int screenHeight = rootview.getRootView().getHeight();
				        // Root view height minus visible frame height, less the status bar. For
				        // example, a 1920 pixel root, a visible frame from 75 to 1075 and a 75
				        // pixel status bar give 1920 - 1000 - 75 = 845, which is stored.
				        int heightDifference = screenHeight - (r.bottom - r.top);
				        
				        int resourceId = Cocos2dxActivity.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
				        if (resourceId > 0) {
				            heightDifference -= Cocos2dxActivity.getContext().getResources().getDimensionPixelSize(resourceId);
				        }
				        // Gaps of 100 pixels or less are not taken as a keyboard and leave the
				        // stored height unchanged.
				        if (heightDifference > 100) {
				        	keyBoardHeight = heightDifference;
				        	
				        }
				        Log.d("Keyboard Size", "Size: " + heightDifference);
					}
				}
			});       
		}
		return keyBoardHeight;
    }
	
    /** 
	 * device infomation return
	 **/
	public static String deviceName() {
    	// Returns the build ID string, not a user-visible device name.
    	return Build.ID;
    }
    public static String deviceModel() {
		return Build.MODEL;
	}
    public static String deviceVersion() {
    	return Build.VERSION.RELEASE;
    }
	
	
    /** 
	 * first call shows a toast, a second call within the safe delay exits
	 **/
	static void exitApplication(String message_,float safeDelay_) {
		_message = message_;
		_safeDelay = safeDelay_;
		// mToastShown is only set once the posted runnable runs, so two calls made before that both
		// show the toast.
		if(!mToastShown) {
			Activity activity = (Activity)Cocos2dxActivity.getContext();
			activity.runOnUiThread(new Runnable() {
				@Override
				public synchronized void run() {
					mToastShown = true;
					Toast.makeText(Cocos2dxActivity.getContext(), _message, Toast.LENGTH_SHORT).show();
					// The Handler is created inside run, so it binds to the UI looper; after
					// safeDelay seconds message 0 clears mToastShown. For example, safeDelay 2.0
					// gives a 2000 ms window in which a second call reaches System.exit.
					mHandler = new Handler() {
						   public void handleMessage(android.os.Message msg){
							     if(msg.what==0){
							    	mToastShown = false;
							    	Log.d("","handleMessage mToastShown : "+mToastShown);
							     }
							   };
							};
					mHandler.sendEmptyMessageDelayed(0,(long)(_safeDelay*1000));
				}
			});
		} else  {
			// Ends the whole process at once, without running the activity lifecycle callbacks.
			System.exit(0);
		}
	}
	
	/** 
	 * network connect return
	 **/
	public static boolean isNetworkConnected() {
	    ConnectivityManager manager = (ConnectivityManager)Cocos2dxActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    // A device without that radio, such as a wifi-only tablet, gives no network info for it.
	    NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    boolean isWifi = wifi != null && wifi.isConnected();
	    boolean isMobile = mobile != null && mobile.isConnected();
	    // Only wifi and mobile are checked, so ethernet or other network types count as not
	    // connected.
	    return isWifi || isMobile;
	}
	
	
    /** 
	 * return current build version 
	 **/
	public static String appBundleVersion() throws PackageManager.NameNotFoundException {
		PackageInfo pInfo = Cocos2dxActivity.getContext().getPackageManager().getPackageInfo(Cocos2dxActivity.getContext().getPackageName(), 0);
		// versionCode is returned as its decimal string, for example 12 gives "12"; a failed
		// package lookup throws NameNotFoundException to the caller.
		return String.valueOf(pInfo.versionCode);
	}

	public static String appVersionName() throws PackageManager.NameNotFoundException {
		PackageInfo pInfo = Cocos2dxActivity.getContext().getPackageManager().getPackageInfo(Cocos2dxActivity.getContext().getPackageName(), 0);
		return pInfo.versionName;
	}
	/** 
	 * return current bundle id
	 **/
	public static String appBundleID() {
		return Cocos2dxActivity.getContext().getPackageName();
	}
	/** 
	 * return current app name
	 **/
	public static String appName() {
		// The app label must be a string resource; labelRes is 0 when the label is a literal
		// string.
		int stringId = Cocos2dxActivity.getContext().getApplicationInfo().labelRes;
		return Cocos2dxActivity.getContext().getString(stringId);
	}
	
	public static void servicesPlaySystemSound(int KJSystemSoundID,int vibrate) {
		Vibrator v = (Vibrator)Cocos2dxActivity.getContext().getSystemService(Context.VIBRATOR_SERVICE); 
		// Vibrates for vibrate milliseconds through the Vibrator service.
		v.vibrate(vibrate);
	}
	
	public static void sendEmail(String toEmail_, String ccEmail_, String subject_, String messageBody_) {		
	 	Intent intent = new Intent(Intent.ACTION_SEND);
	 	// message/rfc822 narrows the chooser to mail apps; the body is parsed as HTML, so tags in
	 	// messageBody_ become formatting in the mail text.
	 	intent.setType("message/rfc822");
	 	intent.putExtra(Intent.EXTRA_EMAIL, new String[] {toEmail_});
	 	intent.putExtra(Intent.EXTRA_CC, new String[] {ccEmail_});
	 	intent.putExtra(Intent.EXTRA_SUBJECT, subject_);
	 	intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(messageBody_));
	 	Cocos2dxActivity.getContext().startActivity(Intent.createChooser(intent, ""));
	 }
	
	public static boolean openURL(String url_) {
		// Returns false only when parsing or startActivity throws, for example
		// ActivityNotFoundException when no app handles the URL.
		boolean bRet = true;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url_));
			Cocos2dxActivity.getContext().startActivity(intent);
        } catch (Exception e) {
        	bRet = false;
			e.printStackTrace();
		}
		return bRet;
    } 
	
	public static boolean canOpenURL(String url_) {
        // Checks resolution without launching anything: true only when some activity would handle
        // an ACTION_VIEW of the URL.
        boolean bRet = false;
        try {
            PackageManager pm = Cocos2dxActivity.getContext().getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url_));
            ComponentName cn = intent.resolveActivity(pm);
            if(cn != null) {
            	bRet = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }
	
	public static void sendMoveTaskToBack(boolean nonRoot_) {
		Activity activity = (Activity)Cocos2dxActivity.getContext();
		// With nonRoot_ false the task moves back only if this activity is its root; with true it
		// works from any activity in the task.
		activity.moveTaskToBack(nonRoot_);
	}
	
	public static String getUserDefaultString(String key) {
    	return nativeGetUserDefaultString(key);
    }
	
	/** 
	 * start record 
	 **/
	static void recordWithsettings(String path_,String settings_) {
		// A recording still running is stopped and released first, so only one recorder exists at
		// a time.
		if (recorder != null) {  
			recorder.stop();  
			recorder.release();  
			recorder = null;  
	    }
		
		// MediaRecorder needs this order: source, then output format, then encoder and output
		// file, all before prepare.
		recorder = new MediaRecorder();  
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		recorder.setOutputFile(path_);
		
		try {
			recorder.prepare();
			recorder.start();
		} catch (RuntimeException | IOException e) {
			// A busy microphone or a bad path fails here. The recorder is released, so no stop
			// follows.
			e.printStackTrace();
			recorder.release();
			recorder = null;
		}
	}
	/** 
	 * stop record
	 **/
	static void stopRecording() {
		// Does nothing when nothing is recording or when start had failed.
		if (recorder != null) {  
			recorder.stop();  
			recorder.release();  
			recorder = null; 
		}
	}
	/** 
	 * copy sqlite file from assets to app db directory 
	 **/
	static void copySQLiteDB(String fileName_) {
		// Database path built from the package name under /data/data; mkdirs creates the databases
		// folder if it is missing.
		final String ROOT_DIR = "/data/data/" + appBundleID() +"/";
		
		File folder = new File(ROOT_DIR + "databases");
		folder.mkdirs();

		File outfile = new File(ROOT_DIR + "databases/" + fileName_);
	
		// length() is 0 for a missing or empty file, so an existing non-empty database is kept and
		// the asset is copied only once.
		if(outfile.length() <= 0) {
			AssetManager assetManager = Cocos2dxActivity.getContext().getResources().getAssets();
			InputStream is;
			try {
				is = assetManager.open(fileName_, AssetManager.ACCESS_BUFFER);
				// The whole asset is read into one array sized by available() and written with one
				// write call.
				long filesize = is.available();
				byte[] tempdata = new byte[(int)filesize];
	
				is.read(tempdata);
				is.close();
	
				outfile.createNewFile();
				FileOutputStream fo = new FileOutputStream(outfile);
				fo.write(tempdata);
				fo.close();
			} catch (IOException e) {
				// A failure is only logged; the target can stay empty, so the next call tries the
				// copy again.
				e.printStackTrace();
			}
		}
	}
	
	/** 
	 * has permission
	 **/
	static boolean hasPermission(String permission_) {
		Context context = Cocos2dxActivity.getContext();
		boolean pass = false;
		if (context != null) {
			// Anything other than PERMISSION_DENIED counts as granted; a null context gives false.
			if (context.checkCallingOrSelfPermission(permission_) != PackageManager.PERMISSION_DENIED) {
				pass = true;			
			}
		}
		return pass;
	}
	
	/** 
	 * external storage 
	 **/
	static boolean hasExternalStorage() {
		String state = Environment.getExternalStorageState();
		// True only for MEDIA_MOUNTED; a read-only mount gives false.
		return Environment.MEDIA_MOUNTED.equals(state);
	}
	
	/** 
	 * device id return (UUID built from device id, sim serial and android id)
	 **/
	static String getDeviceIMEI() {
		Context ctx = Cocos2dxActivity.getContext();

		if (ctx == null)
			return null;

		final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		
	    final String tmDevice, tmSerial, androidId;
	    // Prefixing with "" turns a null id or serial into the text "null", so hashCode can still
	    // be taken.
	    tmDevice = "" + tm.getDeviceId();
	    tmSerial = "" + tm.getSimSerialNumber();
	    androidId = "" + Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

	    // The Android ID hash fills the high 64 bits; the device-id hash shifted up 32 bits, OR'd
	    // with the serial hash, fills the low 64. The same three inputs give the same UUID string
	    // on every call.
	    UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
	    return deviceUuid.toString();
	}
	
	
	/** 
	 * device current language return
	 **/
	static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}
	
	/** 
	 * device nation return
	 **/
	static String getCountry() {
		return Locale.getDefault().getCountry();
	}
	
	/** 
	 * device api level return
	 **/
	static int getApiLevel() {
		return Build.VERSION.SDK_INT;
	}
	
	/***
	 * local notification send
	 */
	static void scheduleLocalNotification(Object internal_, String args_) {
		try {
			// resIcon is the notification icon resource from PreferenceUtil; a negative value
			// stops before args_ is parsed.
			final int resIcon = PreferenceUtil.instance(Cocos2dxActivity.getContext()).resIcon();
			
			if (resIcon <  0) {
				Log.e("[KeyjoinBridge]","add preferenceUtil icon resIcon : " + resIcon);
				return;
			}
			// args_ is a JSON object with optional keys identifier, alert_title, alert_body,
			// sound_name and delay, the delay in milliseconds as passed to postDelayed.
			JSONObject jObj = new JSONObject(args_);
			
			String identifier = null;
			if (jObj.has("identifier"))
				identifier = jObj.getString("identifier");
			
			String alertTitle = null;
			if (jObj.has("alert_title"))
				alertTitle = jObj.getString("alert_title");
			
			String alertBody = null;
			if (jObj.has("alert_body"))
				alertBody = jObj.getString("alert_body");
			
			String soundName = null;
			if (jObj.has("sound_name"))
				soundName = jObj.getString("sound_name");
			
			final String sound = soundName;
			
			Long delay = null;			
			if (jObj.has("delay"))
				delay = jObj.getLong("delay");
			
			final NotificationManager notificationManager = (NotificationManager)Cocos2dxActivity.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
			final Intent intent = new Intent(Cocos2dxActivity.getContext(), Cocos2dxActivity.class);
			// Request code 0 and flags 0 give the same PendingIntent on each call, opening
			// Cocos2dxActivity.
			final PendingIntent pendingIntent = PendingIntent.getActivity(Cocos2dxActivity.getContext(), 0, intent, 0);
			final Notification notification;
			
			// Below Jelly Bean the compat builder posts at once under id 1 and ignores delay,
			// sound and identifier; from Jelly Bean up the notification uses id 0 and honours
			// delay.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(Cocos2dxActivity.getContext()).setSmallIcon(resIcon)
						.setContentTitle(alertTitle)
						.setStyle(new NotificationCompat.BigTextStyle().bigText(alertBody))
						.setContentText(alertBody)
						.setAutoCancel(true)						
						.setVibrate(new long[]{0, 500});
					
					mBuilder.setContentIntent(pendingIntent);
					notificationManager.notify(1, mBuilder.build());
			} else {			
				notification = new Notification(resIcon, alertTitle, System.currentTimeMillis());
				// The default sound is used unless a custom sound is named for a delayed notification,
				// the only path that plays it.
				if (soundName == null || delay == null) {
					notification.defaults |= Notification.DEFAULT_SOUND;
				}
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.vibrate = new long[] { 0, 100, 200, 300 };
				notification.setLatestEventInfo(Cocos2dxActivity.getContext(), alertTitle, alertBody, pendingIntent);
				notification.contentIntent = pendingIntent;
				
				if (delay == null) {
					// Without delay it posts immediately under id 0, replacing any earlier
					// notification with that id.
					notificationManager.notify(0, notification);
					
				} else {					
					// The runnable plays the named asset sound itself, since no default sound was
					// set on this path, then posts the notification on the main looper.
					final Runnable runnable = new Runnable() {
						@Override
						public void run() {
							// play the custom sound from assets, if one was given
							if (sound != null) {
								try {
									AssetFileDescriptor descriptor = Cocos2dxActivity.getContext().getAssets().openFd(sound);
									MediaPlayer mediaPlayer = new MediaPlayer();
									mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
									descriptor.close();
									mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										@Override
										public void onCompletion(MediaPlayer mp) {
											// The player releases itself when playback ends; a
											// failed sound setup is skipped silently and the
											// notification still posts.
											mp.release();
										}
									});
									mediaPlayer.prepare();
									mediaPlayer.start();
								} catch (IllegalArgumentException e) {
								} catch (IllegalStateException e) {
								} catch (IOException e) {
								}
							}
							notificationManager.notify(0, notification);
						}
					};
					// postDelayed lives only in this process, so the notification is not shown if
					// the process dies before the delay passes.
					scheduleHandler.postDelayed(runnable, delay);
					if (identifier != null) {
						schedules.put(identifier, runnable);
					}					
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes a pending runnable for identifier from scheduleHandler; a notification already shown
	 * stays, and the map entry is kept.
	 */
	static void cancelLocalNotification(Object internal_, String args_) {
		try {
			JSONObject jObj = new JSONObject(args_);
			
			String identifier = null;
			if (jObj.has("identifier"))
				identifier = jObj.getString("identifier");
			
			if (identifier != null) {
				Runnable runnable = schedules.get(identifier);
				if (runnable != null) {
					scheduleHandler.removeCallbacks(runnable);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets a one-shot RTC alarm that opens Cocos2dxActivity; second is added to the current time
	 * in milliseconds, and RTC does not wake a sleeping device.
	 */
	private static void setAlarm(Context context, long second) {
	    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	    Intent intent = new Intent(context, Cocos2dxActivity.class);
	    PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
	    alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + second, pIntent);
	}
	
	
}
