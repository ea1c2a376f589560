/*
 * Parses login and area replies into User and Area objects and passes them to a Handler, keyed by
 * message what. Login succeeds when status.succeed is "1", and the area parse when code is "2". A
 * null reply, a failure status or a JSONException each end in what 404 with a text.
 */
package com.fenrevio.aimama.http;

import android.os.Handler;
import android.util.Log;

import com.fenrevio.aimama.entity.Area;
import com.fenrevio.aimama.entity.User;
import com.fenrevio.aimama.util.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserUser {

	// 用户登录
	public static void LoginParser(String result, Handler handler) {
		User user = new User();	
		try {
			if (result == null) {
				handler.handleMessage(handler.obtainMessage(404, "登录失败"));
				return;
			}
			JSONObject json = new JSONObject(result);
			JSONObject status = json.getJSONObject("status");
			user.setSucceed(status.getString("succeed"));
			Log.i("user.Succeed=====", user.getSucceed());
				// Only "1" counts as success. The session's sid and uid and all six user fields
				// are then required, and any missing key jumps to the catch below.
				if (user.getSucceed().equals("1")) {					
						JSONObject data = json.getJSONObject("data");
						JSONObject session = data.getJSONObject("session");
						user.setSid(session.getString("sid"));
						user.setUid(session.getString("uid"));
						
						JSONObject userdata = data.getJSONObject("user");
						user.setUser_id(userdata.getString("id"));
						user.setUser_name(userdata.getString("name"));
						user.setFace_img(userdata.getString("face_img"));
						user.setUser_email(userdata.getString("email"));
						user.setPcode(userdata.getString("pcode"));
						user.setNickname(userdata.getString("nickname"));
					handler.handleMessage(handler.obtainMessage(Constants.LOGIN_REQUEST,user));
				}else{
					// On failure, the server's status.error_desc value is passed as the message
					// obj exactly as get returns it.
					handler.handleMessage(handler.obtainMessage(404, json.getJSONObject("status").get("error_desc")));
				}
			
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("login", "Json解析错误！");
			handler.handleMessage(handler.obtainMessage(404,"数据解析错误！"));
		}
	}

	// 获取村子名称
	public static void AreaParser(String result, Handler handler) {
		try {
			// Only null is rejected here. An empty string reaches the JSONObject constructor,
			// throws, and ends in the parse-error branch.
			if(result ==null){
				handler.handleMessage(handler.obtainMessage(404, "获取村子名失败"));
				return;
			}
			JSONObject json = new JSONObject(result);
			String code = json.getString("code");
			if (code.equals("2")) {
				JSONArray message = json.getJSONArray("message");
				ArrayList<Area> list_village = new ArrayList<Area>();
				for (int i = 0; i < message.length(); i++) {
					JSONObject village = message.getJSONObject(i);
					Area villagelist = new Area();
					// The area id is read from the key area_id, not id.
					villagelist.setId(village.getString("area_id"));
					villagelist.setName(village.getString("name"));
					list_village.add(villagelist);
				}
				handler.handleMessage(handler.obtainMessage(Constants.AREA,list_village));
			} else {
				// A code other than "2" reuses the login failure text.
				handler.handleMessage(handler.obtainMessage(404, "登录失败"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("login", "Json解析错误！");
			handler.handleMessage(handler.obtainMessage(404, "数据解析错误！"));
		}
	}
}
