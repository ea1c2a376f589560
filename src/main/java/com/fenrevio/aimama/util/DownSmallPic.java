/*
 * Downloads a bitmap from the first URL passed to execute on a background thread, then sets it on
 * the view given to the constructor on the UI thread.
 */
package com.fenrevio.aimama.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.fenrevio.aimama.weiget.CustomImageView;

public class DownSmallPic extends AsyncTask<String, Integer, Bitmap> {

	private CustomImageView iv;

	public DownSmallPic(CustomImageView iv) {
		this.iv = iv;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// 网络下载图片
		Log.i("info", params[0]);
		return BitmapUtil.returnBitMap(params[0]);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// 放入imageView
		if (result != null) {
			// A null bitmap leaves the view as it was.
			iv.setBitmap(result);
		}
	}
}
