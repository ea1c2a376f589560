/*
 * Sends activity-list, activity-comment and merchant-list requests by POST and routes the results
 * to a caller's Handler. A caller takes an object from getInstance, registers its Handler with
 * init, then calls a request method. That method stores its code in tag and passes myHandler, that
 * code, a url_b address and key/value pairs to the inherited invokePost. response parses a reply
 * according to tag, and myHandler relays messages to the registered Handler.
 */
package com.fenrevio.aimama.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenrevio.aimama.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动、评论及商家请求
 */
public class HttpRequestPinlei extends HttpUtilPHP{

	/**
	 * Replaced by each getInstance call and returned by init, so init should be called on the
	 * object getInstance just returned.
	 */
	private static HttpRequestPinlei instance;
	private static Context context;
	/**
	 * Code of the latest request method called; response switches on it to choose a parser.
	 */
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
	
	/**
	 * Forwards the four request codes and 404 with their what unchanged, and drops other codes. It
	 * dereferences handler, so init must have run first.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {

			switch (msg.what) {
			//Activity
			case Constants.ACTIVITY:
				handler.sendMessage(handler.obtainMessage(Constants.ACTIVITY, msg.obj));
				break;
			//Activity评论列表
			case Constants.CAM_COMMENTLIST:
				handler.sendMessage(handler.obtainMessage(Constants.CAM_COMMENTLIST, msg.obj));
				break;
			case Constants.CAM_COMMENT:
				handler.sendMessage(handler.obtainMessage(Constants.CAM_COMMENT, msg.obj));
				break;
			case Constants.SHANGJIA:
				handler.sendMessage(handler.obtainMessage(Constants.SHANGJIA, msg.obj));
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
		tag = Constants.ACTIVITY;
		// Page size is fixed at 20.
		String[][] param ={{"page", page},{"pagenum", "20"}};
		invokePost(myHandler, Constants.ACTIVITY, HttpUrl.url_b+Interface.ACTIVITY, param);
	}
	/**
	 * Activity评论列表
	 * @param activity_id
	 */
	public void CamCommentListRequest(String activity_id){
		tag = Constants.CAM_COMMENTLIST;
		String[][] param ={{"activity_id", activity_id}};
		
		invokePost(myHandler, Constants.CAM_COMMENTLIST, HttpUrl.url_b+Interface.CAM_COMMENTLIST, param);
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
		tag = Constants.CAM_COMMENT;
		String[][] param ={{"user_id", user_id},{"content", content},{"activity_id",activity_id},{"pub_person",pub_person},{"comment_id", comment_id},{"is_admin", is_admin}};
		
		invokePost(myHandler, Constants.CAM_COMMENT, HttpUrl.url_b+Interface.CAM_COMMENT, param);
	}
	
	/**
	 * 商家列表
	 * @param area_id
	 * @param type_id
	 */
	public void BusinesRequest(String area_id, String type_id)
	{
		tag = Constants.SHANGJIA;
		String[][] param = {{"area_id",area_id},{"type_id",type_id}};
		invokePost(myHandler, Constants.SHANGJIA, HttpUrl.url_b+Interface.SHANGJIA, param);
	}
	
	@Override
	public void response(String string, Handler handler) {
		switch (tag) {
		case Constants.ACTIVITY:
			ParserBusines.ActivityParser(string, handler);
			break;
		case Constants.CAM_COMMENTLIST:
			ParserBusines.ActivityCommentParser(string, handler);
			break;
		case Constants.SHANGJIA:
			ParserBusines.ShangJiaParser(string, handler);
			break;
		case Constants.CAM_COMMENT:
			try {
				// A null or empty reply reports 评论失败 without parsing. A reply lacking code makes
				// getString throw into the catch. Because getString coerces a number to text, both
				// "2" and 2 count as success.
				if (string != null&&!string.equals("")) {
					JSONObject obj = new JSONObject(string);
					if (obj.getString("code").equals("2")) {
						// handleMessage runs the target's code immediately on this thread, unlike
						// the sendMessage used for an empty reply.
						handler.handleMessage(handler.obtainMessage(Constants.CAM_COMMENT, "评论成功"));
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
