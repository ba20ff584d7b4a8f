/*
 * Plain stand-in for Umeng's push registration, which no registry serves: the device is never
 * registered, so its token is "".
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return "";
	}
}
