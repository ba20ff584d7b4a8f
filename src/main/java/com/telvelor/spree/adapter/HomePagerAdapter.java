/*
 * Keeps an ordered list of fragments and gives them to a ViewPager by position, so pages appear in
 * the order addTab was called.
 */
package com.telvelor.spree.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the fragments added with addTab, in order.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> mTabs = new ArrayList<Fragment>();

	public HomePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void addTab(Fragment fragment) {
		mTabs.add(fragment);
		// Without this call the pager keeps its old page count and a newly added tab stays hidden.
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return mTabs.get(position);
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}
}
