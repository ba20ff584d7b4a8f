/*
 * Streams the URL into <external storage>/<appName>.apk on its own thread, updating one
 * notification, keyed by the id, whenever the whole percent changes. On success it swaps in a
 * tappable notification that opens the system installer for the file, then sends MSG_FINISH. On
 * any IOException it deletes the partial file, cancels the notification and sends MSG_FAILURE.
 * Start it with start() rather than run(), so the network work stays off the caller's thread.
 */
package com.telvelor.spree.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.RemoteViews;

import com.telvelor.spree.R;
import com.telvelor.spree.fragment.MyDownSpreeBaseFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an app's APK, showing its progress in a notification, and tells the handler
 * MSG_FINISH or MSG_FAILURE. The finished notification opens the installer for the file.
 */
public class MyFileDownLoad extends Thread {

	private final Context mContext;
	private final String mUrl;
	/**
	 * Serves as both the notification id and the PendingIntent request code, so downloads with
	 * different ids keep separate notifications.
	 */
	private final int mId;
	private final String mAppName;
	private final Handler mHandler;

	public MyFileDownLoad(Context context, String url, int id, String appname, String imageurl,
			Handler handler) {
		// Keeping the application context means the running thread holds no reference to the
		// activity that started it.
		mContext = context.getApplicationContext();
		mUrl = url;
		mId = id;
		mAppName = appname;
		mHandler = handler;
	}

	@Override
	public void run() {
		NotificationManager manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The file name depends only on the app name, so a later download of the same app
		// overwrites the earlier file.
		File file = new File(Environment.getExternalStorageDirectory(), mAppName + ".apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			// When the server sends no length this is -1, and progress then reads 0% until the
			// finished notification.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int done = 0, shown = -1, n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					// For example, with total 2,000,000, after 8192 bytes this gives 0, and after
					// 1,000,000 bytes it gives 50.
					int percent = total > 0 ? done * 100 / total : 0;
					// Notifying only when the percent changes limits updates to about 101, instead
					// of one per 8 KB buffer.
					if (percent != shown) {
						shown = percent;
						manager.notify(mId, build(percent, null));
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			file.delete();
			manager.cancel(mId);
			mHandler.sendEmptyMessage(MyDownSpreeBaseFragment.MSG_FAILURE);
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The same id replaces the progress notification with the finished one.
		manager.notify(mId, build(100, PendingIntent.getActivity(mContext, mId, install, 0)));
		mHandler.sendEmptyMessage(MyDownSpreeBaseFragment.MSG_FINISH);
	}

	/**
	 * A null onTap builds an ongoing progress notification the user can't swipe away; otherwise it
	 * opens onTap and dismisses itself when tapped.
	 */
	private Notification build(int percent, PendingIntent onTap) {
		RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.download_notifiction);
		views.setTextViewText(R.id.download_appname, mAppName);
		views.setProgressBar(R.id.downLoadProgress, 100, percent, false);
		views.setTextViewText(R.id.progressPercent, percent + "%");
		Notification.Builder builder = new Notification.Builder(mContext)
				.setSmallIcon(R.drawable.ic_launcher).setContent(views).setTicker(mAppName);
		if (onTap != null) {
			builder.setContentIntent(onTap).setAutoCancel(true);
		} else {
			builder.setOngoing(true);
		}
		return builder.build();
	}
}
