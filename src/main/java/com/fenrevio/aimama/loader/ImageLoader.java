/*
 * The cache and the three-thread pool are static, so they are shared by every instance, and a
 * picture fetched for one screen is reused on all the others. The Context argument is not kept.
 */
package com.fenrevio.aimama.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.fenrevio.aimama.util.BitmapUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 异步加载网络图片，内存缓存 */
public class ImageLoader {

	private static final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	/** Shows the cached picture at once, or fetches it and shows it unless the view was reused meanwhile. */
	public void DisplayImage(final String url, final ImageView imageView) {
		// The tag records which url the view wants now. A later call on the same recycled view
		// overwrites it, and the check before display then drops the stale result.
		imageView.setTag(url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		pool.execute(new Runnable() {
			public void run() {
				final Bitmap loaded = BitmapUtil.returnBitMap(url);
				// A failed fetch is not cached, so the next call for that url tries again.
				if (loaded == null) {
					return;
				}
				cache.put(url, loaded);
				handler.post(new Runnable() {
					public void run() {
						// Runs on the main looper, where views may be changed, and only if the
						// view still wants this url.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}
}
