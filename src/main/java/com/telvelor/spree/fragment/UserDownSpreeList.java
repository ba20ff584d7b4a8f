/*
 * Shows a pager holding a single MyDownSpreeFragment tab, with a header number fetched from a REST
 * service. The number is refreshed on each resume while the network is up. A background thread
 * requests the device's record, saves the returned id under "uId", and passes the integral to a
 * Handler that updates the label. flag lets the first resume after onCreateView skip fins(); later
 * resumes rebuild the pager through fins().
 */
package com.telvelor.spree.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelor.spree.R;
import com.telvelor.spree.adapter.HomePagerAdapter;
import com.telvelor.spree.util.RestClient;
import com.telvelor.spree.util.SystemUtil;
import com.telvelor.spree.util.ToolKit;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDownSpreeList extends Fragment implements View.OnClickListener {
	private ViewPager mPager;
	private int index = 0;
	private EditText etSearch;
	private ImageView ivDeleteText;
	private HomePagerAdapter mPagerAdapter;
	private View view;
	private TextView mySpreeNum;
	private Handler sHandler;
	/**
	 * Set in onCreateView and cleared by the first onResume that follows it.
	 */
	private boolean flag;
	public UserDownSpreeList() {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.user_down_spree_list, null);
		mPager = (ViewPager) view.findViewById(R.id.myspree_pager);
		mySpreeNum = (TextView) view.findViewById(R.id.spree_num);
		mPagerAdapter = new HomePagerAdapter(getChildFragmentManager());
		mPager.setAdapter(mPagerAdapter);
		mPagerAdapter.addTab(new MyDownSpreeFragment());
		flag = true;
		return view;
	}

	/**
	 * Re-attaches the adapter to the pager and calls setPrimaryItem with position getCount() and a
	 * new MyDownSpreeFragment.
	 */
	public void fins() {
		mPager.setAdapter(mPagerAdapter);
		mPagerAdapter.setPrimaryItem(view, mPagerAdapter.getCount(),
				new MyDownSpreeFragment());
	}

	public void getNumAction() {
		// The handler is created on the thread calling this method (the main thread when called
		// from onResume), so handleMessage can update the label. It shows integral + 1: an
		// integral of "4" gives what = 4 and the text "5".
		sHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int action = msg.what+1;
				mySpreeNum.setText(String.valueOf(action));
			}
		};
		// The activity is taken now: the fragment may be detached before the request ends.
		final Activity activity = getActivity();
		new Thread() {
			@Override
			public void run() {
				try {
					// The message is obtained before the request and is sent only if the whole
					// response parses.
					Message m = sHandler.obtainMessage();

					String deviceId = ToolKit.getString(activity,
							"deviceId");
					String url = String
							.format("http://rest.appmarket.example/open/appdown/integral/mac/%s",
									deviceId);
					RestClient client = RestClient.newInstance(activity,
							url);
					String response = client.connect();
					JSONObject jsonObject = new JSONObject(response);
					// A missing key throws JSONException, and the exception is printed with no
					// message sent. "uId" is saved before parseInt, so a non-numeric integral
					// still leaves the id stored but the label unchanged.
					String integral = jsonObject.getString("integral");
					String uId=jsonObject.getString("id");
					ToolKit.saveString(activity, "uId", uId);
					m.what = Integer.parseInt(integral);
					sHandler.sendMessage(m);
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Uses reflection to clear the base Fragment's private child-manager field after
		// detaching. If the field is not found under that exact name, a RuntimeException is
		// thrown.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private View findViewById(int tab1HeaderFrame) {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	public ViewPager getViewPager() {
		return mPager;
	}


	private void displayPager(int id) {

	}

	private void displayTab(int id) {
		 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The first resume after view creation only clears the flag; every later resume calls
		// fins().
		if (flag) {
			flag = false;
		} else {
			fins();
		}
		// 判断网络连接和获取数量
		if (SystemUtil.isNetworkAvailable(getActivity())) {
			getNumAction();
		} else {
			Toast.makeText(getActivity(), "无网络", Toast.LENGTH_LONG).show();
		}

	}

}
