/*
 * Sets up the concrete download list. It has no header, uses the shared list_footer layout as its
 * footer, and creates a MyDownSpreeListAdapter. It uses the TAB1 task type and no category. It
 * registers itself as the list's scroll listener, so the base class receives scroll events.
 */
package com.telvelor.spree.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.telvelor.spree.R;
import com.telvelor.spree.adapter.MyDownSpreeListAdapter;
import com.telvelor.spree.task.MyDownSpreeListLoadTaskFactory;

/**
 * 
 * 我的下载玩的游戏列表实现类
 *
 */
public class MyDownSpreeFragment extends MyDownSpreeBaseFragment {
 
	@Override
	public View createHeaderView(LayoutInflater inflater) {
		return null;
	}

	@Override
	public View createFooterView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.list_footer, null);
	}

	@Override
	public MyDownSpreeListAdapter createListAdapter() {
		return new MyDownSpreeListAdapter(getActivity());
	}

	@Override
	public byte taskType() {
		return MyDownSpreeListLoadTaskFactory.TAB1;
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
