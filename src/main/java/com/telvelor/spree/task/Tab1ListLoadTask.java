/*
 * Article list loader that only supplies the URL for the page in mPageIndex, with the rest
 * inherited from AbsListLoadTask.
 */
package com.telvelor.spree.task;

import android.content.Context;
import android.widget.ListView;

import com.telvelor.spree.adapter.ListBaseAdapter;

public class Tab1ListLoadTask extends AbsListLoadTask {

	public Tab1ListLoadTask(Context context, ListView listView, ListBaseAdapter adapter) {
		super(context, listView, adapter);
	}

	@Override
	public String configUrl() {
		return String.format("http://rest.api.example/open/article/list/page/%d", mPageIndex);
	}
}
