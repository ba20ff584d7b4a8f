/*
 * Search screen: the user types a keyword, or one is passed to the constructor, and a search task
 * fills a shared list adapter. The results list stays hidden until a search starts. Taps,
 * scrolling and item clicks all come back to this object as the listener. The last task created is
 * kept in mLoadTask so that reaching the bottom of the list can run it again. The task reports its
 * row count through onLoadFinished, which trims the footer and hides the keyboard.
 */
package com.telvelor.spree.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelor.spree.R;
import com.telvelor.spree.adapter.SpreeListBaseAdapter;
import com.telvelor.spree.model.SpreeItemInfo;
import com.telvelor.spree.task.SpreeListLoadTask;
import com.telvelor.spree.task.SpreeSearchListLoadTask;

/**
 * Lint flags fragments that have non-default constructors, and the one-argument constructor below
 * is one.
 */
@SuppressLint("ValidFragment")
public class SpressSearchFragment extends Fragment implements
        SpreeListLoadTask.LoadListener,View.OnClickListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener {

	private ListView mList;

	private View view;

	protected View mLoading;

	private SpreeListBaseAdapter mListAdapter;

	/**
	 * The most recent task started by search or autoSearch; scroll paging runs this same object
	 * again.
	 */
	private SpreeSearchListLoadTask mLoadTask;

	private TextView mSearch;

	private ImageView mClear;

	private EditText mInput;
	private String appName;
 
	private View mFooter;

	/**
	 * Together with mTotalItem, written on every onScroll and compared in onScrollStateChanged to
	 * detect that the bottom row is showing.
	 */
	private int mLastVisiblePosition;

	private int mTotalItem;

	/** Used when the system recreates the fragment; it starts with no saved app name. */
	public SpressSearchFragment() {
		this("");
	}

	/**
	 * A non-empty name makes onCreateView start a search for it at once, with no user input.
	 */
	public SpressSearchFragment(String name) {
		this.appName = name;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mFooter = inflater.inflate(R.layout.list_footer, null);
		view = inflater.inflate(R.layout.spree_search, null);
		mList = (ListView) view
				.findViewById(R.id.spree_list_listview);
		// The footer is added before setAdapter, which older ListView versions require.
		mList.addFooterView(mFooter);
		// A hidden list means no search is shown; onResume and the clear button rely on this.
		mList.setVisibility(View.GONE);
		// 新建并配置列表适配器
		mListAdapter = new SpreeListBaseAdapter(getActivity());
		mList.setAdapter(mListAdapter);
		mList.setOnItemClickListener(this);
		mInput = (EditText) view
				.findViewById(R.id.spree_search_input);
		mClear = (ImageView) view
				.findViewById(R.id.spree_search_clear);
		mSearch = (TextView) view
				.findViewById(R.id.spree_search_button);
		mList.setOnScrollListener(this);
		mClear.setOnClickListener(this);
		mSearch.setOnClickListener(this);
		// The default constructor passes an empty name, so no automatic search runs.
		if(!this.appName.equals("")){
			autoSearch();
		}
		return view;
	}
 
	/**
	 * Same steps as search() but with the constructor's name as the keyword; there is no
	 * empty-keyword prompt and the keyboard is not hidden here.
	 */
	private void autoSearch() {
			mLoadTask = new SpreeSearchListLoadTask(getActivity(), mList,
					mListAdapter);
			mLoadTask.setLoadListener(this);
			mLoadTask.setKeyword(appName);
			mLoadTask.execute();
			mList.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter only exists once onCreateView has run.
		if (mListAdapter != null) {
			mListAdapter.destroy();
		}
	}

	public void onResume() {
		super.onResume();
		// The input is wiped only while no results are shown, so after a search the typed keyword
		// stays next to its results.
		if (mInput != null && mList.getVisibility() == View.GONE) {
			mInput.setText(null);
		}
	}

	private void search() {
		String keyword = mInput.getText().toString();
		// An empty keyword only shows a short prompt and starts no task.
		if (keyword.isEmpty()) {
			Toast.makeText(getActivity(), "请输入关键字!",
					Toast.LENGTH_SHORT).show();
		} else {
			mLoadTask = new SpreeSearchListLoadTask(getActivity(), mList,
					mListAdapter);
			mLoadTask.setLoadListener(this);
			mLoadTask.setKeyword(keyword);
			mLoadTask.execute();
			mList.setVisibility(View.VISIBLE);
			this.hideInputMethod();
		}
	}

	// 隐藏输入法
	private void hideInputMethod() {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method is active.
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mLastVisiblePosition = mList.getLastVisiblePosition();
		mTotalItem = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: 10 results plus the footer give totalItemCount 11. When the last visible index
		// is 10, 10 + 1 == 11, and the scroll coming to rest runs mLoadTask for more rows.
		if (mLastVisiblePosition + 1 == mTotalItem
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			mLoadTask.execute();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.spree_search_button:
			this.search();
			break;
		case R.id.spree_search_clear:
			// Clearing empties the input and hides the list, giving the state onResume checks for.
			mInput.setText(null);
			mList.setVisibility(View.GONE);
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions come from the list's own adapter, which counts the footer row; that row yields
		// null, and the check skips it.
		SpreeItemInfo spreeItem = (SpreeItemInfo) mList.getAdapter().getItem(
				position);
		if (spreeItem != null) {
			Intent intent = new Intent(getActivity(),
					SpreeInfoFragment.class);
			// The tapped item's content id and title go in the "contentid" and "contentname"
			// extras.
			intent.putExtra("contentid", spreeItem.getContentid());
			intent.putExtra("contentname", spreeItem.getTitle());
			startActivity(intent);
		}
	}

	@Override
	public void onLoadFinished(int sum) {
		Log.d("hyd", String.valueOf(sum));
		if(sum == 0 && mFooter!= null){
			mList.setEmptyView(view.findViewById(R.id.emptytext));
			mList.removeFooterView(mFooter);
			hideInputMethod();
		}
		if (sum <= 5 && mFooter != null) {
			mList.setEmptyView(view.findViewById(R.id.emptytext));
			mList.removeFooterView(mFooter);
		}
		if(sum > 0 && mFooter!= null){
			this.hideInputMethod();
		}
	}
}
