/*
 * Turns JSON response text from the server into the app's entity objects. Each result goes to an
 * Android Handler as a Message whose what code is a Constants value on success, 100 when some
 * parsers see server error code 100, and 404 for every other failure. Every method is static and
 * keeps no state: the caller passes the response string and the Handler, and the method either
 * parses and delivers or reports failure through that same Handler. Two response shapes are read:
 * one with a status object holding succeed plus a data payload, and one with a top-level code
 * string where "2" means success plus a message payload; TixianDetailParser reads a bare array
 * instead. Some methods call handleMessage directly, which runs the handler's code at once on the
 * calling thread, while others use sendMessage, which queues the message for the handler's own
 * thread.
 */
package com.fenrevio.aimama.http;

import android.os.Handler;
import android.util.Log;

import com.fenrevio.aimama.entity.Account;
import com.fenrevio.aimama.entity.AccountDesc;
import com.fenrevio.aimama.entity.AddressManager;
import com.fenrevio.aimama.entity.CartAll;
import com.fenrevio.aimama.entity.CartList;
import com.fenrevio.aimama.entity.Coupon;
import com.fenrevio.aimama.entity.Express;
import com.fenrevio.aimama.entity.HuoDong;
import com.fenrevio.aimama.entity.JiFen;
import com.fenrevio.aimama.entity.JiFenDesc;
import com.fenrevio.aimama.entity.MessageDetail;
import com.fenrevio.aimama.entity.MoneyDesc;
import com.fenrevio.aimama.entity.Order;
import com.fenrevio.aimama.entity.Order2;
import com.fenrevio.aimama.entity.Regions;
import com.fenrevio.aimama.entity.User;
import com.fenrevio.aimama.util.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and is never instantiated by the shown code; each parser is called directly on the
 * class.
 */
public class ParserMe {
	//用户登陆
	public static void LoginParser(String line, Handler handler) {
		// Reads a login response of the status/data shape. On success it fills a User from
		// data.session and data.user and delivers it with what Constants.LOGIN_REQUEST; otherwise
		// it delivers what 404 with a failure text. Every delivery here uses handleMessage, so the
		// handler runs immediately on the thread that called this parser.
		try {
			// The User is created first so the succeed flag can be stored on it and compared; it
			// is only delivered when that flag is "1".
			User user = new User();
			// A null line is reported as a login failure, and the return keeps JSONObject from
			// being built from it.
			if (line == null) {
				// 404 is a literal rather than a Constants value, and it serves as the generic
				// failure code in every parser in this class.
				handler.handleMessage(handler.obtainMessage(404,
						"登录失败"));
				return;
			} 
			
			JSONObject jsonObj = new JSONObject(line);
			JSONObject jsonstatus = jsonObj.getJSONObject("status");
			// getString throws JSONException when status or succeed is absent, so control goes to
			// the catch block rather than leaving succeed unset, and the equals call below always
			// gets a non-null value.
			user.setSucceed(jsonstatus.getString("succeed"));
			if(user.getSucceed().equals("1")){
				// All seven session and user keys must be present. A single missing key throws,
				// and the whole login is reported as a parse error rather than delivering a partly
				// filled User.
				JSONObject jsonData = jsonObj.getJSONObject("data");
				JSONObject jsonsession = jsonData.getJSONObject("session");
				user.setSid(jsonsession.getString("sid"));
				user.setUid(jsonsession.getString("uid"));
				JSONObject jsonuser = jsonData.getJSONObject("user");
				user.setUser_id(jsonuser.getString("id"));
				user.setUser_name(jsonuser.getString("name"));
				user.setUser_email(jsonuser.getString("email"));
				user.setNickname(jsonuser.getString("nickname"));
				user.setPcode(jsonuser.getString("pcode"));
				
				// Only this branch passes a User as obj; the 404 branches pass a String, so the
				// handler must check what before casting obj.
				handler.handleMessage(handler.obtainMessage(Constants.LOGIN_REQUEST,
						user));
			}else{
				handler.handleMessage(handler.obtainMessage(404,
						"登录失败"));
			}

		} catch (JSONException e) {
			// Malformed text is logged under the tag "login" and turned into a 404 message instead
			// of an exception reaching the caller.
			e.printStackTrace();
			Log.e("login", "Json解析错误！");
			handler.handleMessage(handler.obtainMessage(404,
					"数据解析错误！"));
		}
	}
	
	
	
