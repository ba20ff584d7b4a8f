/*
 * Drives the gift centre of HomeActivity: the paged gift list in SpreeCenterFragment's tab, row
 * binding, paging by scrolling to the end, and a retry after a failed page. It also covers the
 * search child fragment, the header buttons that switch footer tabs, and caching of row images.
 * The helpers find fragments by tag or by class among child fragments, read row titles from the
 * adapter, and fake an end-of-list scroll by calling the scroll listener directly. After each
 * action the tests wait on list contents or view state before asserting.
 */
package com.telvelor.spree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvelor.spree.activity.CoverActivity;
import com.telvelor.spree.activity.HomeActivity;
import com.telvelor.spree.adapter.SpreeListBaseAdapter;
import com.telvelor.spree.fragment.SpreeCenterFragment;
import com.telvelor.spree.fragment.SpressSearchFragment;
import com.telvelor.spree.fragment.UserDownSpreeList;
import com.telvelor.spree.fragment.UserSpreeList;
import com.telvelor.spree.model.SpreeItemInfo;
import com.telvelor.spree.server.RestServerStub;
import com.telvelor.spree.task.SpreeListLoadTask;
import com.telvelor.spree.task.SpreeListLoadTaskFactory;
import com.telvelor.spree.util.CacheHelper;
import com.telvelor.spree.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class GiftCentreTest extends AppTestCase {

	/**
	 * The centre fragment is registered with its simple class name as tag. findFragmentByTag
	 * returns null if HomeActivity has not added it.
	 */
	private static SpreeCenterFragment centre(HomeActivity home) {
		return (SpreeCenterFragment) home.getSupportFragmentManager()
				.findFragmentByTag(SpreeCenterFragment.class.getSimpleName());
	}

	/**
	 * When a ListView has footers, getAdapter() returns the wrapping adapter, which counts footer
	 * rows and can return null items for them. Skipping nulls makes the result count real gifts
	 * only, so it can be shorter than getCount().
	 */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item != null) {
				titles.add(((SpreeItemInfo) item).getTitle());
			}
		}
		return titles;
	}

	/** Scrolls the list to its last row and lets it come to rest, as a fling to the end does. */
	private static void scrollToEnd(ListView list, AbsListView.OnScrollListener listener) {
		// Selecting the last position moves the list. Idling the main looper then lets layout run,
		// so the first visible position and child count reflect the move.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The listener is called by hand with the resulting window and then an IDLE state, the
		// pair that a real scroll to the end delivers.
		listener.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Returns the first child fragment of the given class in parent's child manager, or null. It
	 * is used both to reach the tab's listener and to check that the search fragment was removed.
	 */
	private static Fragment child(Fragment parent, Class<?> type) {
		for (Fragment f : parent.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void giftListShowsRowsAndLoadsTheNextPageAtTheEnd() {
		HomeActivity home = startApp();
		ListView list = shownList(home, R.id.tab1_list_listview);
		// The first page shows 10 gifts plus one footer. The footer is gone once the 2-row second
		// page brings the total to 12.
		assertEquals(10, titles(list).size());
		assertEquals(1, list.getFooterViewsCount());

		View row = list.getAdapter().getView(0, null, list);
		assertEquals("神武传奇新手礼包", ((TextView) row.findViewById(R.id.spree_list_base_item_title)).getText());
		assertEquals("金币x100，体力x5", ((TextView) row.findViewById(R.id.spree_list_base_item_description)).getText().toString());
		// SYNUM shows left/total as 3/3. The progress bar has max 3 and progress 0, that is total
		// minus left: 3 − 3 = 0.
		assertEquals("3/3", ((TextView) row.findViewById(R.id.spree_SYNUM)).getText().toString());
		ProgressBar progress = row.findViewById(R.id.ProgressBar);
		assertEquals(3, progress.getMax());
		assertEquals(0, progress.getProgress());

		// The tab fragment implements OnScrollListener, hence the cast. It is the listener whose
		// idle callback triggers the next page load.
		Fragment tab = child(centre(home), com.telvelor.spree.fragment.SpreeTab1Fragment.class);
		scrollToEnd(list, (AbsListView.OnScrollListener) tab);
		waitFor(() -> titles(list).size() == 12);
		assertEquals("部落冲突新手礼包", titles(list).get(11));
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void pageThatFailedIsAskedForAgain() throws Exception {
		// The stub is stopped before the first page request, so that request fails. After a
		// restart the same task fetches page one, giving finished = [0, 10].
		server.stop();
		Activity activity = Robolectric.setupActivity(Activity.class);
		SpreeListBaseAdapter adapter = new SpreeListBaseAdapter(activity);
		SpreeListLoadTask task = new SpreeListLoadTaskFactory(activity, new ListView(activity), adapter)
				.createTask(SpreeListLoadTaskFactory.TAB1);
		List<Integer> finished = new ArrayList<>();
		task.setLoadListener(finished::add);
		task.execute();
		waitFor(() -> finished.size() == 1);
		server = RestServerStub.start();
		task.execute();
		waitFor(() -> finished.size() == 2);
		assertEquals(List.of(0, 10), finished);
		assertEquals("神武传奇新手礼包", adapter.getItem(0).getTitle());
	}

	@Test
	public void rowThatShowedACardShowsTheCountsOfAGift() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		SpreeListBaseAdapter adapter = new SpreeListBaseAdapter(activity);
		SpreeItemInfo card = new SpreeItemInfo();
		card.setSerialno("G101-0001");
		// A card item, with a serial number and no counts, hides the count and progress block.
		// After clearing, a gift with 1 left of 3 shows the block again with 1/3.
		adapter.addData(List.of(card));
		assertEquals(View.GONE, adapter.getView(0, null, null).findViewById(R.id.spree_num_pro).getVisibility());
		adapter.clear();
		SpreeItemInfo gift = new SpreeItemInfo();
		gift.setLeftNum("1");
		gift.setTotalNum("3");
		adapter.addData(List.of(gift));
		View row = adapter.getView(0, null, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.spree_num_pro).getVisibility());
		assertEquals("1/3", ((TextView) row.findViewById(R.id.spree_SYNUM)).getText().toString());
	}

	@Test
	public void homeWithTheSearchOpenIsRecreated() {
		// Home is built from the Intent that launchCover returns for the cover screen, so it
		// starts the same way as a real launch.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
				launchCover(Robolectric.buildActivity(CoverActivity.class))).setup();
		waitFor(() -> rows(controller.get(), R.id.tab1_list_listview) > 0);
		centre(controller.get()).getView().findViewById(R.id.spree_search_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// recreate() tears down and rebuilds the activity while the search child is open.
		// controller.get() then returns the new instance, so home must be read after the call.
		controller.recreate();
		HomeActivity home = controller.get();
		waitFor(() -> rows(home, R.id.tab1_list_listview) > 0);
		assertTrue(centre(home).isVisible());
	}

	@Test
	public void headerButtonsOpenMyGiftsAndMyDownloads() {
		HomeActivity home = startApp();
		// my_spree_btn switches to the chat footer tab: the centre is hidden and a UserSpreeList
		// becomes visible.
		home.findViewById(R.id.my_spree_btn).performClick();
		waitFor(() -> home.findViewById(R.id.home_footer_chat).isSelected());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(centre(home).isVisible());
		assertTrue(home.getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f instanceof UserSpreeList && f.isVisible()));

		home.findViewById(R.id.home_footer_gift).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// spree_num on the centre selects the jifeng footer tab and shows UserDownSpreeList.
		centre(home).getView().findViewById(R.id.spree_num).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.findViewById(R.id.home_footer_jifeng).isSelected());
		assertTrue(home.getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f instanceof UserDownSpreeList && f.isVisible()));
	}

	@Test
	public void searchListsMatchingGiftsPagesAndClears() {
		HomeActivity home = startApp();
		SpreeCenterFragment centre = centre(home);
		centre.getView().findViewById(R.id.spree_search_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SpressSearchFragment search = (SpressSearchFragment) child(centre, SpressSearchFragment.class);
		View view = search.getView();
		ListView list = view.findViewById(R.id.spree_list_listview);
		EditText input = view.findViewById(R.id.spree_search_input);
		// The result list starts GONE. A search with empty input only toasts a request for a
		// keyword and leaves the list hidden.
		assertEquals(View.GONE, list.getVisibility());

		view.findViewById(R.id.spree_search_button).performClick();
		assertEquals("请输入关键字!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, list.getVisibility());

		// 传奇 matches three gifts, listed in this order.
		input.setText("传奇");
		view.findViewById(R.id.spree_search_button).performClick();
		waitFor(() -> titles(list).size() == 3);
		assertEquals(List.of("神武传奇新手礼包", "王者传奇新手礼包", "三国传奇新手礼包"), titles(list));
		assertTrue(list.isShown());

		// A keyword with no match shows emptytext and leaves no titles.
		input.setText("没有这个");
		view.findViewById(R.id.spree_search_button).performClick();
		waitFor(() -> view.findViewById(R.id.emptytext).getVisibility() == View.VISIBLE);
		assertTrue(titles(list).isEmpty());

		// 新手礼包 matches enough gifts to page. 10 arrive first, then scrolling with the search
		// fragment as listener adds 2 more, 12 in all.
		input.setText("新手礼包");
		view.findViewById(R.id.spree_search_button).performClick();
		waitFor(() -> titles(list).size() == 10);
		scrollToEnd(list, search);
		waitFor(() -> titles(list).size() == 12);

		// Clear empties the input and hides the list again.
		view.findViewById(R.id.spree_search_clear).performClick();
		assertEquals("", input.getText().toString());
		assertEquals(View.GONE, list.getVisibility());

		// The current gift list view is kept so the final wait can tell a new list view from this
		// one.
		View giftList = find(centre.getView(), R.id.tab1_list_listview).get(0);
		// fins() removes the search child. The centre's gift list then comes back as a new view
		// reloaded with 10 rows.
		centre.fins();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(child(centre, SpressSearchFragment.class));
		waitFor(() -> shownList(home, R.id.tab1_list_listview) != giftList
				&& rows(home, R.id.tab1_list_listview) == 10);
	}

	@Test
	public void rowImagesAreFetchedOnceIntoTheCache() {
		HomeActivity home = startApp();
		ListView list = shownList(home, R.id.tab1_list_listview);
		String url = ((SpreeItemInfo) list.getAdapter().getItem(0)).getImage();
		// The cache file lies under CacheHelper's image directory, named by
		// ImageUtil.getNameFromUrl from the row's image URL.
		File cached = new File(CacheHelper.getImageDir(home), ImageUtil.getNameFromUrl(url));
		ImageView image = list.getAdapter().getView(0, null, list).findViewById(R.id.spree_list_base_item_image);
		// Waits until the file is written and the decoded 110-pixel bitmap is in the ImageView.
		waitFor(() -> cached.exists() && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 110);
		assertEquals(110, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());

		// a later bind reads the cached file at once, with the server gone
		server.stop();
		// A new adapter bound after the server stops shows the 110-pixel bitmap straight away, so
		// this bind read the cached file.
		SpreeListBaseAdapter adapter = new SpreeListBaseAdapter(home);
		adapter.addData(List.of((SpreeItemInfo) list.getAdapter().getItem(0)));
		ImageView again = adapter.getView(0, null, list).findViewById(R.id.spree_list_base_item_image);
		assertEquals(110, ((BitmapDrawable) again.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void failedImageFetchKeepsThePlaceholder() throws Exception {
		HomeActivity home = startApp();
		SpreeItemInfo gift = new SpreeItemInfo();
		gift.setTitle("x");
		gift.setImage("http://img.giftapp.example/missing.png");
		SpreeListBaseAdapter adapter = new SpreeListBaseAdapter(home);
		adapter.addData(List.of(gift));
		ImageView image = adapter.getView(0, null, null).findViewById(R.id.spree_list_base_item_image);
		Drawable placeholder = image.getDrawable();
		// The 16-pixel-wide bitmap is the placeholder set when the row is bound.
		assertEquals(16, ((BitmapDrawable) placeholder).getBitmap().getWidth());
		// The sleep gives the background fetch time to fail, and idling runs any main-thread
		// callback. Then the test checks that nothing was cached and that the very same
		// placeholder drawable remains.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(CacheHelper.getImageDir(home), ImageUtil.getNameFromUrl(gift.getImage())).exists());
		assertTrue(image.getDrawable() == placeholder);
	}
}
