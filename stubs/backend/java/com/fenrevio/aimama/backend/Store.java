// Part of the stand-in for the store's backend: its in-memory state, seeded from backend/seed.json.
package com.fenrevio.aimama.backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The seed's top-level tables (users, goods, categories, banners, regions, addresses,
 * coupon_types, coupons, orders, comments, points, account, income, recharges, notices, parcels,
 * carts, shippings, payments), changed in place, plus sessions and SMS codes. Backend runs each
 * endpoint while holding this object's lock.
 */
public class Store {

	private final JSONObject data;
	private final Map<String, String> sessions = new HashMap<>(); // sid -> user_id
	private final Map<String, String> sms = new HashMap<>(); // mobile -> code
	private final SecureRandom random = new SecureRandom();

	public Store() {
		try (InputStream in = Store.class.getClassLoader().getResourceAsStream("backend/seed.json")) {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (JSONException e) {
			throw new IllegalStateException("backend/seed.json", e);
		}
	}

	/** A table, made empty on first use when the seed has none. */
	public synchronized JSONArray table(String name) {
		JSONArray t = data.optJSONArray(name);
		if (t == null) {
			t = new JSONArray();
			try {
				data.put(name, t);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return t;
	}

	/** The rows of a table whose key has the value, compared as text (1 matches "1"). */
	public synchronized List<JSONObject> rows(String table, String key, Object value) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray t = table(table);
		for (int i = 0; i < t.length(); i++) {
			JSONObject row = t.optJSONObject(i);
			if (value != null && row.has(key) && String.valueOf(row.opt(key)).equals(String.valueOf(value))) {
				out.add(row);
			}
		}
		return out;
	}

	/** The first such row, or null. */
	public synchronized JSONObject find(String table, String key, Object value) {
		List<JSONObject> r = rows(table, key, value);
		return r.isEmpty() ? null : r.get(0);
	}

	/** The next free id of a table: one more than the largest. */
	public synchronized int nextId(String table, String key) {
		int max = 0;
		JSONArray t = table(table);
		for (int i = 0; i < t.length(); i++) {
			max = Math.max(max, t.optJSONObject(i).optInt(key));
		}
		return max + 1;
	}

	public synchronized JSONObject user(Object userId) {
		return find("users", "user_id", userId);
	}

	public synchronized JSONObject userByName(String name) {
		return find("users", "user_name", name);
	}

	public synchronized JSONObject goods(Object goodsId) {
		return find("goods", "goods_id", goodsId);
	}

	/** The user's cart lines. */
	public synchronized List<JSONObject> cart(Object userId) {
		return rows("carts", "user_id", userId);
	}

	/** Opens a session for the user and returns its sid. */
	public synchronized String signIn(JSONObject user) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, String.valueOf(user.opt("user_id")));
		return sid;
	}

	/** The user of a session when sid and uid both match it, else null. */
	public synchronized JSONObject sessionUser(String sid, String uid) {
		String id = sid == null ? null : sessions.get(sid);
		return id != null && id.equals(uid) ? user(id) : null;
	}

	/** Makes a 6-digit code for the number, keeps it, logs it as the SMS gateway would send it. */
	public synchronized String sendSms(String mobile) {
		String code = String.format("%06d", random.nextInt(1_000_000));
		sms.put(mobile, code);
		System.out.println("[backend] SMS to " + mobile + ": " + code);
		return code;
	}

	/** The last code sent to the number, or null. */
	public synchronized String smsCode(String mobile) {
		return sms.get(mobile);
	}

	/** Money as the store writes it: "12.50". */
	public static String money(double amount) {
		return String.format(Locale.ROOT, "%.2f", amount);
	}

	/** The time now as the store writes it: "2026-12-17 09:30:00". */
	public static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}
}
