/*
 * Subclasses implement response, and callers use invokePost. Each call starts a new thread that
 * URL-encodes the params, posts them, and hands the body string to response on that same thread,
 * so response must post to the handler rather than touch views.
 */
package com.fenrevio.aimama.http;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 表单POST请求基类：在后台线程提交参数，然后在同一线程把返回内容交给 response。
 * 请求失败时 body 为 null。
 */
public abstract class HttpUtilPHP {

	public void invokePost(final Handler handler, final int what, final String url, final String[][] params) {
		new Thread() {
			public void run() {
				response(post(url, params), handler);
			}
		}.start();
	}

	private static String post(String url, String[][] params) {
		try {
			StringBuilder form = new StringBuilder();
			// Each entry is a key/value pair. p[0] must be non-null, and a null p[1] is sent as
			// empty; for example, {{"a","1"},{"b",null}} becomes a=1&b=.
			for (String[] p : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Allows 10 s to connect and 20 s per read; a timeout lands in the catch and yields
			// null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including other 2xx codes, yields null without reading
			// the body.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads until read returns -1. The body is decoded as UTF-8 whatever charset the
			// server declares.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public abstract void response(String body, Handler handler);
}