	//获取用户的活动列表
	public static void ActivityParser(String line,Handler handler){
		// Reads a code/message response and builds one HuoDong per element of the message array,
		// delivering the list with what Constants.RELEASER_PER.
		try{
			// The empty-string check keeps "" from reaching the JSONObject constructor, which
			// would throw and be reported as a parse error instead of as no activities.
			if(line != null&& !line.equals("")){
			JSONObject jsObject = new JSONObject(line);
			// Only code "2" counts as success; any other code value produces the no-activities
			// 404.
			if(jsObject.getString("code").equals("2")){
				JSONArray jsArray = jsObject.getJSONArray("message");
				
				ArrayList<HuoDong> mList = new ArrayList<HuoDong>();
				for(int i = 0;i<jsArray.length();i++){
					JSONObject jsonObject =jsArray.getJSONObject(i);
					HuoDong mActivityList = new HuoDong();
					mActivityList.setId(jsonObject.getString("id"));
					mActivityList.setTheme(jsonObject.getString("theme"));
					mActivityList.setBody(jsonObject.getString("body"));
					mActivityList.setJoin_time(jsonObject.getString("join_time"));
					mActivityList.setJoin_day(jsonObject.getString("join_day"));
					mActivityList.setPlace(jsonObject.getString("place"));
					mActivityList.setPub_person(jsonObject.getString("pub_person"));
					mActivityList.setAdd_time(jsonObject.getString("add_time"));
					// Each element needs a userinfo array, which may be empty; an empty array
					// leaves face and nickname as HuoDong's defaults.
					JSONArray jUserinfos = jsonObject.getJSONArray("userinfo");
					for(int j= 0;j<jUserinfos.length();j++){
						JSONObject jUserinfo =jUserinfos.getJSONObject(j);
						
						// Each pass overwrites face and nickname, so only the last userinfo
						// entry's values remain; entries A then B leave B's face_img and nickname
						// on the HuoDong.
						mActivityList.setFace(jUserinfo.getString("face_img"));
						mActivityList.setNickname(jUserinfo.getString("nickname"));
						
					}
					
					mList.add(mActivityList);
				}
				// This result is delivered synchronously through handleMessage, while the
				// null/empty branch below uses sendMessage and is queued, so the two paths reach
				// the handler at different times and possibly on different threads.
				handler.handleMessage(handler.obtainMessage(Constants.RELEASER_PER, mList));
			}else{
				handler.handleMessage(handler.obtainMessage(404,
						"没有活动"));
			}
			}else {
				handler.sendMessage(handler.obtainMessage(404,"没有活动"));
			}
		}catch(JSONException e){
			e.printStackTrace();
			handler.handleMessage(handler.obtainMessage(404,
					"数据解析错误！"));
		}
	}
	
	
	//我的账户
	public static void AccountParser(String line,Handler handler){
		// Reads the account summary from a code/message response into one Account and delivers it
		// with what Constants.ACCOUNT. Only JSONException is caught, so any other exception thrown
		// while parsing propagates to the caller.
		try{
			JSONObject jsObject = new JSONObject(line);
			if(jsObject.getString("code").equals("2")){
				Account mAccount =new Account();
				// The keys map crosswise by name: account goes to user_money, count to
				// user_number, and user_money to user_left. Code reading the Account must follow
				// this mapping.
				mAccount.setUser_money(jsObject.getJSONObject("message").getString("account"));
				mAccount.setUser_number(jsObject.getJSONObject("message").getString("count"));
				mAccount.setUser_left(jsObject.getJSONObject("message").getString("user_money"));
				
				handler.handleMessage(handler.obtainMessage(Constants.ACCOUNT, mAccount));
			}else{
				handler.handleMessage(handler.obtainMessage(404,
						"没有活动"));
			}
			
		}catch(JSONException e){
			e.printStackTrace();
			handler.handleMessage(handler.obtainMessage(404,
					"数据解析错误！"));
		}
	}
	
