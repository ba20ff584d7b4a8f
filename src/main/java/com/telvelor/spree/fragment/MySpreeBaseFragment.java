/*
 * Lists SpreeItemInfo entries and copies an item's serial number to the clipboard when its row is
 * tapped. onCreateView inflates the shared list layout and adds any header. It then sets the
 * subclass adapter and listeners and runs one load with a task from MySpreeListLoadTaskFactory.
 * The completion callback hides the loading view, and a short result sets the empty view and
 * removes the footer.
 */
package com.telvelor.spree.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.telvelor.spree.R;
import com.telvelor.spree.adapter.SpreeListBaseAdapter;
import com.telvelor.spree.model.SpreeItemInfo;
import com.telvelor.spree.task.MySpreeListLoadTaskFactory;
import com.telvelor.spree.task.MySpreesAllList;

public abstract class MySpreeBaseFragment extends Fragment implements
		MySpreesAllList.LoadListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private MySpreeListLoadTaskFactory mTaskFactory;
	protected ListView mList;
	private MySpreesAllList mLoadTask;
	private int mTotalItem;
	private int mLastVisiblePosition;
	private SpreeListBaseAdapter mListSpreeAdapter;
	protected View mLoading;
	private View mFooter;
	private View view;
	private ImageView mySpreeNum;
	private Handler sHandler ;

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

		mListSpreeAdapter = createListAdapter();
		mList.setAdapter(mListSpreeAdapter);
		mList.setOnItemClickListener(this);
		createListener();

		// The factory is built after the adapter is set, so it gets the same adapter instance the
		// list shows.
		mTaskFactory = new MySpreeListLoadTaskFactory(getActivity(), mList,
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
	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is looked up through the list's own adapter, so positions line up with any
		// header rows.
		SpreeItemInfo spreeItem = (SpreeItemInfo) mList.getAdapter().getItem(position);
		// This is the framework ClipboardManager from android.content. setText stores the serial
		// number as plain text and replaces the previous clip.
		ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);  
        clipboard.setText(spreeItem.getSerialno());  
		Toast.makeText(getActivity(), "已经复制到剪贴板",Toast.LENGTH_LONG).show();
	
	}

	@Override
	public void onLoadFinished(int newItemCount) {
		Log.d("spree", String.valueOf(newItemCount));
		if (newItemCount == 0 && mFooter != null) {

			mList.setEmptyView(view.findViewById(R.id.emptytext));
			mList.removeFooterView(mFooter);
		}
		// Counts from 0 to 6 set the empty view and remove the footer. For example, 4 new items do
		// this and 7 do not.
		if (newItemCount <= 6 && mFooter != null) {

			mList.setEmptyView(view.findViewById(R.id.emptytext));
			mList.removeFooterView(mFooter);
		}

		// The loading view is hidden after every load, whatever the count.
		mLoading.setVisibility(View.GONE);

	}

}
