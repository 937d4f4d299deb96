package com.solvibex.ui;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Loads a URL's bytes off the UI thread and hands them to the game, null when they can't be read.
 */
public class ImageLayer {

	static native void nativeImageLayerDidLoadContents(long delegate_, byte[] contents_);

	public void asyncWithContentsURL(final String url_, final boolean cached_, final long delegate_) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				final byte[] contents = contentsOfURL(url_, cached_);
				((Cocos2dxActivity)Cocos2dxActivity.getContext()).getGLView().queueEvent(new Runnable() {
					@Override
					public void run() {
						nativeImageLayerDidLoadContents(delegate_, contents);
					}
				});
				return null;
			}
		}.execute();
	}

	/**
	 * With cached_ the bytes are kept in the cache folder under the URL's MD5, and read from there
	 * on later calls.
	 */
	private static byte[] contentsOfURL(String url_, boolean cached_) {
		try {
			String name = new BigInteger(1, MessageDigest.getInstance("MD5").digest(url_.getBytes("UTF-8"))).toString(16);
			File file = new File(Cocos2dxActivity.getContext().getCacheDir(), name);
			if (cached_ && file.exists()) {
				return read(new FileInputStream(file));
			}
			byte[] contents = read(new URL(url_).openStream());
			if (cached_) {
				FileOutputStream out = new FileOutputStream(file);
				out.write(contents);
				out.close();
			}
			return contents;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
