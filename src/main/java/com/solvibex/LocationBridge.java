/*
 * Static entry points through which native code creates a KJLocationManager for a native delegate
 * and starts or stops its updates. The created object goes to native code as an opaque Object that
 * must be passed back to the start and stop calls. The three native methods are the failure and
 * location-update callbacks.
 */
package com.solvibex;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxActivity;

public class LocationBridge {
	
	public static native void nativeLocationManagerDidFailWithError(long delegate_,String error_);
	public static native void nativeLocationManagerDidUpdateLocations(long delegate_,String locations_);
	public static native void nativeLocationManagerDidUpdateToLocation(long delegate_,String newLocation_);
    
    /**
     * delegate_ is handed to the manager; the native callbacks take the same kind of long as their
     * first argument.
     */
    static Object createLocationManager(long delegate_) {
        return new KJLocationManager(delegate_);
    }
    /**
     * Start and stop are both posted to the UI thread, so a stop runs after the start before it.
     */
    static void startUpdatingLocation(final Object internal_) {
    	Activity activity = (Activity)Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
			@Override
			public synchronized void run() { 
				KJLocationManager location = (KJLocationManager)internal_;
				location.startUpdatingLocation();
			}
		});
    }
    
    static void stopUpdatingLocation(final Object internal_) {
    	Activity activity = (Activity)Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
			@Override
			public synchronized void run() { 
				KJLocationManager location = (KJLocationManager)internal_;
				location.stopUpdatingLocation();
			}
		});
    }
    
    static boolean canGetLocation() {
    	return KJLocationManager.canGetLocation();
	}
}
