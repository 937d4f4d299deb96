/* Stand-in for Daum Adam's AdError, which is not served: the reason an ad failed to load. */
package net.daum.adam.publisher.impl;

public enum AdError {
	AD_DOWNLOAD_ERROR_NOAD
}
