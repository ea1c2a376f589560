// Part of the stand-in for the store's backend: the user's money, coupons, income, points and notices.
package com.fenrevio.aimama.backend;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class MeApi {

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(Backend b) {
		Store s = b.store;

		// A pending recharge: nothing is paid until the payment service says so.
		b.on("/jiekou/recharge.php?act=recharge_sn", r -> {
			JSONObject u = s.user(r.param("user_id"));
			double amount = number(r.param("amount"));
			if (u == null || !(amount > 0)) {
				return Backend.code("0", u == null ? "用户不存在" : "充值金额有误");
			}
			int id = s.nextId("recharges", "id");
			String sn = "R" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%02d", id % 100);
			s.table("recharges").put(new JSONObject().put("id", id).put("user_id", u.getInt("user_id"))
					.put("amount", Store.money(amount)).put("out_trade_no", sn).put("paid", 0).put("add_time", Store.now()));
			return new JSONObject().put("code", "2").put("out_trade_no", sn).toString();
		});

		// The user's coupons in one state: never (unused, not ended), already (used), time_out.
		b.on("/jiekou/coupons.php?act=per_coupons", r -> {
			JSONArray list = new JSONArray();
			List<JSONObject> mine = s.rows("coupons", "user_id", r.param("user_id"));
			mine.sort(Comparator.comparingInt((JSONObject c) -> c.optInt("coupons_id")).reversed());
			for (JSONObject c : mine) {
				JSONObject t = s.find("coupon_types", "type_id", c.opt("type_id"));
				String state = !c.optString("used_time").isEmpty() ? "already" : t.getString("end_time").compareTo(today()) < 0 ? "time_out" : "never";
				if (state.equals(r.param("type"))) {
					list.put(type(t).put("coupons_id", c.get("coupons_id").toString()).put("coupons_sn", c.getString("coupons_sn"))
							.put("status", state.equals("never") ? "未使用" : state.equals("already") ? "已使用" : "已过期"));
				}
			}
			return list.length() > 0 ? Backend.code("2", list) : Backend.code("0", "没有优惠券");
		});

		// The store's coupons still running, each marked by whether the user holds one.
		b.on("/jiekou/coupons.php?act=coupons_list", r -> {
			JSONArray list = new JSONArray(), types = s.table("coupon_types");
			for (int i = 0; i < types.length(); i++) {
				JSONObject t = types.getJSONObject(i);
				if (t.getString("end_time").compareTo(today()) >= 0) {
					list.put(type(t).put("id", t.get("type_id").toString()).put("seller_id", t.get("seller_id").toString())
							.put("seller_name", t.getString("seller_name")).put("status", held(s, r.param("user_id"), t) ? "已领取" : "可领取"));
				}
			}
			return list.length() > 0 ? Backend.code("2", list) : Backend.code("0", "没有商家发布优惠券");
		});

		// One coupon of a type per user.
		b.on("/jiekou/coupons.php?act=receive", r -> {
			JSONObject u = s.user(r.param("user_id")), t = s.find("coupon_types", "type_id", r.param("coupons_type"));
			if (u == null || t == null || !t.get("seller_id").toString().equals(r.param("seller_id"))) {
				return Backend.code("0", "没有此优惠券");
			}
			if (held(s, r.param("user_id"), t)) {
				return Backend.code("0", "此类优惠券已领取");
			}
			String sn = "50" + t.get("type_id") + "2" + LocalDate.now().format(DateTimeFormatter.ofPattern("yyMMdd"));
			s.table("coupons").put(new JSONObject().put("coupons_id", s.nextId("coupons", "coupons_id")).put("type_id", t.getInt("type_id"))
					.put("user_id", u.getInt("user_id")).put("coupons_sn", sn).put("used_time", "").put("order_id", 0));
			return Backend.code("2", "领取成功");
		});

		// user_info: income so far, members the user brought in, balance. account_desc: the income rows.
		b.on("/jiekou/profit.php", r -> {
			JSONObject u = s.user(r.param("user_id"));
			List<JSONObject> rows = history(s, "income", r.param("user_id"));
			if (u != null && "user_info".equals(r.act())) {
				double sum = 0;
				for (JSONObject row : rows) {
					sum += number(row.getString("user_money"));
				}
				return Backend.code("2", new JSONObject().put("account", Store.money(sum))
						.put("count", String.valueOf(s.rows("users", "parent_id", u.get("user_id")).size())).put("user_money", u.getString("user_money")));
			}
			JSONArray page = page(rows, r);
			return u != null && "account_desc".equals(r.act()) && page.length() > 0 ? Backend.code("2", page) : Backend.code("0", "没有收益记录");
		});

		// The user's invite code, made on first request and kept.
		b.on("/jiekou/pcode.php", r -> {
			JSONObject u = s.user(r.param("user_id"));
			if (u == null) {
				return Backend.code("0", "用户不存在");
			}
			if (u.optString("pcode").isEmpty()) {
				String code;
				do {
					code = String.format("AM%06d", RANDOM.nextInt(1000000));
				} while (s.find("users", "pcode", code) != null);
				u.put("pcode", code);
			}
			return Backend.code("2", u.getString("pcode"));
		});

		// The points total and its rows: all (points_desc), gains (earning_desc) or spends (pay_desc).
		b.on("/jiekou/points_desc.php", r -> {
			JSONObject u = s.user(r.param("user_id"));
			String type = r.param("type");
			if (u == null || !"points_desc".equals(type) && !"earning_desc".equals(type) && !"pay_desc".equals(type)) {
				return Backend.code("0", "获取积分失败");
			}
			JSONArray list = new JSONArray();
			for (JSONObject row : history(s, "points", u.get("user_id"))) {
				int p = row.getInt("pay_points");
				if (type.equals("points_desc") || type.equals("earning_desc") == p > 0) {
					list.put(new JSONObject().put("change_time", row.getString("change_time"))
							.put("change_desc", row.getString("change_desc")).put("pay_points", String.valueOf(p)));
				}
			}
			return Backend.code("2", new JSONObject().put("points", u.get("pay_points").toString()).put("points_desc", list));
		});

		// The balance and a page of its rows.
		b.on("/jiekou/account.php", r -> {
			JSONObject u = s.user(r.param("user_id"));
			if (u == null) {
				return Backend.code("0", "用户不存在");
			}
			return Backend.code("2", new JSONObject().put("user_money", u.getString("user_money"))
					.put("account_desc", page(history(s, "account", u.get("user_id")), r)));
		});

		// Notices to everyone (user_id 0) and to the user, newest first.
		b.on("/jiekou/notice.php", r -> {
			JSONObject u = s.user(r.param("user_id"));
			List<JSONObject> rows = u == null ? new ArrayList<>() : s.rows("notices", "user_id", 0);
			if (u != null) {
				rows.addAll(s.rows("notices", "user_id", u.get("user_id")));
			}
			rows.sort(Comparator.comparing((JSONObject n) -> n.optString("add_time")).reversed());
			JSONArray list = new JSONArray();
			for (JSONObject n : rows) {
				list.put(new JSONObject().put("id", n.get("id").toString()).put("title", n.getString("title"))
						.put("user_name", n.getString("user_name")).put("content", n.getString("content")).put("add_time", n.getString("add_time")));
			}
			return list.length() > 0 ? Backend.code("2", list) : Backend.code("0", "没有通知");
		});
	}

	/** A coupon type's fields as both coupon lists give them. */
	private static JSONObject type(JSONObject t) throws Exception {
		return new JSONObject().put("amount", t.getString("amount")).put("start_time", t.getString("start_time"))
				.put("end_time", t.getString("end_time")).put("coupons_type", t.getString("coupons_type")).put("goods_name", t.getString("goods_name"));
	}

	private static boolean held(Store s, String userId, JSONObject type) {
		for (JSONObject c : s.rows("coupons", "user_id", userId)) {
			if (c.opt("type_id").toString().equals(type.opt("type_id").toString())) {
				return true;
			}
		}
		return false;
	}

	/** The user's rows of a money or points table, newest first. */
	private static List<JSONObject> history(Store s, String table, Object userId) {
		List<JSONObject> rows = s.rows(table, "user_id", userId);
		rows.sort(Comparator.comparing((JSONObject row) -> row.optString("change_time")).reversed());
		return rows;
	}

	/** One page (page from 1, pagenum rows, 20 when not given) of money rows. */
	private static JSONArray page(List<JSONObject> rows, Request r) throws Exception {
		int n = (int) number(r.param("pagenum")), size = n > 0 ? n : 20, from = (Math.max(1, (int) number(r.param("page"))) - 1) * size;
		JSONArray out = new JSONArray();
		for (int i = from; i < Math.min(rows.size(), from + size); i++) {
			JSONObject row = rows.get(i);
			out.put(new JSONObject().put("change_desc", row.getString("change_desc")).put("change_time", row.getString("change_time"))
					.put("user_money", row.getString("user_money")));
		}
		return out;
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	private static String today() {
		return LocalDate.now().toString();
	}
}
