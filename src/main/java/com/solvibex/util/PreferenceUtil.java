/*
 * Keeps one shared PreferenceUtil that saves and reads a registration id string and an icon
 * resource int through the inherited put and get, each under its own fixed key.
 */
package com.solvibex.util;

import android.content.Context;

public class PreferenceUtil extends BasePreferenceUtil {

    private static PreferenceUtil _instance = null;
    /**
     * Synchronized so that simultaneous first calls build only one instance; the context from the
     * first call is kept and later contexts are ignored.
     */
    public synchronized static PreferenceUtil instance(Context context) {

        if (_instance == null) {
            _instance = new PreferenceUtil(context);
        }

        return _instance;
    }

    protected PreferenceUtil(Context context) {
        super(context);
    }

    private static final String PROPERTY_GCM_ID = "PROPERTY_GCM_ID";
    public void putGcmId(String regId) { put(PROPERTY_GCM_ID, regId); }
    public String gcmId() { return get(PROPERTY_GCM_ID); }

    private static final String PROPERTY_RES_ICON = "PROPERTY_RES_ICON";
    public void putResIcon(int resIcon) { put(PROPERTY_RES_ICON, resIcon); }
    /**
     * Integer.MIN_VALUE is passed to get as the fallback value, which callers can compare against.
     */
    public int resIcon() { return get(PROPERTY_RES_ICON, Integer.MIN_VALUE); }
}
