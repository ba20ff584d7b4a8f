package com.telvelor.spree.util;

import android.content.Context;

import java.io.File;

public class CacheHelper {

	/** The folder that fetched list and detail images are kept in. */
	public static File getImageDir(Context context) {
		File dir = new File(context.getCacheDir(), "images");
		dir.mkdirs();
		return dir;
	}
}