	//账户明细
	public static void AccountDescParser(String line,Handler handler){
		// Builds a list of AccountDesc entries from the message array and wraps it in a fresh
		// Account through setDesc. The delivered Account (what Constants.ACCOUNT_DESC) therefore
		// carries only this history, not the summary fields that AccountParser fills.
		try{
			JSONObject jsObject = new JSONObject(line);
			if(jsObject.getString("code").equals("2")){
				Account mAccount = new Account();
				ArrayList<AccountDesc> mDescList = new ArrayList<AccountDesc>();
				JSONArray jsArray = jsObject.getJSONArray("message");
				for(int i = 0;i<jsArray.length();i++){
					JSONObject jsonObject = jsArray.getJSONObject(i);
					AccountDesc mDesc = new AccountDesc();
					mDesc.setChange_desc(jsonObject.getString("change_desc"));
					mDesc.setChange_time(jsonObject.getString("change_time"));
					mDesc.setUser_money(jsonObject.getString("user_money"));
					// Entries keep the server's array order; nothing here is sorted or
					// deduplicated.
					mDescList.add(mDesc);
				}
				mAccount.setDesc(mDescList);
				handler.handleMessage(handler.obtainMessage(Constants.ACCOUNT_DESC, mAccount));
			}else{
				handler.handleMessage(handler.obtainMessage(404,
						"没有活动"));
			}
		}catch(JSONException e){
			e.printStackTrace();
			handler.handleMessage(handler.obtainMessage(404,
					"数据解析错误！"));
		}
	}
	
