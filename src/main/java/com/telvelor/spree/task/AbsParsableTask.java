/*
 * Fills in doInBackground for AbsLoadTask: it fetches the text at configUrl through RestClient and
 * passes it, on the worker thread, through beforeParse, parse and afterParse in that order.
 */
package com.telvelor.spree.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telvelor.spree.util.RestClient;

public abstract class AbsParsableTask<T> extends AbsLoadTask {

	private Context mContext;
	public AbsParsableTask(Context context){
		mContext = context;
	}
	@Override
	public void doInBackground() {
		
		String url = configUrl();
		Log.d("hyd","http url: " + url);
		// An empty or null url throws here on the worker thread, before any fetch, and run then
		// sends no finish message.
		if(TextUtils.isEmpty(url)){
			throw new IllegalArgumentException("url can not be null, override configUrl first");
		}
		RestClient client = RestClient.newInstance(mContext, url);
		String result = client.connect();
		Log.d("hyd","result: " + result);
		
		beforeParse(result);
		
		T output = parse(result);
		
		afterParse(output);
		
	}
	
	public abstract String configUrl();
	
	public abstract void beforeParse(String result);
	
	public abstract void afterParse(T output);
	
	protected  abstract T parse(String result);

}
