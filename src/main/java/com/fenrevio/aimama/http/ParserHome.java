/*
 * Turns JSON response bodies from the shop's server into entity objects and hands each result to
 * an Android Handler as a Message. On success the what is a Constants code; on failure it is 404
 * (or 100 for an expired login) and the obj is a text. Every method is static and keeps no state:
 * the caller passes the raw body and the Handler, and nothing is returned. Two envelopes appear: a
 * "code"/"message" form where "2" means success, and a "status"/"data" form where status.succeed
 * "1" means success and "0" carries error_code or error_desc. Most results are delivered by
 * calling handleMessage directly, which runs on the caller's thread, while the null/empty branches
 * use sendMessage, which queues onto the Handler's Looper.
 */
package com.fenrevio.aimama.http;

import android.os.Handler;

import com.fenrevio.aimama.entity.Attrs;
import com.fenrevio.aimama.entity.Banner;
import com.fenrevio.aimama.entity.Category;
import com.fenrevio.aimama.entity.Category2;
import com.fenrevio.aimama.entity.CheckCoupon;
import com.fenrevio.aimama.entity.CheckGoods;
import com.fenrevio.aimama.entity.CheckOrder;
import com.fenrevio.aimama.entity.CheckPayment;
import com.fenrevio.aimama.entity.CheckShipping;
import com.fenrevio.aimama.entity.CommentList;
import com.fenrevio.aimama.entity.Comments;
import com.fenrevio.aimama.entity.Coupon;
import com.fenrevio.aimama.entity.FlowDone;
import com.fenrevio.aimama.entity.Goods;
import com.fenrevio.aimama.entity.GoodsDetail;
import com.fenrevio.aimama.entity.Notice;
import com.fenrevio.aimama.entity.Specification;
import com.fenrevio.aimama.entity.Type;
import com.fenrevio.aimama.util.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @todo parser home page data
 */
public class ParserHome {

