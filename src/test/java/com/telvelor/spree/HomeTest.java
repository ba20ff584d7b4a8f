/*
 * Checks HomeActivity as a tab host. The three footer buttons show one top-level fragment at a
 * time, and a saved type preference switches tabs on resume. An offline banner blocks the screen
 * until it is tapped with a network present; the tests also cover the double-back exit and the
 * sliding side menu setup. shown() returns the single added, unhidden fragment and fails if more
 * than one qualifies. assertTab checks that only the selected footer is selected and disabled,
 * while the other two are enabled.
 */
package com.telvelor.spree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.telvelor.spree.activity.HomeActivity;
import com.telvelor.spree.fragment.SpreeCenterFragment;
import com.telvelor.spree.fragment.UserDownSpreeList;
import com.telvelor.spree.fragment.UserSpreeList;
import com.telvelor.spree.util.ToolKit;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestCase {

	private static Fragment shown(HomeActivity home) {
		List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
		Fragment shown = null;
		// A null list from getFragments() is treated as empty, and null entries are skipped.
		for (Fragment f : fragments == null ? List.<Fragment>of() : fragments) {
			if (f != null && f.isAdded() && !f.isHidden()) {
				assertNull("one tab at a time", shown);
				shown = f;
			}
		}
		return shown;
	}

	private static void assertTab(HomeActivity home, int selectedId) {
		for (int id : new int[] { R.id.home_footer_gift, R.id.home_footer_chat, R.id.home_footer_jifeng }) {
			View tab = home.findViewById(id);
			assertEquals(id == selectedId, tab.isSelected());
			assertEquals(id != selectedId, tab.isEnabled());
		}
	}

	@Test
	public void footerSwitchesTabsAndRefreshesAnAddedOne() {
		HomeActivity home = startApp();
		assertTrue(shown(home) instanceof SpreeCenterFragment);
		assertTab(home, R.id.home_footer_gift);

		home.findViewById(R.id.home_footer_chat).performClick();
		waitFor(() -> shown(home) instanceof UserSpreeList);
		assertTab(home, R.id.home_footer_chat);
		home.findViewById(R.id.home_footer_jifeng).performClick();
		waitFor(() -> shown(home) instanceof UserDownSpreeList);
		assertTab(home, R.id.home_footer_jifeng);

		// back on the centre: the same fragment, its list loaded anew
		SpreeCenterFragment centre = (SpreeCenterFragment) home.getSupportFragmentManager()
				.findFragmentByTag(SpreeCenterFragment.class.getSimpleName());
		// The old list view is kept so the wait can tell the two apart. Returning to the centre
		// reuses the same fragment but rebuilds its list, reloaded to 10 rows.
		View oldList = find(centre.getView(), R.id.tab1_list_listview).get(0);
		home.findViewById(R.id.home_footer_gift).performClick();
		waitFor(() -> shown(home) == centre && shownList(home, R.id.tab1_list_listview) != oldList
				&& rows(home, R.id.tab1_list_listview) == 10);
		assertTab(home, R.id.home_footer_gift);

		// reselecting the current tab through its callback keeps it in place
		home.onMyDownBtnClick();
		waitFor(() -> shown(home) instanceof UserDownSpreeList);
		Fragment downloads = shown(home);
		home.onlqMyDownBtnClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// assertSame compares instances, so if a fresh UserDownSpreeList replaced the old one,
		// this would fail.
		assertSame(downloads, shown(home));
		assertTab(home, R.id.home_footer_jifeng);
	}

	@Test
	public void savedTypeSwitchesTabOnceOnResume() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
				launchCover(Robolectric.buildActivity(com.telvelor.spree.activity.CoverActivity.class))).setup();
		HomeActivity home = controller.get();
		// myDownF takes effect on the next resume and is then stored back as the string false, so
		// the switch happens once.
		ToolKit.saveString(home, "type", "myDownF");
		controller.pause().resume();
		waitFor(() -> shown(home) instanceof UserDownSpreeList);
		assertEquals("false", ToolKit.getString(home, "type"));
		// spreeCenter switches back with the gift footer selected. A third pause and resume leaves
		// the centre in place.
		ToolKit.saveString(home, "type", "spreeCenter");
		controller.pause().resume();
		waitFor(() -> shown(home) instanceof SpreeCenterFragment);
		assertTab(home, R.id.home_footer_gift);
		controller.pause().resume();
		assertTrue(shown(home) instanceof SpreeCenterFragment);
	}

	@Test
	public void offlineBannerCoversHomeUntilTappedOnline() {
		ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is kept so it can be restored later.
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Intent intent = launchCover(Robolectric.buildActivity(com.telvelor.spree.activity.CoverActivity.class));
		// With no active network, the cover's intent carries network=false into Home.
		assertFalse(intent.getBooleanExtra("network", true));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		View banner = home.findViewById(R.id.network);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The banner has the same size as home_container's parent, so it covers the whole content
		// area.
		View screen = (View) home.findViewById(R.id.home_container).getParent();
		assertEquals(screen.getWidth(), banner.getWidth());
		assertEquals(screen.getHeight(), banner.getHeight());
		// While offline, no tab fragment is shown and touch above the sliding menu is off.
		assertNull(shown(home));
		assertEquals(SlidingMenu.TOUCHMODE_NONE, home.getSlidingMenu().getTouchModeAbove());

		// Tapping the banner or a footer while still offline keeps the banner and adds no tab.
		banner.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertNull(shown(home));
		home.findViewById(R.id.home_footer_chat).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner.getVisibility());

		// Once the network is back, a tap hides the banner and loads the centre tab with the gift
		// footer selected.
		shadowOf(cm).setActiveNetworkInfo(online);
		banner.performClick();
		waitFor(() -> rows(home, R.id.tab1_list_listview) > 0);
		assertEquals(View.GONE, banner.getVisibility());
		assertTrue(shown(home) instanceof SpreeCenterFragment);
		assertTab(home, R.id.home_footer_gift);
	}

	@Test
	public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
		HomeActivity home = startApp();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press is consumed (true): it toasts and starts nothing.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出应用！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
		Thread.sleep(2500);

		// the first press counts again once 2 s have passed
		ShadowToast.reset();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出应用！", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// A second press within the window starts the home screen (ACTION_MAIN with CATEGORY_HOME)
		// and kills the process.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, started.getAction());
		assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		Thread.sleep(2500);
	}

	@Test
	public void sideMenuHoldsTheBehindViewAndStaysClosed() {
		HomeActivity home = startApp();
		SlidingMenu menu = home.getSlidingMenu();
		// Child 0 of the SlidingMenu is the behind view, and it holds a single child.
		ViewGroup behind = (ViewGroup) menu.getChildAt(0);
		assertEquals(1, behind.getChildCount());
		assertNotNull(home.findViewById(R.id.home_container));
		// The behind offset and shadow width come from the layx60 and layx15 dimension resources.
		assertEquals(home.getResources().getDimensionPixelSize(R.dimen.layx60), menu.getBehindOffset());
		assertEquals(home.getResources().getDimensionPixelSize(R.dimen.layx15), menu.getShadowWidth());
		assertEquals(0.35f, menu.getFadeDegree(), 0f);
		assertEquals(SlidingMenu.TOUCHMODE_NONE, menu.getTouchModeAbove());
		home.findViewById(R.id.home_footer_chat).performClick();
		// After the switch to the chat tab, the behind view is GONE.
		assertEquals(View.GONE, behind.getVisibility());
	}
}
