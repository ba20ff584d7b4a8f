/*
 * Checks ToolKit's helpers on a Robolectric application: stored strings, formatting of timestamps
 * given in seconds, and the installed-package test.
 */
package com.telvelor.spree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telvelor.spree.util.ToolKit;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolKitTest {

	@Test
	public void storedStringsReadAsEmptyUntilSaved() {
		Context context = RuntimeEnvironment.getApplication();
		// A key that was never saved reads as "" rather than null.
		assertEquals("", ToolKit.getString(context, "uId"));
		ToolKit.saveString(context, "uId", "7");
		assertEquals("7", ToolKit.getString(context, "uId"));
	}

	@Test
	public void timestampsInSecondsBecomeDateText() {
		// Fixing the default zone at UTC makes the formatted text the same on every machine that
		// runs the test.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		assertEquals("2026-01-02", ToolKit.getStrTime("1767312000"));
		// This value is 5400 seconds (1 h 30 min) after the one above, so the text with minutes
		// reads 01:30.
		assertEquals("2026-01-02 01:30", ToolKit.getStrTimes("1767317400"));
		// Empty input gives empty text instead of a parse failure.
		assertEquals("", ToolKit.getStrTime(""));
		assertEquals("", ToolKit.getStrTimes(""));
	}

	@Test
	public void onlyAPackageOnTheDeviceCountsAsInstalled() {
		Context context = RuntimeEnvironment.getApplication();
		// The app's own package is present on the test device, while a name not installed there is
		// reported as missing.
		assertTrue(ToolKit.isAppInstalled(context, context.getPackageName()));
		assertFalse(ToolKit.isAppInstalled(context, "com.example.runner"));
	}
}
