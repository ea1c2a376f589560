package com.fenrevio.aimama.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenrevio.aimama.RegisterActivity;
import com.fenrevio.aimama.me.UpdateMobileActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class HttpRequestUser extends HttpUtilPHP {

	private static HttpRequestUser instance;
	private static Context context;
	private int tag;
	private Handler handler; // 响应Activity

	/*
	 * 获取一个HttpRequest对象
	 */
	public static HttpRequestUser getInstance(Context context) {
		HttpRequestUser.instance = new HttpRequestUser();
		HttpRequestUser.context = context;

		return HttpRequestUser.instance;
	}

	/*
	 * HttpRequest 初始化
	 */
	public HttpRequestUser init(Handler handler) {
		this.handler = handler;
		return HttpRequestUser.instance;
	}

	// 初始化一个handler更新UI
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 登录返回者
			case 1:
				handler.sendMessage(handler.obtainMessage(
						1, msg.obj));
				break;
			// 注册验证信息返回者
			case 3:
				handler.sendMessage(handler
						.obtainMessage(3, msg.obj));
				break;
			// 地区信息返回者
			case 10:
				handler.sendMessage(handler
						.obtainMessage(10, msg.obj));
				break;
			case 404:
				handler.sendMessage(handler.obtainMessage(
						404, msg.obj.toString()));
				break;

			case 32:
				handler.sendMessage(handler.obtainMessage(
						32, msg.obj));
				break;

			case 33:
				handler.sendMessage(handler.obtainMessage(
						33, msg.obj));
				break;
			// 找回密码修改新密码
			case 34:
				handler.sendMessage(handler.obtainMessage(
						34, msg.obj));
				break;

			// 设置昵称
			case 56:
				handler.sendMessage(handler.obtainMessage(
						56, msg.obj));
				break;
			// 更改手机号
			case 58:
				handler.sendMessage(handler.obtainMessage(
						58, msg.obj));
				break;
			// 修改密码
			case 59:
				handler.sendMessage(handler.obtainMessage(
						59, msg.obj));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 登录HTTP请求POST
	 * 
	 * @param name
	 * @param password
	 */
	public void LoginRequest(String name, String password) {
		tag = 1;
		// 参数
		String[][] params = { { "name", name }, { "password", password } };

		invokePost(myHandler, 1, HttpUrl.url
				+ Interface.LOGIN, params);

	}

	/**
	 * 获取验证码HTTP请求POST
	 * 
	 * @param number
	 */

	public void GET_CODE(String number) {
		tag = 2;
		String[][] params = { { "mobile", number } };

		invokePost(myHandler, 2, HttpUrl.url_b
				+ Interface.REGISTER_CODE, params);

	}

	/**
	 * 注册HTTP请求POST
	 * 
	 * @param mobile
	 * @param mobile_code
	 * @param mobilec
	 * @param mobile_codec
	 * @param nickname
	 * @param password
	 * @param area_id
	 * @param pcode
	 */

	public void Register(String mobile, String mobile_code, String mobilec,
			String mobile_codec, String nickname, String password,
			String area_id, String pcode) {
		tag = 3;
		String[][] params = { { "mobile", mobile },
				{ "mobile_code", mobile_code }, { "mobilec", mobilec },
				{ "mobile_codec", mobile_codec }, { "nickname", nickname },
				{ "password", password }, { "area_id", area_id },
				{ "pcode", pcode } };

		invokePost(myHandler, 3, HttpUrl.url_b
				+ Interface.REGISTER, params);
	}

	/**
	 * 获取地区信息(省、市、县、区、小区)POST
	 * 
	 * 
	 */

	public void GetArea() {
		tag = 10;
		String[][] params = { { "type", "area" } };

		invokePost(myHandler, 10, HttpUrl.url_b
				+ Interface.AREA, params);
	}

	/**
	 * 找回密码发送验证码
	 * 
	 * @param number
	 */
	public void FIND(String number) {
		tag = 32;
		String[][] params = { { "mobile", number } };

		invokePost(myHandler, 32, HttpUrl.url_b
				+ Interface.FIND, params);
	}

	/**
	 * 找回密码验证手机号
	 * 
	 * @param mobile
	 * @param mobile_code
	 * @param mobilec
	 * @param mobile_codec
	 */

	public void FIND_CHECK(String mobile, String mobile_code, String mobilec,
			String mobile_codec) {
		tag = 33;
		String[][] params = { { "mobile", mobile },
				{ "mobile_code", mobile_code }, { "mobilec", mobilec },
				{ "mobile_codec", mobile_codec } };

		invokePost(myHandler, 33, HttpUrl.url_b
				+ Interface.FIND_CHECK, params);
	}

	/**
	 * 找回密码修改新密码
	 * 
	 * @param mobile
	 * @param password
	 */

	public void FIND_SET(String mobile, String password) {
		tag = 34;
		String[][] params = { { "mobile", mobile }, { "password", password } };

		invokePost(myHandler, 34, HttpUrl.url_b
				+ Interface.FIND_SET, params);
	}

	/**
	 * 设置昵称
	 * 
	 * @param uid
	 * @param nickname
	 */

	public void Update_Name(String uid, String nickname) {
		tag = 56;
		String[][] params = { { "uid", uid }, { "nickname", nickname } };

		invokePost(myHandler, 56, HttpUrl.url_b
				+ Interface.UPDATE_NAME, params);
	}

	/**
	 * 更改手机号发送验证码
	 * 
	 * @param mobile
	 */

	public void Update_Code(String mobile) {
		tag = 57;
		String[][] params = { { "mobile", mobile } };

		invokePost(myHandler, 57, HttpUrl.url_b
				+ Interface.UPDATE_CODE, params);
	}

	/**
	 * 验证码修更新手机号
	 * 
	 * @param uid
	 * @param mobile
	 * @param mobile_code
	 * @param mobilec
	 * @param mobile_codec
	 */

	public void Update_Mobile(String uid, String mobile, String mobile_code,
			String mobilec, String mobile_codec) {
		tag = 58;
		String[][] params = { { "uid", uid }, { "mobile", mobile },
				{ "mobile_code", mobile_code }, { "mobilec", mobilec },
				{ "mobile_codec", mobile_codec } };

		invokePost(myHandler, 58, HttpUrl.url_b
				+ Interface.UPDATE_PHONE, params);
	}

	/**
	 * 修改密码
	 * 
	 * @param uid
	 * @param oldpassword
	 * @param newpassword
	 */

	public void Update_PassWord(String uid, String oldpassword,
			String newpassword) {
		tag = 59;
		String[][] params = { { "uid", uid }, { "old_password", oldpassword },
				{ "new_password", newpassword } };

		invokePost(myHandler, 59,
				HttpUrl.url_b + Interface.UPDATE_PASSWORD, params);
	}

	@Override
	public void response(String string, Handler handler) {
		switch (tag) {
		case 1:
			ParserUser.LoginParser(string, handler);
			break;

		case 2:
			if (string == null) {
				handler.sendMessage(handler.obtainMessage(
						404, "返回值为空~"));
				RegisterActivity.mobilec = null;
				RegisterActivity.mobile_codec = null;
			} else
				try {
					JSONObject jCode = new JSONObject(string);
					if (jCode.getString("code").equals("2")) {
						RegisterActivity.mobilec = jCode.getString("mobile");
						RegisterActivity.mobile_codec = jCode
								.getString("mobile_code");
					} else if (jCode.getString("code").equals("0")) {
						handler.sendMessage(handler.obtainMessage(
								404, "对不起，您的手机由于频繁注册，今天被禁用~"));
						RegisterActivity.mobilec = null;
						RegisterActivity.mobile_codec = null;
					}

				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(
							404, "获取验证码失败~"));
					RegisterActivity.mobilec = null;
					RegisterActivity.mobile_codec = null;

				}
			break;

		case 3:
			if (string == null) {
				handler.sendMessage(handler.obtainMessage(
						404, "返回值为空~"));
			} else
				try {
					JSONObject jCode = new JSONObject(string);
					if (jCode.getString("code").equals("2")) {
						handler.sendMessage(handler
								.obtainMessage(3));
					} else if (jCode.getString("code").equals("1")) {
						handler.sendMessage(handler.obtainMessage(
								3, "注册成功，没有邀请人"));
					} else if (jCode.getString("code").equals("0")) {
						handler.sendMessage(handler.obtainMessage(
								404, "注册失败"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(
							404, "注册失败！"));
				}
			break;

		case 10:
			ParserUser.AreaParser(string, handler);
			break;

		case 33:
			if (string == null) {
				handler.sendMessage(handler.obtainMessage(
						404, "验证失败"));
			} else
				try {
					JSONObject jResetCode = new JSONObject(string);
					if (jResetCode.getString("code").equals("2")) {
						handler.sendMessage(handler.obtainMessage(
								33, "验证成功"));
					} else
						handler.sendMessage(handler.obtainMessage(
								404, "验证失败"));
				} catch (JSONException e) {
					handler.sendMessage(handler.obtainMessage(
							404, "验证失败~"));
				}
			break;

		// 找回密码修改新密码
		case 34:
			if (string == null) {
				handler.sendMessage(handler.obtainMessage(
						404, "修改失败~"));
			} else
				try {
					JSONObject jResetSet = new JSONObject(string);
					if (jResetSet.getString("code").equals("3")) {
						handler.sendMessage(handler.obtainMessage(
								34, "修改成功"));
					} else
						handler.sendMessage(handler.obtainMessage(
								404, "修改失败~"));
				} catch (JSONException e) {
					handler.sendMessage(handler.obtainMessage(
							404, "修改失败~"));
				}
			break;

		// 设置昵称
		case 56:
			if (string == null) {
				handler.sendMessage(handler.obtainMessage(
						404, "请检查网络"));
			} else
				try {
					JSONObject jNameCode = new JSONObject(string);
					if (jNameCode.getString("code").equals("2")) {
						handler.sendMessage(handler
								.obtainMessage(56));
					} else if (jNameCode.getString("code").equals("0")) {
						handler.sendMessage(handler.obtainMessage(
								404, "修改失败"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(
							404, "修改失败"));
				}
			break;

		case 57:
			if (string == null) {
				handler.sendMessage(handler.obtainMessage(
						404, "返回值为空~"));
				UpdateMobileActivity.mobilec = null;
				UpdateMobileActivity.mobile_codec = null;
			} else
				try {
					JSONObject jCode = new JSONObject(string);
					if (jCode.getString("code").equals("2")) {
						UpdateMobileActivity.mobilec = jCode
								.getString("mobile");
						UpdateMobileActivity.mobile_codec = jCode
								.getString("mobile_code");
					} else if (jCode.getString("code").equals("0")) {
						handler.sendMessage(handler.obtainMessage(
								404, "对不起，您的手机由于频繁注册，今天被禁用~"));
						UpdateMobileActivity.mobilec = null;
						UpdateMobileActivity.mobile_codec = null;
					}

				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(
							404, "获取验证码失败~"));
					UpdateMobileActivity.mobilec = null;
					UpdateMobileActivity.mobile_codec = null;

				}
			break;

		// 更改手机号
		case 58:
			if (string == null) {
				handler.sendMessage(handler.obtainMessage(
						404, "请检查网络"));
			} else
				try {
					JSONObject jMoCode = new JSONObject(string);
					if (jMoCode.getString("code").equals("2")) {
						handler.sendMessage(handler
								.obtainMessage(58));
					} else if (jMoCode.getString("code").equals("0")) {
						handler.sendMessage(handler.obtainMessage(
								404,
								jMoCode.getString("desc")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(
							404, "修改失败"));
				}
			break;

		// 修改密码
		case 59:
			if (string == null) {
				handler.sendMessage(handler.obtainMessage(
						404, "请检查网络"));
			} else
				try {
					JSONObject jPwCode = new JSONObject(string);
					if (jPwCode.getString("code").equals("2")) {
						handler.sendMessage(handler
								.obtainMessage(59));
					} else if (jPwCode.getString("code").equals("0")) {
						handler.sendMessage(handler.obtainMessage(
								404,
								jPwCode.getString("desc")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(
							404, "修改失败"));
				}
			break;

		default:
			break;
		}
	}

}
