// Part of the stand-in for the store's backend: regions and the user's addresses.
package com.fenrevio.aimama.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An address keeps five region ids, one per level of the region tree: country (province level,
 * e.g. 陕西省), province (city), city (district), district (street), area (housing estate).
 */
final class AddressApi {

	private static final String[] LEVELS = {"country", "province", "city", "district", "area"};

	static void register(Backend b) {
		Store s = b.store;

		// The children of parent_id (0: the top level).
		b.on("/region", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject g : s.rows("regions", "parent_id", id(r.param("parent_id")))) {
				list.put(new JSONObject().put("id", g.getString("id")).put("name", g.getString("name")));
			}
			return Backend.ok(new JSONObject().put("regions", list));
		});

		b.on("/address/list", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return Backend.badSession();
			}
			JSONArray list = new JSONArray();
			for (JSONObject a : s.rows("addresses", "user_id", u.get("user_id"))) {
				JSONObject o = new JSONObject().put("id", a.getString("address_id")).put("consignee", a.getString("consignee"))
						.put("address", a.getString("address")).put("mobile", a.getString("mobile"))
						.put("default_address", a.getString("default_address"));
				for (String level : LEVELS) {
					JSONObject g = s.find("regions", "id", a.opt(level));
					o.put(level + "_name", g == null ? "" : g.getString("name"));
				}
				list.put(o);
			}
			return Backend.ok(list);
		});

		b.on("/address/add", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return Backend.badSession();
			}
			JSONObject a = new JSONObject().put("address_id", s.nextId("addresses", "address_id"))
					.put("user_id", u.getInt("user_id"));
			String refused = fill(s, a, r);
			if (refused != null) {
				return Backend.fail(refused);
			}
			s.table("addresses").put(a);
			return Backend.ok(new JSONObject());
		});

		b.on("/address/update", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return Backend.badSession();
			}
			JSONObject a = own(s, u, r.param("address_id"));
			if (a == null) {
				return Backend.fail("收货地址不存在");
			}
			String refused = fill(s, a, r);
			return refused != null ? Backend.fail(refused) : Backend.ok(new JSONObject());
		});

		b.on("/address/setDefault", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return Backend.badSession();
			}
			JSONObject a = own(s, u, r.param("address_id"));
			if (a == null) {
				return Backend.fail("收货地址不存在");
			}
			makeDefault(s, a);
			return Backend.ok(new JSONObject());
		});
	}

	/**
	 * Writes the form's address[…] fields into the row, or leaves it and returns why they are
	 * refused. Any default flag but empty or "0" makes the row the user's only default.
	 */
	private static String fill(Store s, JSONObject a, Request r) throws Exception {
		String consignee = r.param("address[consignee]"), mobile = r.param("address[mobile]"),
				address = r.param("address[address]"), flag = r.param("address[default_address]");
		if (empty(consignee) || empty(mobile) || empty(address)) {
			return "收货人、电话和详细地址不能为空";
		}
		a.put("consignee", consignee).put("mobile", mobile).put("address", address);
		for (String level : LEVELS) {
			a.put(level, id(r.param("address[" + level + "]")));
		}
		a.put("default_address", 0);
		if (!empty(flag) && !flag.equals("0")) {
			makeDefault(s, a);
		}
		return null;
	}

	private static void makeDefault(Store s, JSONObject a) throws Exception {
		for (JSONObject o : s.rows("addresses", "user_id", a.get("user_id"))) {
			o.put("default_address", 0);
		}
		a.put("default_address", 1);
	}

	/** The user's address with that id, or null. */
	private static JSONObject own(Store s, JSONObject u, String addressId) {
		JSONObject a = s.find("addresses", "address_id", addressId);
		return a != null && String.valueOf(a.opt("user_id")).equals(String.valueOf(u.opt("user_id"))) ? a : null;
	}

	private static int id(String v) {
		return empty(v) ? 0 : Integer.parseInt(v);
	}

	private static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}
}
