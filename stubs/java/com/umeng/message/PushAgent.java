/*
 * Plain stand-in for Umeng's push service, which no registry serves: enabling it does nothing,
 * and no message ever arrives.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static final PushAgent INSTANCE = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return INSTANCE;
	}

	public void enable() {
	}
}