	//用户的优惠券列表
	public static void CouponsListParser(String line,Handler handler){
		// Parses the coupon list and sends every result through sendMessage, so the handler
		// processes it later on its own looper thread.
		try {
			if(line==null){
				handler.sendMessage(handler.obtainMessage(
						404, "没有商家发布优惠券"));
			}else{
			JSONObject jsObject = new JSONObject(line);
			// There are three outcomes: code "2" yields the coupon list with what
			// Constants.PER_COUPONS, code "0" yields a 404 with a no-coupons text, and any other
			// code sends no message at all.
			if(jsObject.getString("code").equals("2")){
				JSONArray jsArray = jsObject.getJSONArray("message");
				ArrayList<Coupon> mList = new ArrayList<Coupon>();
				for(int i = 0; i<jsArray.length();i++){
					JSONObject jsonObject = jsArray.getJSONObject(i);
					Coupon coupon = new Coupon();
					// The id comes from coupons_id and the serial from coupons_sn. Each element
					// must also carry goods_name and status, or the whole list fails to parse.
					coupon.setId(jsonObject.getString("coupons_id"));
					coupon.setAmount(jsonObject.getString("amount"));
					coupon.setCoupon_sn(jsonObject.getString("coupons_sn"));
					coupon.setStart_time(jsonObject.getString("start_time"));
					// setEnd_tiem is the entity's setter as it stands; it receives end_time.
					coupon.setEnd_tiem(jsonObject.getString("end_time"));
					coupon.setCoupons_type(jsonObject.getString("coupons_type"));
					coupon.setUse_goods(jsonObject.getString("goods_name"));
					coupon.setStatus(jsonObject.getString("status"));
					mList.add(coupon);
				}
				handler.sendMessage(handler.obtainMessage(
						Constants.PER_COUPONS, mList));
			}else if(jsObject.getString("code").equals("0")){
				handler.sendMessage(handler.obtainMessage(
						404, "没有优惠券"));
			}
			}
			
			
		} catch (JSONException e) {
			// A parse failure sends the same text as null input, so the payload alone does not
			// tell malformed data apart from a missing response.
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(
					404, "没有商家发布优惠券"));
		}
	}
	
	//提现明细
	public static void TixianDetailParser(String line,Handler handler){
		// Expects the response to be a bare JSON array rather than an object. Each element holds
		// amount, user_note and add_time, and the list of MessageDetail objects is delivered with
		// what Constants.TIXIANDETAIL.
		try {
			if(line==null){
				handler.sendMessage(handler.obtainMessage(
						404, "没有商家发布优惠券"));
			}else{
			// Text that holds an object instead of an array makes this constructor throw, and the
			// catch below reports it as 404.
			JSONArray jsArray = new JSONArray(line);
			{
				
				// An empty array produces an empty list, which is still delivered as a success.
				ArrayList<MessageDetail> mList = new ArrayList<MessageDetail>();
				for(int i = 0; i<jsArray.length();i++){
					JSONObject jsonObject = jsArray.getJSONObject(i);
					MessageDetail detail = new MessageDetail();
					detail.setAmount(jsonObject.getString("amount"));
					detail.setUser_note(jsonObject.getString("user_note"));
					detail.setAdd_time(jsonObject.getString("add_time"));
					mList.add(detail);
				}
				handler.sendMessage(handler.obtainMessage(
						Constants.TIXIANDETAIL, mList));
			}
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(
					404, "没有商家发布优惠券"));
		}
	}
	
	
	
	
	/**
	 * Parses the province level of the region lookup. The four parsers below repeat this body and
	 * differ only in the what code they deliver, so any change to the response shape must be made
	 * in all five.
	 */
	public static void   Region_shengParser(String line,Handler handler){
		try {
			// Null input is reported as 404 with an empty-string payload.
			if(line==null){
				handler.sendMessage(handler.obtainMessage(
						404, ""));
			}else{
				JSONObject jsObject = new JSONObject(line);
				JSONObject status = jsObject.getJSONObject("status");
				// data is read before succeed is checked, so a failure response without a data
				// object throws and is reported as 404 through the catch.
				JSONObject data = jsObject.getJSONObject("data");
				// When succeed is anything other than "1", no message is sent at all.
				if(status.getString("succeed").equals("1")){
					JSONArray regions= data.getJSONArray("regions");
					ArrayList<Regions> mList = new ArrayList<Regions>();
					// For data {"regions":[{"id":"2","name":"A"}]}, this loop yields one Regions
					// with id "2" and name "A"; any other keys on a region are ignored.
					for(int i = 0; i<regions.length();i++){
						JSONObject jsonObject = regions.getJSONObject(i);
						Regions region = new Regions();
						String id =jsonObject.getString("id");
						region.setId(id);
						String name =jsonObject.getString("name");
						region.setName(name);
						mList.add(region);
					}
					handler.sendMessage(handler.obtainMessage(
							Constants.REGION_Province, mList));
				}
				
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(
					404, "没有商家发布优惠券"));
		}
	}
	/**
	 * Follows the same flow as Region_shengParser and delivers the region list with what
	 * Constants.REGION_City.
	 */
	public static void   Region_shiParser(String line,Handler handler){
		try {
			if(line==null){
				handler.sendMessage(handler.obtainMessage(
						404, ""));
			}else{
				JSONObject jsObject = new JSONObject(line);
				JSONObject status = jsObject.getJSONObject("status");
				JSONObject data = jsObject.getJSONObject("data");
				if(status.getString("succeed").equals("1")){
					JSONArray regions= data.getJSONArray("regions");
					ArrayList<Regions> mList = new ArrayList<Regions>();
					for(int i = 0; i<regions.length();i++){
						JSONObject jsonObject = regions.getJSONObject(i);
						Regions region = new Regions();
						String id =jsonObject.getString("id");
						region.setId(id);
						String name =jsonObject.getString("name");
						region.setName(name);
						mList.add(region);
					}
					handler.sendMessage(handler.obtainMessage(
							Constants.REGION_City, mList));
				}
				
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(
					404, "没有商家发布优惠券"));
		}
	}
	/**
	 * Follows the same flow as Region_shengParser and delivers the region list with what
	 * Constants.REGION_County.
	 */
	public static void   Region_quParser(String line,Handler handler){
		try {
			if(line==null){
				handler.sendMessage(handler.obtainMessage(
						404, ""));
			}else{
				JSONObject jsObject = new JSONObject(line);
				JSONObject status = jsObject.getJSONObject("status");
				JSONObject data = jsObject.getJSONObject("data");
				if(status.getString("succeed").equals("1")){
					JSONArray regions= data.getJSONArray("regions");
					ArrayList<Regions> mList = new ArrayList<Regions>();
					for(int i = 0; i<regions.length();i++){
						JSONObject jsonObject = regions.getJSONObject(i);
						Regions region = new Regions();
						String id =jsonObject.getString("id");
						region.setId(id);
						String name =jsonObject.getString("name");
						region.setName(name);
						mList.add(region);
					}
					handler.sendMessage(handler.obtainMessage(
							Constants.REGION_County, mList));
				}
				
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(
					404, "没有商家发布优惠券"));
		}
	}
	/**
	 * Follows the same flow as Region_shengParser and delivers the region list with what
	 * Constants.REGION_JIE.
	 */
	public static void   Region_jieParser(String line,Handler handler){
		try {
			if(line==null){
				handler.sendMessage(handler.obtainMessage(
						404, ""));
			}else{
				JSONObject jsObject = new JSONObject(line);
				JSONObject status = jsObject.getJSONObject("status");
				JSONObject data = jsObject.getJSONObject("data");
				if(status.getString("succeed").equals("1")){
					JSONArray regions= data.getJSONArray("regions");
					ArrayList<Regions> mList = new ArrayList<Regions>();
					for(int i = 0; i<regions.length();i++){
						JSONObject jsonObject = regions.getJSONObject(i);
						Regions region = new Regions();
						String id =jsonObject.getString("id");
						region.setId(id);
						String name =jsonObject.getString("name");
						region.setName(name);
						mList.add(region);
					}
					handler.sendMessage(handler.obtainMessage(
							Constants.REGION_JIE, mList));
				}
				
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(
					404, "没有商家发布优惠券"));
		}
	}
	/**
	 * Follows the same flow as Region_shengParser and delivers the region list with what
	 * Constants.REGION_XIAOQU.
	 */
	public static void   Region_xiaoquParser(String line,Handler handler){
		try {
			if(line==null){
				handler.sendMessage(handler.obtainMessage(
						404, ""));
			}else{
				JSONObject jsObject = new JSONObject(line);
				JSONObject status = jsObject.getJSONObject("status");
				JSONObject data = jsObject.getJSONObject("data");
				if(status.getString("succeed").equals("1")){
					JSONArray regions= data.getJSONArray("regions");
					ArrayList<Regions> mList = new ArrayList<Regions>();
					for(int i = 0; i<regions.length();i++){
						JSONObject jsonObject = regions.getJSONObject(i);
						Regions region = new Regions();
						String id =jsonObject.getString("id");
						region.setId(id);
						String name =jsonObject.getString("name");
						region.setName(name);
						mList.add(region);
					}
					handler.sendMessage(handler.obtainMessage(
							Constants.REGION_XIAOQU, mList));
				}
				
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(
					404, "没有商家发布优惠券"));
		}
	}
