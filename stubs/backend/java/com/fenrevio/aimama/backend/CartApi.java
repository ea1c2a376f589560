// Part of the stand-in for the store's backend: the cart, checkout, orders and goods comments.
package com.fenrevio.aimama.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CartApi {

	static void register(Backend b) {
		Store s = b.store;

		b.on("/cart/list", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return Backend.badSession();
			}
			JSONArray list = new JSONArray();
			double sum = 0;
			for (JSONObject c : s.cart(u.get("user_id"))) {
				JSONObject g = s.goods(c.get("goods_id"));
				double sub = price(g, c.optString("spec"), new StringBuilder()) * c.getInt("goods_number");
				sum += sub;
				list.put(new JSONObject().put("rec_id", c.getString("rec_id")).put("goods_id", c.getString("goods_id"))
						.put("goods_name", g.getString("goods_name")).put("goods_number", c.getString("goods_number"))
						.put("subtotal", Store.money(sub)).put("img", new JSONObject().put("thumb", g.getString("goods_thumb"))));
			}
			return Backend.ok(new JSONObject().put("goods_list", list)
					.put("total", new JSONObject().put("goods_amount", Store.money(sum))));
		});

		b.on("/cart/update", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return Backend.badSession();
			}
			JSONObject c = line(s, u, r.param("rec_id"));
			int n = num(r.param("new_number"));
			if (c == null) {
				return Backend.fail("购物车中没有该商品");
			}
			if (n < 1) {
				return Backend.fail("商品数量不能小于1");
			}
			c.put("goods_number", n);
			return Backend.ok(new JSONObject());
		});

		b.on("/cart/delete", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return Backend.badSession();
			}
			JSONObject c = line(s, u, r.param("rec_id"));
			if (c == null) {
				return Backend.fail("购物车中没有该商品");
			}
			remove(s.table("carts"), c);
			return Backend.ok(new JSONObject());
		});

		// The cart's goods, the default address, the shipping and payment choices, the usable coupons.
		b.on("/flow/checkOrder", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return Backend.badSession();
			}
			List<JSONObject> cart = s.cart(u.get("user_id"));
			JSONObject a = address(s, u);
			if (cart.isEmpty()) {
				return Backend.fail("购物车中没有商品");
			}
			if (a == null) {
				return Backend.fail("请先设置默认收货地址");
			}
			JSONArray goods = new JSONArray();
			double sum = 0;
			for (JSONObject c : cart) {
				JSONObject g = s.goods(c.get("goods_id"));
				double sub = price(g, c.optString("spec"), new StringBuilder()) * c.getInt("goods_number");
				sum += sub;
				goods.put(new JSONObject().put("goods_id", c.getString("goods_id")).put("goods_name", g.getString("goods_name"))
						.put("goods_img", g.getString("goods_thumb")).put("goods_number", c.getString("goods_number"))
						.put("subtotal", Store.money(sub)));
			}
			JSONArray coupons = new JSONArray();
			for (JSONObject c : usable(s, u, sum)) {
				JSONObject t = s.find("coupon_types", "type_id", c.get("type_id"));
				coupons.put(new JSONObject().put("coupons_id", c.getString("coupons_id")).put("coupons_sn", c.getString("coupons_sn"))
						.put("coupons_type", t.getString("coupons_type")).put("amount", t.getString("amount")));
			}
			JSONObject consignee = new JSONObject().put("consignee", a.getString("consignee")).put("address", a.getString("address"))
					.put("mobile", a.getString("mobile")).put("province_name", region(s, a.get("province")))
					.put("city_name", region(s, a.get("city"))).put("district_name", region(s, a.get("district")));
			return Backend.ok(new JSONObject().put("goods_list", goods).put("consignee", consignee)
					.put("shipping_list", s.table("shippings")).put("payment_list", s.table("payments")).put("coupons_list", coupons));
		});

		// An order from the cart to the default address: goods + shipping fee - coupon; the cart is emptied.
		b.on("/flow/done", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return Backend.badSession();
			}
			List<JSONObject> cart = s.cart(u.get("user_id"));
			JSONObject a = address(s, u);
			JSONObject ship = s.find("shippings", "shipping_id", r.param("shipping_id"));
			JSONObject pay = s.find("payments", "pay_id", r.param("pay_id"));
			if (cart.isEmpty()) {
				return Backend.fail("购物车中没有商品");
			}
			if (a == null) {
				return Backend.fail("请先设置默认收货地址");
			}
			if (ship == null) {
				return Backend.fail("请选择配送方式");
			}
			if (pay == null) {
				return Backend.fail("请选择支付方式");
			}
			int id = s.nextId("orders", "order_id");
			int rec = 0;
			for (int i = 0; i < s.table("orders").length(); i++) {
				JSONArray lines = s.table("orders").getJSONObject(i).getJSONArray("goods");
				for (int j = 0; j < lines.length(); j++) {
					rec = Math.max(rec, lines.getJSONObject(j).getInt("rec_id"));
				}
			}
			JSONArray goods = new JSONArray();
			double sum = 0;
			for (JSONObject c : cart) {
				JSONObject g = s.goods(c.get("goods_id"));
				StringBuilder attr = new StringBuilder();
				double p = price(g, c.optString("spec"), attr);
				sum += p * c.getInt("goods_number");
				goods.put(new JSONObject().put("rec_id", ++rec).put("goods_id", g.getInt("goods_id")).put("goods_name", g.getString("goods_name"))
						.put("goods_attr", attr.toString()).put("goods_number", c.getInt("goods_number")).put("goods_price", Store.money(p))
						.put("comment_status", 0));
			}
			JSONObject coupon = null;
			String cid = r.param("coupons");
			if (cid != null && !cid.isEmpty() && !cid.equals("0")) {
				for (JSONObject c : usable(s, u, sum)) {
					coupon = c.getString("coupons_id").equals(cid) ? c : coupon;
				}
				if (coupon == null) {
					return Backend.fail("该优惠券不可用");
				}
			}
			double discount = coupon == null ? 0 : s.find("coupon_types", "type_id", coupon.get("type_id")).getDouble("amount");
			double fee = ship.getDouble("shipping_fee");
			String now = Store.now();
			JSONObject order = new JSONObject().put("order_id", id).put("order_sn", now.replaceAll("\\D", "") + String.format("%02d", id % 100))
					.put("user_id", u.getInt("user_id")).put("order_time", now).put("order_status", 1).put("shipping_status", 0)
					.put("pay_status", 0).put("shipping_id", ship.getInt("shipping_id")).put("pay_id", pay.getInt("pay_id"))
					.put("address_id", a.getInt("address_id")).put("goods_amount", Store.money(sum)).put("shipping_fee", Store.money(fee))
					.put("coupons_id", coupon == null ? 0 : coupon.getInt("coupons_id")).put("discount", Store.money(discount))
					.put("order_amount", Store.money(sum + fee - discount)).put("goods", goods);
			s.table("orders").put(order);
			for (JSONObject c : cart) {
				remove(s.table("carts"), c);
			}
			if (coupon != null) {
				coupon.put("used_time", now).put("order_id", id);
			}
			return Backend.ok(new JSONObject().put("order_info", new JSONObject().put("pay", pay.getString("pay_code"))
					.put("order_id", String.valueOf(id)).put("order_amount", order.getString("order_amount"))
					.put("subject", subject(goods)).put("order_sn", order.getString("order_sn"))));
		});

		// The user's orders of one kind, newest first, paged by pagination[page] and pagination[count].
		b.on("/order/list", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return Backend.badSession();
			}
			List<JSONObject> orders = new ArrayList<>();
			for (JSONObject o : s.rows("orders", "user_id", u.get("user_id"))) {
				String kind = o.getInt("pay_status") == 0 ? "await_pay" : o.getInt("shipping_status") == 2 ? "receipt" : "shipped";
				if (kind.equals(r.param("type"))) {
					orders.add(o);
				}
			}
			orders.sort(Comparator.comparing((JSONObject o) -> o.optString("order_time")).reversed());
			int count = Math.max(1, num(r.param("pagination[count]")));
			int from = (Math.max(1, num(r.param("pagination[page]"))) - 1) * count;
			JSONArray data = new JSONArray();
			for (JSONObject o : orders.subList(Math.min(from, orders.size()), Math.min(from + count, orders.size()))) {
				JSONArray goods = new JSONArray();
				for (int i = 0; i < o.getJSONArray("goods").length(); i++) {
					JSONObject g = o.getJSONArray("goods").getJSONObject(i);
					goods.put(new JSONObject().put("rec_id", g.getString("rec_id")).put("order_id", o.getString("order_id"))
							.put("goods_id", g.getString("goods_id")).put("goods_name", g.getString("goods_name"))
							.put("goods_number", g.getString("goods_number")).put("original_img", s.goods(g.get("goods_id")).getString("goods_thumb"))
							.put("comment_status", g.getString("comment_status"))
							.put("subtotal", Store.money(g.getDouble("goods_price") * g.getInt("goods_number"))));
				}
				data.put(new JSONObject().put("order_id", o.getString("order_id")).put("order_sn", o.getString("order_sn"))
						.put("order_time", o.getString("order_time")).put("order_status", o.getString("order_status"))
						.put("shipping_status", o.getString("shipping_status")).put("total_fee", o.getString("order_amount"))
						.put("order_info", new JSONObject().put("order_amount", o.getString("order_amount")).put("subject", subject(o.getJSONArray("goods")))
								.put("pay_code", s.find("payments", "pay_id", o.get("pay_id")).getString("pay_code")))
						.put("goods_list", goods));
			}
			return Backend.ok(data);
		});

		// A received order's goods line commented once: the comment joins that goods' comments.
		b.on("/jiekou/goods_comment.php", r -> {
			JSONObject u = s.user(r.param("user_id"));
			JSONObject o = s.find("orders", "order_id", r.param("order_id"));
			JSONObject line = null;
			for (int i = 0; o != null && u != null && o.getString("user_id").equals(u.getString("user_id"))
					&& i < o.getJSONArray("goods").length(); i++) {
				JSONObject g = o.getJSONArray("goods").getJSONObject(i);
				line = g.getString("goods_id").equals(r.param("goods_id")) ? g : line;
			}
			String content = r.param("content") == null ? "" : r.param("content").trim();
			if (line == null) {
				return Backend.code("0", "订单中没有该商品");
			}
			if (o.getInt("shipping_status") != 2) {
				return Backend.code("0", "确认收货后才能评价");
			}
			if (line.getInt("comment_status") == 1) {
				return Backend.code("0", "该商品已评价");
			}
			if (content.isEmpty()) {
				return Backend.code("0", "请填写评论内容");
			}
			s.table("comments").put(new JSONObject().put("comment_id", s.nextId("comments", "comment_id"))
					.put("goods_id", line.getInt("goods_id")).put("user_id", u.getInt("user_id")).put("author", u.getString("user_name"))
					.put("content", content).put("comment_rank", Math.max(1, Math.min(5, num(r.param("comment_rank")))))
					.put("add_time", Store.now()).put("order_id", o.getInt("order_id")));
			line.put("comment_status", 1);
			return Backend.code("2", "评论成功");
		});
	}

	/** The unit price of a cart line: the goods' price paid plus its chosen options' prices; attr gets "规格:10斤装". */
	static double price(JSONObject g, String spec, StringBuilder attr) throws JSONException {
		double p = g.getDouble(g.optInt("is_promote") == 1 ? "promote_price" : "shop_price");
		List<String> ids = Arrays.asList(spec.split(","));
		JSONArray specs = g.optJSONArray("specification");
		for (int i = 0; specs != null && i < specs.length(); i++) {
			JSONArray values = specs.getJSONObject(i).getJSONArray("value");
			for (int j = 0; j < values.length(); j++) {
				JSONObject v = values.getJSONObject(j);
				if (ids.contains(v.getString("id"))) {
					p += v.getDouble("price");
					attr.append(attr.length() > 0 ? " " : "").append(specs.getJSONObject(i).getString("name")).append(':').append(v.getString("label"));
				}
			}
		}
		return p;
	}

	/** The user's coupons not used yet, in their dates today and reached by the goods amount. */
	static List<JSONObject> usable(Store s, JSONObject u, double amount) throws JSONException {
		String today = Store.now().substring(0, 10);
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : s.rows("coupons", "user_id", u.get("user_id"))) {
			JSONObject t = s.find("coupon_types", "type_id", c.get("type_id"));
			if (c.optInt("order_id") == 0 && t.getString("start_time").compareTo(today) <= 0
					&& t.getString("end_time").compareTo(today) >= 0 && t.getDouble("min_amount") <= amount) {
				out.add(c);
			}
		}
		return out;
	}

	/** The user's default address, or null. */
	static JSONObject address(Store s, JSONObject u) throws JSONException {
		for (JSONObject a : s.rows("addresses", "user_id", u.get("user_id"))) {
			if (a.optInt("default_address") == 1) {
				return a;
			}
		}
		return null;
	}

	/** The user's cart line of that rec_id, or null. */
	static JSONObject line(Store s, JSONObject u, String recId) throws JSONException {
		JSONObject c = s.find("carts", "rec_id", recId);
		return c != null && c.getString("user_id").equals(u.getString("user_id")) ? c : null;
	}

	static String region(Store s, Object id) throws JSONException {
		JSONObject r = s.find("regions", "id", id);
		return r == null ? "" : r.getString("name");
	}

	/** "周至徐香猕猴桃等3件商品", or the one goods' name. */
	static String subject(JSONArray goods) throws JSONException {
		String first = goods.getJSONObject(0).getString("goods_name");
		return goods.length() > 1 ? first + "等" + goods.length() + "件商品" : first;
	}

	static void remove(JSONArray table, JSONObject row) {
		for (int i = 0; i < table.length(); i++) {
			if (table.opt(i) == row) {
				table.remove(i);
				return;
			}
		}
	}

	static int num(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
