/*
 * Sends account requests by POST and reports the outcomes to a caller's Handler: login,
 * registration codes, registration, area lookup, password recovery and profile changes. As in
 * HttpRequestPinlei, a caller calls getInstance, then init with its Handler, then one request
 * method. That method stores its code in tag and calls the inherited invokePost with myHandler.
 * response either hands the reply to ParserUser or reads its code field itself and sends a success
 * or 404 message. For registration and phone-change codes it instead writes the returned mobile
 * and mobile_code into static fields of RegisterActivity or UpdateMobileActivity, sending nothing
 * on success.
 */
package com.fenrevio.aimama.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenrevio.aimama.RegisterActivity;
import com.fenrevio.aimama.me.UpdateMobileActivity;
import com.fenrevio.aimama.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class HttpRequestUser extends HttpUtilPHP {

	/**
	 * Replaced by each getInstance call and returned by init, so init should be called on the
	 * object getInstance just returned.
	 */
	private static HttpRequestUser instance;
	private static Context context;
	/**
	 * Code of the latest request method called; response switches on it, so a reply is interpreted
	 * for whichever request method ran last.
	 */
	private int tag;
	/**
	 * Target of every relayed result. It must be set through init before a message reaches
	 * myHandler, which dereferences it without a check.
	 */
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
		// Relays the listed codes and 404 to handler with what unchanged, turning a 404 obj into
		// its string form. REGISTER_CODE, UPDATE_CODE and other unlisted codes fall to default and
		// are dropped here.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 登录返回者
			case Constants.LOGIN_REQUEST:
				handler.sendMessage(handler.obtainMessage(
						Constants.LOGIN_REQUEST, msg.obj));
				break;
			// 注册验证信息返回者
			case Constants.REGISTER:
				handler.sendMessage(handler
						.obtainMessage(Constants.REGISTER, msg.obj));
				break;
			// 地区信息返回者
			case Constants.AREA:
				handler.sendMessage(handler
						.obtainMessage(Constants.AREA, msg.obj));
				break;
			case 404:
				handler.sendMessage(handler.obtainMessage(
						404, msg.obj.toString()));
				break;

			case Constants.FIND:
				handler.sendMessage(handler.obtainMessage(
						Constants.FIND, msg.obj));
				break;

			case Constants.FIND_CHECK:
				handler.sendMessage(handler.obtainMessage(
						Constants.FIND_CHECK, msg.obj));
				break;
			// 找回密码修改新密码
			case Constants.FIND_SET:
				handler.sendMessage(handler.obtainMessage(
						Constants.FIND_SET, msg.obj));
				break;

			// 设置昵称
			case Constants.UPDATE_NAME:
				handler.sendMessage(handler.obtainMessage(
						Constants.UPDATE_NAME, msg.obj));
				break;
			// 更改手机号
			case Constants.UPDATE_PHONE:
				handler.sendMessage(handler.obtainMessage(
						Constants.UPDATE_PHONE, msg.obj));
				break;
			// 修改密码
			case Constants.UPDATE_PASSWORD:
				handler.sendMessage(handler.obtainMessage(
						Constants.UPDATE_PASSWORD, msg.obj));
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
		tag = Constants.LOGIN_REQUEST;
		// 参数
		String[][] params = { { "name", name }, { "password", password } };

		// This is the only request in this class built on HttpUrl.url. That base ends in a url=
		// query parameter, so the LOGIN path becomes that parameter's value rather than a path
		// segment.
		invokePost(myHandler, Constants.LOGIN_REQUEST, HttpUrl.url
				+ Interface.LOGIN, params);

	}

	/**
	 * 获取验证码HTTP请求POST
	 * 
	 * @param number
	 */

	public void GET_CODE(String number) {
		tag = Constants.REGISTER_CODE;
		String[][] params = { { "mobile", number } };

		invokePost(myHandler, Constants.REGISTER_CODE, HttpUrl.url_b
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
		tag = Constants.REGISTER;
		// Eight pairs sent under these keys. The reply's code of 2, 1 or 0 is interpreted in the
		// REGISTER case of response.
		String[][] params = { { "mobile", mobile },
				{ "mobile_code", mobile_code }, { "mobilec", mobilec },
				{ "mobile_codec", mobile_codec }, { "nickname", nickname },
				{ "password", password }, { "area_id", area_id },
				{ "pcode", pcode } };

		invokePost(myHandler, Constants.REGISTER, HttpUrl.url_b
				+ Interface.REGISTER, params);
	}

	/**
	 * 获取地区信息(省、市、县、区、小区)POST
	 * 
	 * 
	 */

	public void GetArea() {
		tag = Constants.AREA;
		String[][] params = { { "type", "area" } };

		invokePost(myHandler, Constants.AREA, HttpUrl.url_b
				+ Interface.AREA, params);
	}

	/**
	 * 找回密码发送验证码
	 * 
	 * @param number
	 */
	public void FIND(String number) {
		tag = Constants.FIND;
		String[][] params = { { "mobile", number } };

		// response has no FIND case, so the reply to this request falls to default and nothing is
		// sent from there.
		invokePost(myHandler, Constants.FIND, HttpUrl.url_b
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
		tag = Constants.FIND_CHECK;
		String[][] params = { { "mobile", mobile },
				{ "mobile_code", mobile_code }, { "mobilec", mobilec },
				{ "mobile_codec", mobile_codec } };

		invokePost(myHandler, Constants.FIND_CHECK, HttpUrl.url_b
				+ Interface.FIND_CHECK, params);
	}

	/**
	 * 找回密码修改新密码
	 * 
	 * @param mobile
	 * @param password
	 */

	public void FIND_SET(String mobile, String password) {
		tag = Constants.FIND_SET;
		String[][] params = { { "mobile", mobile }, { "password", password } };

		invokePost(myHandler, Constants.FIND_SET, HttpUrl.url_b
				+ Interface.FIND_SET, params);
	}

	/**
	 * 设置昵称
	 * 
	 * @param uid
	 * @param nickname
	 */

	public void Update_Name(String uid, String nickname) {
		tag = Constants.UPDATE_NAME;
		String[][] params = { { "uid", uid }, { "nickname", nickname } };

		invokePost(myHandler, Constants.UPDATE_NAME, HttpUrl.url_b
				+ Interface.UPDATE_NAME, params);
	}

	/**
	 * 更改手机号发送验证码
	 * 
	 * @param mobile
	 */

	public void Update_Code(String mobile) {
		tag = Constants.UPDATE_CODE;
		String[][] params = { { "mobile", mobile } };

		invokePost(myHandler, Constants.UPDATE_CODE, HttpUrl.url_b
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
		tag = Constants.UPDATE_PHONE;
		String[][] params = { { "uid", uid }, { "mobile", mobile },
				{ "mobile_code", mobile_code }, { "mobilec", mobilec },
				{ "mobile_codec", mobile_codec } };

		invokePost(myHandler, Constants.UPDATE_PHONE, HttpUrl.url_b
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
		tag = Constants.UPDATE_PASSWORD;
		// The server keys are old_password and new_password, not the parameter names.
		String[][] params = { { "uid", uid }, { "old_password", oldpassword },
				{ "new_password", newpassword } };

		invokePost(myHandler, Constants.UPDATE_PASSWORD,
				HttpUrl.url_b + Interface.UPDATE_PASSWORD, params);
	}

	@Override
	public void response(String string, Handler handler) {
		switch (tag) {
		case Constants.LOGIN_REQUEST:
			ParserUser.LoginParser(string, handler);
			break;

		case Constants.REGISTER_CODE:
			// Only null is tested here. An empty reply makes the JSONObject constructor throw, so
			// it reaches the catch, which reports 获取验证码失败~ and clears both fields.
			if (string == null) {
				handler.sendMessage(handler.obtainMessage(
						404, "返回值为空~"));
				RegisterActivity.mobilec = null;
				RegisterActivity.mobile_codec = null;
			} else
				try {
					JSONObject jCode = new JSONObject(string);
					// On code 2 the returned mobile and mobile_code are stored and no message is
					// sent. On code 0 an error is sent and both fields are cleared. Any other code
					// sends nothing and leaves the fields as they were. Example:
					// {"code":"2","mobile":"m","mobile_code":"c"} leaves RegisterActivity.mobilec
					// as "m".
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

		case Constants.REGISTER:
			if (string == null) {
				handler.sendMessage(handler.obtainMessage(
						404, "返回值为空~"));
			} else
				try {
					JSONObject jCode = new JSONObject(string);
					// Code 2 sends REGISTER with no obj and code 1 sends REGISTER with a text obj,
					// so a receiver can tell them apart by whether obj is null. Code 0 sends 404,
					// and other codes send nothing.
					if (jCode.getString("code").equals("2")) {
						handler.sendMessage(handler
								.obtainMessage(Constants.REGISTER));
					} else if (jCode.getString("code").equals("1")) {
						handler.sendMessage(handler.obtainMessage(
								Constants.REGISTER, "注册成功，没有邀请人"));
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

		case Constants.AREA:
			ParserUser.AreaParser(string, handler);
			break;

		case Constants.FIND_CHECK:
			if (string == null) {
				handler.sendMessage(handler.obtainMessage(
						404, "验证失败"));
			} else
				try {
					JSONObject jResetCode = new JSONObject(string);
					// Any code but 2 counts as failure. A reply with no code throws and reaches
					// the catch.
					if (jResetCode.getString("code").equals("2")) {
						handler.sendMessage(handler.obtainMessage(
								Constants.FIND_CHECK, "验证成功"));
					} else
						handler.sendMessage(handler.obtainMessage(
								404, "验证失败"));
				} catch (JSONException e) {
					handler.sendMessage(handler.obtainMessage(
							404, "验证失败~"));
				}
			break;

		// 找回密码修改新密码
		case Constants.FIND_SET:
			if (string == null) {
				handler.sendMessage(handler.obtainMessage(
						404, "修改失败~"));
			} else
				try {
					JSONObject jResetSet = new JSONObject(string);
					// Success here is code 3, not 2 as in the other cases.
					if (jResetSet.getString("code").equals("3")) {
						handler.sendMessage(handler.obtainMessage(
								Constants.FIND_SET, "修改成功"));
					} else
						handler.sendMessage(handler.obtainMessage(
								404, "修改失败~"));
				} catch (JSONException e) {
					handler.sendMessage(handler.obtainMessage(
							404, "修改失败~"));
				}
			break;

		// 设置昵称
		case Constants.UPDATE_NAME:
			if (string == null) {
				handler.sendMessage(handler.obtainMessage(
						404, "请检查网络"));
			} else
				try {
					JSONObject jNameCode = new JSONObject(string);
					// Only codes 2 and 0 produce a message; any other code leaves the caller
					// without a reply.
					if (jNameCode.getString("code").equals("2")) {
						handler.sendMessage(handler
								.obtainMessage(Constants.UPDATE_NAME));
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

		case Constants.UPDATE_CODE:
			// Same handling as REGISTER_CODE, except that the saved mobile and mobile_code go to
			// UpdateMobileActivity. A null reply, code 0 and parse failures clear them, while
			// other codes leave them untouched.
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
		case Constants.UPDATE_PHONE:
			if (string == null) {
				handler.sendMessage(handler.obtainMessage(
						404, "请检查网络"));
			} else
				try {
					JSONObject jMoCode = new JSONObject(string);
					if (jMoCode.getString("code").equals("2")) {
						handler.sendMessage(handler
								.obtainMessage(Constants.UPDATE_PHONE));
					} else if (jMoCode.getString("code").equals("0")) {
						// On code 0 the server's desc text is forwarded as the error. If desc is
						// missing, getString throws and the catch sends 修改失败 instead.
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
		case Constants.UPDATE_PASSWORD:
			if (string == null) {
				handler.sendMessage(handler.obtainMessage(
						404, "请检查网络"));
			} else
				try {
					JSONObject jPwCode = new JSONObject(string);
					if (jPwCode.getString("code").equals("2")) {
						handler.sendMessage(handler
								.obtainMessage(Constants.UPDATE_PASSWORD));
					} else if (jPwCode.getString("code").equals("0")) {
						// As with phone changes, code 0 forwards desc, and an absent desc falls
						// back to 修改失败 through the catch.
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