	/**
	 * Builds a three-level category tree: top-level Type entries hold Category children, and each
	 * Category holds Category2 children. The leaf level reads no "children" key, so the tree never
	 * goes deeper than three levels.
	 */
	public static void CategoryParser(String data, Handler mHandler) {
		try {
			// Null and "" are both rejected before parsing. This branch uses sendMessage, so
			// unlike the other outcomes of this method its message arrives later, through the
			// Handler's queue.
			if (data != null && !data.equals("")) {
				JSONObject jsonObject = new JSONObject(data);
				String code = jsonObject.getString("code");
				// Only the string "2" counts as success; any other code gets the no-category text,
				// and no server error detail is passed on.
				if (code.equals("2")) {
					JSONArray jsonArray = jsonObject.getJSONArray("message");
					ArrayList<Type> lists = new ArrayList<Type>();
					int length = jsonArray.length();

					for (int i = 0; i < length; ++i) {
						JSONObject object = jsonArray.getJSONObject(i);
						Type type = new Type();
						String id = object.getString("cat_id");
						String name = object.getString("cat_name");
						String img = object.getString("cat_img");
						type.setCat_id(id);
						type.setCat_name(name);
						type.setCat_img(img);

						// getJSONArray throws JSONException when "children" is missing or not an
						// array, so every Type and every Category must carry it, even if empty.
						// One missing key discards the whole tree and the catch reports a parse
						// error. Example:
						// {"code":"2","message":[{"cat_id":"1","cat_name":"A","cat_img":"x","children":[]}]}
						// yields one Type with an empty Category list.
						JSONArray array = object.getJSONArray("children");
						ArrayList<Category> lists1 = new ArrayList<Category>();
						for (int j = 0; j < array.length(); ++j) {
							Category category = new Category();
							JSONObject object2 = array.getJSONObject(j);
							String id1 = object2.getString("cat_id");
							String name1 = object2.getString("cat_name");
							String img1 = object2.getString("cat_img");
							category.setId(id1);
							category.setName(name1);
							category.setCat_img(img1);

							JSONArray array2 = object2.getJSONArray("children");
							ArrayList<Category2> lists2 = new ArrayList<Category2>();
							for (int k = 0; k < array2.length(); ++k) {
								Category2 category2 = new Category2();

								JSONObject object3 = array2.getJSONObject(k);
								String id2 = object3.getString("cat_id");
								String name2 = object3.getString("cat_name");
								String img2 = object3.getString("cat_img");

								category2.setId(id2);
								category2.setName(name2);
								category2.setCat_img(img2);

								lists2.add(category2);
							}
							category.setChildren(lists2);
							lists1.add(category);
						}
						type.setChildren(lists1);
						lists.add(type);
					}
					// Calling handleMessage directly runs the Handler's override on the current
					// thread and skips the message queue. If this parser runs off the main thread,
					// the receiver's handling runs off it too.
					mHandler.handleMessage(mHandler.obtainMessage(
							Constants.CATEGORY, lists));
				} else {
					mHandler.handleMessage(mHandler.obtainMessage(
							404, "没有分类"));
				}
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(404,
						"没有分类"));
			}
		} catch (JSONException e) {
			// Any getString or getJSONArray on a missing or mistyped key lands here, so a single
			// bad item turns the whole response into the generic parse-error text; no partial list
			// is delivered.
			e.printStackTrace();
			mHandler.handleMessage(mHandler.obtainMessage(404,
					"数据解析错误！"));
		}
	}

	/**
	 * Flat goods list on the "code"/"message" envelope. Each item must supply all seven keys read
	 * below, or the whole list goes to the parse-error path.
	 */
	public static void GoodsListParser(String data, Handler mHandler) {
		try {
			if (data != null && !data.equals("")) {
				JSONObject jsonObject = new JSONObject(data);
				String code = jsonObject.getString("code");
				if (code.equals("2")) {
					JSONArray jsonArray = jsonObject.getJSONArray("message");
					ArrayList<Goods> lists = new ArrayList<Goods>();
					int length = jsonArray.length();

					for (int i = 0; i < length; ++i) {
						JSONObject object = jsonArray.getJSONObject(i);
						Goods goods = new Goods();

						String goods_id = object.getString("goods_id");
						String goods_name = object.getString("goods_name");
						String shop_price = object.getString("shop_price");
						String unit_price = object.getString("unit_price");
						String goods_thumb = object.getString("goods_thumb");
						String goods_brief = object.getString("goods_brief");
						// The server key "salesnum" is what ends up stored through setGoods_sale.
						String goods_volume = object.getString("salesnum");

						goods.setGoods_id(goods_id);
						goods.setGoods_name(goods_name);
						goods.setShop_price(shop_price);
						goods.setUnit_price(unit_price);
						goods.setGoods_thumb(goods_thumb);
						goods.setGoods_brief(goods_brief);
						goods.setGoods_sale(goods_volume);

						lists.add(goods);
					}
					// Sent with what Constants.GOODS_LIST and the ArrayList<Goods> as obj. An
					// empty "message" array still counts as success and yields an empty list.
					mHandler.handleMessage(mHandler.obtainMessage(
							Constants.GOODS_LIST, lists));
				} else {
					mHandler.handleMessage(mHandler.obtainMessage(
							404, "没有商品"));
				}
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(404,
						"没有商品"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.handleMessage(mHandler.obtainMessage(404,
					"数据解析错误！"));
		}
	}

	/**
	 * Single-product detail on the "status"/"data" envelope. Unlike the list parsers, it tells
	 * three outcomes of status.succeed apart: "1" builds a GoodsDetail, "0" reports the server's
	 * error, and any other value falls back to the no-goods text.
	 */
	public static void GoodsDetailParser(String data, Handler mHandler) {
		try {
			if (data != null && !data.equals("")) {
				JSONObject jsonObject = new JSONObject(data);
				JSONObject status = jsonObject.getJSONObject("status");
				String succeed = status.getString("succeed");
				if (succeed.equals("1")) {
					JSONObject jObject = jsonObject.getJSONObject("data");

					GoodsDetail goodsDetail = new GoodsDetail();

					String id = jObject.getString("id");
					String goods_name = jObject.getString("goods_name");
					String goods_brief = jObject.getString("goods_brief");
					String shop_price = jObject.getString("shop_price");
					String unit_price = jObject.getString("unit_price");
					String market_price = jObject.getString("market_price");
					String salesnum = jObject.getString("salesnum");
					String goods_number = jObject.getString("goods_number");

					goodsDetail.setId(id);
					goodsDetail.setGoods_name(goods_name);
					goodsDetail.setGoods_brief(goods_brief);
					goodsDetail.setShop_price(shop_price);
					goodsDetail.setUnit_price(unit_price);
					goodsDetail.setMarket_price(market_price);
					goodsDetail.setSalesnum(salesnum);
					goodsDetail.setGoods_number(goods_number);

					// Each picture entry is an object, and only its "thumb" value is kept, in
					// server order, as the image list.
					JSONArray imgarray = jObject.getJSONArray("pictures");
					ArrayList<String> imglist = new ArrayList<String>(); 
					for(int i = 0; i<imgarray.length(); i++){
						JSONObject object = imgarray.getJSONObject(i);
						String img_thumb = object.getString("thumb");
						imglist.add(img_thumb);
					}
					goodsDetail.setGoods_img(imglist);
					
					// Each specification holds a "name" and a "value" array of options, each with
					// id, label and price. For example, a spec named "Size" with two values yields
					// one Specification holding two Attrs.
					JSONArray specArray = jObject.getJSONArray("specification");
					ArrayList<Specification> lists = new ArrayList<Specification>();
					for (int k = 0; k < specArray.length(); ++k) {
						JSONObject specObject = specArray.getJSONObject(k);
						Specification specification = new Specification();
						String name = specObject.getString("name");
						specification.setName(name);

						JSONArray valueArray = specObject.getJSONArray("value");
						ArrayList<Attrs> list = new ArrayList<Attrs>();
						for (int j = 0; j < valueArray.length(); ++j) {
							JSONObject valueObject = valueArray.getJSONObject(j);
							String attr_id = valueObject.getString("id");
							String label = valueObject.getString("label");
							String price = valueObject.getString("price");

							Attrs attrs = new Attrs();
							attrs.setId(attr_id);
							attrs.setLabel(label);
							attrs.setPrice(price);

							list.add(attrs);
						}
						specification.setList(list);
						lists.add(specification);
					}
					goodsDetail.setSpecifications(lists);

					mHandler.handleMessage(mHandler.obtainMessage(
							Constants.GOODS_DETAIL, goodsDetail));
				} else if (succeed.equals("0")) {
					String error_code = status.getString("error_code");
					if (error_code.equals("100")) {
						mHandler.handleMessage(mHandler.obtainMessage(100,
								"登录过期,请重新登录"));
					} else {
						// Any other error code forwards the server's own error_desc text. If
						// status lacks that key, getString throws and the catch sends the
						// parse-error text instead.
						mHandler.handleMessage(mHandler.obtainMessage(
								404,
								status.getString("error_desc")));
					}
				} else {
					mHandler.handleMessage(mHandler.obtainMessage(
							404, "没有商品"));
				}
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(404,
						"没有商品"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.handleMessage(mHandler.obtainMessage(404,
					"数据解析错误！"));
		}
	}

	/**
	 * @todo parser release data
	 */
	public static void ReleaseParser(String data, Handler mHandler) {
		try {
			// Only null is checked here, not "". An empty string goes to new JSONObject, which
			// throws JSONException, so it ends in the catch's failure text.
			if(data == null){
				mHandler.sendMessage(mHandler.obtainMessage(404, "发布失败，请检查网络"));
			}else{
				JSONObject jsonobj = new JSONObject(data);
				// Success carries only a fixed confirmation text under Constants.RELEASE; nothing
				// from the body beyond "code" is passed on. Every outcome of this method uses
				// sendMessage, so delivery is always queued.
				if (jsonobj.getString("code").equals("2")) {
					mHandler.sendMessage(mHandler.obtainMessage(Constants.RELEASE,
							"发布活动成功"));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(404,
							"发布活动失败"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(404, "发布失败！"));
		}
	}

	/**
	 * Comment page parser on the "status"/"data" envelope. It also reads the total from
	 * paginated.count and packs the list and the total into one Comments object.
	 */
	public static void CommentsParser(String data, Handler mHandler) {
		if (data == null) {
			mHandler.sendMessage(mHandler.obtainMessage(404,
					"发布失败，请检查网络"));
		} else {
			try {
				JSONObject jsonobj = new JSONObject(data);
				// A body without a "status" object throws here and lands in the catch with the
				// fetch-failure text.
				JSONObject status = jsonobj.getJSONObject("status");
				if (status.getString("succeed").equals("1")) {
					Comments comments = new Comments();
					JSONArray jsonArray = jsonobj.getJSONArray("data");
					ArrayList<CommentList> mLists = new ArrayList<CommentList>();
					for (int i = 0; i < jsonArray.length(); ++i) {
						JSONObject object = jsonArray.getJSONObject(i);
						CommentList commentList = new CommentList();
						String id = object.getString("id");
						String author = object.getString("author");
						String content = object.getString("content");
						// The server key "create" holds the comment's time, which is stored
						// through setTiem.
						String time = object.getString("create");

						commentList.setId(id);
						commentList.setName(author);
						commentList.setContent(content);
						commentList.setTiem(time);

						mLists.add(commentList);
					}
					// count is read after the loop and kept as the server's string. For example, a
					// page of 10 comments with count "37" gives a Comments whose list has 10
					// entries and whose count is "37".
					String count = jsonobj.getJSONObject("paginated").getString("count");
					comments.setmLists(mLists);
					comments.setCount(count);
					mHandler.sendMessage(mHandler.obtainMessage(Constants.COMMENT, comments));
				} else if (jsonobj.getString("code").equals("0")) {
					// The 404 here carries an empty string as obj.
					mHandler.sendMessage(mHandler.obtainMessage(404,
							""));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendMessage(mHandler.obtainMessage(404,
						"获取评论失败！"));
			}
		}
	}

	/**
	 * @todo parser coupons_List 
	 */
	public static void CouponsListParser(String data, Handler mHandler) {
		// Coupon list on the "code"/"message" envelope, sent as what 20. Null input, any code but "2"
		// and parse errors all produce the same "no coupons" text, so the receiver cannot tell them
		// apart.
		if (data == null) {
			mHandler.sendMessage(mHandler.obtainMessage(404,
					"没有商家发布优惠券"));
		} else {
			try {
				JSONObject jsonobj = new JSONObject(data);
				if (jsonobj.getString("code").equals("2")) {
					JSONArray jsonArray = jsonobj.getJSONArray("message");
					ArrayList<Coupon> mLists = new ArrayList<Coupon>();
					for (int i = 0; i < jsonArray.length(); ++i) {
						JSONObject object = jsonArray.getJSONObject(i);
						Coupon coupon = new Coupon();
						String id = object.getString("id");
						String amount = object.getString("amount");
						String start_time = object.getString("start_time");
						String end_time = object.getString("end_time");
						String seller_id = object.getString("seller_id");
						// coupons_type and status are kept as the server's raw strings, with no
						// check on their values.
						String coupons_type = object.getString("coupons_type");
						String goods_name = object.getString("goods_name");
						String status = object.getString("status");
						String seller_name = object.getString("seller_name");
						coupon.setId(id);
						coupon.setAmount(amount);
						coupon.setStart_time(start_time);
						// end_time is stored through setEnd_tiem, and the item's goods_name
						// through setUse_goods.
						coupon.setEnd_tiem(end_time);
						coupon.setSeller_id(seller_id);
						coupon.setCoupons_type(coupons_type);
						coupon.setUse_goods(goods_name);
						coupon.setStatus(status);
						coupon.setSeller_name(seller_name);
						mLists.add(coupon);
					}
					// Sent as Constants.COUPONS with an ArrayList<Coupon>. Every outcome of this
					// method goes through sendMessage, so delivery is queued.
					mHandler.sendMessage(mHandler.obtainMessage(
							Constants.COUPONS, mLists));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(404,
							"没有商家发布优惠券"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendMessage(mHandler.obtainMessage(404,
						"没有商家发布优惠券"));
			}
		}
	}

	/**
	 * @todo parser best_list
	 */
	public static void BestParser(String data, Handler mHandler) {
		// Same envelope and flow as GoodsListParser, but each item's price comes from
		// "promote_price" instead of "shop_price", and the list goes out as Constants.HOMEPROMOTE.
		try {
			if (data != null && !data.equals("")) {
				JSONObject jsonObject = new JSONObject(data);
				String code = jsonObject.getString("code");
				if (code.equals("2")) {
					JSONArray jsonArray = jsonObject.getJSONArray("message");
					ArrayList<Goods> lists = new ArrayList<Goods>();
					int length = jsonArray.length();

					for (int i = 0; i < length; ++i) {
						JSONObject object = jsonArray.getJSONObject(i);
						Goods goods = new Goods();

						String goods_id = object.getString("goods_id");
						String goods_name = object.getString("goods_name");
						String promote_price = object
								.getString("promote_price");
						String unit_price = object.getString("unit_price");
						String goods_thumb = object.getString("goods_thumb");
						String goods_volume = object.getString("salesnum");
						String goods_brief = object.getString("goods_brief");

						// salesnum is read a second time. setGoods_sale is called with both reads,
						// and since they hold the same value, the later call leaves the result
						// unchanged.
						String goods_sale = object.getString("salesnum");

						goods.setGoods_id(goods_id);
						goods.setGoods_name(goods_name);
						goods.setPromote_price(promote_price);
						goods.setUnit_price(unit_price);
						goods.setGoods_thumb(goods_thumb);
						goods.setGoods_sale(goods_volume);
						goods.setGoods_brief(goods_brief);
						goods.setGoods_sale(goods_sale);

						lists.add(goods);
					}
					mHandler.handleMessage(mHandler.obtainMessage(
							Constants.HOMEPROMOTE, lists));
				} else {
					mHandler.handleMessage(mHandler.obtainMessage(
							404, "没有商品"));
				}
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(404,
						"没有商品"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.handleMessage(mHandler.obtainMessage(404,
					"数据解析错误！"));
		}
	}

	/**
	 * @todo parser new_goods
	 */
	public static void NewParser(String data, Handler mHandler) {
		// Reads the same keys into the same setters as GoodsListParser. Only the what code,
		// Constants.HOMENEW, sets this result apart from HotParser's.
		try {
			if (data != null && !data.equals("")) {
				JSONObject jsonObject = new JSONObject(data);
				String code = jsonObject.getString("code");
				if (code.equals("2")) {
					JSONArray jsonArray = jsonObject.getJSONArray("message");
					ArrayList<Goods> lists = new ArrayList<Goods>();
					int length = jsonArray.length();

					for (int i = 0; i < length; ++i) {
						JSONObject object = jsonArray.getJSONObject(i);
						Goods goods = new Goods();

						String goods_id = object.getString("goods_id");
						String goods_name = object.getString("goods_name");
						String shop_price = object.getString("shop_price");
						String unit_price = object.getString("unit_price");
						String goods_thumb = object.getString("goods_thumb");
						String goods_volume = object.getString("salesnum");
						String goods_brief = object.getString("goods_brief");

						String goods_sale = object.getString("salesnum");

						goods.setGoods_id(goods_id);
						goods.setGoods_name(goods_name);
						goods.setShop_price(shop_price);
						goods.setUnit_price(unit_price);
						goods.setGoods_thumb(goods_thumb);
						// Both goods_volume and goods_sale hold salesnum, so the second
						// setGoods_sale stores the same value again.
						goods.setGoods_sale(goods_volume);
						goods.setGoods_brief(goods_brief);
						goods.setGoods_sale(goods_sale);

						lists.add(goods);
					}
					mHandler.handleMessage(mHandler.obtainMessage(
							Constants.HOMENEW, lists));
				} else {
					mHandler.handleMessage(mHandler.obtainMessage(
							404, "没有商品"));
				}
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(404,
						"没有商品"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.handleMessage(mHandler.obtainMessage(404,
					"数据解析错误！"));
		}
	}

	/**
	 * @todo parser hot_goods
	 */
	public static void HotParser(String data, Handler mHandler) {
		// Matches NewParser field for field; the what code Constants.HOMEHOT is the only thing
		// that lets the receiver tell hot goods from new ones.
		try {
			if (data != null && !data.equals("")) {
				JSONObject jsonObject = new JSONObject(data);
				String code = jsonObject.getString("code");
				if (code.equals("2")) {
					JSONArray jsonArray = jsonObject.getJSONArray("message");
					ArrayList<Goods> lists = new ArrayList<Goods>();
					int length = jsonArray.length();

					for (int i = 0; i < length; ++i) {
						JSONObject object = jsonArray.getJSONObject(i);
						Goods goods = new Goods();

						String goods_id = object.getString("goods_id");
						String goods_name = object.getString("goods_name");
						String shop_price = object.getString("shop_price");
						String unit_price = object.getString("unit_price");
						String goods_thumb = object.getString("goods_thumb");
						String goods_volume = object.getString("salesnum");
						String goods_brief = object.getString("goods_brief");
						String goods_sale = object.getString("salesnum");

						goods.setGoods_id(goods_id);
						goods.setGoods_name(goods_name);
						goods.setShop_price(shop_price);
						goods.setUnit_price(unit_price);
						goods.setGoods_thumb(goods_thumb);
						goods.setGoods_sale(goods_volume);
						goods.setGoods_brief(goods_brief);
						goods.setGoods_sale(goods_sale);

						lists.add(goods);
					}
					mHandler.handleMessage(mHandler.obtainMessage(
							Constants.HOMEHOT, lists));
				} else {
					mHandler.handleMessage(mHandler.obtainMessage(
							404, "没有商品"));
				}
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(404,
						"没有商品"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.handleMessage(mHandler.obtainMessage(404,
					"数据解析错误！"));
		}
	}

	/**
	 * @todo parser notice_list
	 */
	public static void NoticeParser(String data, Handler mHandler) {
		// Notices on the "code"/"message" envelope. Each item needs id, title, user_name, content
		// and add_time, all kept as strings, and the list goes out as Constants.NOTICE.
		try {
			if (data != null && !data.equals("")) {
				JSONObject jsonObject = new JSONObject(data);
				String code = jsonObject.getString("code");
				if (code.equals("2")) {
					JSONArray jsonArray = jsonObject.getJSONArray("message");
					ArrayList<Notice> lists = new ArrayList<Notice>();
					int length = jsonArray.length();

					for (int i = 0; i < length; ++i) {
						JSONObject object = jsonArray.getJSONObject(i);
						Notice notice = new Notice();

						String id = object.getString("id");
						String title = object.getString("title");
						String user_name = object.getString("user_name");
						String content = object.getString("content");
						String add_time = object.getString("add_time");

						notice.setId(id);
						notice.setTitle(title);
						notice.setUser_name(user_name);
						notice.setContent(content);
						notice.setAdd_time(add_time);

						lists.add(notice);
					}
					mHandler.handleMessage(mHandler.obtainMessage(
							Constants.NOTICE, lists));
				} else {
					// A code other than "2" and an empty input both produce the no-notice text,
					// while a malformed body produces the parse-error text instead.
					mHandler.handleMessage(mHandler.obtainMessage(
							404, "没有通知"));
				}
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(404,
						"没有通知"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.handleMessage(mHandler.obtainMessage(404,
					"数据解析错误！"));
		}
	}

	/**
	 * @todo parser order check data
	 */
	public static void CheckOrderParser(String data, Handler mHandler) {
		// Order confirmation data on the "status"/"data" envelope. data must contain goods_list, a
		// consignee object, shipping_list, payment_list and coupons_list. If any of these is
		// missing the parse throws, and no CheckOrder is sent even when the others parsed.
		try {
			if (data != null && !data.equals("")) {
				JSONObject jsonObject = new JSONObject(data);
				JSONObject status = jsonObject.getJSONObject("status");
				String succeed = status.getString("succeed");
				if (succeed.equals("1")) {
					JSONObject dataObject = jsonObject.getJSONObject("data");

					CheckOrder checkOrderInfo = new CheckOrder();
					JSONArray jsonArrayGoods = dataObject
							.getJSONArray("goods_list");
					ArrayList<CheckGoods> goods_list = new ArrayList<CheckGoods>();
					for (int i = 0; i < jsonArrayGoods.length(); ++i) {
						JSONObject objectGoods = jsonArrayGoods
								.getJSONObject(i);
						CheckGoods checkGoods = new CheckGoods();
						String goods_id = objectGoods.getString("goods_id");
						String goods_name = objectGoods.getString("goods_name");
						String goods_img = objectGoods.getString("goods_img");
						String goods_number = objectGoods
								.getString("goods_number");
						// The price stored for each line is the server's "subtotal" field; no
						// separate per-unit price is read here.
						String goods_price = objectGoods.getString("subtotal");
						checkGoods.setGoods_id(goods_id);
						checkGoods.setGoods_name(goods_name);
						checkGoods.setGoods_img(goods_img);
						checkGoods.setGoods_number(goods_number);
						checkGoods.setGoods_price(goods_price);
						goods_list.add(checkGoods);
					}
					checkOrderInfo.setGoods_list(goods_list);

					/*
					 * consignee
					 */
					JSONObject ConsigneeObject = dataObject
							.getJSONObject("consignee");
					// consignee is a single object, not a list, and its six name and address
					// fields are copied flat onto the CheckOrder itself.
					String consignee = ConsigneeObject
							.getString("consignee");
					String address = ConsigneeObject.getString("address");
					String mobile = ConsigneeObject.getString("mobile");
					String province_name = ConsigneeObject
							.getString("province_name");
					String city_name = ConsigneeObject
							.getString("city_name");
					String district_name = ConsigneeObject
							.getString("district_name");
					checkOrderInfo.setConsignee(consignee);
					checkOrderInfo.setAddress(address);
					checkOrderInfo.setMobile(mobile);
					checkOrderInfo.setProvince_name(province_name);
					checkOrderInfo.setCity_name(city_name);
					checkOrderInfo.setDistrict_name(district_name);
					/*
					 * shipping_list
					 */
					JSONArray jsonArrayshipping = dataObject
							.getJSONArray("shipping_list");
					// Shipping options keep the server's order, so a receiver that defaults to the
					// first entry gets whatever the server listed first.
					ArrayList<CheckShipping> shipping_list = new ArrayList<CheckShipping>();
					for (int i = 0; i < jsonArrayshipping.length(); ++i) {
						JSONObject objectshipping = jsonArrayshipping
								.getJSONObject(i);
						CheckShipping checkShipping = new CheckShipping();
						String shipping_id = objectshipping
								.getString("shipping_id");
						String shipping_name = objectshipping
								.getString("shipping_name");
						String shipping_fee = objectshipping
								.getString("shipping_fee");

						checkShipping.setShipping_id(shipping_id);
						checkShipping.setShipping_name(shipping_name);
						checkShipping.setShipping_fee(shipping_fee);
						shipping_list.add(checkShipping);
					}
					checkOrderInfo.setShipping_list(shipping_list);
					/*
					 * payment_list
					 */
					JSONArray jsonArraypayment = dataObject
							.getJSONArray("payment_list");
					// Payment methods keep id, name and fee as strings; pay_fee is not parsed as a
					// number here.
					ArrayList<CheckPayment> payment_list = new ArrayList<CheckPayment>();
					for (int i = 0; i < jsonArraypayment.length(); ++i) {
						JSONObject objectpayment = jsonArraypayment
								.getJSONObject(i);
						CheckPayment checkPayment = new CheckPayment();
						String pay_id = objectpayment.getString("pay_id");
						String pay_name = objectpayment.getString("pay_name");
						String pay_fee = objectpayment.getString("pay_fee");

						checkPayment.setPay_id(pay_id);
						checkPayment.setPay_name(pay_name);
						checkPayment.setPay_fee(pay_fee);
						payment_list.add(checkPayment);
					}
					checkOrderInfo.setPayment_list(payment_list);
					
					/*
					 * coupon_list
					 */
					JSONArray couponArraypayment = dataObject
							.getJSONArray("coupons_list");
					// The JSON keys are "coupons_list", coupons_id, coupons_sn, coupons_type and
					// amount, and they map onto the coupon_* setters. An order with no usable
					// coupons still needs an empty array here, or the whole parse fails.
					ArrayList<CheckCoupon> coupon_list = new ArrayList<CheckCoupon>();
					for (int i = 0; i < couponArraypayment.length(); ++i) {
						JSONObject objectpayment = couponArraypayment
								.getJSONObject(i);
						CheckCoupon checkCoupon = new CheckCoupon();
						String coupon_id = objectpayment.getString("coupons_id");
						String coupon_sn = objectpayment.getString("coupons_sn");
						String coupon_type = objectpayment.getString("coupons_type");
						String coupon_amount = objectpayment.getString("amount");

						checkCoupon.setCoupon_id(coupon_id);
						checkCoupon.setCoupon_sn(coupon_sn);
						checkCoupon.setCoupon_type(coupon_type);
						checkCoupon.setAmount(coupon_amount);
						coupon_list.add(checkCoupon);
					}
					checkOrderInfo.setCoupon_list(coupon_list);

					mHandler.handleMessage(mHandler.obtainMessage(
							Constants.CHECKORDER, checkOrderInfo));
				} else if (succeed.equals("0")) {
					// The error text is read again through the same status object checked above.
					mHandler.handleMessage(mHandler.obtainMessage(
							404,
							jsonObject.getJSONObject("status").getString(
									"error_desc")));
				} else {
					// A succeed value other than "1" or "0" is reported with the network-error
					// text.
					mHandler.handleMessage(mHandler.obtainMessage(
							404, "网络链接错误,，请检查网络"));
				}
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(404,
						"网络链接错误,，请检查网络"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.handleMessage(mHandler.obtainMessage(404,
					"数据解析错误！"));
		}
	}

	/**
	 * 
	 * @todo parser banner
	 */
	public static void BannerParser(String data, Handler mHandler) {
		try {
			if (data != null && !data.equals("")) {
				// Unlike the other parsers, the body is a bare JSON array with no code or status
				// wrapper, so there is no server-failure branch. For example,
				// [{"item_url":"a"},{"item_url":"b"}] yields two Banners.
				JSONArray jsonArray = new JSONArray(data);
				ArrayList<Banner> banners = new ArrayList<Banner>();
				for (int i = 0; i < jsonArray.length(); ++i) {
					JSONObject object = jsonArray.getJSONObject(i);
					Banner banner = new Banner();

					// The "item_url" key is stored as the banner's image URL; no other key of the
					// item is read.
					String img_url = object.getString("item_url");
					banner.setImg_url(img_url);

					banners.add(banner);
				}
				mHandler.handleMessage(mHandler.obtainMessage(
						Constants.BANNER, banners));
			} else {
				// Empty input sends a 404 with an empty string, queued through sendMessage rather
				// than handled directly.
				mHandler.sendMessage(mHandler
						.obtainMessage(404, ""));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.handleMessage(mHandler.obtainMessage(404,
					"数据解析错误！"));
		}
	}

	/**
	 * @todo parser flow data
	 */
	public static void FlowDoneParser(String data, Handler mHandler) {
		// Parses the response to placing an order. On success it sends a FlowDone built from
		// data.order_info; on "0" it sends the server's error_desc.
		try {
			if (data != null && !data.equals("")) {
				JSONObject jsonObject = new JSONObject(data);
				String succeed = jsonObject.getJSONObject("status").getString("succeed");

				if (succeed.equals("1")) {
					FlowDone flowDone = new FlowDone();
					// All five values come from data.order_info, and the chain is walked again for
					// each field, so a missing "data" or "order_info" throws on the first read.
					// "pay" is stored as the pay id and "subject" as the order subject.
					String pay = jsonObject.getJSONObject("data").getJSONObject("order_info").getString("pay");
					String order_id = jsonObject.getJSONObject("data").getJSONObject("order_info").getString("order_id");
					String order_amount = jsonObject.getJSONObject("data").getJSONObject("order_info").getString("order_amount");
					String subject = jsonObject.getJSONObject("data").getJSONObject("order_info").getString("subject");
					String order_sn = jsonObject.getJSONObject("data").getJSONObject("order_info").getString("order_sn");
					flowDone.setPay_id(pay);
					flowDone.setOrder_id(order_id);
					flowDone.setOrder_amount(order_amount);
					flowDone.setOrder_subject(subject);
					flowDone.setOrder_sn(order_sn);
					mHandler.handleMessage(mHandler.obtainMessage(Constants.FLOWDONE, flowDone));

				} else if (succeed.equals("0")) {
					String error_desc = jsonObject.getJSONObject("status").getString("error_desc");
					mHandler.handleMessage(mHandler.obtainMessage(404, error_desc));
				} else {
					// A succeed value other than "1" or "0" asks the user to contact customer
					// service.
					mHandler.handleMessage(mHandler.obtainMessage(404, "购买失败，请联系客服！"));
				}
			} else {
				// Empty input here reuses the no-goods text that the product parsers send.
				mHandler.sendMessage(mHandler.obtainMessage(404, "没有商品"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.handleMessage(mHandler.obtainMessage(404, "数据解析错误！"));
		}
	}
}
