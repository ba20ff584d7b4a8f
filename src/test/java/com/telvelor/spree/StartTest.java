/*
 * Checks the app's start path under Robolectric: launching the cover screen must store a device
 * id, a user id and a type, then hand off to the home screen, which fills its gift list. A second
 * test makes sure a points value that is not a number does not stop that hand-off.
 */
package com.telvelor.spree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.telvelor.spree.activity.CoverActivity;
import com.telvelor.spree.activity.HomeActivity;
import com.telvelor.spree.model.SpreeItemInfo;
import com.telvelor.spree.util.ToolKit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestCase {

	@Test
	public void coverStoresTheDeviceAndOpensHomeOnTheGiftCentre() {
		ActivityController<CoverActivity> cover = Robolectric.buildActivity(CoverActivity.class);
		Intent intent = launchCover(cover);
		String deviceId = ToolKit.getString(cover.get(), "deviceId");
		// The device id is generated, so only its presence is checked here; the end of the test
		// checks that a relaunch keeps it.
		assertFalse(deviceId.isEmpty());
		// "7" matches the first user id that RestServerStub hands out to a new device.
		assertEquals("7", ToolKit.getString(cover.get(), "uId"));
		assertEquals("devA", ToolKit.getString(cover.get(), "type"));
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("network", false));
		assertTrue(cover.get().isFinishing());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		// The list may fill later than setup() returns, so the test waits for rows before reading
		// them.
		waitFor(() -> rows(home, R.id.tab1_list_listview) > 0);
		ListView list = shownList(home, R.id.tab1_list_listview);
		System.out.println("Home opened on the gift centre:");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Only SpreeItemInfo rows are printed; any other adapter item is skipped.
			if (item instanceof SpreeItemInfo) {
				SpreeItemInfo gift = (SpreeItemInfo) item;
				System.out.println("  " + gift.getTitle() + "  " + gift.getLeftNum() + "/" + gift.getTotalNum());
			}
		}
		assertEquals("神武传奇新手礼包", ((SpreeItemInfo) list.getAdapter().getItem(0)).getTitle());

		// A second cover launch must reuse the stored device id instead of creating a new one.
		ActivityController<CoverActivity> again = Robolectric.buildActivity(CoverActivity.class).setup();
		assertEquals(deviceId, ToolKit.getString(again.get(), "deviceId"));
	}

	@Test
	public void coverGoesOnWhenThePointsAreNotANumber() throws Exception {
		// Every call is answered with an empty "integral" string, which cannot be parsed as a
		// number.
		answerEveryCall("{\"integral\":\"\",\"id\":\"8\"}", 0);
		Intent intent = launchCover(Robolectric.buildActivity(CoverActivity.class));
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
	}
}
