/* Stand-in for the store's in-app billing library, which is not served: the details of one purchase. */
package com.solvibex.iap.androidmarket.v3;

public class TransactionDetails {
	public final String productId;

	public TransactionDetails(String productId) {
		this.productId = productId;
	}

	@Override
	public String toString() {
		return "{\"productId\":\"" + productId + "\"}";
	}
}
