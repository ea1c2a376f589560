/*
 * Collects the endpoint paths that request classes append to a base from HttpUrl, as in url_b +
 * ACTIVITY. Most begin with a slash. Several end in an act query value that picks one action
 * inside a shared script, so activity.php alone serves list, insert, comment_list, comment and
 * per_list. REGISTER names the sms check action, and HttpRequestUser posts its full registration
 * fields to it. WEATHER is a complete address with its own query rather than a path, so prefixing
 * a base to it would not give a usable URL.
 */
package com.fenrevio.aimama.http;

public class Interface {

	// 登录
	public static final String LOGIN = "/user/signin";
	// 首页-热点、推荐、促销
	public static final String BEST = "/best.php?act=goods_best";
	/**
	 * Same string as BEST, so BEST, NEW and HOT all request the identical path.
	 */
	public static final String NEW = "/best.php?act=goods_best";
	public static final String HOT = "/best.php?act=goods_best";
	// 首页头版
	public static final String BANNER = "/banner.php?";
	// 首页三个板块热门、推荐、最新
	public static final String HOMEBEST = "/best.php?act=home_best";
	/**
	 * HOMEBEST, HOMENEW and HOMEHOT likewise share one path.
	 */
	public static final String HOMENEW = "/best.php?act=home_best";
	public static final String HOMEHOT = "/best.php?act=home_best";

	// 商品列表
	public static final String GOODS_LIST = "/search.php";
	// 商品分类
	public static final String CATEGORY = "/category.php";
	// 商品爱妈tab下
	public static final String HOME_CAT = "/home_cat.php";
	public static final String SELLER_SETTLE = "/seller_settle.php";
	// 全部活动
	public static final String ACTIVITY = "/activity.php?act=list";
	// 审核
	public static final String CHECK = "/check.php";
	// 签到
	public static final String SIGN = "/sign.php";
	// 发布活动
	public static final String RELEASER = "/activity.php?act=insert";
	// 推荐下的个人
	public static final String TUIJIAN_SHOP = "/tuijian.php";
	// 收益
	public static final String ACCOUNT = "/profit.php";
	// 明细
	public static final String MONEY_DESC = "/account.php";
	// 商品详细
	public static final String GOODS_DETAIL = "/goods";
	public static final String GOODSCOMMENT = "/goods_comment.php";
	// 积分说明
	public static final String JIFEN = "/points_desc.php";
	// 评论
	public static final String COMMENT = "/comments";
	public static final String EXTEND = "/p_extend.php";
	// VIP会员
	public static final String VIP = "/vip.php?act=vip";
	// 优惠券
	public static final String COUPONS = "/coupons.php?act=coupons_list";
	// 我的优惠券
	public static final String PER_COUPONS = "/coupons.php?act=per_coupons";
	// 领取优惠券
	public static final String RECEIVE = "/coupons.php?act=receive";
	// 商品描述
	public static final String DESC = "/goods/desc";
	// 充值码
	public static final String RECHARGE_SN = "/recharge.php?act=recharge_sn";
	// 意见
	public static final String OPINION = "/opinion.php";
	// 快递
	public static final String EXPRESS_ADDRESS = "/express.php?act=default_address";
	/**
	 * These differ from EXPRESS_ADDRESS only in the act value given to express.php.
	 */
	public static final String EXPRESS_PER = "/express.php?act=per_express";
	public static final String EXPRESS_SUBMIT = "/express.php?act=express_submit";

	// 购物车相关
	public static final String CARTCREATE = "/cart/create";
	/**
	 * Cart routes carry the action as the last path segment and no query string, unlike the .php
	 * entries.
	 */
	public static final String CARTLIST = "/cart/list";
	public static final String CARTDELETE = "/cart/delete";
	public static final String UPDATECART = "/cart/update";

	// 收货地址
	public static final String ADDRESS_ADD = "/address/add";
	/**
	 * Address routes use the same segment-per-action form as the cart routes.
	 */
	public static final String ADDRESS_DELETE = "/address/delete";
	public static final String ADDRESS_UPDATE = "/address/update";
	public static final String ADDRESS_LIST = "/address/list";
	public static final String SETDEFAULT = "/address/setDefault";

	// 提现
	public static final String TIXIAN = "/tixian.php";
	/**
	 * TIXIANDETAIL uses its own script rather than an act value on TIXIAN's.
	 */
	public static final String TIXIANDETAIL = "/tixianrecord.php";

	// 订单信息
	public static final String ORDER = "/order/list";

	// 结账
	public static final String CHECKORDER = "/flow/checkOrder";
	/**
	 * Like CHECKORDER, this is a /flow route with the action as its last segment.
	 */
	public static final String FLOWDONE = "/flow/done";

	// 地区
	public static final String REGION_jie = "/region";
	/**
	 * All five region constants hold the same path, so the path alone does not distinguish which
	 * of these lookups is made.
	 */
	public static final String REGION_Province = "/region";
	public static final String REGION_City = "/region";
	public static final String REGION_County = "/region";
	public static final String REGION_xiaoqu = "/region";

	// 获取邀请人ID
	public static final String GetPcode = "/pcode.php";

	// 获取注册验证码
	public static final String REGISTER_CODE = "/sms.php?act=send";
	// 检测验证码
	public static final String REGISTER = "/sms.php?act=check";

	// 注册时获取地区信息（省、市、县、小区）
	public static final String AREA = "/area.php";

	// 找回密码发送验证码
	public static final String FIND = "/find.php?act=send";
	// 找回密码验证手机号
	public static final String FIND_CHECK = "/find.php?act=check";
	// 找回密码修改新密码
	public static final String FIND_SET = "/find.php?act=set";
	// 获取个人信息
	public static final String USER_INFO = "/user_info.php";
	// 设置昵称
	public static final String UPDATE_NAME = "/update_info.php?act=set";
	// 手机号修改验证码
	public static final String UPDATE_CODE = "/update_info.php?act=send";
	// 验证码修改手机号
	public static final String UPDATE_PHONE = "/update_info.php?act=check";
	// 修改密码
	public static final String UPDATE_PASSWORD = "/update_info.php?act=reset";

	// 总体公告
	public static final String Notice = "/notice.php";
	// 获取商家列表
	public static final String SHANGJIA = "/bianmin.php?act=info";
	//天气预报
	public static final String WEATHER = "http://weather.51wnl.com/weatherinfo/GetMoreWeather?cityCode=101110501&weatherType=0"; 
	//活动评论
	public static final String CAM_COMMENTLIST = "/activity.php?act=comment_list";
	/**
	 * HttpRequestPinlei posts activity_id to CAM_COMMENTLIST and the full comment fields here;
	 * both are actions of activity.php.
	 */
	public static final String CAM_COMMENT = "/activity.php?act=comment";
	//清除购物车数量
	public static final String CART_NUMBER = "/cart_number";
	//个人已发布的活动
	public static final String RELEASER_PER = "/activity.php?act=per_list";
}
