// Part of the stand-in for the store's backend: one parsed request.
package com.fenrevio.aimama.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Request {

	/** The route the endpoint was registered under, e.g. "/user/signin" or "/jiekou/best.php?act=home_best". */
	public final String route;
	private final Map<String, String> form;
	private final Map<String, String> query;
	private final Store store;

	Request(HttpExchange ex, Store store) throws IOException {
		this.store = store;
		query = parse(ex.getRequestURI().getRawQuery());
		form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/ecmobile/")) {
			route = query.get("url");
		} else {
			route = query.containsKey("act") ? path + "?act=" + query.get("act") : path;
		}
	}

	/** A form field (application/x-www-form-urlencoded, UTF-8), else a query value; null when absent. */
	public String param(String name) {
		String v = form.get(name);
		return v != null ? v : query.get(name);
	}

	public String act() {
		return param("act");
	}

	/** The user whose session matches session[sid] and session[uid]; null for a bad or missing session. */
	public JSONObject user() {
		return store.sessionUser(param("session[sid]"), param("session[uid]"));
	}

	private static Map<String, String> parse(String s) {
		Map<String, String> m = new HashMap<>();
		if (s == null || s.isEmpty()) {
			return m;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			m.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}
}
