// Part of the stand-in for the store's backend: banners, the catalogue's goods lists, a goods'
// detail and comments, and adding to the cart.
package com.fenrevio.aimama.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

final class GoodsApi {

	static void register(Backend b) {
		Store s = b.store;

		b.on("/jiekou/banner.php", r -> s.table("banners").toString());

		// The home screen's three strips: every goods flagged is_promote, is_new or is_hot.
		b.on("/jiekou/best.php?act=home_best", r -> {
			String type = r.param("type");
			if (!"is_promote".equals(type) && !"is_new".equals(type) && !"is_hot".equals(type)) {
				return Backend.code("0", "没有商品");
			}
			JSONArray list = new JSONArray();
			for (JSONObject g : s.rows("goods", type, 1)) {
				list.put(listItem(g));
			}
			return Backend.code("2", list);
		});

		// Goods lists: a category with every category under it, a keyword in name or brief.
		b.on("/jiekou/home_cat.php", r -> page(r, find(s, r.param("cat_id"), ""), false));
		b.on("/jiekou/search.php", r -> page(r, find(s, r.param("cat_id"), r.param("keyword")), false));
		b.on("/jiekou/best.php?act=goods_best", r -> {
			String type = r.param("type");
			if (!"is_promote".equals(type) && !"is_new".equals(type) && !"is_hot".equals(type)) {
				return Backend.code("0", "没有商品");
			}
			return page(r, s.rows("goods", type, 1), "is_promote".equals(type));
		});

		// A guest (no session) may look; a session that is not open any more answers 100.
		b.on("/goods", r -> {
			String sid = r.param("session[sid]");
			if (sid != null && !sid.isEmpty() && r.user() == null) {
				return Backend.badSession();
			}
			JSONObject g = s.goods(r.param("goods_id"));
			if (g == null) {
				return Backend.fail("该商品不存在或已下架");
			}
			JSONArray pics = new JSONArray(), urls = g.optJSONArray("pictures");
			for (int i = 0; urls != null && i < urls.length(); i++) {
				pics.put(new JSONObject().put("thumb", urls.getString(i)));
			}
			JSONArray spec = g.optJSONArray("specification");
			return Backend.ok(new JSONObject().put("id", g.getString("goods_id")).put("goods_name", g.getString("goods_name"))
					.put("goods_brief", g.getString("goods_brief")).put("shop_price", "￥" + g.getString("shop_price") + "元")
					.put("unit_price", g.getString("unit_price")).put("market_price", g.getString("market_price"))
					.put("salesnum", g.getString("salesnum")).put("goods_number", g.getString("goods_number"))
					.put("pictures", pics).put("specification", spec != null ? spec : new JSONArray()));
		});

		b.on("/goods/desc", r -> {
			JSONObject g = s.goods(r.param("goods_id"));
			return g == null ? Backend.fail("该商品不存在或已下架") : Backend.ok(g.getString("goods_desc"));
		});

		// Newest first; paginated.count is the goods' total, which the app shows.
		b.on("/comments", r -> {
			List<JSONObject> all = new ArrayList<>(s.rows("comments", "goods_id", r.param("goods_id")));
			all.sort(Comparator.comparing((JSONObject c) -> c.optString("add_time")).reversed());
			int count = num(r.param("pagination[count]"), 20), from = (num(r.param("pagination[page]"), 1) - 1) * count;
			JSONArray list = new JSONArray();
			for (int i = Math.max(from, 0); i < Math.min(from + count, all.size()); i++) {
				JSONObject c = all.get(i);
				list.put(new JSONObject().put("id", c.getString("comment_id")).put("author", c.getString("author"))
						.put("content", c.getString("content")).put("create", c.getString("add_time")));
			}
			return new JSONObject(Backend.ok(list)).put("paginated", new JSONObject().put("count", all.size())
					.put("more", from + count < all.size() ? 1 : 0)).toString();
		});

		// Adds number to the user's line of that goods and those options, made when missing.
		b.on("/cart/create", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return Backend.badSession();
			}
			JSONObject g = s.goods(r.param("goods_id"));
			if (g == null) {
				return Backend.fail("该商品不存在或已下架");
			}
			String spec = spec(r.param("spec"));
			JSONObject line = null;
			for (JSONObject c : s.cart(u.get("user_id"))) {
				if (c.optString("goods_id").equals(g.optString("goods_id")) && c.optString("spec").equals(spec)) {
					line = c;
				}
			}
			if (line == null) {
				line = new JSONObject().put("rec_id", s.nextId("carts", "rec_id")).put("user_id", u.get("user_id"))
						.put("goods_id", g.get("goods_id")).put("goods_number", 0).put("spec", spec);
				s.table("carts").put(line);
			}
			line.put("goods_number", line.optInt("goods_number") + num(r.param("number"), 1));
			return Backend.ok(new JSONObject().put("goods_number", line.getString("goods_number")));
		});

		// The number of pieces in the user's cart.
		b.on("/cart_number", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return Backend.badSession();
			}
			int n = 0;
			for (JSONObject c : s.cart(u.get("user_id"))) {
				n += c.optInt("goods_number");
			}
			return Backend.ok(new JSONObject().put("cart_number", String.valueOf(n)));
		});
	}

	/** The goods of the category and all categories under it (all goods for none), with the keyword in name or brief. */
	static List<JSONObject> find(Store s, String catId, String keyword) {
		Set<String> cats = new HashSet<>();
		if (catId != null && !catId.isEmpty()) {
			cats.add(catId);
			JSONArray t = s.table("categories");
			for (boolean grew = true; grew;) {
				grew = false;
				for (int i = 0; i < t.length(); i++) {
					JSONObject c = t.optJSONObject(i);
					grew |= cats.contains(c.optString("parent_id")) && cats.add(c.optString("cat_id"));
				}
			}
		}
		String kw = keyword == null ? "" : keyword.trim();
		List<JSONObject> out = new ArrayList<>();
		JSONArray t = s.table("goods");
		for (int i = 0; i < t.length(); i++) {
			JSONObject g = t.optJSONObject(i);
			if ((cats.isEmpty() || cats.contains(g.optString("cat_id")))
					&& (g.optString("goods_name").contains(kw) || g.optString("goods_brief").contains(kw))) {
				out.add(g);
			}
		}
		return out;
	}

	/**
	 * One page (page, pagenum) of the goods sorted by sort: 1 price rising, 2 falling, 3 sales
	 * rising, 4 falling, else by id; the price is the one the list shows. No goods at all: code 0.
	 */
	static String page(Request r, List<JSONObject> goods, boolean promote) throws Exception {
		if (goods.isEmpty()) {
			return Backend.code("0", "没有商品");
		}
		Comparator<JSONObject> price = Comparator.comparingDouble(g -> Double.parseDouble(g.optString(promote ? "promote_price" : "shop_price")));
		Comparator<JSONObject> sales = Comparator.comparingInt(g -> g.optInt("salesnum"));
		List<JSONObject> sorted = new ArrayList<>(goods);
		String sort = String.valueOf(r.param("sort"));
		sorted.sort(sort.equals("1") ? price : sort.equals("2") ? price.reversed() : sort.equals("3") ? sales
				: sort.equals("4") ? sales.reversed() : Comparator.comparingInt(g -> g.optInt("goods_id")));
		int size = num(r.param("pagenum"), 20), from = (num(r.param("page"), 1) - 1) * size;
		JSONArray list = new JSONArray();
		for (int i = Math.max(from, 0); i < Math.min(from + size, sorted.size()); i++) {
			list.put(listItem(sorted.get(i)));
		}
		return Backend.code("2", list);
	}

	/** The chosen option ids as a cart line keeps them: "1002,0" and "0,0" become "1002" and "". */
	static String spec(String spec) {
		return Arrays.stream((spec == null ? "" : spec).split(",")).filter(id -> !id.isEmpty() && !id.equals("0"))
				.collect(Collectors.joining(","));
	}

	static int num(String v, int otherwise) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	/** A goods as the list parsers read it; prices are plain numbers, promote_price the price paid. */
	static JSONObject listItem(JSONObject g) throws Exception {
		String shop = g.getString("shop_price");
		return new JSONObject().put("goods_id", g.getString("goods_id")).put("goods_name", g.getString("goods_name"))
				.put("goods_brief", g.getString("goods_brief")).put("shop_price", shop)
				.put("promote_price", g.optInt("is_promote") == 1 ? g.getString("promote_price") : shop)
				.put("unit_price", g.getString("unit_price")).put("goods_thumb", g.getString("goods_thumb"))
				.put("salesnum", g.getString("salesnum"));
	}
}
