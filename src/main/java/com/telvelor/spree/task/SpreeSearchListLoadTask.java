/*
 * Search loader for the gift list: it builds the search URL from the keyword and the current page.
 */
package com.telvelor.spree.task;

import android.content.Context;
import android.net.Uri;
import android.widget.ListView;

import com.telvelor.spree.adapter.SpreeListBaseAdapter;

/**
 * Pages through the gifts whose name holds the keyword.
 */
public class SpreeSearchListLoadTask extends SpreeListLoadTask {

	private String mKeyword;

	public SpreeSearchListLoadTask(Context context, ListView listView, SpreeListBaseAdapter adapter) {
		super(context, listView, adapter);
	}

	public void setKeyword(String keyword) {
		mKeyword = keyword;
	}

	@Override
	public String configUrl() {
		// Uri.encode keeps the keyword within one path segment, so "a b" becomes "a%20b".
		return String.format("http://rest.api.example/open/appfahao/search/keyword/%s/page/%d",
				Uri.encode(mKeyword), mPageIndex);
	}
}
