package com.fenrevio.aimama.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestHome extends HttpUtilPHP{
	private static Context context;
	private static HttpRequestHome instance;
	private int tag;
	public static HttpRequestHome getInstance(Context context) {
		instance = new HttpRequestHome();
		HttpRequestHome.context = context;
		return instance;
	}
	
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				handler.sendMessage(handler.obtainMessage(100, msg.obj.toString()));
				break;
			case 404:
				handler.sendMessage(handler.obtainMessage(404, msg.obj.toString()));
				break;
			case 4:
				handler.sendMessage(handler.obtainMessage(4, msg.obj));
				break;
			case 5:
				handler.sendMessage(handler.obtainMessage(5, msg.obj));
				break;
			case 6:
				handler.sendMessage(handler.obtainMessage(6, msg.obj));
				break;
			case 8:
				handler.sendMessage(handler.obtainMessage(8, msg.obj));
				break;
			case 9:
				handler.sendMessage(handler.obtainMessage(9, msg.obj));
				break;
			case 11:
				handler.sendMessage(handler.obtainMessage(11, msg.obj));
				break;
			case 12:
				handler.sendMessage(handler.obtainMessage(12, msg.obj));
				break;
			case 13:
				handler.sendMessage(handler.obtainMessage(13, msg.obj));
				break;
			case 20:
				handler.sendMessage(handler.obtainMessage(20, msg.obj));
				break;
			case 21:
				handler.sendMessage(handler.obtainMessage(21, msg.obj));
				break;
			case 22:
				handler.sendMessage(handler.obtainMessage(22, msg.obj));
				break;
			case 23:
				handler.sendMessage(handler.obtainMessage(23, msg.obj));
				break;
			case 24:
				handler.sendMessage(handler.obtainMessage(24, msg.obj));
				break;
			case 28:
				handler.sendMessage(handler.obtainMessage(28, msg.obj));
				break;
			case 35:
				handler.sendMessage(handler.obtainMessage(35, msg.obj));
				break;
			case 36:
				handler.sendMessage(handler.obtainMessage(36, msg.obj));
				break;
			case 45:
				handler.sendMessage(handler.obtainMessage(45, msg.obj));
				break;
			case 46:
				handler.sendMessage(handler.obtainMessage(46, msg.obj));
				break;
			case 48:
				handler.sendMessage(handler.obtainMessage(48, msg.obj));
				break;
			case 49:
				handler.sendMessage(handler.obtainMessage(49, msg.obj));
				break;
			case 50:
				handler.sendMessage(handler.obtainMessage(46, msg.obj));
				break;
			case 67:
				handler.sendMessage(handler.obtainMessage(67, msg.obj));
				break;
			case 68:
				handler.sendMessage(handler.obtainMessage(68, msg.obj));
				break;
			case 71:
				handler.sendMessage(handler.obtainMessage(71, msg.obj));
				break;
			case 72:
				handler.sendMessage(handler.obtainMessage(5, msg.obj));
				break;
			default:
				break;
			}
		};
	};

	//页面通信handler
	private Handler handler;

	public HttpRequestHome init(Handler handler)
	{
		this.handler = handler;
		return instance;
	}
	
	public void CategoryRequest()
	{
		tag = 4;
		String[][] params = new String[][] {};
		invokePost(myHandler,4, "https://shop.example/jiekou/category.php", params);

	}
	
	public void GoodsListRequest(String cat_id, String keyword, String sort, int page)
	{
		tag = 5;
		String[][] param = { { "cat_id", cat_id }, { "keyword", keyword },{ "sort", sort }, { "page", page+"" },{ "pagenum", "20" } };
		invokePost(myHandler, 5, "https://shop.example/jiekou/search.php", param);
	}
	
	public void GoodsDetileRequest(String goods_id, String sid, String uid)
	{
		tag = 9;
		String[][] param = { { "goods_id", goods_id }, { "session[sid]", sid },{ "session[uid]", uid } };
		invokePost(myHandler, 9, "https://shop.example/ecmobile/?url=/goods", param);
	}
	
	public void GoodsDescRequest(String goods_id)
	{
		tag = 11;
		String[][] param = { { "goods_id", goods_id } };
		invokePost(myHandler, 11, "https://shop.example/ecmobile/?url=/goods/desc", param);
	}
	
	public void GoodsCommentRequest(String goods_id, String page)
	{
		tag = 12;
		String[][] param = { { "goods_id", goods_id }, { "pagination[page]", page },{ "pagination[count]", "20" } };
		invokePost(myHandler, 12, "https://shop.example/ecmobile/?url=/comments", param);
	}

	public void GoodsCommentRequest(String goods_id, String page, String page_count)
	{
		tag = 12;
		String[][] param = { { "goods_id", goods_id }, { "pagination[page]", page },{ "pagination[count]", page_count } };
		invokePost(myHandler, 12, "https://shop.example/ecmobile/?url=/comments", param);
	}
	
	public void ToShopcartRequest(String uid, String sid, String goods_id, String goods_number, String spec)
	{
		tag = 13;
		String[][] param = { { "session[uid]", uid }, { "session[sid]", sid },{ "goods_id", goods_id },{ "number", goods_number }, { "spec", spec } };
		invokePost(myHandler, 12, "https://shop.example/ecmobile/?url=/cart/create", param);
	}
	
	public void ReleaseRequest(String theme, String body, String join_time, String join_day, String place, String pub_person)
	{
		tag = 6;
		String[][] param = { { "theme", theme }, { "body", body },{ "join_time", join_time }, { "join_day", join_day }, { "place", place }, { "pub_person", pub_person } };
		invokePost(myHandler, 6, "https://shop.example/jiekou/activity.php?act=insert", param);
	}
	
	public void CouponsListRequest(String area_id, String user_id)
	{
		tag = 20;
		String[][] param = { { "area_id", area_id }, { "user_id", user_id } };
		invokePost(myHandler, 20, "https://shop.example/jiekou/coupons.php?act=coupons_list", param);
	}
	
	public void HomePromoteRequest()
	{
		tag = 23;
		String[][] param = { { "type", "is_promote" } };
		invokePost(myHandler, 23, "https://shop.example/jiekou/best.php?act=home_best", param);
	}
	
	public void HomeNewRequest()
	{
		tag = 48;
		String[][] param = { { "type", "is_new" } };
		invokePost(myHandler, 48, "https://shop.example/jiekou/best.php?act=home_best", param);
	}
	
	public void HomeHotRequest()
	{
		tag = 49;
		String[][] param = { { "type", "is_hot" } };
		invokePost(myHandler, 49, "https://shop.example/jiekou/best.php?act=home_best", param);
	}
	
	public void BestRequest(String page, String sort)
	{
		tag = 23;
		String[][] param = { { "type", "is_promote" }, { "page", page }, { "pagenum", "20" }, { "sort", sort }};
		invokePost(myHandler, 23, "https://shop.example/jiekou/best.php?act=goods_best", param);
	}
	
	public void NewRequest(String page, String sort)
	{
		tag = 48;
		String[][] param = { { "type", "is_new" }, { "page", page }, { "pagenum", "20" }, { "sort", sort }};
		invokePost(myHandler,48, "https://shop.example/jiekou/best.php?act=goods_best", param);
	}
	
	public void HotRequest(String page, String sort)
	{
		tag = 49;
		String[][] param = { { "type", "is_hot" }, { "page", page }, { "pagenum", "20" }, { "sort", sort }};
		invokePost(myHandler, 49, "https://shop.example/jiekou/best.php?act=goods_best", param);
	}

	public void CouponReceiveRequest(String user_id, String coupons_type, String seller_id)
	{
		tag = 24;
		String[][] param = { { "user_id", user_id }, { "coupons_type", coupons_type }, { "seller_id", seller_id }};
		invokePost(myHandler, 24, "https://shop.example/jiekou/coupons.php?act=receive", param);
	}
	
	public void VipRequest(String user_id, String user_rank)
	{
		tag = 21;
		String[][] param = { { "user_id", user_id }, { "user_rank", user_rank }};
		invokePost(myHandler, 21, "https://shop.example/jiekou/vip.php?act=vip", param);
	}
	
	public void NoticeRequest(String user_id)
	{
		tag = 28;
		String[][] param = { { "user_id", user_id }};
		invokePost(myHandler, 28, "https://shop.example/jiekou/notice.php", param);
	}
	
	public void CheckOrderRequest(String sid, String uid)
	{
		tag = 35;
		String[][] param = { { "session[sid]", sid }, { "session[uid]", uid }};
		invokePost(myHandler, 35, "https://shop.example/ecmobile/?url=/flow/checkOrder", param);
	}

	public void FlowDoneRequest(String sid, String uid, String shipping_id, String pay_id, String coupons)
	{
		tag = 36;
		String[][] param = { { "session[sid]", sid }, { "session[uid]", uid },{ "shipping_id", shipping_id }, { "pay_id", pay_id },{ "coupons", coupons } };
		invokePost(myHandler, 36, "https://shop.example/ecmobile/?url=/flow/done", param);
	}
	
	public void CheckRequest(String app_code)
	{
		tag = 45;
		String[][] param = { { "app_id", "1" }, { "version_id", "1.0" }, { "version_code", app_code } };
		invokePost(myHandler, 45, "https://shop.example/jiekou/check.php", param);
	}
	
	public void BannerRequest()
	{
		tag = 46;
		String[][] param = { };
		invokePost(myHandler, 45, "https://shop.example/jiekou/banner.php?", param);
	}
	
	public void ExtendRequest(String cat_id)
	{
		tag = 50;
		String[][] param = { { "cat_id", cat_id } };
		invokePost(myHandler, 50, "https://shop.example/jiekou/p_extend.php", param);
	}
	
	public void ExpressAddressRequest(String user_id)
	{
		tag = 67;
		String[][] param = { { "user_id", user_id }};
		invokePost(myHandler, 67, "https://shop.example/jiekou/express.php?act=default_address", param);
	}
	
	public void ExpressSubmitRequest(String user_id, String address, String file, String weight, String mobile)
	{
		tag = 68;
		String[][] param = { { "user_id", user_id }, { "address", address }, { "file", file }, { "weight", weight }, { "mobile", mobile } };
		invokePost(myHandler, 68, "https://shop.example/jiekou/express.php?act=express_submit", param);
	}
	
	public void CartNumberRequest(String sid, String uid)
	{
		tag = 71;
		String[][] param = { { "session[sid]", sid }, { "session[uid]", uid }};
		invokePost(myHandler, 71, "https://shop.example/ecmobile/?url=/cart_number", param);
	}
	
	public void HomeCatRequest(String cat_id, int page)
	{
		tag = 72;
		String[][] param = { { "cat_id", cat_id }, { "page", page+"" },{ "pagenum", "20" }};
		invokePost(myHandler, 72, "https://shop.example/jiekou/home_cat.php", param);
	}

	@Override
	public void response(String result, Handler handler) {
		switch (tag) {
		case 4:
			ParserHome.CategoryParser(result, handler);
			break;
		case 5:
			ParserHome.GoodsListParser(result, handler);
			break;
		case 6:
			ParserHome.ReleaseParser(result, handler);
			break;
		case 12:
			ParserHome.CommentsParser(result, handler);
			break;
		case 9:
			ParserHome.GoodsDetailParser(result, handler);
			break;
		case 8:
			ParserHome.CommentsParser(result, handler);
			break;
		case 11:
			try {
				if(null == result)
				{
					handler.sendMessage(handler.obtainMessage(404, "暂无图片详情"));
				}
				else
				{
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getJSONObject("status").getString("succeed").equals("1"))
					{
						String data = jsonObject.getString("data");
						handler.sendMessage(handler.obtainMessage(11, data));
					}
					else
					{
						handler.sendMessage(handler.obtainMessage(404, "暂无图片详情"));
					}
				}
			} catch (JSONException e) {
				handler.sendMessage(handler.obtainMessage(404, "暂无图片详情"));
				e.printStackTrace();
			}
			
			break;
		case 13:
			try {
				if(null == result)
				{
					handler.sendMessage(handler.obtainMessage(404, "加入购物车失败"));
				}
				else
				{
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getJSONObject("status").getString("succeed").equals("1"))
					{
						handler.sendMessage(handler.obtainMessage(13, jsonObject.getJSONObject("data").getString("goods_number")));
					}
					else if(jsonObject.getJSONObject("status").getString("succeed").equals("0"))
					{
						if(jsonObject.getJSONObject("status").getString("error_code").equals("100")){
							handler.sendMessage(handler.obtainMessage(100, jsonObject.getJSONObject("status").getString("error_desc")));
						}
						else{
							handler.sendMessage(handler.obtainMessage(404, jsonObject.getJSONObject("status").getString("error_desc")));
						}
					}
				}
			} catch (JSONException e) {
				handler.sendMessage(handler.obtainMessage(404, "加入购物车失败"));
				e.printStackTrace();
			}
			
			break;
		case 23:
			ParserHome.BestParser(result, handler);
			break;
		case 48:
			ParserHome.NewParser(result, handler);
			break;
		case 49:
			ParserHome.HotParser(result, handler);
			break;
		case 20:
			ParserHome.CouponsListParser(result, handler);
			break;
		case 24:
			try {
				if(null == result)
				{
					handler.sendMessage(handler.obtainMessage(404, "领取失败"));
				}
				else
				{
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getString("code").equals("2"))
					{
						handler.sendMessage(handler.obtainMessage(24, "优惠券领取成功"));
					}
					else
					{
						handler.sendMessage(handler.obtainMessage(404, "此类优惠券已领取"));
					}
				}
			} catch (JSONException e) {
				handler.sendMessage(handler.obtainMessage(404, "领取失败"));
				e.printStackTrace();
			}
			break;
		case 21:
			try {
				if(null == result)
				{
					handler.sendMessage(handler.obtainMessage(404, "升级失败"));
				}
				else
				{
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getString("code").equals("2"))
					{
						String rank_level = jsonObject.getString("ranking");
						handler.sendMessage(handler.obtainMessage(21, rank_level));
					}
					else if(jsonObject.getString("code").equals("0"))
					{
						handler.sendMessage(handler.obtainMessage(404, "升级失败"));
					}
					else if(jsonObject.getString("code").equals("1"))
					{
						handler.sendMessage(handler.obtainMessage(404, "您已经升到顶级"));
					}
				}
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(404, "升级失败"));
			}
			
			
			break;
		case 28:
			ParserHome.NoticeParser(result, handler);
			break;
		case 35:
			ParserHome.CheckOrderParser(result, handler);
			break;
		case 36:
			ParserHome.FlowDoneParser(result, handler);
			break;
		case 45:
			try {
				if(null == result)
				{
					handler.sendMessage(handler.obtainMessage(404, "您已经是最新版本"));
				}
				else
				{
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getString("code").equals("2"))
					{
						handler.sendMessage(handler.obtainMessage(45, "需要更新"));
					}
					else if(jsonObject.getString("code").equals("0"))
					{
						handler.sendMessage(handler.obtainMessage(404, "您已经是最新版本"));
					}
				}
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(404, "检查更新失败"));
			}
			
			
			break;
		case 46:
			ParserHome.BannerParser(result, handler);
			break;
		case 50:
			ParserHome.GoodsListParser(result, handler);
			break;
		case 67:
			try {
				if(null == result)
				{
					handler.sendMessage(handler.obtainMessage(404, "没有默认寄件地址"));
				}
				else
				{
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getString("code").equals("2"))
					{
						handler.sendMessage(handler.obtainMessage(67, jsonObject.getString("message")));
					}
					else if(jsonObject.getString("code").equals("0"))
					{
						handler.sendMessage(handler.obtainMessage(404, "没有默认寄件地址"));
					}
				}
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(404, "没有默认寄件地址"));
			}
			
			
			break;
		case 68:
			try {
				if(null == result)
				{
					handler.sendMessage(handler.obtainMessage(404, "提交失败，请检查网络"));
				}
				else
				{
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getString("code").equals("2"))
					{
						handler.sendMessage(handler.obtainMessage(68, jsonObject.getString("message")));
					}
					else if(jsonObject.getString("code").equals("0"))
					{
						handler.sendMessage(handler.obtainMessage(404, "提交失败，请检查网络"));
					}
				}
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(404, "提交失败，请检查网络"));
			}
			
			
			break;
		case 71:
			if(null != result)
			{
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getJSONObject("status").getString("succeed").equals("1"))
					{
						handler.sendMessage(handler.obtainMessage(71, jsonObject.getJSONObject("data").getString("cart_number")));
					}
					else if(jsonObject.getJSONObject("status").getString("succeed").equals("0"))
					{
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 72:
			ParserHome.GoodsListParser(result, handler);
			break;
		default:
			break;
		}
	}

}
