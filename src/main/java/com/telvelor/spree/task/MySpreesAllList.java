/*
 * Loads the list of spree cards from a JSON response into a SpreeListBaseAdapter through the
 * AbsParsableTask hooks. beforeParse drops the previous list, parse builds SpreeItemInfo entries,
 * and afterParse stores them with their count. onPostExecute then adds them to the adapter and
 * tells the LoadListener. The constructor clears the adapter and reads userID and deviceId once
 * for the subclasses' configUrl, and no page index is kept.
 */
package com.telvelor.spree.task;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;

import com.telvelor.spree.adapter.SpreeListBaseAdapter;
import com.telvelor.spree.model.SpreeItemInfo;
import com.telvelor.spree.util.ToolKit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class MySpreesAllList extends AbsParsableTask<List<SpreeItemInfo>>{
	private Context mContext;
	private ListView mListView;
	private SpreeListBaseAdapter mAdapter;
	private int newItemCount = 0;
	private List<SpreeItemInfo> mSpreeInfo = new ArrayList<SpreeItemInfo>();
	public static interface LoadListener{
		public void onLoadFinished(int newItemCount);
	}
	private LoadListener mListener;
	protected String mUserId;
	protected String deviceId;
	
	
	public MySpreesAllList(Context context, ListView listView, SpreeListBaseAdapter adapter) {
		super(context);
		mContext = context;
		mListView = listView;
		mAdapter = adapter;
		mAdapter.clear(); // 清空Adapter数据
		mUserId = ToolKit.getString(mContext.getApplicationContext(), "userID");
		deviceId = ToolKit.getString(mContext.getApplicationContext(), "deviceId");
		if(mUserId == ""){
			mUserId = "0";
		}
	}

	@Override
	public void beforeParse(String result) {
		newItemCount = 0;
		// An empty result keeps the old list here, but afterParse replaces it anyway with whatever
		// parse returns.
		if(!TextUtils.isEmpty(result) && mSpreeInfo != null) {
			mSpreeInfo.clear();
			mSpreeInfo = null;
		}
	}

	@Override
	public void afterParse(List<SpreeItemInfo> output) {
		mSpreeInfo = output;
		newItemCount = mSpreeInfo == null ? 0 : mSpreeInfo.size();
	}
	
	@Override
	protected List<SpreeItemInfo> parse(String result) {
		List<SpreeItemInfo> spreeInfos = new ArrayList<SpreeItemInfo>();
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArr = jsonObj.getJSONArray("data");
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject object = jsonArr.getJSONObject(i);
				SpreeItemInfo info = new SpreeItemInfo();
				
				// Response keys are renamed as follows: card_id to contentid, url to image,
				// gift_name to title, gift_no to serialno, and time, passed through
				// ToolKit.getStrTimes, to endtime. Missing keys give empty strings instead of
				// throwing, and a missing data array yields an empty list.
				info.setContentid(object.optString("card_id"));
				info.setImage(object.optString("url"));
				info.setTitle(object.optString("gift_name"));
				info.setSerialno(object.optString("gift_no"));
				info.setEndtime(ToolKit.getStrTimes(object.optString("time")));
				spreeInfos.add(info);
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return spreeInfos;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute() {
		if(mAdapter != null) {
			mAdapter.addData(mSpreeInfo);
		}
		if(mListener != null) {
			mListener.onLoadFinished(newItemCount);
		}
	}
	public void setLoadListener(LoadListener listener) {
		mListener = listener;
	}
}
