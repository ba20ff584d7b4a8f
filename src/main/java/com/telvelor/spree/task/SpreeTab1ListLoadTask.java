/*
 * Loader for the full gift list; the first run requests cardlist page 1, and page 2 follows a
 * non-empty first page.
 */
package com.telvelor.spree.task;

import android.content.Context;
import android.widget.ListView;

import com.telvelor.spree.adapter.SpreeListBaseAdapter;

public class SpreeTab1ListLoadTask extends SpreeListLoadTask {

	public SpreeTab1ListLoadTask(Context context, ListView listView, SpreeListBaseAdapter adapter) {
		super(context, listView, adapter);
	}

	@Override
	public String configUrl() {
		return String.format("http://rest.api.example/open/appfahao/cardlist/page/%d", mPageIndex);
	}
}
