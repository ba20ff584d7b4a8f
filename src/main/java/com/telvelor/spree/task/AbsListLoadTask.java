/*
 * Loads one page of article entries from a JSON response and appends it to a list adapter. On the
 * worker thread, AbsParsableTask calls beforeParse, parse and afterParse in that order, which
 * store the page in mArticleInfos and its size in newItemCount. Afterwards onPostExecute hands
 * both to the adapter and the LoadListener on the handler's thread. Subclasses supply only
 * configUrl, which can read mPageIndex to ask for the next page.
 */
package com.telvelor.spree.task;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;

import com.telvelor.spree.adapter.ListBaseAdapter;
import com.telvelor.spree.model.ArticleInfo;
import com.telvelor.spree.util.ToolKit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbsListLoadTask extends AbsParsableTask<List<ArticleInfo>> {
	private Context mContext;
	private ListView mListView;
	private ListBaseAdapter mAdapter;

	/**
	 * Starts at 1. afterParse raises it only after a page that returned items, so a page that
	 * failed to load is asked for again.
	 */
	protected int mPageIndex = 1;

	private int newItemCount = 0;
	
	private List<ArticleInfo> mArticleInfos = new ArrayList<ArticleInfo>();
	
	public static interface LoadListener{
		public void onLoadFinished(int newItemCount);
	}
	private LoadListener mListener;
	public AbsListLoadTask(Context context, ListView listView, ListBaseAdapter adapter) {
		super(context);
		mContext = context;
		mListView = listView;
		mAdapter = adapter;
		// Each new task clears the adapter it was given, so creating a task drops the rows already
		// shown.
		mAdapter.clear(); // 清空Adapter数据
	}

	@Override
	public void beforeParse(String result) {
		newItemCount = 0;
		if(!TextUtils.isEmpty(result) && mArticleInfos != null) {
			mArticleInfos.clear();
			mArticleInfos = null;
		}
	}

	@Override
	public void afterParse(List<ArticleInfo> output) {
		mArticleInfos = output;
		// For example, if page 1 yields 10 items, mPageIndex becomes 2 and newItemCount becomes
		// 10; if page 2 then yields none, mPageIndex stays 2 and newItemCount is 0.
		if (!output.isEmpty()) {
			mPageIndex++;
		}
		newItemCount = mArticleInfos == null ? 0 : mArticleInfos.size();
	}

	/**
	 * Any missing key makes getString throw. The catch then returns only the entries built before
	 * the bad one, and a result that is not JSON gives an empty list.
	 */
	@Override
	protected List<ArticleInfo> parse(String result) {
		List<ArticleInfo> articleInfos = new ArrayList<ArticleInfo>();
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArr = jsonObj.getJSONArray("data");
			for (int i = 0; i < jsonArr.length(); i++) {

				JSONObject object = jsonArr.getJSONObject(i);
				ArticleInfo info = new ArticleInfo();

				info.setContentid(object.getString("contentid"));
				info.setUrl(object.getString("url"));
				info.setThumb(object.getString("thumb"));
				info.setTitle(object.getString("title"));
				info.setPublished(ToolKit.getStrTimes(object.getString("published")));
				info.setDescription(object.getString("description"));

				articleInfos.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return articleInfos;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute() {
		if(mAdapter != null) {
			mAdapter.addData(mArticleInfos);
		}
		if(mListener != null) {
			mListener.onLoadFinished(newItemCount);
		}
	}
	
	public void setLoadListener(LoadListener listener) {
		mListener = listener;
	}

}
