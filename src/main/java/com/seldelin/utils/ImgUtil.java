/*
 * One static lookup in three tiers: the caller's map of soft references, then a file in the
 * picture cache directory, then a network download. Downloaded bytes are written to that file only
 * when they decode to a bitmap. Any bitmap that is found ends up in the map again.
 */
package com.seldelin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Map;

/**
 * 图片缓存: a bitmap by URL from the memory cache, else from the file cache
 * (Radio/Pictures/MyPicture, named after the URL's last part), else downloaded and kept in both.
 */
public class ImgUtil {

	public static Bitmap getImgFromCache(String url, Map<String, SoftReference<Bitmap>> cache) {
		SoftReference<Bitmap> reference = cache.get(url);
		// An entry whose soft reference has been cleared by the garbage collector counts as a
		// miss, the same as no entry.
		Bitmap bitmap = reference == null ? null : reference.get();
		if (bitmap != null) {
			return bitmap;
		}
		String cacheFileName = url;
		// Only the part after the last slash names the file, e.g. a URL ending in /img/a1.jpg is
		// stored as a1.jpg, so two URLs with the same last part share one file. A URL without a
		// slash after its first character is used whole.
		int index = url.lastIndexOf("/");
		if (index > 0) {
			cacheFileName = url.substring(index + 1);
		}
		File file = new File(DataCache.getInstance().sdCardPath + "/Radio/Pictures/MyPicture", cacheFileName);
		if (file.isFile()) {
			bitmap = BitmapFactory.decodeFile(file.getPath());
		}
		if (bitmap == null) {
			try {
				InputStream is = new URL(url).openStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				is.close();
				byte[] data = bos.toByteArray();
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				// Bytes that do not decode are never written, so a bad download does not become a
				// cached file.
				if (bitmap != null) {
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(data);
					fos.close();
				}
			} catch (Exception e) {
				// A failed download leaves bitmap null, so null is returned and nothing is cached.
				// A failed file write after a good decode still caches and returns the bitmap.
				e.printStackTrace();
			}
		}
		if (bitmap != null) {
			cache.put(url, new SoftReference<Bitmap>(bitmap));
		}
		return bitmap;
	}
}
