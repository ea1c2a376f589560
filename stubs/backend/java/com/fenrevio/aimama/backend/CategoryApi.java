// Part of the stand-in for the store's backend: the category tree.
package com.fenrevio.aimama.backend;

import org.json.JSONArray;
import org.json.JSONObject;

final class CategoryApi {

	static void register(Backend b) {
		Store s = b.store;

		// The seeded tree from parent_id 0 down three levels; the first two carry children.
		b.on("/jiekou/category.php", r -> {
			JSONArray tree = children(s, 0, 3);
			return tree.length() == 0 ? Backend.code("0", "没有分类") : Backend.code("2", tree);
		});
	}

	private static JSONArray children(Store s, Object parent, int levels) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject c : s.rows("categories", "parent_id", parent)) {
			JSONObject o = new JSONObject().put("cat_id", c.getString("cat_id")).put("cat_name", c.getString("cat_name"))
					.put("cat_img", c.getString("cat_img"));
			list.put(levels > 1 ? o.put("children", children(s, c.get("cat_id"), levels - 1)) : o);
		}
		return list;
	}
}
