/*
 * Main screen that holds three tab fragments in home_container: the spree center, the user's spree
 * list and the download list. Each fragment is created on first use and afterwards hidden or shown
 * rather than replaced. onCreate reads the "network" extra; when offline it shows a banner, and
 * when online it attaches the spree center. Footer clicks, fragment callbacks and a stored "type"
 * value read in onResume all go through switchFragment, which tracks currentFragment, and
 * displayTab, which marks the active footer tab. Leaving with Back needs two presses within two
 * seconds.
 */
package com.telvelor.spree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelor.spree.R;
import com.telvelor.spree.fragment.MyDownSpreeBaseFragment;
import com.telvelor.spree.fragment.SpreeCenterFragment;
import com.telvelor.spree.fragment.UserDownSpreeList;
import com.telvelor.spree.fragment.UserSpreeList;
import com.telvelor.spree.util.SystemUtil;
import com.telvelor.spree.util.ToolKit;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;

import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseSlidingFragmentActivity implements
		View.OnClickListener, SpreeCenterFragment.FMySpreeBtnClickListener,
		SpreeCenterFragment.FMyDownBtnClickListener,
		MyDownSpreeBaseFragment.lqMyDownBtnClickListener {
	private View mNetwork;
	private TextView mspree, mySpreeBtn, myDown, mBehind, userGoBtn;
	private SpreeCenterFragment spree;
	private UserSpreeList mySpree;
	private UserDownSpreeList myDownF;
	private Boolean mflag;
	private Fragment currentFragment;
	/**
	 * Static, so it is shared by every instance; true means Back was pressed once, and a timer
	 * task clears it after 2 seconds.
	 */
	private static Boolean quit = false;
	/**
	 * One static Timer runs every Back-press reset task.
	 */
	static Timer timer = new Timer();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		UmengUpdateAgent.update(HomeActivity.this);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		String device_token = UmengRegistrar.getRegistrationId(this);
		System.out.println("device_token---->" + device_token);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		boolean network = bundle.getBoolean("network");
		bundle.getString("type");
		mNetwork = findViewById(R.id.network);
		mspree = (TextView) findViewById(R.id.home_footer_gift);
		myDown = (TextView) findViewById(R.id.home_footer_jifeng);
		mySpreeBtn = (TextView) findViewById(R.id.home_footer_chat);
		mNetwork.setOnClickListener(HomeActivity.this);
		mspree.setOnClickListener(this);
		myDown.setOnClickListener(this);
		mySpreeBtn.setOnClickListener(this);
		// When offline, no fragment is attached and currentFragment stays null until the banner is
		// tapped while the network is up, or a tab is switched to behind the banner.
		if (!network) {
			mNetwork.setVisibility(View.VISIBLE);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		} else {
			if (spree == null) {
				mflag = true;
			}
			// A new SpreeCenterFragment is made here, and replace takes out whatever
			// home_container already holds.
			spree = new SpreeCenterFragment();
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction
					.replace(R.id.home_container, spree,
							SpreeCenterFragment.class.getSimpleName()).commit();
			currentFragment = spree;
			displayTab(R.id.home_footer_gift);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.network:
			// The network is checked again on tap; if it is still down, the banner stays and
			// nothing else changes.
			boolean network = SystemUtil.isNetworkAvailable(getApplicationContext());
			if (network) {
				mNetwork.setVisibility(View.GONE);
				if (spree == null) {
					spree = new SpreeCenterFragment();
				}
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				// replace takes out any fragment already in the container, such as one added by a
				// tab switch while the banner was up, and leaves spree as the only one shown.
				transaction
						.replace(R.id.home_container, spree,
								SpreeCenterFragment.class.getSimpleName())
						.commit();
				currentFragment = spree;
				displayTab(R.id.home_footer_gift);
			}
			break;
		case R.id.home_footer_gift:
			if (spree == null) {
				spree = new SpreeCenterFragment();
			}
			// currentFragment may still be null here when the screen started offline.
			switchFragment(currentFragment, spree);
			displayTab(v.getId());
			break;
		case R.id.home_footer_chat:
			if (mySpree == null) {
				mySpree = new UserSpreeList();
			}
			switchFragment(currentFragment, mySpree);
			displayTab(v.getId());
			break;
		case R.id.home_footer_jifeng:
			if (myDownF == null) {
				myDownF = new UserDownSpreeList();
			}
			switchFragment(currentFragment, myDownF);
			displayTab(v.getId());
			break;
		}
	}

	private void switchFragment(Fragment from, Fragment to) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Picking a different tab hides the old fragment and then adds or shows the new one;
		// picking the tab already shown only refreshes it.
		if (currentFragment != to) {
			currentFragment = to;
			// Offline, no fragment is shown yet, so there is none to hide.
			if (from != null) {
				transaction.hide(from);
			}
			// On the first visit the fragment is added, so the framework creates it; later visits
			// reuse the same instance.
			if (!to.isAdded()) {
				transaction.add(R.id.home_container, to).commit();
				getSlidingMenu().showContent();
			} else {
				// A fragment that is already added gets fins and then onResume called directly
				// before it is shown again.
				if (to.equals(spree)) {
					spree.fins();
					spree.onResume();
				}
				if (to.equals(mySpree)) {
					mySpree.fins();
					mySpree.onResume();
				}
				if (to.equals(myDownF)) {
					myDownF.fins();
					myDownF.onResume();
				}
				transaction.show(to).commit();
				getSlidingMenu().showContent();
			}
		} else {
			// Reached when a callback or onResume targets the tab already shown; footer clicks
			// cannot reach it, because displayTab disables the active button. Only myDownF and
			// spree are refreshed in this branch.
			if (to.equals(myDownF)) {
				myDownF.fins();
				myDownF.onResume();
			}
			if (to.equals(spree)) {
				spree.fins();
				spree.onResume();
			}
			getSlidingMenu().showContent();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears type and is consumed; other keys, such as volume, go on as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ToolKit.saveString(HomeActivity.this, "type", "");
			// The first press shows a "press again to exit" toast and sets quit for 2 s; a second
			// press inside that window opens the launcher and kills the process.
			if (!quit) {
				quit = true;
				Toast.makeText(getBaseContext(), "再按一次退出应用！",
						Toast.LENGTH_SHORT).show();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						quit = false;
					}
				};
				timer.schedule(task, 2000);
			} else {
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(home);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * One footer tab is selected and disabled, and the others are enabled; for example,
	 * home_footer_jifeng selects myDown and leaves mySpreeBtn and mspree clickable.
	 */
	private void displayTab(int id) {
		mySpreeBtn.setSelected(id == R.id.home_footer_chat);
		mySpreeBtn.setEnabled(id != R.id.home_footer_chat);
		myDown.setSelected(id == R.id.home_footer_jifeng);
		myDown.setEnabled(id != R.id.home_footer_jifeng);
		mspree.setSelected(id == R.id.home_footer_gift);
		mspree.setEnabled(id != R.id.home_footer_gift);
	}

	/**
	 * 连接用户界面的回调函数
	 */
	@Override
	public void onMySpreeBtnClick() {
		if (mySpree == null) {
			mySpree = new UserSpreeList();
		}
		switchFragment(currentFragment, mySpree);
		displayTab(R.id.home_footer_chat);
	}

	/**
	 * 连接用户界面的回调函数
	 */
	@Override
	public void onMyDownBtnClick() {
		if (myDownF == null) {
			myDownF = new UserDownSpreeList();
		}
		switchFragment(currentFragment, myDownF);
		displayTab(R.id.home_footer_jifeng);
	}

	/**
	 * 连接用户界面的回调函数
	 */
	@Override
	public void onlqMyDownBtnClick() {
		// Same steps as onMyDownBtnClick, reached through the listener of MyDownSpreeBaseFragment.
		if (myDownF == null) {
			myDownF = new UserDownSpreeList();
		}
		switchFragment(currentFragment, myDownF);
		displayTab(R.id.home_footer_jifeng);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); /* 添加友盟分析统计代码 */
		// type works as a one-shot request: "myDownF" or "spreeCenter" switches the tab on resume,
		// and type is then set to "false" so the switch happens once. The devA value set at the
		// splash and the empty value set on Back match neither case.
		String type = ToolKit.getString(HomeActivity.this, "type");
		if (type.equals("myDownF")) {
			if (myDownF == null) {
				myDownF = new UserDownSpreeList();
			}
			switchFragment(currentFragment, myDownF);
			displayTab(R.id.home_footer_jifeng);
			ToolKit.saveString(HomeActivity.this, "type", "false");
		}
		if (type.equals("spreeCenter")) {
			if (spree == null) {
				spree = new SpreeCenterFragment();
			}
			switchFragment(currentFragment, spree);
			displayTab(R.id.home_footer_gift);
			ToolKit.saveString(HomeActivity.this, "type", "false");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