//	添加地址的Parser
	public static void AddressAddParser(String line,Handler handler){
		// Handles the reply to an add-address request. Only the status object is read, and success
		// is delivered with what Constants.ADDRESS_ADD and a success text as obj.
		if(line ==null ){
			handler.sendMessage(handler.obtainMessage(404,
					"添加失败"));
		}else{
			try {
				JSONObject jsObject = new JSONObject(line);
				JSONObject status =jsObject.getJSONObject("status");
				if(status.getString("succeed").equals("1")){
					handler.sendMessage(handler.obtainMessage(Constants.ADDRESS_ADD,
							"添加成功"));
				}else if(jsObject.getJSONObject("status").getString("succeed").equals("0")){
					// Error code "100" becomes what 100 with a login-expired text so the handler
					// can send the user back to login; any other code forwards the server's
					// error_desc as a 404. A missing error_code or error_desc goes to the catch
					// block and reports a generic add failure.
					if(jsObject.getJSONObject("status").getString("error_code").equals("100")){
						handler.sendMessage(handler.obtainMessage(100, "登录过期,请重新登录"));
					}else
					{
						handler.sendMessage(handler.obtainMessage(404, jsObject.getJSONObject("status").getString("error_desc")));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(404,
						"添加失败"));
			}
		}
	}
	//用户地址列表
	public static void AddressListParser(String line,Handler handler){
		// Parses the saved address list, where data is a top-level array, and delivers
		// AddressManager objects with what Constants.ADDRESS_LIST. Failures are handled the same
		// way as in AddressAddParser.
		if(line == null){
			handler.sendMessage(handler.obtainMessage(404, "没有收获地址"));
		}else{
			try {
				JSONObject jsObject = new JSONObject(line);
				if(jsObject.getJSONObject("status").getString("succeed").equals("1")){
					JSONArray jsArray = jsObject.getJSONArray("data");
					ArrayList<AddressManager> mList = new ArrayList<AddressManager>();
					for(int i = 0;i<jsArray.length();i++){
						
						JSONObject jsonObject  = jsArray.getJSONObject(i);
						AddressManager mAddressManager = new AddressManager();
						mAddressManager.setId(jsonObject.getString("id"));
						mAddressManager.setConsignee(jsonObject.getString("consignee"));
						mAddressManager.setAddress(jsonObject.getString("address"));
						// The mobile value is stored through setTle, the entity's setter as it
						// stands.
						mAddressManager.setTle(jsonObject.getString("mobile"));
						mAddressManager.setCountry_name(jsonObject.getString("country_name"));
						mAddressManager.setProvince_name(jsonObject.getString("province_name"));
						mAddressManager.setCity_name(jsonObject.getString("city_name"));
						mAddressManager.setDistrict_name(jsonObject.getString("district_name"));
						mAddressManager.setArea_name(jsonObject.getString("area_name"));
						// default_address is kept as the server's string; nothing here turns it
						// into a boolean or checks that only one address is the default.
						mAddressManager.setDefault_address(jsonObject.getString("default_address"));
						mList.add(mAddressManager);
					}
					handler.sendMessage(handler.obtainMessage(Constants.ADDRESS_LIST, mList));
				}else if(jsObject.getJSONObject("status").getString("succeed").equals("0")){
					if(jsObject.getJSONObject("status").getString("error_code").equals("100")){
						handler.sendMessage(handler.obtainMessage(100, "登录过期,请重新登录"));
					}else
					{
						handler.sendMessage(handler.obtainMessage(404, jsObject.getJSONObject("status").getString("error_desc")));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(404, "没有收获地址"));
			}
		}
	}
	//修改地址的Parser
	public static void AddressUpdateParser(String line,Handler handler){
		// Handles an address-update reply the same way as AddressAddParser. It delivers
		// Constants.ADDRESS_UPDATE with an updated text on success, and an update-failed text on
		// null or malformed input.
		if(line ==null ){
			handler.sendMessage(handler.obtainMessage(404,
					"更新失败"));
		}else{
			try {
				JSONObject jsObject = new JSONObject(line);
				JSONObject status =jsObject.getJSONObject("status");
				if(status.getString("succeed").equals("1")){
					handler.sendMessage(handler.obtainMessage(Constants.ADDRESS_UPDATE,
							"更新成功"));
				}else if(jsObject.getJSONObject("status").getString("succeed").equals("0")){
					if(jsObject.getJSONObject("status").getString("error_code").equals("100")){
						handler.sendMessage(handler.obtainMessage(100, "登录过期,请重新登录"));
					}else
					{
						handler.sendMessage(handler.obtainMessage(404, jsObject.getJSONObject("status").getString("error_desc")));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(404,
						"更新失败"));
			}
		}
	}

	/**
	 * Parses the cart: each goods_list element becomes a CartList, and the list plus the cart
	 * total are wrapped in one CartAll delivered with what Constants.CARTLIST. Null and malformed
	 * input both produce a 404 with the same fixed text.
	 */
	public static void CartListParser(String line,Handler handler){
		if(line == null){
			handler.sendMessage(handler.obtainMessage(404, "没有收获地址"));
		}else{
			try {
				JSONObject jsObject = new JSONObject(line);
				if( jsObject.getJSONObject("status").getString("succeed").equals("1")){
					CartAll mCartAll = new CartAll();
					JSONArray jsArray = jsObject.getJSONObject("data").getJSONArray("goods_list");
					ArrayList<CartList> mCartLists = new ArrayList<CartList>();
					for(int i = 0;i<jsArray.length();i++){
						JSONObject jObject = jsArray.getJSONObject(i);
						CartList cartList = new CartList();
						// setGoods_id receives the element's rec_id value; no goods_id key is read
						// here.
						cartList.setGoods_id(jObject.getString("rec_id"));
						cartList.setGoods_name(jObject.getString("goods_name"));
						cartList.setGoods_number(jObject.getString("goods_number"));
						cartList.setSubtotal(jObject.getString("subtotal"));
						// The image comes from the nested img object's thumb key, so each element
						// needs an img object or the whole cart fails to parse.
						cartList.setGoods_img(jObject.getJSONObject("img").getString("thumb"));
						mCartLists.add(cartList);
						
					}
					mCartAll.setmCartLists(mCartLists);
					// The total is read after the loop from data.total.goods_amount and stored as
					// the server's string, not summed from the item subtotals.
					mCartAll.setmTotal_Price(jsObject.getJSONObject("data").getJSONObject("total").getString("goods_amount"));
					handler.sendMessage(handler.obtainMessage(Constants.CARTLIST, mCartAll));
				}else if(jsObject.getJSONObject("status").getString("succeed").equals("0")){
					if(jsObject.getJSONObject("status").getString("error_code").equals("100")){
						handler.sendMessage(handler.obtainMessage(100, "登录过期,请重新登录"));
					}else
					{
						handler.sendMessage(handler.obtainMessage(404, jsObject.getJSONObject("status").getString("error_desc")));
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(404, "没有收获地址"));
			}
		}
	}
	/**
	 * Parses points from a code/message response: message.points becomes the balance and
	 * message.points_desc the history of JiFenDesc entries. Both are delivered together as one
	 * JiFen with what Constants.JIFEN.
	 */
	public static void JiFenParser(String line,Handler handler){
		if(line==null){
			handler.sendMessage(handler.obtainMessage(404,
					"获取积分失败"));
		}else{
			try {
				JSONObject jsObject = new JSONObject(line);
				if(jsObject.getString("code").equals("2")){
					JiFen mJiFen = new JiFen();
					mJiFen.setPoints(jsObject.getJSONObject("message").getString("points"));
					JSONArray jsArray =jsObject.getJSONObject("message").getJSONArray("points_desc");
					ArrayList<JiFenDesc> mList = new ArrayList<JiFenDesc>();
					for(int i = 0;i<jsArray.length();i++){
						JSONObject jObject = jsArray.getJSONObject(i);
						JiFenDesc mFenDesc =new JiFenDesc();
						mFenDesc.setChange_time(jObject.getString("change_time"));
						mFenDesc.setChange_desc(jObject.getString("change_desc"));
						mFenDesc.setPay_points(jObject.getString("pay_points"));
						mList.add(mFenDesc);
					}
					mJiFen.setHistory(mList);
					handler.sendMessage(handler.obtainMessage(Constants.JIFEN,
							mJiFen));
				}else if(jsObject.getString("code").equals("0")){
					handler.sendMessage(handler.obtainMessage(404,
							"获取积分失败"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(404,
						"获取积分失败"));
			}
		}
	}
	//交易明细
    public static void MomeyDescParser(String line,Handler handler){
        // Parses a money balance and its change history into one MoneyDesc, delivered
        // synchronously with what Constants.MONEY_DESC. A non-"2" code yields a 404 with an
        // empty-string payload. Only JSONException is caught, so other exceptions from parsing
        // reach the caller.
        try{
            JSONObject jsObject = new JSONObject(line);
            if(jsObject.getString("code").equals("2")){
                MoneyDesc mMoneyDesc = new MoneyDesc();
                // The balance here comes from message.user_money and the history from
                // message.account_desc, with AccountDesc reused for each entry.
                mMoneyDesc.setMoney(jsObject.getJSONObject("message").getString("user_money"));
                JSONArray jsArray = jsObject.getJSONObject("message").getJSONArray("account_desc");
                ArrayList<AccountDesc> mList = new ArrayList<AccountDesc>();
                for(int i = 0;i<jsArray.length();i++){
                    JSONObject descObject = jsArray.getJSONObject(i);
                    AccountDesc adDesc = new AccountDesc();
                    adDesc.setChange_desc(descObject.getString("change_desc"));
                    adDesc.setChange_time(descObject.getString("change_time"));
                    adDesc.setUser_money(descObject.getString("user_money"));
                    mList.add(adDesc);
                }
                mMoneyDesc.setDesc(mList);
                handler.handleMessage(handler.obtainMessage(Constants.MONEY_DESC, mMoneyDesc));
            }else{
                handler.handleMessage(handler.obtainMessage(404,
                        ""));
            }
        }catch(JSONException e){
            e.printStackTrace();
            handler.handleMessage(handler.obtainMessage(404,
                    "数据解析错误！"));
        }
    }
    public static void  ExpressPerParser(String line,Handler handler){
        // Parses the message array into Express objects, delivered synchronously with what
        // Constants.EXPRESS_PER; a non-"2" code yields a 404 with an empty payload.
        try{
            JSONObject jsObject = new JSONObject(line);
            if(jsObject.getString("code").equals("2")){
                ArrayList<Express> mList = new ArrayList<Express>();
                JSONArray jsArray = jsObject.getJSONArray("message");
                for(int i = 0;i<jsArray.length();i++){
                    JSONObject expressObject = jsArray.getJSONObject(i);
                    Express mExpress = new  Express();
                    mExpress.setFile(expressObject.getString("file"));
                    mExpress.setWeight(expressObject.getString("weight"));
                    mExpress.setMobile(expressObject.getString("mobile"));
                    mExpress.setAddress(expressObject.getString("address"));
                    mExpress.setStatus(expressObject.getString("status"));
                    // The server's add_time key maps to setAddtime. Every key read in this loop is
                    // required for each element, or the whole list fails to parse.
                    mExpress.setAddtime(expressObject.getString("add_time"));
                    mList.add(mExpress);
                }
                handler.handleMessage(handler.obtainMessage(Constants.EXPRESS_PER, mList));
            }else{
                handler.handleMessage(handler.obtainMessage(404, ""));
            }
        }catch(JSONException e){
            e.printStackTrace();
            handler.handleMessage(handler.obtainMessage(404,
                    "数据解析错误！"));
        }
    }
    /**
     * Parses the order list. data is an array of orders; each order takes fields from its top
     * level and from a nested order_info object, and its own goods_list array becomes Order2
     * items. The whole list is delivered with what Constants.ORDER.
     */
    public static void OrderParser(String line,Handler handler){
        if(line==null){

            handler.sendMessage(handler.obtainMessage(404, "获取失败，请检查网络"));
        }else{
            try {
                JSONObject jsObject = new JSONObject(line);
                if(jsObject.getJSONObject("status").getString("succeed").equals("1")){
                    JSONArray jOrder = jsObject.getJSONArray("data");
                    ArrayList<Order> mOrder = new ArrayList<Order>();
                    for (int i = 0;i<jOrder.length();i++){
                        JSONObject jObject = jOrder.getJSONObject(i);
                        Order order =new Order();
                        order.setOrder_id(jObject.getString("order_id"));
                        order.setOrder_sn(jObject.getString("order_sn"));
                        order.setOrder_time(jObject.getString("order_time"));
                        order.setOrder_status(jObject.getString("order_status"));
                        order.setShipping_status(jObject.getString("shipping_status"));
                        order.setTotal_fee(jObject.getString("total_fee"));
                        // order_info is looked up three times, and each order must carry it with
                        // order_amount, subject and pay_code, or the whole list fails to parse.
                        order.setOrder_amount(jObject.getJSONObject("order_info").getString("order_amount"));
                        order.setOrder_subject(jObject.getJSONObject("order_info").getString("subject"));
                        order.setPay_code(jObject.getJSONObject("order_info").getString("pay_code"));
                        JSONArray jGoodList = jObject.getJSONArray("goods_list");
                        ArrayList<Order2> mGoodLists = new ArrayList<Order2>();
                        // The inner loop uses its own index j and a fresh list for each order, so
                        // goods never mix between orders; an empty goods_list yields an order with
                        // an empty list.
                        for(int j = 0;j<jGoodList.length();j++){
                            JSONObject jGoods = jGoodList.getJSONObject(j);
                            Order2 order2 = new Order2();
                            order2.setRec_id(jGoods.getString("rec_id"));
                            order2.setOrder_id(jGoods.getString("order_id"));
                            order2.setGoods_id(jGoods.getString("goods_id"));
                            order2.setGoods_name(jGoods.getString("goods_name"));
                            order2.setGoods_number(jGoods.getString("goods_number"));
                            // The thumbnail value is filled from original_img.
                            order2.setGoods_thumb(jGoods.getString("original_img"));
                            order2.setComment_status(jGoods.getString("comment_status"));
                            order2.setSubtotal(jGoods.getString("subtotal"));
                            mGoodLists.add(order2);
                        }
                        order.setGoods_list(mGoodLists);
                        mOrder.add(order);
                    }
                    handler.sendMessage(handler.obtainMessage(Constants.ORDER, mOrder));
                }else if(jsObject.getJSONObject("status").getString("succeed").equals("0")){
                    if(jsObject.getJSONObject("status").getString("error_code").equals("100")){
                        // An expired session here forwards the server's own error_desc with what
                        // 100, whereas the address parsers use a fixed login-expired text.
                        handler.sendMessage(handler.obtainMessage(100, jsObject.getJSONObject("status").getString("error_desc")));
                    }else
                    {
                        handler.sendMessage(handler.obtainMessage(404, jsObject.getJSONObject("status").getString("error_desc")));
                    }
                }
            } catch (JSONException e) {
                // Null input and parse errors send different texts: null asks the user to check
                // the network, while malformed JSON reports an update failure.
                e.printStackTrace();
                handler.sendMessage(handler.obtainMessage(404,
                        "更新失败"));
            }
        }
    }
}
