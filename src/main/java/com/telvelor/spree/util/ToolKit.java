package com.telvelor.spree.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Stored strings, the device id, installed-app checks and timestamp text.
 */
public class ToolKit {

	private static final String PREFS = "spree";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The stored value, or "" when the key was never saved. */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void saveString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/**
	 * The id saved by an earlier launch, else the system's ANDROID_ID, else a new random id; the
	 * caller saves it under "deviceId", so later launches get the same one.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = getString(context, "deviceId");
		if (deviceId.isEmpty()) {
			deviceId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		if (deviceId == null || deviceId.isEmpty()) {
			deviceId = UUID.randomUUID().toString().replace("-", "");
		}
		return deviceId;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** A seconds timestamp as a date, "" for "". */
	public static String getStrTime(String seconds) {
		return format(seconds, "yyyy-MM-dd");
	}

	/** A seconds timestamp as a date with the time of day, "" for "". */
	public static String getStrTimes(String seconds) {
		return format(seconds, "yyyy-MM-dd HH:mm");
	}

	private static String format(String seconds, String pattern) {
		if (seconds == null || seconds.isEmpty()) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds) * 1000L));
	}
}
