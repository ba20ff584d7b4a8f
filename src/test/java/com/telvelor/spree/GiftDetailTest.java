/*
 * Exercises the gift detail screen, which is started as an activity either from a tapped centre
 * row or from a hand-built intent with contentid and contentname extras. openGift captures the
 * intent Home started, builds the detail from it and waits for loading to end. claim taps the
 * claim button and returns the card number once it shows. The tests check the shown fields, that
 * each claim lowers the left count, that claimed cards appear under my gifts in claim order, and
 * the toasts for an exhausted gift, an unknown gift and an empty server reply.
 */
package com.telvelor.spree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelor.spree.activity.HomeActivity;
import com.telvelor.spree.fragment.SpreeInfoFragment;
import com.telvelor.spree.fragment.UserSpreeList;
import com.telvelor.spree.model.SpreeItemInfo;
import com.telvelor.spree.util.ToolKit;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GiftDetailTest extends AppTestCase {

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the gift row at position in the centre list and opens the detail it starts. */
	private static SpreeInfoFragment openGift(HomeActivity home, int position) {
		ListView list = shownList(home, R.id.tab1_list_listview);
		// Robolectric records the start request instead of launching it. getNextStartedActivity
		// takes that intent, and the test then builds and sets up the activity itself.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(SpreeInfoFragment.class.getName(), intent.getComponent().getClassName());
		SpreeInfoFragment detail = Robolectric.buildActivity(SpreeInfoFragment.class, intent).setup().get();
		// The loading overlay turns GONE once the detail has its data.
		waitFor(() -> detail.findViewById(R.id.detail_loading_relativelayout).getVisibility() == View.GONE);
		return detail;
	}

	private static String claim(SpreeInfoFragment detail) {
		detail.findViewById(R.id.spree_info_liqubtn).performClick();
		waitFor(() -> detail.findViewById(R.id.spree_kahao).getVisibility() == View.VISIBLE);
		// Removes the 卡号： label so only the card number is returned.
		return text(detail, R.id.spree_kahao).replace("卡号：", "");
	}

	@Test
	public void detailShowsTheGiftAndAClaimLandsUnderMyGifts() {
		HomeActivity home = startApp();
		ListView list = shownList(home, R.id.tab1_list_listview);
		SpreeItemInfo gift = (SpreeItemInfo) list.getAdapter().getItem(0);
		SpreeInfoFragment detail = openGift(home, 0);
		// The row's contentid travels in the intent extra of the same name.
		assertEquals(gift.getContentid(), detail.getIntent().getStringExtra("contentid"));
		assertEquals("神武传奇新手礼包", text(detail, R.id.spree_info_title));
		// Validity is shown as start 至 end, each part formatted by ToolKit.getStrTime, the same
		// call the expected text uses.
		assertEquals(ToolKit.getStrTime("1767225600") + " 至 " + ToolKit.getStrTime("1798761600"),
				text(detail, R.id.spree_info_appletime));
		assertEquals("3/3", text(detail, R.id.spree_SYNUM));
		assertEquals("金币x100，体力x5", text(detail, R.id.spree_info_nei1));

		String first = claim(detail);
		assertEquals("G101-0001", first);
		// After the first claim the left count drops from 3 to 2.
		waitFor(() -> text(detail, R.id.spree_SYNUM).equals("2/3"));

		SpreeInfoFragment other = openGift(home, 1);
		// A second gift gives a different card. The chat tab then lists both cards, first and
		// second, in claim order.
		String second = claim(other);
		assertNotEquals(first, second);

		home.findViewById(R.id.home_footer_chat).performClick();
		waitFor(() -> rows(home, R.id.tab1_list_listview) == 2);
		ListView cards = shownList(home, R.id.tab1_list_listview);
		List<String> numbers = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			numbers.add(((SpreeItemInfo) cards.getAdapter().getItem(i)).getSerialno());
		}
		assertEquals(List.of(first, second), numbers);
		assertTrue(home.getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f instanceof UserSpreeList && f.isVisible()));

		// Back finishes the detail activity.
		detail.findViewById(R.id.spree_info_back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void claimingAGiftWithNoCardLeftSaysSo() {
		HomeActivity home = startApp();
		Intent intent = new Intent(home, SpreeInfoFragment.class);
		// Gift 112 starts at 1/1. The first claim takes G112-0001 and leaves 0/1. The second claim
		// toasts that no card is left and keeps the earlier card number on screen.
		intent.putExtra("contentid", "112");
		intent.putExtra("contentname", "部落冲突新手礼包");
		SpreeInfoFragment detail = Robolectric.buildActivity(SpreeInfoFragment.class, intent).setup().get();
		waitFor(() -> text(detail, R.id.spree_SYNUM).equals("1/1"));
		assertEquals("G112-0001", claim(detail));
		waitFor(() -> text(detail, R.id.spree_SYNUM).equals("0/1"));

		detail.findViewById(R.id.spree_info_liqubtn).performClick();
		waitFor(() -> "无可用的礼包号，已被领取完!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("卡号：G112-0001", text(detail, R.id.spree_kahao));
	}

	@Test
	public void claimingAnUnknownGiftShowsTheServersState() throws Exception {
		startApp();
		Intent intent = new Intent().putExtra("contentid", "999").putExtra("contentname", "无");
		SpreeInfoFragment detail = Robolectric.buildActivity(SpreeInfoFragment.class, intent).setup().get();
		assertEquals("无", text(detail, R.id.spree_info_title));
		// For contentid 999 the claim toasts 没有可用app! and leaves the card number hidden.
		detail.findViewById(R.id.spree_info_liqubtn).performClick();
		waitFor(() -> "没有可用app!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, detail.findViewById(R.id.spree_kahao).getVisibility());

		// With every request answered by an empty JSON object, the claim ends in the
		// internal-error toast.
		answerEveryCall("{}", 0);
		detail.findViewById(R.id.spree_info_liqubtn).performClick();
		waitFor(() -> "内部服务错误，稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void savedAppNameSearchesAtOnceAndAResultOpensTheDetail() {
		HomeActivity home = startApp();
		// With appName saved as 西游, opening search runs it at once, with no typing or search
		// button.
		ToolKit.saveString(home, "appName", "西游");
		android.support.v4.app.Fragment centre = home.getSupportFragmentManager()
				.findFragmentByTag(com.telvelor.spree.fragment.SpreeCenterFragment.class.getSimpleName());
		centre.getView().findViewById(R.id.spree_search_btn).performClick();
		waitFor(() -> rows(home, R.id.spree_list_listview) > 0);
		ListView results = shownList(home, R.id.spree_list_listview);
		assertEquals(1, rows(home, R.id.spree_list_listview));
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(SpreeInfoFragment.class.getName(), intent.getComponent().getClassName());
		// The single result passes contentid 102 and its title to the detail intent.
		assertEquals("102", intent.getStringExtra("contentid"));
		assertEquals("梦幻西游新手礼包", intent.getStringExtra("contentname"));
	}
}
