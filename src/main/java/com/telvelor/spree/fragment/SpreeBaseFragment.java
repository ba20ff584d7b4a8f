/*
 * Lists SpreeItemInfo entries page by page and opens a detail screen when a row is tapped.
 * onCreateView inflates the shared layout and attaches any header and footer before setting the
 * subclass adapter. It then starts the first load with a task from SpreeListLoadTaskFactory. The
 * scroll callbacks record the last visible row and the row count. When the list stops on its final
 * row, the stored task runs again. Completion hides the loading view, and a short result removes
 * the footer.
 */
package com.telvelor.spree.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvelor.spree.R;
import com.telvelor.spree.adapter.SpreeListBaseAdapter;
import com.telvelor.spree.model.SpreeItemInfo;
import com.telvelor.spree.task.SpreeListLoadTask;
import com.telvelor.spree.task.SpreeListLoadTaskFactory;

public abstract class SpreeBaseFragment extends Fragment implements
		SpreeListLoadTask.LoadListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private SpreeListLoadTaskFactory mTaskFactory;
	protected ListView mList;
	private SpreeListLoadTask mLoadTask;
	private int mTotalItem;
	private int mLastVisiblePosition;
	private SpreeListBaseAdapter mListSpreeAdapter;
	protected View mLoading;
	private View mFooter;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View header = createHeaderView(inflater);
		mFooter = createFooterView(inflater);

		view = inflater.inflate(R.layout.tab1_list, null);
		mLoading = view.findViewById(R.id.tab1_list_loading_relativelayout);
		mLoading.setVisibility(View.VISIBLE);
		mList = (ListView) view.findViewById(R.id.tab1_list_listview);

		if (header != null) {
			mList.addHeaderView(header);
		}

		// The footer goes in before setAdapter, together with the header, which older ListView
		// releases require.
		if (mFooter != null) {
			mList.addFooterView(mFooter);
		}

		mListSpreeAdapter = createListAdapter();
		mList.setAdapter(mListSpreeAdapter);
		mList.setOnItemClickListener(this);
		createListener();

		mTaskFactory = new SpreeListLoadTaskFactory(getActivity(), mList,
				mListSpreeAdapter);
		loadList();

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mListSpreeAdapter != null) {
			mListSpreeAdapter.destroy();
		}
	}

	public abstract View createHeaderView(LayoutInflater inflater);

	public abstract View createFooterView(LayoutInflater inflater);

	public abstract void createListener();

	/** 子类重写 **/
	public abstract SpreeListBaseAdapter createListAdapter();

	public abstract byte taskType();

	public abstract String category();

	private void loadList() {
		mLoadTask = mTaskFactory.createTask(taskType());
		mLoadTask.setLoadListener(this);
		mLoadTask.execute();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mLastVisiblePosition = mList.getLastVisiblePosition();
		mTotalItem = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: with 12 rows and the last visible index at 11, the test passes. Counts include
		// header and footer rows, so bringing the footer into view is enough to pass.
		if (mLastVisiblePosition + 1 == mTotalItem) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// The same task instance runs again, and the task decides what it fetches next.
				mLoadTask.execute();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SpreeItemInfo spreeItem = (SpreeItemInfo) mList.getAdapter().getItem(position);
		// Header and footer rows added without data return null here, so tapping them does
		// nothing.
		if (spreeItem != null) {
			// The intent carries the item's content id and title under the keys contentid and
			// contentname.
			Intent intent = new Intent(getActivity(), SpreeInfoFragment.class);
			intent.putExtra("contentid", spreeItem.getContentid());
			intent.putExtra("contentname", spreeItem.getTitle());
			startActivity(intent);
		}
	}

	@Override
	public void onLoadFinished(int newItemCount) {
		Log.d("spree", String.valueOf(newItemCount));
		if (newItemCount == 0 && mFooter != null) {

			mList.setEmptyView(view.findViewById(R.id.emptytext));
			mList.removeFooterView(mFooter);
		}
		// Counts from 0 to 5 remove the footer and set the empty view, while 6 or more keep the
		// footer.
		if (newItemCount <= 5 && mFooter != null) {

			mList.setEmptyView(view.findViewById(R.id.emptytext));
			mList.removeFooterView(mFooter);
		}

		mLoading.setVisibility(View.GONE);

	}

}
