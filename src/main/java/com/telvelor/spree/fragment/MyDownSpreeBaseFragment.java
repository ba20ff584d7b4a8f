/*
 * Lists the user's downloaded apps and acts on taps. The first load runs through a task from
 * MyDownSpreeListLoadTaskFactory. A tap either sends a points-claim request for the app or starts
 * a download. A claim creates a handler on the calling thread, then a background thread calls the
 * REST endpoint and posts a result code to that handler, which shows a dialog or a toast. A
 * download starts a MyFileDownLoad thread with a new id and with mHandler, which turns finish and
 * failure messages into toasts. The uid read in onCreateView is what the claim request sends.
 */
package com.telvelor.spree.fragment;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelor.spree.R;
import com.telvelor.spree.adapter.MyDownSpreeListAdapter;
import com.telvelor.spree.model.AppDownInfo;
import com.telvelor.spree.task.MyDownSpreeList;
import com.telvelor.spree.task.MyDownSpreeListLoadTaskFactory;
import com.telvelor.spree.util.MyFileDownLoad;
import com.telvelor.spree.util.RestClient;
import com.telvelor.spree.util.ToolKit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的下载列表
 */
public abstract class MyDownSpreeBaseFragment extends Fragment implements
		MyDownSpreeList.LoadListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private MyDownSpreeListLoadTaskFactory mTaskFactory;
	protected ListView mList;
	private MyDownSpreeList mLoadTask;
	private int mTotalItem;
	private int mLastVisiblePosition;
	private MyDownSpreeListAdapter mListSpreeAdapter;
	protected View mLoading;
	private View mFooter;
	private View view;
	private String  uid;
	private String  mac;
    private String packageName;
	private String spreeId;
	private String appname;
	
	private Handler sHandler;
	private String downloadUrl;
	/**
	 * This is incremented before each download starts, so the first download uses id 2 and each
	 * later tap gets a different id.
	 */
	public int downloadId = 1;
	
	/**
	 * These are message codes for the download handler. mHandler acts only on MSG_FINISH and
	 * MSG_FAILURE.
	 */
	public static final int MSG_UNDOWN = 0;
	public static final int MSG_FINISH = 1;  
	public static final int MSG_FAILURE = 2;  
	public static final int MSG_DOWNING = 9;


 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View header = createHeaderView(inflater);
		mFooter = createFooterView(inflater);

		view = inflater.inflate(R.layout.tab1_list, null);
		mLoading = view.findViewById(R.id.tab1_list_loading_relativelayout);
		mLoading.setVisibility(View.VISIBLE);
		
		// Both values are read from stored settings once, before any tap can use uid.
		uid=ToolKit.getString(getActivity(), "uId");
		mac=ToolKit.getString(getActivity(), "deviceId");
		
		mList = (ListView) view.findViewById(R.id.tab1_list_listview);

		if (header != null) {
			mList.addHeaderView(header);
		}
		
		mListSpreeAdapter = createListAdapter();
		mList.setAdapter(mListSpreeAdapter);
		mList.setOnItemClickListener(this);
		
		createListener();

		mTaskFactory = new MyDownSpreeListLoadTaskFactory(getActivity(), mList,
				mListSpreeAdapter);
		loadList();

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mListSpreeAdapter != null) {
			mListSpreeAdapter.destroy();
		}
	}

	public abstract View createHeaderView(LayoutInflater inflater);

	public abstract View createFooterView(LayoutInflater inflater);

	public abstract void createListener();

	/** 子类重写 **/
	public abstract MyDownSpreeListAdapter createListAdapter();

	public abstract byte taskType();

	public abstract String category();

	private void loadList() {
		mLoadTask = mTaskFactory.createTask(taskType());
		mLoadTask.setLoadListener(this);
		mLoadTask.execute();
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mLastVisiblePosition = mList.getLastVisiblePosition();
		mTotalItem = totalItemCount;
	}  

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	
	}

	/**
	 * A new handler is made on each call. It is bound to the calling thread, which is the main
	 * thread when onItemClick calls this.
	 */
	public  void liquAction(final String uid,final String appname) {
		sHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					showAlert("领取成功","恭喜!成功领取5点礼包积分！");
					// If the hosting activity implements the callback interface, it is told about
					// the successful claim.
					if(getActivity() instanceof lqMyDownBtnClickListener)
						 ((lqMyDownBtnClickListener)getActivity()).onlqMyDownBtnClick();
					break;
				case -10:
					Toast.makeText(getActivity(), "错误代码", Toast.LENGTH_LONG).show();
					break;
				case -1:
					Toast.makeText(getActivity(), "没有可用app!", Toast.LENGTH_LONG).show();
					break;
				case -103:
					Toast.makeText(getActivity(), "无可用的礼包号，已被领取完!", Toast.LENGTH_LONG).show();
					break;
				case -110:
					Toast.makeText(getActivity(), "内部服务错误，稍后再试!", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
				
			}
		};

		new Thread() {
			public void run() {
				try {
					// One message object carries whichever code results from the request.
					Message msg = sHandler.obtainMessage();
					// The app name is URI-encoded into the path, while uid is inserted as it is.
					RestClient client = RestClient.newInstance(getActivity(), String.format("http://rest.giftapp.example/open/appdown/appdl/uid/%s/appname/%s", uid,Uri.encode(appname)));
					String response = client.connect();
					JSONObject jsonObject = new JSONObject(response);
					// If state is missing, optString gives an empty string. parseInt then throws
					// on it, and the result is -110. A state of "-103", for example, is sent as
					// what = -103.
					String  state = jsonObject.optString("state");
					// the server reports success as "10"
					if(state.equals("10")){
						msg.what = 1;
					}
					else{
						msg.what = Integer.parseInt(state);
					}
					sHandler.sendMessage(msg);	
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
					sHandler.sendEmptyMessage(-110);
				}
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped item's fields are copied into instance fields, and the claim request then
		// uses appname.
		AppDownInfo appItem = (AppDownInfo) mList.getAdapter().getItem(position);
		String appId = appItem.getId();
		appname=appItem.getAppName();			//应用名
		downloadUrl=appItem.getIp();			//下载地址
		String imageurl=appItem.getUrl();		//图标地址
		packageName=appItem.getPackageName();
	
		
		// An id equal to "1" sends the tap to the claim request. Any other id starts a download.
		if(appId.equals("1")){
			liquAction(uid, appname);
		}
		else{
			downloadId++;
			// mHandler receives this thread's MSG_FINISH or MSG_FAILURE messages and turns them
			// into toasts.
			MyFileDownLoad thread = new MyFileDownLoad( getActivity(),downloadUrl, downloadId,appname , imageurl,mHandler);
			thread.start();
			showAlert("下载开始","安装完成后，记得返回示例淘礼包“我的下载”领取积分哦！ ");
		}
		
	}
	
	public  void showAlert(String title,String message) {
		// The custom layout is set on the window after show(), so it replaces the default dialog
		// content.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		// The dialog can't be cancelled by other means, so only the OK image closes it.
		dlg.setCancelable(false);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.shrew_dialog_down);
		TextView titleView = (TextView) window.findViewById(R.id.title);
		TextView  messageView=  (TextView) window.findViewById(R.id.exit_title);
		// An empty title or message leaves the layout's own text showing.
		if(!title.equals(""))
			titleView.setText(title);
		if(!message.equals(""))
		    messageView.setText(message);
		ImageView okButton=(ImageView) window.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	dlg.cancel();
	        }
	    });
	}
	
	
	@Override
	public void onLoadFinished(int newItemCount) {
		Log.d("spree", String.valueOf(newItemCount));
		if (newItemCount == 0 && mFooter != null) {

			mList.setEmptyView(view.findViewById(R.id.emptytext));
			mList.removeFooterView(mFooter);
		}
		// Counts from 0 to 6 set the empty view and remove the footer, while 7 or more leave the
		// list unchanged.
		if (newItemCount <= 6 && mFooter != null) {

			mList.setEmptyView(view.findViewById(R.id.emptytext));
			mList.removeFooterView(mFooter);
		}

		mLoading.setVisibility(View.GONE);

	}
	
	/** Toasts on the list's context: a download can outlast the activity the fragment had. */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_FINISH:
				
				// view is the root inflated in onCreateView, so this handler needs onCreateView to
				// have run first.
				Toast.makeText(
						view.getContext(),
						"下载完成！请去通知栏点击安装APP！",
						Toast.LENGTH_LONG).show();
				break;
			case MSG_FAILURE:
				Toast.makeText(view.getContext(), "下载失败！", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
	
 
	/**
	 * 领取礼包回调接口
	 */

		public interface lqMyDownBtnClickListener {
			/**
			 * 礼包领取成功后动作
			 */
			public void onlqMyDownBtnClick();
		}

}
