/*
 * Splash screen that saves the device ID, resets stored fields, starts a background request for
 * the device's points and, two seconds after creation, opens HomeActivity. onCreate stores the
 * activity and application context in static fields so that the static handlers can start
 * HomeActivity and finish the splash. coverHandler also passes whether the network is up as the
 * "network" extra, which HomeActivity reads. The request thread saves the returned id as uId and
 * posts the integral value to sHandler, whose handler only calls its superclass.
 */
package com.telvelor.spree.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.telvelor.spree.R;
import com.telvelor.spree.util.RestClient;
import com.telvelor.spree.util.SystemUtil;
import com.telvelor.spree.util.ToolKit;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class CoverActivity extends Activity {
	static CoverActivity coverActivity;
	private String userID, userName, userPW;
	static Context context;

	/**
	 * Depends on coverActivity and context having been set in onCreate before a message arrives.
	 */
	public static Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Intent intent = new Intent(context, HomeActivity.class);
			coverActivity.startActivity(intent);
			coverActivity.finish();
		}
	};

	public static Handler coverHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Intent intent = new Intent(context, HomeActivity.class);
			// The network state is checked when the message fires, two seconds after onCreate, not
			// at launch.
			boolean network = SystemUtil.isNetworkAvailable(context);
			intent.putExtra("network", network);
			coverActivity.startActivity(intent);
			coverActivity.finish();
		}
	};
	private Handler sHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover);
		context = getApplicationContext();
		coverActivity = CoverActivity.this;
		initUser();
		getNumAction();
		// The 2000 ms delay sets how long the splash shows; the points request runs alongside it
		// and is not waited for.
		coverHandler.sendEmptyMessageDelayed(0, 2000);
	}

	public void getNumAction() {
		sHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
			}
		};
		new Thread() {
			@Override
			public void run() {
				try {
					Message msg = sHandler.obtainMessage();
					// Reads the deviceId that initUser stored, so initUser must run before
					// getNumAction.
					String deviceId = ToolKit.getString(CoverActivity.this,
							"deviceId");
					// The stored deviceId is put into the request path with String.format.
					RestClient client = RestClient.newInstance(
							CoverActivity.this, String.format(
									"http://rest.giftapp.example/open/appdown/integral/mac/%s", deviceId));
					String response = client.connect();
					JSONObject re = new JSONObject(response);
					String integral = re.getString("integral");
					String uid = re.getString("id");
					ToolKit.saveString(CoverActivity.this, "uId", uid);
					// msg.what carries the points as an int; if integral is not numeric, parseInt
					// throws NumberFormatException, which is caught below, and no message is sent.
					msg.what = Integer.parseInt(integral);
					sHandler.sendMessage(msg);
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void initUser() {
		String deviceId = ToolKit.getDeviceId(this);
		ToolKit.saveString(this, "deviceId", deviceId);
		userID = ToolKit.getString(this, "userID");
		userName = ToolKit.getString(this, "userName");
		userPW = ToolKit.getString(this, "userPW");
		// On each launch appName, Search and packageName are cleared and type is set to devA,
		// whatever was stored before.
		ToolKit.saveString(this, "appName", "");
		ToolKit.saveString(this, "Search", "");
		ToolKit.saveString(this, "packageName", "");
		ToolKit.saveString(this, "type", "devA");
		// No stored credentials: reset all user fields
		if (userName.equals("") && userPW.equals("")) {
			ToolKit.saveString(this, "userID", "");
			ToolKit.saveString(this, "userName", "");
			ToolKit.saveString(this, "userPW", "");
			ToolKit.saveString(this, "userimage", "");
			ToolKit.saveString(this, "userdoudou", "");
			ToolKit.saveString(this, "account", "");
			ToolKit.saveString(this, "userOneGZ", "false");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
