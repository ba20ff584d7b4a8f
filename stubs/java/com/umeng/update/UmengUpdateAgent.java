/*
 * Plain stand-in for Umeng's update service, which no registry serves: it never finds an update.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
