/*
 * Loads a list of downloadable app entries from a JSON response and appends them to a
 * MyDownSpreeListAdapter. It follows the same beforeParse, parse, afterParse and onPostExecute
 * path as the other AbsParsableTask list loaders. The constructor clears the adapter and reads the
 * stored userID and deviceId once, and subclasses supply configUrl. Unlike AbsListLoadTask it
 * keeps no page index, so nothing here moves on to a next page.
 */
package com.telvelor.spree.task;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import com.telvelor.spree.adapter.MyDownSpreeListAdapter;
import com.telvelor.spree.model.AppDownInfo;
import com.telvelor.spree.util.ToolKit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class MyDownSpreeList extends AbsParsableTask<List<AppDownInfo>>{
	private Context mContext;
	private ListView mListView;
	private MyDownSpreeListAdapter mAdapter;
	private int newItemCount = 0;
	public List<AppDownInfo> mAppInfos = new ArrayList<AppDownInfo>();
	public static interface LoadListener{
		public void onLoadFinished(int newItemCount);
	}
	private LoadListener mListener;
	protected String mUserId;
	protected String deviceId;
	
	
	public MyDownSpreeList(Context context, ListView listView, MyDownSpreeListAdapter adapter) {
		super(context);
		mContext = context;
		mListView = listView;
		mAdapter = adapter;
		mAdapter.clear(); // 清空Adapter数据
		// Both values are read only here, so a change to the stored values takes effect only in a
		// newly built task.
		mUserId = ToolKit.getString(mContext.getApplicationContext(), "userID");
		deviceId = ToolKit.getString(mContext.getApplicationContext(), "deviceId");
		if(mUserId == ""){
			mUserId = "0";
		}
	}

	@Override
	public void beforeParse(String result) {
		newItemCount = 0;
		if(!TextUtils.isEmpty(result) && mAppInfos != null) {
			mAppInfos.clear();
			mAppInfos = null;
		}
	}

	@Override
	public void afterParse(List<AppDownInfo> output) {
		mAppInfos = output;
		newItemCount = mAppInfos == null ? 0 : mAppInfos.size();
	}
	
	@Override
	protected List<AppDownInfo> parse(String result) {
		List<AppDownInfo> appInfos = new ArrayList<AppDownInfo>();
		try {
			JSONObject jsonObj = new JSONObject(result);
			String status = jsonObj.optString("state");
			// "data" is read before "state" is checked, so a response without a data array throws
			// and yields an empty list with no toast.
			JSONArray jsonArr = jsonObj.getJSONArray("data");
			// A state ending in "-10" shows a toast and leaves the list empty.
			if (status.endsWith("-10")) {
				Toast.makeText(mContext, "无可用APP！", Toast.LENGTH_LONG).show();
			} else {
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject object = jsonArr.getJSONObject(i);
					AppDownInfo info = new AppDownInfo();
					// Entries whose status is "10" are skipped, so statuses "1", "10", "2" give
					// two items. optString turns missing fields into empty strings instead of
					// throwing.
					if (!object.optString("status").equals("10")) {
						info.setId(object.optString("id"));
						info.setPackageName(object.optString("packageName"));
						info.setAppName(object.optString("appname"));
						info.setIp(object.optString("ip"));
						info.setUrl(object.optString("url"));

						appInfos.add(info);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appInfos;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute() {
		if(mAdapter != null) {
			mAdapter.addData(mAppInfos);
		}
		if(mListener != null) {
			mListener.onLoadFinished(newItemCount);
		}
	}
	public void setLoadListener(LoadListener listener) {
		mListener = listener;
	}
}
