/*
 * Turns JSON replies from the server into entity objects and hands them to an Android Handler,
 * with one static method per reply kind. Each method accepts a reply only when its "code" field is
 * the string "2". A null or empty reply, any other code, or a JSONException instead ends in what
 * 404 with a Chinese text. Results go out through obtainMessage, whose what selects the case in
 * the caller's handler and whose obj carries the list or object.
 */
package com.fenrevio.aimama.http;

import android.os.Handler;

import com.fenrevio.aimama.entity.HuoDong;
import com.fenrevio.aimama.entity.HuodongComment;
import com.fenrevio.aimama.entity.ShangJia;
import com.fenrevio.aimama.util.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserBusines {
	
	//获取活动列表
	public static void ActivityParser(String result,Handler handler){
		// A missing key makes getString or getJSONArray throw JSONException. That abandons the
		// whole parse, so the caller gets the parse-error text instead of a partial list.
		try {
			if(result!=null && !result.equals("")){
				JSONObject json=new JSONObject(result);
				String code = json.getString("code");
				if(code.equals("2")){
					JSONArray message = json.getJSONArray("message");
					ArrayList<HuoDong> list_activity =new ArrayList<HuoDong>();
					for(int i=0;i<message.length();i++){
						JSONObject activity = message.getJSONObject(i);
						HuoDong  activitylist = new HuoDong ();
						activitylist.setId(activity.getString("id"));
						activitylist.setTheme(activity.getString("theme"));
						activitylist.setBody(activity.getString("body"));
						activitylist.setJoin_time(activity.getString("join_time"));
						activitylist.setJoin_day(activity.getString("join_day"));
						activitylist.setPlace(activity.getString("place"));
						activitylist.setPub_person(activity.getString("pub_person"));
						activitylist.setAdd_time(activity.getString("add_time"));
						
						// Each userinfo entry overwrites face and nickname, so with two entries
						// the second one's values are kept. An empty array leaves both unset.
						JSONArray userinfo = activity.getJSONArray("userinfo");
						for(int j=0;j<userinfo.length();j++){
							JSONObject userjson = userinfo.getJSONObject(j);
							activitylist.setFace(userjson.getString("face_img"));
							activitylist.setNickname(userjson.getString("nickname"));
						}
						
						list_activity.add(activitylist);
					}
					// handleMessage is called directly, so the caller's switch runs at once on
					// this thread rather than through the handler's message queue.
					handler.handleMessage(handler.obtainMessage(Constants.ACTIVITY,list_activity));
				}else{
					handler.handleMessage(handler.obtainMessage(404, "没有活动"));
				}
			}else{
				// Unlike the other branches, this one queues the message with sendMessage, so it
				// is handled later on the handler's looper thread.
				handler.sendMessage(handler.obtainMessage(404, "没有活动"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.handleMessage(handler.obtainMessage(404, "数据解析错误！"));
		}
	}
	
	//get activity comment
		public static void ActivityCommentParser(String result,Handler handler){
			try {
				if(result!=null && !result.equals("")){
					JSONObject json=new JSONObject(result);
					String code = json.getString("code");
					if(code.equals("2")){
						JSONArray message = json.getJSONArray("message");
						ArrayList<HuodongComment> list_activity =new ArrayList<HuodongComment>();
						for(int i=0;i<message.length();i++){
							// Each comment object carries its own face_img, so there is no nested
							// user array to walk as in the activity list.
							JSONObject activity = message.getJSONObject(i);
							HuodongComment  activitylist = new HuodongComment ();
							activitylist.setId(activity.getString("id"));
							activitylist.setUser_id(activity.getString("user_id"));
							activitylist.setContent(activity.getString("content"));
							activitylist.setActivity_id(activity.getString("activity_id"));
							activitylist.setPub_person(activity.getString("pub_person"));
							activitylist.setAdd_time(activity.getString("add_time"));
							activitylist.setIs_admin(activity.getString("is_admin"));
							activitylist.setComment_id(activity.getString("comment_id"));
							activitylist.setFace_img(activity.getString("face_img"));
							
							list_activity.add(activitylist);
						}
						handler.handleMessage(handler.obtainMessage(Constants.CAM_COMMENTLIST,list_activity));
					}else{
						handler.handleMessage(handler.obtainMessage(404, "暂无评论"));
					}
				}else{
					handler.sendMessage(handler.obtainMessage(404, "暂无评论"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.handleMessage(handler.obtainMessage(404, "数据解析错误！"));
			}
		}

	//获取商家信息
	static public void ShangJiaParser(String result, Handler handler) {
		try {
			if(result!=null && !result.equals("")){
				JSONObject json=new JSONObject(result);
				String code = json.getString("code");
				// This uses the same code check as the list parsers, and the result is posted
				// under SHANGJIA with one ShangJia object instead of a list.
				if(code.equals("2")){
					JSONArray message = json.getJSONArray("message");
					ShangJia shangjia =new ShangJia();
					
					handler.handleMessage(handler.obtainMessage(Constants.SHANGJIA,shangjia));
				}else{
					handler.handleMessage(handler.obtainMessage(404, "这个分类没有商家"));
				}
			}else{
				handler.sendMessage(handler.obtainMessage(404, "这个分类没有商家"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.handleMessage(handler.obtainMessage(404, "数据解析错误！"));
		}
	}

}
