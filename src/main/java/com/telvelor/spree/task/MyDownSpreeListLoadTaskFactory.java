/*
 * Builds MyDownSpreeListLoadTask instances that share one context, list view and adapter.
 */
package com.telvelor.spree.task;

import android.content.Context;
import android.widget.ListView;

import com.telvelor.spree.adapter.MyDownSpreeListAdapter;

public class MyDownSpreeListLoadTaskFactory {
	
	public static final byte TAB1=1;
	
	private Context mContext;
	private MyDownSpreeListAdapter mSAdapter;
	private ListView mListView;
	
	public MyDownSpreeListLoadTaskFactory(Context context,ListView listView,MyDownSpreeListAdapter adapter){
		mContext=context;
		mListView=listView;
		mSAdapter=adapter;
	}
	
	/**
	 * Only TAB1 yields a task and any other byte returns null. Each task built clears the shared
	 * adapter in its constructor.
	 */
	public  MyDownSpreeListLoadTask createTask(byte type){
		MyDownSpreeListLoadTask task=null;
		switch (type) {
		case TAB1:task=new MyDownSpreeListLoadTask(mContext, mListView, mSAdapter);break;
		default:
			break;
		}
		return task;
	}
}
