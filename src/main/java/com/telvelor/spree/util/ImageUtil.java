package com.telvelor.spree.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageUtil {

	/** How many decoded list images a bitmap cache keeps: a few screens of rows. */
	private static final int MAX_CACHED_BITMAPS = 30;

	/** Decoded list images keyed by position; past the limit, the least recently used goes. */
	public static HashMap<Integer, Bitmap> newBitmapCache() {
		return new LinkedHashMap<Integer, Bitmap>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<Integer, Bitmap> eldest) {
				return size() > MAX_CACHED_BITMAPS;
			}
		};
	}

	/** A file name for the image at url, the same for the same url. */
	public static String getNameFromUrl(String url) {
		return url.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/** The image at path decoded and scaled to width x height, or null if it can't be decoded. */
	public static Bitmap scaleBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
