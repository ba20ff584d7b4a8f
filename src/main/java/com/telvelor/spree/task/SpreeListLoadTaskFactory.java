/*
 * Builds list loaders bound to one context, list view and adapter, chosen by a byte code;
 * SpreeTab1Fragment's taskType returns TAB1.
 */
package com.telvelor.spree.task;

import android.content.Context;
import android.widget.ListView;

import com.telvelor.spree.adapter.SpreeListBaseAdapter;

public class SpreeListLoadTaskFactory {

	public static final byte TAB1 = 1;

	private Context mContext;
	private SpreeListBaseAdapter mSAdapter;
	private ListView mListView;

	public SpreeListLoadTaskFactory(Context context, ListView listView, SpreeListBaseAdapter adapter) {
		mContext = context;
		mListView = listView;
		mSAdapter = adapter;
	}

	/**
	 * Only TAB1 yields a task; any other byte returns null.
	 */
	public SpreeListLoadTask createTask(byte type) {
		SpreeListLoadTask task = null;
		switch (type) {
		// Each call makes a new task, and that task's constructor empties the shared adapter.
		case TAB1:task = new SpreeTab1ListLoadTask(mContext, mListView, mSAdapter);break;
		default:
			break;
		}
		return task;
	}
}
