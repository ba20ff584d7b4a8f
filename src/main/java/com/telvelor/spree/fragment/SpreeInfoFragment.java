/*
 * Shows one gift's details and lets the user claim a card number for it. onCreate reads the
 * extras, binds the views and calls loadInfo. loadInfo fetches cardinfo on a background thread,
 * and liquAction fetches getcard with the stored device id; both post their results to sHandler.
 * View changes happen only in sHandler: MSG_INFO fills in the details, MSG_CARD shows the card
 * number and reloads the details, and the server's state codes listed there show toasts.
 */
package com.telvelor.spree.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelor.spree.R;
import com.telvelor.spree.model.SpreeItemInfo;
import com.telvelor.spree.task.SpreeListLoadTask;
import com.telvelor.spree.util.CacheHelper;
import com.telvelor.spree.util.ImageFetcher;
import com.telvelor.spree.util.ImageUtil;
import com.telvelor.spree.util.RestClient;
import com.telvelor.spree.util.ToolKit;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包详情: shows one gift (extras "contentid" and "contentname") and claims a card number for
 * this device.
 */
public class SpreeInfoFragment extends Activity implements View.OnClickListener {
	/**
	 * These what codes share one range with the server state numbers that liquAction puts straight
	 * into msg.what.
	 */
	private static final int MSG_INFO = 2;
	private static final int MSG_CARD = 1;

	private String contentid;
	private View mLoading;
	private ImageView mImage;
	private TextView mTime, mNum, mContent, mKahao;

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler sHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_INFO:
				showInfo((SpreeItemInfo) msg.obj);
				break;
			case MSG_CARD:
				mKahao.setText("卡号：" + msg.obj);
				mKahao.setVisibility(View.VISIBLE);
				// Reloading after a claim refreshes the left/total count shown in mNum.
				loadInfo();
				break;
			// Server state codes; -110 is also sent locally when the claim reply can't be read,
			// and any unlisted code is ignored.
			case -10:
				Toast.makeText(SpreeInfoFragment.this, "错误代码", Toast.LENGTH_LONG).show();
				break;
			case -1:
				Toast.makeText(SpreeInfoFragment.this, "没有可用app!", Toast.LENGTH_LONG).show();
				break;
			case -103:
				Toast.makeText(SpreeInfoFragment.this, "无可用的礼包号，已被领取完!", Toast.LENGTH_LONG).show();
				break;
			case -110:
				Toast.makeText(SpreeInfoFragment.this, "内部服务错误，稍后再试!", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spree_info_fragment);
		contentid = getIntent().getStringExtra("contentid");
		((TextView) findViewById(R.id.spree_info_title)).setText(getIntent().getStringExtra("contentname"));
		mLoading = findViewById(R.id.detail_loading_relativelayout);
		mImage = (ImageView) findViewById(R.id.spree_info_image);
		mTime = (TextView) findViewById(R.id.spree_info_appletime);
		mNum = (TextView) findViewById(R.id.spree_SYNUM);
		mContent = (TextView) findViewById(R.id.spree_info_nei1);
		mKahao = (TextView) findViewById(R.id.spree_kahao);
		findViewById(R.id.spree_info_back).setOnClickListener(this);
		findViewById(R.id.spree_info_liqubtn).setOnClickListener(this);
		loadInfo();
	}

	private void loadInfo() {
		new Thread() {
			@Override
			public void run() {
				try {
					String url = String.format("http://rest.api.example/open/appfahao/cardinfo/id/%s", contentid);
					// On a failed request connect returns "", the JSONObject constructor throws,
					// no message is sent, and the loading view stays up.
					JSONObject data = new JSONObject(RestClient.newInstance(SpreeInfoFragment.this, url).connect())
							.getJSONObject("data");
					sHandler.obtainMessage(MSG_INFO, SpreeListLoadTask.parseItem(data)).sendToTarget();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void showInfo(SpreeItemInfo info) {
		// Start and end times are second timestamps as text; getStrTime turns an empty one into
		// "".
		mTime.setText(ToolKit.getStrTime(info.getStarttime()) + " 至 " + ToolKit.getStrTime(info.getEndtime()));
		// Shown as left over total, for example "37/100", with the server's text used as is.
		mNum.setText(info.getLeftNum() + "/" + info.getTotalNum());
		mContent.setText(info.getGiftcontent());
		String thumb = info.getImage();
		// parseItem reads the image with optString, so a missing key gives "" here rather than
		// null.
		if (!thumb.isEmpty()) {
			// The file name comes only from the url, so a later visit with the same image decodes
			// it from disk.
			File cacheFile = new File(CacheHelper.getImageDir(this), ImageUtil.getNameFromUrl(thumb));
			// scaleBitmap returns null when the file is missing or undecodable, and that case
			// falls through to a download that sets the image later.
			Bitmap bitmap = ImageUtil.scaleBitmap(cacheFile.getAbsolutePath(), 110, 110);
			if (bitmap != null) {
				mImage.setImageBitmap(bitmap);
			} else {
				Map<String, Object> options = new HashMap<String, Object>();
				options.put("image", thumb);
				new ImageFetcher(this).addTask(options, cacheFile, mImage, 110, 110);
			}
		}
		// The loading view is hidden only after the details are filled in.
		mLoading.setVisibility(View.GONE);
	}

	/** 领取礼包号 */
	private void liquAction() {
		new Thread() {
			@Override
			public void run() {
				try {
					// "" if no device id was ever saved, which then goes into the URL path as an
					// empty segment.
					String deviceId = ToolKit.getString(SpreeInfoFragment.this, "deviceId");
					String url = String.format("http://rest.api.example/open/appfahao/getcard/id/%s/mac/%s",
							contentid, deviceId);
					JSONObject jsonObject = new JSONObject(RestClient.newInstance(SpreeInfoFragment.this, url).connect());
					String state = jsonObject.optString("state");
					Message msg = sHandler.obtainMessage();
					// State "10" means a card was granted, and its number is in gift_no.
					if (state.equals("10")) {
						msg.what = MSG_CARD;
						msg.obj = jsonObject.optString("gift_no");
					} else {
						// A missing or non-numeric state, such as "", throws NumberFormatException
						// and ends in the -110 toast.
						msg.what = Integer.parseInt(state);
					}
					sHandler.sendMessage(msg);
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
					// Covers the "" that connect returns on failure as well as bad JSON.
					sHandler.sendEmptyMessage(-110);
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.spree_info_back:
			finish();
			break;
		case R.id.spree_info_liqubtn:
			liquAction();
			break;
		}
	}
}
