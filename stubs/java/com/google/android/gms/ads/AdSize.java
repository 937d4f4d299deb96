/* Stand-in for AdMob's AdSize, which is not served as a jar: the banner size only. */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
