/*
 * Base activity for screens with a sliding side menu: on creation it sets the behind layout as the
 * menu, then sets its shadow width, offset, fade and touch mode.
 */
package com.telvelor.spree.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.telvelor.spree.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseSlidingFragmentActivity extends
		SlidingFragmentActivity {
	@SuppressWarnings("unused")
	private TextView userGoBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.behind);
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.layx15);
		sm.setBehindOffsetRes(R.dimen.layx60);
		sm.setFadeDegree(0.35f);
		// With TOUCHMODE_NONE, a swipe on the main content does not drag the menu open.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}
}
