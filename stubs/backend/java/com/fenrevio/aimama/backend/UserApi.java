// Part of the stand-in for the store's backend: sign-in, registration, the user's info, money and points,
// feedback.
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

		// The SMS gateway: a code for the number, answered as the parsers read it.
		Backend.Endpoint send = r -> new JSONObject().put("code", "2").put("mobile", r.param("mobile"))
				.put("mobile_code", s.sendSms(r.param("mobile"))).toString();
		b.on("/jiekou/sms.php?act=send", send);
		b.on("/jiekou/update_info.php?act=send", send);

		// Registers the number when the typed code is the one sent to it: "2" with an inviter, "1" without.
		b.on("/jiekou/sms.php?act=check", r -> {
			String mobile = r.param("mobile"), pcode = r.param("pcode"), area = r.param("area_id");
			if (!r.param("mobile_code").equals(s.smsCode(mobile)) || s.userByName(mobile) != null
					|| s.find("users", "mobile", mobile) != null) {
				return Backend.code("0", "注册失败");
			}
			JSONObject inviter = pcode.isEmpty() ? null : s.find("users", "pcode", pcode);
			s.table("users").put(new JSONObject().put("user_id", s.nextId("users", "user_id")).put("user_name", mobile)
					.put("password", r.param("password")).put("nickname", r.param("nickname")).put("mobile", mobile)
					.put("email", "").put("face_img", "").put("pcode", "")
					.put("parent_id", inviter == null ? 0 : inviter.getInt("user_id"))
					.put("area_id", area.matches("\\d+") ? Integer.parseInt(area) : 0).put("user_money", "0.00")
					.put("pay_points", 0).put("reg_time", Store.now()));
			return Backend.code(inviter == null ? "1" : "2", "注册成功");
		});

		b.on("/jiekou/update_info.php?act=set", r -> {
			JSONObject u = s.user(r.param("uid"));
			if (u == null || r.param("nickname").isEmpty()) {
				return Backend.code("0", "修改失败");
			}
			u.put("nickname", r.param("nickname"));
			return Backend.code("2", "修改成功");
		});

		b.on("/jiekou/update_info.php?act=check", r -> {
			JSONObject u = s.user(r.param("uid"));
			String mobile = r.param("mobile");
			if (u == null) {
				return refuse("用户不存在");
			} else if (!r.param("mobile_code").equals(s.smsCode(mobile))) {
				return refuse("验证码错误");
			}
			u.put("mobile", mobile);
			return Backend.code("2", "修改成功");
		});

		b.on("/jiekou/update_info.php?act=reset", r -> {
			JSONObject u = s.user(r.param("uid"));
			if (u == null) {
				return refuse("用户不存在");
			} else if (!u.getString("password").equals(r.param("old_password"))) {
				return refuse("原密码错误");
			}
			u.put("password", r.param("new_password"));
			return Backend.code("2", "修改成功");
		});

		b.on("/jiekou/opinion.php", r -> {
			if (r.param("content").isEmpty()) {
				return Backend.code("0", "留言为空");
			}
			s.table("opinions").put(new JSONObject().put("opinion_id", s.nextId("opinions", "opinion_id"))
					.put("user_id", r.param("user_id")).put("user_name", r.param("user_name"))
					.put("phone", r.param("phone")).put("content", r.param("content")).put("add_time", Store.now()));
			return Backend.code("2", "提交成功");
		});
	}

	/** {"code":"0","desc":desc}: a refusal of update_info.php, desc telling why. */
	private static String refuse(String desc) throws Exception {
		return new JSONObject().put("code", "0").put("desc", desc).toString();
	}
}
