/*
 * Downloads an image synchronously over HttpURLConnection and decodes it, turning any error into a
 * null result.
 */
package com.fenrevio.aimama.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 网络图片下载 */
public class BitmapUtil {

	/** Fetches and decodes the picture at url; null when that fails. */
	public static Bitmap returnBitMap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Only connecting has a ten second limit; reading the body has none.
			conn.setConnectTimeout(10000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
