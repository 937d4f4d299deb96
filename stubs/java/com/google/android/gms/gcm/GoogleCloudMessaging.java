/*
 * Stand-in for GCM's GoogleCloudMessaging, which is not served as a jar, and for the push server
 * behind it: register answers a new registration id made for the sender on each call.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	private static GoogleCloudMessaging sInstance = null;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleCloudMessaging();
		}
		return sInstance;
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds.length == 0) {
			throw new IOException("MISSING_SENDER");
		}
		return senderIds[0] + ":" + UUID.randomUUID();
	}
}
