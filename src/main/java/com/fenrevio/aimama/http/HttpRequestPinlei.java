package com.fenrevio.aimama.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动、评论及商家请求
 */
public class HttpRequestPinlei extends HttpUtilPHP{

	private static HttpRequestPinlei instance;
	private static Context context;
	private int tag;
	private Handler handler; 
	
	/*
	 * 获取一个HttpRequest对象
	 */
	public static HttpRequestPinlei getInstance(Context context) {
		HttpRequestPinlei.instance = new HttpRequestPinlei();	
		HttpRequestPinlei.context = context;

		return HttpRequestPinlei.instance;
	}
	
	/*
	 * HttpRequest 初始化
	 */
	public HttpRequestPinlei init(Handler handler){
		this.handler = handler;
		return HttpRequestPinlei.instance;
	}
	
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {

			switch (msg.what) {
			//Activity
			case 7:
				handler.sendMessage(handler.obtainMessage(7, msg.obj));
				break;
			//Activity评论列表
			case 17:
				handler.sendMessage(handler.obtainMessage(17, msg.obj));
				break;
			case 18:
				handler.sendMessage(handler.obtainMessage(18, msg.obj));
				break;
			case 19:
				handler.sendMessage(handler.obtainMessage(19, msg.obj));
				break;
			case 404:
				handler.sendMessage(handler.obtainMessage(404, msg.obj.toString()));
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * 全部Activity列表
	 * @param page
	 */
	public void ActivityRequest(String page){
		tag = 7;
		String[][] param ={{"page", page},{"pagenum", "20"}};
		invokePost(myHandler, 7, HttpUrl.url_b+Interface.ACTIVITY, param);
	}
	/**
	 * Activity评论列表
	 * @param activity_id
	 */
	public void CamCommentListRequest(String activity_id){
		tag = 17;
		String[][] param ={{"activity_id", activity_id}};
		
		invokePost(myHandler, 17, HttpUrl.url_b+Interface.CAM_COMMENTLIST, param);
	}
	/**
	 * 发表Activity评论
	 * @param user_id
	 * @param content
	 * @param activity_id
	 * @param pub_person
	 * @param comment_id
	 * @param is_admin
	 */
	public void CamCommentRequest(String user_id, String content, String activity_id, String pub_person, String comment_id, String is_admin){
		tag = 18;
		String[][] param ={{"user_id", user_id},{"content", content},{"activity_id",activity_id},{"pub_person",pub_person},{"comment_id", comment_id},{"is_admin", is_admin}};
		
		invokePost(myHandler, 18, HttpUrl.url_b+Interface.CAM_COMMENT, param);
	}
	
	/**
	 * 商家列表
	 * @param area_id
	 * @param type_id
	 */
	public void BusinesRequest(String area_id, String type_id)
	{
		tag = 19;
		String[][] param = {{"area_id",area_id},{"type_id",type_id}};
		invokePost(myHandler, 19, HttpUrl.url_b+Interface.SHANGJIA, param);
	}
	
	@Override
	public void response(String string, Handler handler) {
		switch (tag) {
		case 7:
			ParserBusines.ActivityParser(string, handler);
			break;
		case 17:
			ParserBusines.ActivityCommentParser(string, handler);
			break;
		case 19:
			ParserBusines.ShangJiaParser(string, handler);
			break;
		case 18:
			try {
				if (string != null&&!string.equals("")) {
					JSONObject obj = new JSONObject(string);
					if (obj.getString("code").equals("2")) {
						handler.handleMessage(handler.obtainMessage(18, "评论成功"));
					}else
						handler.handleMessage(handler.obtainMessage(404, "评论失败"));
				}
				else {
					handler.sendMessage(handler.obtainMessage(404,"评论失败" ));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.handleMessage(handler.obtainMessage(404, "数据解析错误！"));
			}
			break;
		default:
			break;
		}
	}

	

}
