/*
 * Sets up the concrete list of claimed items. It has no header, uses the shared list_footer layout
 * as its footer, and creates a MySpreeListAdapter. It uses the TAB1 task type and no category. It
 * registers itself as the list's scroll listener.
 */
package com.telvelor.spree.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.telvelor.spree.R;
import com.telvelor.spree.adapter.MySpreeListAdapter;
import com.telvelor.spree.adapter.SpreeListBaseAdapter;
import com.telvelor.spree.task.MySpreeListLoadTaskFactory;

public class MySpreeFragment extends MySpreeBaseFragment {
	@Override
	public View createHeaderView(LayoutInflater inflater) {
		return null;
	}

	@Override
	public View createFooterView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.list_footer, null);
	}

	@Override
	public SpreeListBaseAdapter createListAdapter() {
		return new MySpreeListAdapter(getActivity());
	}

	@Override
	public byte taskType() {
		return MySpreeListLoadTaskFactory.TAB1;
	}

	@Override
	public String category() {
		return null;
	}

	@Override
	public void createListener() {
		mList.setOnScrollListener(this);
	}

}
