/*
 * Stores one boolean per article in the "readed" preferences file, keyed by content id; an id
 * never saved reads as false.
 */
package com.telvelor.spree.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which articles were read, by content id.
 */
public class PrefsUtil {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("readed", Context.MODE_PRIVATE);
	}

	public static boolean getArticleReaded(Context context, String contentid) {
		// String.valueOf turns a null id into the key "null".
		return prefs(context).getBoolean(String.valueOf(contentid), false);
	}

	public static void saveArticleReaded(Context context, String contentid) {
		prefs(context).edit().putBoolean(String.valueOf(contentid), true).commit();
	}
}
