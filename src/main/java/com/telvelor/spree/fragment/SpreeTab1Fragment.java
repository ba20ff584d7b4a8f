/*
 * Fills in SpreeBaseFragment's hooks so its list shows the paged gift center list: the factory's
 * TAB1 loader feeds a SpreeTab1ListAdapter, with a footer row but no header and no category.
 */
package com.telvelor.spree.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.telvelor.spree.R;
import com.telvelor.spree.adapter.SpreeListBaseAdapter;
import com.telvelor.spree.adapter.SpreeTab1ListAdapter;
import com.telvelor.spree.task.SpreeListLoadTaskFactory;

/**
 * 礼包中心的礼包列表
 */
public class SpreeTab1Fragment extends SpreeBaseFragment {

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
		return new SpreeTab1ListAdapter(getActivity());
	}

	@Override
	public byte taskType() {
		return SpreeListLoadTaskFactory.TAB1;
	}

	@Override
	public String category() {
		return null;
	}

	@Override
	public void createListener() {
		// Passing this compiles only because SpreeBaseFragment is a scroll listener; mList comes
		// from that base class.
		mList.setOnScrollListener(this);
	}
}
