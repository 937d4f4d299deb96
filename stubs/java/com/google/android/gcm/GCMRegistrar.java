/*
 * Stand-in for the GCM client library's GCMRegistrar, which is not served: the device and the
 * manifest always pass, and register keeps a new id made for the sender, which
 * getRegistrationId answers from then on ("" before).
 */
package com.google.android.gcm;

import android.content.Context;

import java.util.UUID;

public class GCMRegistrar {
	private static String sRegistrationId = "";

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return sRegistrationId;
	}

	public static void register(Context context, String... senderIds) {
		sRegistrationId = senderIds[0] + ":" + UUID.randomUUID();
	}
}
