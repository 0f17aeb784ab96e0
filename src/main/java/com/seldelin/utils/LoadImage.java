/*
 * Loads an image from a URL on a new thread and hands the result back through a static Handler,
 * which sets it on an ImageView.
 */
package com.seldelin.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 通过URL绑定数据
 */
public class LoadImage {
	/**
	 * Bound to the Looper of the thread that initializes this class, and setImageDrawable runs
	 * there.
	 */
	static Handler handler = new Handler();

	public static void loadImage(final ImageView imageview, final String url) {

		new Thread(new Runnable() {
			public void run() {
				final Drawable drawable = loadImageFromUrl(url);
				handler.post(new Runnable() {
					public void run() {
						imageview.setImageDrawable(drawable);
					}
				});
			}
		}).start();
	}

	public static Drawable loadImageFromUrl(String url) {
		URL address;
		InputStream stream = null;
		try {
			address = new URL(url);
			stream = (InputStream) address.getContent();
		} catch (IOException e1) {
			// Returns null on failure, and loadImage then sets that null drawable on the view.
			return null;
		}
		Drawable drawable = null;
		if (stream != null) {
			drawable = Drawable.createFromStream(stream, "src");
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
		return drawable;
	}
}
