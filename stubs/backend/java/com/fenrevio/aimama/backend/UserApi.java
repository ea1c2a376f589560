// Part of the stand-in for the store's backend: sign-in and the user's money and points.
package com.fenrevio.aimama.backend;

import org.json.JSONObject;

final class UserApi {

	static void register(Backend b) {
		Store s = b.store;

		b.on("/user/signin", r -> {
			JSONObject u = s.userByName(r.param("name"));
			if (u == null || !u.getString("password").equals(r.param("password"))) {
				return Backend.fail("用户名或密码错误");
			}
			String uid = u.getString("user_id");
			JSONObject session = new JSONObject().put("sid", s.signIn(u)).put("uid", uid);
			JSONObject user = new JSONObject().put("id", uid).put("name", u.getString("user_name"))
					.put("face_img", u.getString("face_img")).put("email", u.getString("email"))
					.put("pcode", u.getString("pcode")).put("nickname", u.getString("nickname"));
			return Backend.ok(new JSONObject().put("session", session).put("user", user));
		});

		b.on("/jiekou/user_info.php", r -> {
			JSONObject u = s.user(r.param("user_id"));
			if (u == null) {
				return Backend.code("0", "用户不存在");
			}
			return Backend.code("2", new JSONObject().put("user_money", u.getString("user_money"))
					.put("pay_points", u.getString("pay_points")));
		});
	}
}
