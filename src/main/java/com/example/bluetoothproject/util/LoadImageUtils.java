/*
 * Downloads an image on a new thread and sets it on the view through the main looper.
 */
package com.example.bluetoothproject.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 加载网络图片：后台下载，主线程显示；失败时图片不变
 */
public class LoadImageUtils {

	public static void Load_Image(Context context, final String url, final ImageView imageView) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// A stream that does not decode leaves the view unchanged; errors are only
					// printed.
					if (bitmap != null) {
						// The view is updated on the main thread, the only thread allowed to touch
						// it.
						main.post(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
