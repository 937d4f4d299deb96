/*
 * Shows a native-requested dialog on the UI thread and reports the tapped button back on the GL
 * thread. show builds the dialog inside runOnUiThread, and one shared listener maps the button to
 * an index and queues the native callback with _delegate.
 */
package com.solvibex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * A dialog whose tapped button reaches the game by index: left 0, right 1.
 */
public class Alert {

	/**
	 * Receives the delegate given to the constructor and the index 0 or 1.
	 */
	static native void nativeAlertClickedButtonAtIndex(long delegate_, int buttonIndex_);

	long _delegate = 0;

	public Alert(long delegate_) {
		_delegate = delegate_;
	}

	/**
	 * title and rightButtonTitle may be null: the dialog then has no title, or one button.
	 */
	public void show(final String title, final String message, final String leftButtonTitle, final String rightButtonTitle) {
		final Activity activity = (Activity)Cocos2dxActivity.getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the negative button maps to 0. The positive button, and any other
						// value, maps to 1.
						final int buttonIndex = (which == DialogInterface.BUTTON_NEGATIVE) ? 0 : 1;
						((Cocos2dxActivity)activity).getGLView().queueEvent(new Runnable() {
							@Override
							public void run() {
								nativeAlertClickedButtonAtIndex(_delegate, buttonIndex);
							}
						});
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				if (title != null) {
					builder.setTitle(title);
				}
				builder.setMessage(message);
				// The left title always fills the negative slot, so a one-button dialog still
				// reports index 0.
				builder.setNegativeButton(leftButtonTitle, listener);
				if (rightButtonTitle != null) {
					builder.setPositiveButton(rightButtonTitle, listener);
				}
				builder.show();
			}
		});
	}
}
