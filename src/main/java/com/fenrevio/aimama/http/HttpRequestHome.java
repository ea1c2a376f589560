/*
 * Builds form-style POST requests for the shop's catalogue, goods, cart, checkout, coupon,
 * membership, notice, banner, update-check and express endpoints, and turns their JSON replies
 * into messages for a page's Handler. Each request method records its kind in the single tag field
 * and hands a key/value array plus a message code to the inherited invokePost. The overridden
 * response then chooses a parser from that tag: some replies go to ParserHome, others are read
 * inline here. Messages that reach myHandler are relayed to the page handler set through init, so
 * getInstance and then init must run before any request method.
 */
package com.fenrevio.aimama.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenrevio.aimama.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request and reply routing for the home, goods and order screens, built on HttpUtilPHP's
 * invokePost and response.
 */
public class HttpRequestHome extends HttpUtilPHP{
	/**
	 * Shared by all objects of this class; each getInstance call replaces it with the newest
	 * context.
	 */
	private static Context context;
	/**
	 * Holds the object made by the latest getInstance call; init returns this field, not this.
	 */
	private static HttpRequestHome instance;
	/**
	 * Kind of the most recent request started on this object; response reads it to pick how to
	 * decode a reply, so one object handles one kind of reply at a time.
	 */
	private int tag;
	/**
	 * Builds a new object on every call rather than reusing the stored one, and overwrites both
	 * static fields, so getInstance(ctx).init(h) chains onto the object just built.
	 */
	public static HttpRequestHome getInstance(Context context) {
		instance = new HttpRequestHome();
		HttpRequestHome.context = context;
		return instance;
	}
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the creating thread, so this
	 * object must be created on a thread that has one. Each case re-sends the payload to the page
	 * handler, usually under the code it came with.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Codes 100 and 404 carry text, so the payload is converted to a String before
			// forwarding.
			case 100:
				handler.sendMessage(handler.obtainMessage(100, msg.obj.toString()));
				break;
			case 404:
				handler.sendMessage(handler.obtainMessage(404, msg.obj.toString()));
				break;
			// Data codes forward the payload object unchanged, so the page receives whatever type
			// the parser put in msg.obj.
			case Constants.CATEGORY:
				handler.sendMessage(handler.obtainMessage(Constants.CATEGORY, msg.obj));
				break;
			case Constants.GOODS_LIST:
				handler.sendMessage(handler.obtainMessage(Constants.GOODS_LIST, msg.obj));
				break;
			case Constants.RELEASE:
				handler.sendMessage(handler.obtainMessage(Constants.RELEASE, msg.obj));
				break;
			case Constants.RELEASER_PER:
				handler.sendMessage(handler.obtainMessage(Constants.RELEASER_PER, msg.obj));
				break;
			case Constants.GOODS_DETAIL:
				handler.sendMessage(handler.obtainMessage(Constants.GOODS_DETAIL, msg.obj));
				break;
			case Constants.DESC:
				handler.sendMessage(handler.obtainMessage(Constants.DESC, msg.obj));
				break;
			case Constants.COMMENT:
				handler.sendMessage(handler.obtainMessage(Constants.COMMENT, msg.obj));
				break;
			case Constants.CARTCREATE:
				handler.sendMessage(handler.obtainMessage(Constants.CARTCREATE, msg.obj));
				break;
			case Constants.COUPONS:
				handler.sendMessage(handler.obtainMessage(Constants.COUPONS, msg.obj));
				break;
			case Constants.VIP:
				handler.sendMessage(handler.obtainMessage(Constants.VIP, msg.obj));
				break;
			case Constants.TUIJIAN_SHOP:
				handler.sendMessage(handler.obtainMessage(Constants.TUIJIAN_SHOP, msg.obj));
				break;
			case Constants.HOMEPROMOTE:
				handler.sendMessage(handler.obtainMessage(Constants.HOMEPROMOTE, msg.obj));
				break;
			case Constants.RECEIVE:
				handler.sendMessage(handler.obtainMessage(Constants.RECEIVE, msg.obj));
				break;
			case Constants.NOTICE:
				handler.sendMessage(handler.obtainMessage(Constants.NOTICE, msg.obj));
				break;
			case Constants.CHECKORDER:
				handler.sendMessage(handler.obtainMessage(Constants.CHECKORDER, msg.obj));
				break;
			case Constants.FLOWDONE:
				handler.sendMessage(handler.obtainMessage(Constants.FLOWDONE, msg.obj));
				break;
			case Constants.CHECK:
				handler.sendMessage(handler.obtainMessage(Constants.CHECK, msg.obj));
				break;
			case Constants.BANNER:
				handler.sendMessage(handler.obtainMessage(Constants.BANNER, msg.obj));
				break;
			case Constants.HOMENEW:
				handler.sendMessage(handler.obtainMessage(Constants.HOMENEW, msg.obj));
				break;
			case Constants.HOMEHOT:
				handler.sendMessage(handler.obtainMessage(Constants.HOMEHOT, msg.obj));
				break;
			case Constants.EXTEND:
				handler.sendMessage(handler.obtainMessage(Constants.BANNER, msg.obj));
				break;
			case Constants.EXPRESS_ADDRESS:
				handler.sendMessage(handler.obtainMessage(Constants.EXPRESS_ADDRESS, msg.obj));
				break;
			case Constants.EXPRESS_SUBMIT:
				handler.sendMessage(handler.obtainMessage(Constants.EXPRESS_SUBMIT, msg.obj));
				break;
			case Constants.CART_NUMBER:
				handler.sendMessage(handler.obtainMessage(Constants.CART_NUMBER, msg.obj));
				break;
			// A home-category result is forwarded as GOODS_LIST, so the page handles it with the
			// same code as a normal goods search.
			case Constants.HOME_CAT:
				handler.sendMessage(handler.obtainMessage(Constants.GOODS_LIST, msg.obj));
				break;
			// Codes not listed here are dropped and never reach the page.
			default:
				break;
			}
		};
	};

	//页面通信handler
	private Handler handler;

	/**
	 * Sets the page handler that myHandler relays to; it must be called before replies arrive, or
	 * the relay has no handler to send to.
	 */
	public HttpRequestHome init(Handler handler)
	{
		this.handler = handler;
		return instance;
	}
	
	/**
	 * Takes no parameters; the empty array still goes through invokePost.
	 */
	public void CategoryRequest()
	{
		tag = Constants.CATEGORY;
		String[][] params = new String[][] {};
		invokePost(myHandler,Constants.CATEGORY, "https://shop.example/jiekou/category.php", params);

	}
	
	public void GoodsListRequest(String cat_id, String keyword, String sort, int page)
	{
		tag = Constants.GOODS_LIST;
		// Each inner pair is {key, value}. The page number is turned into text, for example 3
		// becomes "3", and the page size is fixed at 20.
		String[][] param = { { "cat_id", cat_id }, { "keyword", keyword },{ "sort", sort }, { "page", page+"" },{ "pagenum", "20" } };
		invokePost(myHandler, Constants.GOODS_LIST, "https://shop.example/jiekou/search.php", param);
	}
	
	public void GoodsDetileRequest(String goods_id, String sid, String uid)
	{
		tag = Constants.GOODS_DETAIL;
		// Session values are sent under bracketed keys such as session[sid], a nested-form style
		// used by every ecmobile endpoint in this class.
		String[][] param = { { "goods_id", goods_id }, { "session[sid]", sid },{ "session[uid]", uid } };
		invokePost(myHandler, Constants.GOODS_DETAIL, "https://shop.example/ecmobile/?url=/goods", param);
	}
	
	public void GoodsDescRequest(String goods_id)
	{
		tag = Constants.DESC;
		String[][] param = { { "goods_id", goods_id } };
		invokePost(myHandler, Constants.DESC, "https://shop.example/ecmobile/?url=/goods/desc", param);
	}
	
	public void GoodsCommentRequest(String goods_id, String page)
	{
		tag = Constants.COMMENT;
		// This overload always asks for 20 comments per page; the next one lets the caller set the
		// count.
		String[][] param = { { "goods_id", goods_id }, { "pagination[page]", page },{ "pagination[count]", "20" } };
		invokePost(myHandler, Constants.COMMENT, "https://shop.example/ecmobile/?url=/comments", param);
	}

	/**
	 * Same endpoint and tag as the two-argument version, with the count passed through as given.
	 */
	public void GoodsCommentRequest(String goods_id, String page, String page_count)
	{
		tag = Constants.COMMENT;
		String[][] param = { { "goods_id", goods_id }, { "pagination[page]", page },{ "pagination[count]", page_count } };
		invokePost(myHandler, Constants.COMMENT, "https://shop.example/ecmobile/?url=/comments", param);
	}
	
	public void ToShopcartRequest(String uid, String sid, String goods_id, String goods_number, String spec)
	{
		tag = Constants.CARTCREATE;
		// The quantity goes out under the key "number" and the spec string is passed as given.
		String[][] param = { { "session[uid]", uid }, { "session[sid]", sid },{ "goods_id", goods_id },{ "number", goods_number }, { "spec", spec } };
		invokePost(myHandler, Constants.CARTCREATE, "https://shop.example/ecmobile/?url=/cart/create", param);
	}
	
	public void ReleaseRequest(String theme, String body, String join_time, String join_day, String place, String pub_person)
	{
		tag = Constants.RELEASE;
		String[][] param = { { "theme", theme }, { "body", body },{ "join_time", join_time }, { "join_day", join_day }, { "place", place }, { "pub_person", pub_person } };
		invokePost(myHandler, Constants.RELEASE, "https://shop.example/jiekou/activity.php?act=insert", param);
	}
	
	public void CouponsListRequest(String area_id, String user_id)
	{
		tag = Constants.COUPONS;
		String[][] param = { { "area_id", area_id }, { "user_id", user_id } };
		invokePost(myHandler, Constants.COUPONS, "https://shop.example/jiekou/coupons.php?act=coupons_list", param);
	}
	
	public void HomePromoteRequest()
	{
		tag = Constants.HOMEPROMOTE;
		// HomePromote, HomeNew and HomeHot share the home_best action and differ only in the type
		// value; each uses its own tag, so its reply reaches a separate parser.
		String[][] param = { { "type", "is_promote" } };
		invokePost(myHandler, Constants.HOMEPROMOTE, "https://shop.example/jiekou/best.php?act=home_best", param);
	}
	
	public void HomeNewRequest()
	{
		tag = Constants.HOMENEW;
		String[][] param = { { "type", "is_new" } };
		invokePost(myHandler, Constants.HOMENEW, "https://shop.example/jiekou/best.php?act=home_best", param);
	}
	
	public void HomeHotRequest()
	{
		tag = Constants.HOMEHOT;
		String[][] param = { { "type", "is_hot" } };
		invokePost(myHandler, Constants.HOMEHOT, "https://shop.example/jiekou/best.php?act=home_best", param);
	}
	
	public void BestRequest(String page, String sort)
	{
		// Reuses the HOMEPROMOTE tag, so the paged goods_best reply is parsed by BestParser just
		// like the home list; NewRequest and HotRequest pair with HOMENEW and HOMEHOT in the same
		// way.
		tag = Constants.HOMEPROMOTE;
		String[][] param = { { "type", "is_promote" }, { "page", page }, { "pagenum", "20" }, { "sort", sort }};
		invokePost(myHandler, Constants.HOMEPROMOTE, "https://shop.example/jiekou/best.php?act=goods_best", param);
	}
	
	public void NewRequest(String page, String sort)
	{
		tag = Constants.HOMENEW;
		String[][] param = { { "type", "is_new" }, { "page", page }, { "pagenum", "20" }, { "sort", sort }};
		invokePost(myHandler,Constants.HOMENEW, "https://shop.example/jiekou/best.php?act=goods_best", param);
	}
	
	public void HotRequest(String page, String sort)
	{
		tag = Constants.HOMEHOT;
		String[][] param = { { "type", "is_hot" }, { "page", page }, { "pagenum", "20" }, { "sort", sort }};
		invokePost(myHandler, Constants.HOMEHOT, "https://shop.example/jiekou/best.php?act=goods_best", param);
	}

	public void CouponReceiveRequest(String user_id, String coupons_type, String seller_id)
	{
		tag = Constants.RECEIVE;
		String[][] param = { { "user_id", user_id }, { "coupons_type", coupons_type }, { "seller_id", seller_id }};
		invokePost(myHandler, Constants.RECEIVE, "https://shop.example/jiekou/coupons.php?act=receive", param);
	}
	
	public void VipRequest(String user_id, String user_rank)
	{
		tag = Constants.VIP;
		String[][] param = { { "user_id", user_id }, { "user_rank", user_rank }};
		invokePost(myHandler, Constants.VIP, "https://shop.example/jiekou/vip.php?act=vip", param);
	}
	
	public void NoticeRequest(String user_id)
	{
		tag = Constants.NOTICE;
		String[][] param = { { "user_id", user_id }};
		invokePost(myHandler, Constants.NOTICE, "https://shop.example/jiekou/notice.php", param);
	}
	
	public void CheckOrderRequest(String sid, String uid)
	{
		tag = Constants.CHECKORDER;
		String[][] param = { { "session[sid]", sid }, { "session[uid]", uid }};
		invokePost(myHandler, Constants.CHECKORDER, "https://shop.example/ecmobile/?url=/flow/checkOrder", param);
	}

	public void FlowDoneRequest(String sid, String uid, String shipping_id, String pay_id, String coupons)
	{
		tag = Constants.FLOWDONE;
		String[][] param = { { "session[sid]", sid }, { "session[uid]", uid },{ "shipping_id", shipping_id }, { "pay_id", pay_id },{ "coupons", coupons } };
		invokePost(myHandler, Constants.FLOWDONE, "https://shop.example/ecmobile/?url=/flow/done", param);
	}
	
	public void CheckRequest(String app_code)
	{
		tag = Constants.CHECK;
		// The app and version ids are fixed literals; only the version code comes from the caller.
		String[][] param = { { "app_id", "1" }, { "version_id", "1.0" }, { "version_code", app_code } };
		invokePost(myHandler, Constants.CHECK, "https://shop.example/jiekou/check.php", param);
	}
	
	public void BannerRequest()
	{
		tag = Constants.BANNER;
		String[][] param = { };
		// Sends no parameters; the URL ends with a bare "?".
		invokePost(myHandler, Constants.BANNER, "https://shop.example/jiekou/banner.php?", param);
	}
	
	public void ExtendRequest(String cat_id)
	{
		// The EXTEND reply is parsed by GoodsListParser in response, the same as a goods search.
		tag = Constants.EXTEND;
		String[][] param = { { "cat_id", cat_id } };
		invokePost(myHandler, Constants.EXTEND, "https://shop.example/jiekou/p_extend.php", param);
	}
	
	public void ExpressAddressRequest(String user_id)
	{
		tag = Constants.EXPRESS_ADDRESS;
		String[][] param = { { "user_id", user_id }};
		invokePost(myHandler, Constants.EXPRESS_ADDRESS, "https://shop.example/jiekou/express.php?act=default_address", param);
	}
	
	public void ExpressSubmitRequest(String user_id, String address, String file, String weight, String mobile)
	{
		tag = Constants.EXPRESS_SUBMIT;
		String[][] param = { { "user_id", user_id }, { "address", address }, { "file", file }, { "weight", weight }, { "mobile", mobile } };
		invokePost(myHandler, Constants.EXPRESS_SUBMIT, "https://shop.example/jiekou/express.php?act=express_submit", param);
	}
	
	public void CartNumberRequest(String sid, String uid)
	{
		tag = Constants.CART_NUMBER;
		String[][] param = { { "session[sid]", sid }, { "session[uid]", uid }};
		invokePost(myHandler, Constants.CART_NUMBER, "https://shop.example/ecmobile/?url=/cart_number", param);
	}
	
	public void HomeCatRequest(String cat_id, int page)
	{
		// Replies are read by GoodsListParser, and myHandler forwards them as GOODS_LIST.
		tag = Constants.HOME_CAT;
		String[][] param = { { "cat_id", cat_id }, { "page", page+"" },{ "pagenum", "20" }};
		invokePost(myHandler, Constants.HOME_CAT, "https://shop.example/jiekou/home_cat.php", param);
	}

	/**
	 * Chooses the decoding from the tag field, not from any value in the reply, and sends each
	 * result or error message to the given handler. Inline cases send 404 with a text message on
	 * failure and their own code with the extracted value on success.
	 */
	@Override
	public void response(String result, Handler handler) {
		switch (tag) {
		case Constants.CATEGORY:
			ParserHome.CategoryParser(result, handler);
			break;
		case Constants.GOODS_LIST:
			ParserHome.GoodsListParser(result, handler);
			break;
		case Constants.RELEASE:
			ParserHome.ReleaseParser(result, handler);
			break;
		case Constants.COMMENT:
			ParserHome.CommentsParser(result, handler);
			break;
		case Constants.GOODS_DETAIL:
			ParserHome.GoodsDetailParser(result, handler);
			break;
		case 8:
			ParserHome.CommentsParser(result, handler);
			break;
		case Constants.DESC:
			try {
				// A null result, the reply being absent, is reported the same way as a failed
				// request.
				if(null == result)
				{
					handler.sendMessage(handler.obtainMessage(404, "暂无图片详情"));
				}
				else
				{
					JSONObject jsonObject = new JSONObject(result);
					// The status object must hold succeed equal to "1"; if status or succeed is
					// missing, getJSONObject or getString throws, and the catch below sends the
					// same 404 text.
					if(jsonObject.getJSONObject("status").getString("succeed").equals("1"))
					{
						String data = jsonObject.getString("data");
						handler.sendMessage(handler.obtainMessage(Constants.DESC, data));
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
		case Constants.CARTCREATE:
			try {
				if(null == result)
				{
					handler.sendMessage(handler.obtainMessage(404, "加入购物车失败"));
				}
				else
				{
					JSONObject jsonObject = new JSONObject(result);
					// On success only data.goods_number is forwarded. If succeed is neither "1"
					// nor "0", no message is sent at all.
					if(jsonObject.getJSONObject("status").getString("succeed").equals("1"))
					{
						handler.sendMessage(handler.obtainMessage(Constants.CARTCREATE, jsonObject.getJSONObject("data").getString("goods_number")));
					}
					else if(jsonObject.getJSONObject("status").getString("succeed").equals("0"))
					{
						// error_code "100" is sent under code 100 rather than 404, so the page can
						// tell that case apart; any other error sends the server's error_desc text
						// as 404.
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
		case Constants.HOMEPROMOTE:
			ParserHome.BestParser(result, handler);
			break;
		case Constants.HOMENEW:
			ParserHome.NewParser(result, handler);
			break;
		case Constants.HOMEHOT:
			ParserHome.HotParser(result, handler);
			break;
		case Constants.COUPONS:
			ParserHome.CouponsListParser(result, handler);
			break;
		case Constants.RECEIVE:
			try {
				if(null == result)
				{
					handler.sendMessage(handler.obtainMessage(404, "领取失败"));
				}
				else
				{
					JSONObject jsonObject = new JSONObject(result);
					// These endpoints report status in a top-level "code" string; only "2" counts
					// as success, and any other value, for example "0", is shown as already
					// received.
					if(jsonObject.getString("code").equals("2"))
					{
						handler.sendMessage(handler.obtainMessage(Constants.RECEIVE, "优惠券领取成功"));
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
		case Constants.VIP:
			try {
				if(null == result)
				{
					handler.sendMessage(handler.obtainMessage(404, "升级失败"));
				}
				else
				{
					JSONObject jsonObject = new JSONObject(result);
					// "2" forwards the ranking field, "0" and "1" send different 404 texts, and
					// any other code sends nothing. Catching Exception here also turns runtime
					// errors into the failure message.
					if(jsonObject.getString("code").equals("2"))
					{
						String rank_level = jsonObject.getString("ranking");
						handler.sendMessage(handler.obtainMessage(Constants.VIP, rank_level));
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
		case Constants.NOTICE:
			ParserHome.NoticeParser(result, handler);
			break;
		case Constants.CHECKORDER:
			ParserHome.CheckOrderParser(result, handler);
			break;
		case Constants.FLOWDONE:
			ParserHome.FlowDoneParser(result, handler);
			break;
		case Constants.CHECK:
			try {
				// A null reply gives the same "already up to date" text as code "0", while a parse
				// error gives a separate check-failed text.
				if(null == result)
				{
					handler.sendMessage(handler.obtainMessage(404, "您已经是最新版本"));
				}
				else
				{
					JSONObject jsonObject = new JSONObject(result);
					// Only codes "2" and "0" produce a message; any other code leaves the page
					// without a reply.
					if(jsonObject.getString("code").equals("2"))
					{
						handler.sendMessage(handler.obtainMessage(Constants.CHECK, "需要更新"));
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
		case Constants.BANNER:
			ParserHome.BannerParser(result, handler);
			break;
		case Constants.EXTEND:
			ParserHome.GoodsListParser(result, handler);
			break;
		case Constants.EXPRESS_ADDRESS:
			try {
				if(null == result)
				{
					handler.sendMessage(handler.obtainMessage(404, "没有默认寄件地址"));
				}
				else
				{
					JSONObject jsonObject = new JSONObject(result);
					// On success the server's message field is forwarded as the result;
					// EXPRESS_SUBMIT below follows the same pattern with its own texts.
					if(jsonObject.getString("code").equals("2"))
					{
						handler.sendMessage(handler.obtainMessage(Constants.EXPRESS_ADDRESS, jsonObject.getString("message")));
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
		case Constants.EXPRESS_SUBMIT:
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
						handler.sendMessage(handler.obtainMessage(Constants.EXPRESS_SUBMIT, jsonObject.getString("message")));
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
		case Constants.CART_NUMBER:
			// This case never sends 404: a null reply, succeed "0" and other succeed values all
			// leave the page without a message.
			if(null != result)
			{
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getJSONObject("status").getString("succeed").equals("1"))
					{
						handler.sendMessage(handler.obtainMessage(Constants.CART_NUMBER, jsonObject.getJSONObject("data").getString("cart_number")));
					}
					else if(jsonObject.getJSONObject("status").getString("succeed").equals("0"))
					{
						
					}
				} catch (JSONException e) {
					// Parse errors are only printed, so the page keeps whatever cart count it had.
					e.printStackTrace();
				}
			}
			break;
		case Constants.HOME_CAT:
			ParserHome.GoodsListParser(result, handler);
			break;
		// Tags with no case here, for example a tag never set before a reply, produce no message.
		default:
			break;
		}
	}

}
