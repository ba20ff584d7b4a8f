/*
 * Supplies the request address for MyDownSpreeList from the value stored under "uId", which is a
 * different key from the "userID" the base class reads.
 */
package com.telvelor.spree.task;

import android.content.Context;
import android.widget.ListView;

import com.telvelor.spree.adapter.MyDownSpreeListAdapter;
import com.telvelor.spree.util.ToolKit;

public class MyDownSpreeListLoadTask extends MyDownSpreeList {
	
	private Context context;
	
	public MyDownSpreeListLoadTask(Context context, ListView listView, MyDownSpreeListAdapter adapter) {
		super(context, listView, adapter);
		this.context = context;
	}

	@Override
	public String configUrl() {
		String uId=ToolKit.getString(context, "uId");
		// The appname segment is always filled with an empty string.
		return String.format("http://rest.api.example/open/appdown/appdl/uid/%s/appname/%s", uId, "");
	}
}
