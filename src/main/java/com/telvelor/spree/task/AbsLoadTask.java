/*
 * Runs doInBackground on a new thread and reports its start and end through a Handler. The handler
 * calls onPreExecute, and then either onPostExecute or onCancel, on the thread whose Looper it is
 * bound to.
 */
package com.telvelor.spree.task;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
public abstract class AbsLoadTask implements Runnable {
	
	public static final int MSG_PREPARE=2;
	public static final int MSG_FINISHED=1;
	
	public static final int MSG_CANCEL=3;
	public static final byte FINISHED=0;
	public static final byte RUNNING=1;
	public static final byte PENDING=2;
	
	/**
	 * FINISHED is set only when MSG_FINISHED is handled, so a cancelled task stays RUNNING.
	 */
	private volatile byte status=PENDING;
	private volatile boolean isCancel=false;
	
	@Override
	public void run() {
		status=RUNNING;
		Message msg=mHandler.obtainMessage();
		msg.what=MSG_PREPARE;
		msg.sendToTarget();
		
		// onPreExecute is only queued, not awaited, so doInBackground may already be working
		// before or while it runs.
		doInBackground();
		msg=mHandler.obtainMessage();
		// cancel only changes which callback runs at the end; doInBackground is not interrupted
		// and always runs to completion.
		if(isCancel){
			msg.what=MSG_CANCEL;
		}else{
			msg.what=MSG_FINISHED;
		}
		msg.sendToTarget();
	}
	
	public void execute(){
		new Thread(this).start();
	}
	
	public void cancel(){
		isCancel=true;
	}
	
	/**
	 * The handler is built with the no-argument Handler constructor, so it binds to the Looper of
	 * the thread that constructs the task. Construct the task on the main thread to get the
	 * callbacks there.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case MSG_PREPARE: onPreExecute();break;
			
			case MSG_FINISHED: 
				status=FINISHED;
				onPostExecute();break;
			case MSG_CANCEL: onCancel();break;

			default:
				break;
			}
		}
	};
	
	protected void onCancel(){
	}
	
	public byte getStatus(){
		return status;
	}
	
	protected abstract void doInBackground();
	
	protected abstract void onPreExecute();
	
	protected abstract void onPostExecute();

}
