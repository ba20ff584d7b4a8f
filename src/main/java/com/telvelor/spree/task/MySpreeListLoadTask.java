/*
 * Points MySpreesAllList at a request keyed by the deviceId the base constructor read; a null
 * deviceId is formatted as the text "null".
 */
package com.telvelor.spree.task;

import android.content.Context;
import android.widget.ListView;

import com.telvelor.spree.adapter.SpreeListBaseAdapter;

public class MySpreeListLoadTask extends MySpreesAllList {
	
	public MySpreeListLoadTask(Context context, ListView listView, SpreeListBaseAdapter adapter) {
		super(context, listView, adapter);
	}

	@Override
	public String configUrl() {
		return String.format("http://rest.api.example/open/appfahao/owncard/mac/%s", deviceId);
	}
}
