/*
 * Stand-in for the store's in-app billing library, which is not served and not rebuilt. Every
 * product answers unpaid: a purchase ends in onBillingError, as a cancelled one does, unless a
 * test's own call to setPaid has said that the product is paid; then onProductPurchased gets it.
 */
package com.solvibex.iap.androidmarket.v3;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingProcessor {
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	private static final List<String> sPaidProducts = new ArrayList<String>();

	public interface IBillingHandler {
		void onProductPurchased(String productId, TransactionDetails details);

		void onPurchaseHistoryRestored();

		void onBillingError(int errorCode, Throwable error);

		void onBillingInitialized();
	}

	private IBillingHandler mHandler;

	public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
		mHandler = handler;
	}

	/** For tests only: from now on the product counts as paid. */
	public static void setPaid(String productId) {
		sPaidProducts.add(productId);
	}

	public void purchase(Activity activity, String productId) {
		if (sPaidProducts.contains(productId)) {
			mHandler.onProductPurchased(productId, new TransactionDetails(productId));
		} else {
			mHandler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
		}
	}

	public List<String> listOwnedProducts() {
		return new ArrayList<String>(sPaidProducts);
	}

	public List<String> listOwnedSubscriptions() {
		return new ArrayList<String>();
	}

	public void release() {
		mHandler = null;
	}
}
