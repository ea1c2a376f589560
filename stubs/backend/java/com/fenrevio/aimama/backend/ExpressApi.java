// Part of the stand-in for the store's backend: the parcel service.
package com.fenrevio.aimama.backend;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ExpressApi {

	static void register(Backend b) {
		Store s = b.store;

		// The user's default address as one line: province and city names, the address, the consignee.
		b.on("/jiekou/express.php?act=default_address", r -> {
			for (JSONObject a : s.rows("addresses", "user_id", r.param("user_id"))) {
				if (a.optInt("default_address") == 1) {
					return Backend.code("2", region(s, a.get("province")) + region(s, a.get("city"))
							+ a.getString("address") + " " + a.getString("consignee"));
				}
			}
			return Backend.code("0", "没有默认寄件地址");
		});

		b.on("/jiekou/express.php?act=express_submit", r -> {
			if (s.user(r.param("user_id")) == null) {
				return Backend.code("0", "用户不存在");
			}
			s.table("parcels").put(new JSONObject().put("id", s.nextId("parcels", "id"))
					.put("user_id", Integer.parseInt(r.param("user_id"))).put("address", r.param("address"))
					.put("file", r.param("file")).put("weight", r.param("weight")).put("mobile", r.param("mobile"))
					.put("status", "待揽收").put("add_time", Store.now()));
			return Backend.code("2", "寄件信息已提交，快递员将尽快上门取件");
		});

		// The user's parcels, newest first.
		b.on("/jiekou/express.php?act=per_express", r -> {
			if (s.user(r.param("user_id")) == null) {
				return Backend.code("0", "用户不存在");
			}
			List<JSONObject> rows = s.rows("parcels", "user_id", r.param("user_id"));
			rows.sort((x, y) -> y.optInt("id") - x.optInt("id"));
			JSONArray list = new JSONArray();
			for (JSONObject p : rows) {
				list.put(new JSONObject().put("file", p.getString("file")).put("weight", p.getString("weight"))
						.put("mobile", p.getString("mobile")).put("address", p.getString("address"))
						.put("status", p.getString("status")).put("add_time", p.getString("add_time")));
			}
			return Backend.code("2", list);
		});
	}

	private static String region(Store s, Object id) throws Exception {
		JSONObject r = s.find("regions", "id", id);
		return r == null ? "" : r.getString("name");
	}
}
