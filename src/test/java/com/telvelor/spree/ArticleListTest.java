/*
 * Checks how TAB1 article lists load and display. A task from ListLoadTaskFactory fetches pages
 * from the stub REST server into a Tab1ListAdapter, and each finished load reports its row count
 * to the listener that task() installs. Those counts collect in finished in completion order, so
 * each test waits for its size to grow by one after every execute() before it asserts. The tests
 * cover two pages in a row, a failed load followed by a retry once the server is back, and title
 * colours that follow the read state kept by PrefsUtil.
 */
package com.telvelor.spree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelor.spree.adapter.ListBaseAdapter;
import com.telvelor.spree.adapter.Tab1ListAdapter;
import com.telvelor.spree.fragment.BaseFragment;
import com.telvelor.spree.model.ArticleInfo;
import com.telvelor.spree.server.RestServerStub;
import com.telvelor.spree.task.AbsListLoadTask;
import com.telvelor.spree.task.ListLoadTaskFactory;
import com.telvelor.spree.task.Tab1ListLoadTask;
import com.telvelor.spree.util.PrefsUtil;
import com.telvelor.spree.util.ToolKit;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ArticleListTest extends AppTestCase {

	/** The article list as a BaseFragment subclass would set it up; nothing on screen has one yet. */
	public static class ArticleFragment extends BaseFragment {
		public View createHeaderView(LayoutInflater inflater) {
			return null;
		}

		public View createFooterView(LayoutInflater inflater) {
			return null;
		}

		public void createListener() {
		}

		/**
		 * Binds the adapter to the hosting activity, which getActivity() returns only while the
		 * fragment is attached.
		 */
		public ListBaseAdapter createListAdapter() {
			return new Tab1ListAdapter(getActivity());
		}

		/**
		 * Picks the same TAB1 task type that the other tests create directly, so this fragment's
		 * list is filled from the same stub pages.
		 */
		public byte taskType() {
			return ListLoadTaskFactory.TAB1;
		}

		public String category() {
			return null;
		}
	}

	/**
	 * Row counts from completed loads, appended by the listener set in task(). JUnit makes a new
	 * test instance per test method, so the list starts empty in each test.
	 */
	private final List<Integer> finished = new ArrayList<>();

	/**
	 * Builds a TAB1 task over a throwaway ListView and the given adapter. Its load-finished
	 * callback is routed into finished so tests can count completions.
	 */
	private AbsListLoadTask task(Activity activity, ListBaseAdapter adapter) {
		AbsListLoadTask task = new ListLoadTaskFactory(activity, new ListView(activity), adapter)
				.createTask(ListLoadTaskFactory.TAB1);
		task.setLoadListener(finished::add);
		return task;
	}

	@Test
	public void tab1TaskLoadsArticlePagesIntoTheAdapter() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		Tab1ListAdapter adapter = new Tab1ListAdapter(activity);
		AbsListLoadTask task = task(activity, adapter);
		assertTrue(task instanceof Tab1ListLoadTask);
		// The first execute fetches the first page, and the listener reports 10 rows.
		task.execute();
		waitFor(() -> finished.size() == 1);
		assertEquals(10, (int) finished.get(0));
		View row = adapter.getView(0, null, null);
		// The title and published text are read from the bound row view, so this checks the
		// adapter's binding and not only its data.
		assertEquals("攻略第1期", ((TextView) row.findViewById(R.id.list_base_item_title)).getText());
		// The expected text comes from the same ToolKit.getStrTimes call, given the seconds value
		// 1767225600 + 86400. Both sides therefore use the same formatting, whatever the machine's
		// time zone.
		assertEquals(ToolKit.getStrTimes(String.valueOf(1767225600 + 86400)),
				((TextView) row.findViewById(R.id.list_base_item_published)).getText().toString());

		// A second execute on the same task asks for the next page. It reports 2 new rows, so the
		// adapter holds 10 + 2 = 12, with the last at index 11.
		task.execute();
		waitFor(() -> finished.size() == 2);
		assertEquals(2, (int) finished.get(1));
		assertEquals(12, adapter.getCount());
		assertEquals("攻略第12期", adapter.getItem(11).getTitle());
	}

	@Test
	public void unreachableServerGivesAnEmptyPageThatLoadsLater() throws Exception {
		// With the stub stopped, the first load fails. The listener still fires, with 0, and
		// nothing reaches the adapter.
		server.stop();
		Activity activity = Robolectric.setupActivity(Activity.class);
		Tab1ListAdapter adapter = new Tab1ListAdapter(activity);
		AbsListLoadTask task = task(activity, adapter);
		task.execute();
		waitFor(() -> finished.size() == 1);
		assertEquals(0, (int) finished.get(0));
		assertEquals(0, adapter.getCount());

		// A fresh stub goes into the shared server field before the retry. The retry reports 10
		// rows and starts at 攻略第1期, so the failed attempt did not move the task past page one.
		server = RestServerStub.start();
		task.execute();
		waitFor(() -> finished.size() == 2);
		assertEquals(10, (int) finished.get(1));
		assertEquals("攻略第1期", adapter.getItem(0).getTitle());
	}

	@Test
	public void tappedArticleIsMarkedReadAndGreyed() {
		android.support.v4.app.FragmentActivity activity = Robolectric
				.setupActivity(android.support.v4.app.FragmentActivity.class);
		// Article 502 is marked read before the fragment loads. Its row at position 1 therefore
		// starts in SECONDARY, while 501 at position 0 starts in PRIMARY.
		PrefsUtil.saveArticleReaded(activity, "502");
		ArticleFragment fragment = new ArticleFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the add synchronously, so getView() is non-null on the next line.
		activity.getSupportFragmentManager().executePendingTransactions();
		ListView list = fragment.getView().findViewById(R.id.tab1_list_listview);
		waitFor(() -> list.getAdapter().getCount() == 10);
		int primary = activity.getResources().getColor(R.color.PRIMARY);
		int secondary = activity.getResources().getColor(R.color.SECONDARY);
		TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.list_base_item_title);
		TextView second = list.getAdapter().getView(1, null, list).findViewById(R.id.list_base_item_title);
		assertEquals(primary, first.getCurrentTextColor());
		assertEquals(secondary, second.getCurrentTextColor());

		assertFalse(PrefsUtil.getArticleReaded(activity, "501"));
		// Clicking row 0 marks 501 read and changes the colour of the already bound view first,
		// with no new getView call.
		list.performItemClick(first, 0, 0);
		assertTrue(PrefsUtil.getArticleReaded(activity, "501"));
		assertEquals(secondary, first.getCurrentTextColor());

		// a read article without a thumbnail is greyed too
		ArticleInfo plain = new ArticleInfo();
		plain.setContentid("502");
		plain.setThumb("");
		// A standalone adapter holding only this item, so position 0 is the plain article and not
		// a row from the fragment's list.
		Tab1ListAdapter adapter = new Tab1ListAdapter(activity);
		adapter.addData(List.of(plain));
		TextView title = adapter.getView(0, null, list).findViewById(R.id.list_base_item_title);
		assertEquals(secondary, title.getCurrentTextColor());
	}
}
