package com.telvelor.spree.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images into their cache files off the UI thread and then shows them.
 */
public class ImageFetcher {

	private static final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageFetcher(Context context) {
	}

	/**
	 * Fetches options' "image" url into cacheFile, then sets it, decoded at width x height, on
	 * imageView. A failed fetch leaves the placeholder and no file.
	 */
	public void addTask(Map<String, Object> options, final File cacheFile, final ImageView imageView,
			final int width, final int height) {
		final String url = String.valueOf(options.get("image"));
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				File part = new File(cacheFile.getPath() + ".part");
				try {
					FileOutputStream out = new FileOutputStream(part);
					try {
						out.write(RestClient.readAll(new URL(url).openStream()));
					} finally {
						out.close();
					}
				} catch (IOException e) {
					part.delete();
					return;
				}
				part.renameTo(cacheFile);
				final Bitmap bitmap = ImageUtil.scaleBitmap(cacheFile.getAbsolutePath(), width, height);
				if (bitmap != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				}
			}
		});
	}
}
