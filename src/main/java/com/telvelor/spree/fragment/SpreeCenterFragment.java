/*
 * Builds the gift center screen: a ViewPager whose adapter holds the single gift-list tab, plus
 * three header buttons. My gifts and My downloads taps are passed to the host activity only when
 * it implements the matching listener interface. The search button swaps a search fragment into
 * search_container, and fins removes it and sets the pager's adapter again. All child fragments go
 * through getChildFragmentManager, so they belong to this fragment rather than to the activity.
 */
package com.telvelor.spree.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvelor.spree.R;
import com.telvelor.spree.adapter.HomePagerAdapter;
import com.telvelor.spree.util.ToolKit;

/**
 * 礼包中心: the gift list, with header buttons to My gifts, My downloads and the search.
 */
public class SpreeCenterFragment extends Fragment implements View.OnClickListener {
	private ViewPager mPager;
	private HomePagerAdapter mPagerAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_spree, null);
		mPager = (ViewPager) view.findViewById(R.id.spree_pager);
		mPagerAdapter = new HomePagerAdapter(getChildFragmentManager());
		// The adapter is attached before addTab, so addTab's notifyDataSetChanged makes the pager
		// show the new tab.
		mPager.setAdapter(mPagerAdapter);
		mPagerAdapter.addTab(new SpreeTab1Fragment());
		view.findViewById(R.id.my_spree_btn).setOnClickListener(this);
		view.findViewById(R.id.spree_num).setOnClickListener(this);
		view.findViewById(R.id.spree_search_btn).setOnClickListener(this);
		return view;
	}

	/** Closes the search and reloads the gift list. */
	public void fins() {
		Fragment search = getChildFragmentManager().findFragmentById(R.id.search_container);
		if (search != null) {
			getChildFragmentManager().beginTransaction().remove(search).commit();
		}
		// Setting the same adapter again makes the ViewPager ask it for its pages anew.
		mPager.setAdapter(mPagerAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_spree_btn:
			// When the host activity does not implement the interface, the tap does nothing.
			if (getActivity() instanceof FMySpreeBtnClickListener)
				((FMySpreeBtnClickListener) getActivity()).onMySpreeBtnClick();
			break;
		case R.id.spree_num:
			if (getActivity() instanceof FMyDownBtnClickListener)
				((FMyDownBtnClickListener) getActivity()).onMyDownBtnClick();
			break;
		case R.id.spree_search_btn:
			// replace rather than add, so repeated taps leave one search fragment in the
			// container; the stored app name is "" if it was never saved.
			getChildFragmentManager().beginTransaction().replace(R.id.search_container,
					new SpressSearchFragment(ToolKit.getString(getActivity(), "appName"))).commit();
			break;
		}
	}

	/**
	 * 我的礼包按钮回调接口
	 */
	public interface FMySpreeBtnClickListener {
		public void onMySpreeBtnClick();
	}

	/**
	 * 我的下载按钮回调接口
	 */
	public interface FMyDownBtnClickListener {
		public void onMyDownBtnClick();
	}
}
