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
		URL m;
		InputStream i = null;
		try {
			m = new URL(url);
			i = (InputStream) m.getContent();
		} catch (IOException e1) {
			return null;
		}
		Drawable d = null;
		if (i != null) {
			d = Drawable.createFromStream(i, "src");
			try {
				i.close();
			} catch (IOException e) {
			}
		}
		return d;
	}
}
