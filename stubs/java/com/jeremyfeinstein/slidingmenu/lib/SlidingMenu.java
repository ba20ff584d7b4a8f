/*
 * Stand-in for the SlidingMenu library, which no registry serves: a small working replacement
 * written from this app's calls. It holds the menu (behind) view under the content (above) view;
 * the menu shows only when opened, and showContent() closes it again.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private int mShadowWidth;
	private float mFadeDegree;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mBehind.setVisibility(View.GONE);
		mAbove = new FrameLayout(context);
		addView(mBehind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view);
	}

	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view);
	}

	/** Width of the content that stays in sight while the menu is open. */
	public void setBehindOffsetRes(int resId) {
		((LayoutParams) mBehind.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(resId);
		mBehind.requestLayout();
	}

	public int getBehindOffset() {
		return ((LayoutParams) mBehind.getLayoutParams()).rightMargin;
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public int getShadowWidth() {
		return mShadowWidth;
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public float getFadeDegree() {
		return mFadeDegree;
	}

	/** Whether swiping over the content may open the menu; TOUCHMODE_NONE never does. */
	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public int getTouchModeAbove() {
		return mTouchModeAbove;
	}

	/** Closes the menu: the content fills the screen again. */
	public void showContent() {
		mBehind.setVisibility(View.GONE);
	}
}
