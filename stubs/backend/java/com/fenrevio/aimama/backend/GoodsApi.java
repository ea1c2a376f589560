// Part of the stand-in for the store's backend: banners and the catalogue's goods lists.
package com.fenrevio.aimama.backend;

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
