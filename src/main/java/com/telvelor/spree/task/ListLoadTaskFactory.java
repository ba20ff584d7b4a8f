/*
 * Builds list loading tasks that share one context, list view and adapter, choosing the task class
 * by a tab byte.
 */
package com.telvelor.spree.task;

import android.content.Context;
import android.widget.ListView;

import com.telvelor.spree.adapter.ListBaseAdapter;

public class ListLoadTaskFactory {
	
	public static final byte TAB1=1;
	public static final byte TAB2=2;
	public static final byte TAB3=3;
	public static final byte TAB4=4;
	public static final byte TAB5=5;
	public static final byte TAB6=6;
	
	private Context mContext;
	private ListBaseAdapter mAdapter;
	private ListView mListView;
	
	public ListLoadTaskFactory(Context context,ListView listView,ListBaseAdapter adapter){
		mContext=context;
		mListView=listView;
		mAdapter=adapter;
	}
	
	/**
	 * Only TAB1 yields a task (Tab1ListLoadTask). TAB2 to TAB6 and any other byte return null, so
	 * callers must check the result before calling execute.
	 */
	public  AbsListLoadTask createTask(byte type){
		AbsListLoadTask task=null;
		switch (type) {
		case TAB1:task=new Tab1ListLoadTask(mContext, mListView, mAdapter);break;

		default:
			break;
		}
		return task;
	}
}
