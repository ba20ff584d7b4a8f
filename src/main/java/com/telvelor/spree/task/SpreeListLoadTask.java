/*
 * Base loader for a paged gift list, with subclasses supplying configUrl for the page in
 * mPageIndex. beforeParse resets the count, parse reads items from the "data" array, and
 * afterParse keeps them and moves to the next page when any arrived. onPostExecute hands the page
 * to the adapter and the new-item count to the listener.
 */
package com.telvelor.spree.task;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;

import com.telvelor.spree.adapter.SpreeListBaseAdapter;
import com.telvelor.spree.model.SpreeItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches one page of gifts, parses the "data" array, and appends the results to the adapter on
 * the thread that created the task. Each run loads the next page, or again a page that failed.
 */
public abstract class SpreeListLoadTask extends AbsParsableTask<List<SpreeItemInfo>> {
	private SpreeListBaseAdapter mAdapter;

	/**
	 * Starts at 1 and grows only in afterParse on a non-empty page, so an empty or failed page is
	 * asked for again on the next run.
	 */
	protected int mPageIndex = 1;

	private int newItemCount = 0;

	private List<SpreeItemInfo> mSpreeInfos = new ArrayList<SpreeItemInfo>();

	public static interface LoadListener {
		public void onLoadFinished(int newItemCount);
	}

	private LoadListener mListener;

	public SpreeListLoadTask(Context context, ListView listView, SpreeListBaseAdapter adapter) {
		super(context);
		mAdapter = adapter;
		// Each new task starts the shared list over, because creating it empties the adapter.
		mAdapter.clear(); // 清空Adapter数据
	}

	@Override
	public void beforeParse(String result) {
		newItemCount = 0;
		// A non-empty response drops the previous page's list, which afterParse then replaces.
		if (!TextUtils.isEmpty(result) && mSpreeInfos != null) {
			mSpreeInfos.clear();
			mSpreeInfos = null;
		}
	}

	@Override
	public void afterParse(List<SpreeItemInfo> output) {
		mSpreeInfos = output;
		// parse always returns a list, empty on bad JSON. For example, ten items on page 1 move
		// mPageIndex to 2 with newItemCount 10, while an empty page leaves it at 2 with a count of
		// 0.
		if (!output.isEmpty()) {
			mPageIndex++;
		}
		newItemCount = mSpreeInfos == null ? 0 : mSpreeInfos.size();
	}

	@Override
	protected List<SpreeItemInfo> parse(String result) {
		List<SpreeItemInfo> spreeInfos = new ArrayList<SpreeItemInfo>();
		try {
			// A parse error stops the loop, but items read before it are kept.
			JSONArray jsonArr = new JSONObject(result).getJSONArray("data");
			for (int i = 0; i < jsonArr.length(); i++) {
				spreeInfos.add(parseItem(jsonArr.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return spreeInfos;
	}

	/** One gift as the server writes it in lists and in cardinfo. */
	public static SpreeItemInfo parseItem(JSONObject object) {
		SpreeItemInfo info = new SpreeItemInfo();
		// optString gives "" for a missing key, so every field set here is non-null; card_id
		// becomes contentid and url becomes the image.
		info.setContentid(object.optString("card_id"));
		info.setTitle(object.optString("gift_name"));
		info.setImage(object.optString("url"));
		info.setGiftcontent(object.optString("content"));
		info.setLeftNum(object.optString("left_num"));
		info.setTotalNum(object.optString("total_num"));
		info.setStarttime(object.optString("start_time"));
		info.setEndtime(object.optString("end_time"));
		return info;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute() {
		if (mAdapter != null) {
			mAdapter.addData(mSpreeInfos);
		}
		if (mListener != null) {
			// The listener gets only this page's count, 0 when nothing came back.
			mListener.onLoadFinished(newItemCount);
		}
	}

	public void setLoadListener(LoadListener listener) {
		mListener = listener;
	}
}
