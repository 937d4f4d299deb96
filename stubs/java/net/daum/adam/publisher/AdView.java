/*
 * Stand-in for Daum Adam's banner view, which is not served: a plain View that keeps its client
 * id and failure listener. No ad network is reached, so a failure is played
 * through the listener.
 */
package net.daum.adam.publisher;

import android.content.Context;
import android.view.View;

import net.daum.adam.publisher.impl.AdError;

public class AdView extends View {
	public interface OnAdFailedListener {
		void OnAdFailed(AdError error, String message);
	}

	private OnAdFailedListener mOnAdFailedListener;
	private String mClientId;

	public AdView(Context context) {
		super(context);
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		mOnAdFailedListener = listener;
	}

	public void setClientId(String clientId) {
		mClientId = clientId;
	}

	public String getClientId() {
		return mClientId;
	}

	public void setRequestInterval(int seconds) {
	}
}
