/*
 * Sends the shop app's member-area requests (orders, account, coupons, addresses, regions, cart,
 * feedback, recharge and more) as form POSTs through the inherited invokePost, and turns each JSON
 * reply into a Message for the calling screen. Each request method stores its request code in the
 * shared tag field before posting. response then picks a ParserMe method or inline JSON handling
 * by that tag, so a reply is read according to the most recently started request. Results go to
 * the handler passed into response, and myHandler relays the listed codes to the caller's handler
 * set through init. Callers get an object from getInstance, call init, then call one request
 * method.
 */
package com.fenrevio.aimama.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenrevio.aimama.entity.UserMoney;
import com.fenrevio.aimama.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HttpRequest 中转代理
 */
public class HttpRequestMe extends HttpUtilPHP {

    /**
     * Holds the object made by the latest getInstance call; init returns this field rather than
     * the receiver.
     */
    private static HttpRequestMe instance;
    /**
     * Static, so every instance shares it, and each getInstance call replaces it.
     */
    private static Context context;


    /**
     * The caller's handler that myHandler relays to; it stays null until init runs, and a relayed
     * message arriving before that would fail on it.
     */
    private Handler handler;

    /**
     * Request code of the last request method called, which response switches on. It must be set
     * before invokePost runs, and a second request started before the first reply is handled
     * changes how that first reply is read.
     */
    private int tag;


    /**
     * Creates a new object on every call rather than reusing the stored one, and overwrites both
     * static fields with it and the given context.
     */
    public static HttpRequestMe getInstance(Context context){
        instance = new HttpRequestMe();
        HttpRequestMe.context = context;
        return instance;
    }

    /**
     * Stores the caller's handler and returns the static instance so calls can chain, e.g.
     * getInstance(ctx).init(h).OrderRequest(...). The returned object is this one only while no
     * other getInstance call has happened in between.
     */
    public HttpRequestMe init(Handler handler){
        this.handler = handler;
        return instance;
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates this object and runs handleMessage there; every request method hands it to
     * invokePost.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each case re-sends the same what code to the caller's handler, and a code with no
            // case here is dropped. Java requires distinct compile-time constant labels, so no
            // Constants value used here may equal 100, 404 or another listed value.
            switch (msg.what) {
                case 100://提示
                    // The 100 and 404 codes carry a text, and toString is called on obj, so obj
                    // must not be null for these two codes.
                    handler.sendMessage(handler.obtainMessage(100, msg.obj.toString()));
                    break;
                case 404://连接失败
                    handler.sendMessage(handler.obtainMessage(404, msg.obj.toString()));
                    break;
                case Constants.RELEASER_PER://会员专享活动
                    handler.sendMessage(handler.obtainMessage(Constants.RELEASER_PER, msg.obj));
                    break;
                case Constants.SELLER_SETTLE://提交供应商资料
                    handler.sendMessage(handler.obtainMessage(Constants.SELLER_SETTLE, msg.obj));
                    break;
                case Constants.SIGN://签到成功
                    // Sign-in success carries no payload, so obj is not forwarded.
                    handler.sendMessage(handler.obtainMessage(Constants.SIGN));
                    break;
                case Constants.ORDER://订单列表
                    handler.sendMessage(handler.obtainMessage(Constants.ORDER, msg.obj));
                    break;
                case Constants.PER_COUPONS://用户优惠券
                    handler.sendMessage(handler.obtainMessage(Constants.PER_COUPONS, msg.obj));
                    break;
                case Constants.ACCOUNT://我的账户（总）
                    handler.sendMessage(handler.obtainMessage(Constants.ACCOUNT, msg.obj));
                    break;
                case Constants.GetPcode://获取PCODE
                    handler.sendMessage(handler.obtainMessage(Constants.GetPcode, msg.obj));
                    break;
                case Constants.TIXIAN://申请提现成功
                    handler.sendMessage(handler.obtainMessage(Constants.TIXIAN, msg.obj));
                    break;
                case Constants.ACCOUNT_DESC://我的账户（分类）
                    handler.sendMessage(handler.obtainMessage(Constants.ACCOUNT_DESC, msg.obj));
                    break;
                case Constants.TIXIANDETAIL://提现明细
                    handler.sendMessage(handler.obtainMessage(Constants.TIXIANDETAIL, msg.obj));
                    break;
                case Constants.ADDRESS_LIST://收货地址列表
                    handler.sendMessage(handler.obtainMessage(Constants.ADDRESS_LIST, msg.obj));
                    break;
                case Constants.ADDRESS_ADD://添加收货地址
                    handler.sendMessage(handler.obtainMessage(Constants.ADDRESS_ADD, msg.obj));
                    break;
                case Constants.ADDRESS_UPDATE://更新收货地址
                    handler.sendMessage(handler.obtainMessage(Constants.ADDRESS_UPDATE, msg.obj));
                    break;
                case Constants.REGION_Province://获取省
                    handler.sendMessage(handler.obtainMessage(Constants.REGION_Province, msg.obj));
                    break;
                case Constants.REGION_City://获取市
                    handler.sendMessage(handler.obtainMessage(Constants.REGION_City, msg.obj));
                    break;
                case Constants.REGION_County://获取郡
                    handler.sendMessage(handler.obtainMessage(Constants.REGION_County, msg.obj));
                    break;
                case Constants.OPINION://意见反馈
                    handler.sendMessage(handler.obtainMessage(Constants.OPINION, msg.obj));
                    break;
                case Constants.CARTLIST://获取购物车
                    handler.sendMessage(handler.obtainMessage(Constants.CARTLIST, msg.obj));
                    break;
                case Constants.MONEY_DESC://金钱明细
                    handler.sendMessage(handler.obtainMessage(Constants.MONEY_DESC, msg.obj));
                    break;
                case Constants.JIFEN://积分明细
                    handler.sendMessage(handler.obtainMessage(Constants.JIFEN, msg.obj));
                    break;
                case Constants.USER_INFO://用户信息,获取积分和已用余额
                    handler.sendMessage(handler.obtainMessage(Constants.USER_INFO, msg.obj));
                    break;
                case Constants.UPDATECART://修改购物车商品数量
                    handler.sendMessage(handler.obtainMessage(Constants.UPDATECART, msg.obj));
                    break;
                case Constants.CARTDELETE://删除购物车
                    handler.sendMessage(handler.obtainMessage(Constants.CARTDELETE, msg.obj));
                    break;
                case Constants.GOODSCOMMENT://评论
                    handler.sendMessage(handler.obtainMessage(Constants.GOODSCOMMENT, msg.obj));
                    break;
                case Constants.REGION_JIE://获取乡
                    handler.sendMessage(handler.obtainMessage(Constants.REGION_JIE, msg.obj));
                    break;
                case Constants.REGION_XIAOQU://获取小区
                    handler.sendMessage(handler.obtainMessage(Constants.REGION_XIAOQU, msg.obj));
                    break;
                case Constants.EXPRESS_PER://物流
                    handler.sendMessage(handler.obtainMessage(Constants.EXPRESS_PER, msg.obj));
                    break;
                case Constants.RECHARGE_SN://提交充值
                    handler.sendMessage(handler.obtainMessage(Constants.RECHARGE_SN, msg.obj));
                    break;

            }
        }
    };

    //卖东西
    public void SellerSettle(String seller_name,String contact,String telephone,
                                String address,String belongto,String explain){
        // Every request method follows the same two steps: set tag so response knows which branch
        // to take, then post through myHandler with the same code as the message what value.
        tag = Constants.SELLER_SETTLE;
        // Each row is one form field written as {name, value}; the parameter explain is sent under
        // the field name explains.
        String[][] params = {
                {"seller_name", seller_name},
                {"contact", contact},
                {"telephone", telephone},
                {"address", address},
                {"belongto", belongto},
                {"explains", explain}
        };

        // The reply for this request is read by the SELLER_SETTLE branch of response, which
        // reports success only for code "2".
        this.invokePost(myHandler, Constants.SELLER_SETTLE,
                "https://mall.example/jiekou/seller_settle.php", params);
    }


    //会员专享活动
    public void ReleasePerRequest(String user_id){
        // The reply is handed whole to ParserMe.ActivityParser.
        tag = Constants.RELEASER_PER;
        String[][] param = {
                {"user_id", user_id}
        };
        this.invokePost(myHandler, Constants.RELEASER_PER,
                "https://mall.example/jiekou/activity.php?act=per_list", param);
    }


    //签到
    public void SignRequest(String user_id){
        // The type field is fixed to "sign", so only user_id varies between calls.
        tag = Constants.SIGN;
        String[][] params = {
            {"user_id",user_id},
            {"type","sign"}
        };

        this.invokePost(myHandler, Constants.SIGN,
                "https://mall.example/jiekou/sign.php", params);
    }

    //订单列表
    public void OrderRequest(String uid,String sid,String page,String type){
        tag = Constants.ORDER;
        // Names such as session[uid] and pagination[page] use the bracket syntax that a PHP
        // endpoint reads as nested arrays, e.g. session holding uid and sid. The page size is
        // fixed at 20 for every call.
        String[][] params = {
                {"session[uid]",uid},
                {"session[sid]",sid},
                {"pagination[page]",page},
                {"pagination[count]","20"},
                {"type",type}
        };

        this.invokePost(myHandler, Constants.ORDER,
                "https://mall.example/ecmobile/?url=/order/list", params);

    }

    //获取-我的账户
    public void AccountRequest(String user_id,String act){
        // Shares profit.php with AccountDescRequest; act is sent to the server, and the tag is
        // what makes AccountParser rather than AccountDescParser read the reply.
        tag = Constants.ACCOUNT;
        String[][] params = {
                {"user_id",user_id},
                {"act",act}
        };

        this.invokePost(myHandler, Constants.ACCOUNT,
                "https://mall.example/jiekou/profit.php", params);
    }

    //获取-我的账户
    public void AccountDescRequest(String user_id,String act,String page){
        // Same endpoint as AccountRequest, with paging added and the page size fixed at 50.
        tag = Constants.ACCOUNT_DESC;
        String[][] params = {
                {"user_id",user_id},
                {"act",act},
                {"page",page},
                {"pagenum","50"}
        };

        this.invokePost(myHandler, Constants.ACCOUNT_DESC,
                "https://mall.example/jiekou/profit.php", params);
    }

    //获取推荐码
    public void GetPcodeRequest(String user_id){
        // On code "2" the reply's message field itself becomes the result; see the GetPcode branch
        // of response.
        tag = Constants.GetPcode;
        String[][] params = {
                {"user_id",user_id}
        };
        this.invokePost(myHandler, Constants.GetPcode,
                "https://mall.example/jiekou/pcode.php", params);
    }

    //提现
    public void TixianRequest(String user_id,String user_name,String phone
                              ,String bank,String pay_type,String user_note,String amount){
        // rec_id and payment_id are sent empty and surplus_type is fixed to "1"; the other seven
        // fields come from the caller.
        tag = Constants.TIXIAN;
        String[][] params = {
                {"user_id",user_id},
                {"rec_id",""},
                {"user_name",user_name},
                {"phone",phone},
                {"bank",bank},
                {"pay_type",pay_type},
                {"surplus_type","1"},
                {"payment_id",""},
                {"user_note",user_note},
                {"amount",amount}
        };
        this.invokePost(myHandler, Constants.TIXIAN,
                "https://mall.example/jiekou/tixian.php", params);
    }

    //提现记录
    public void TixianDetailRequest(String user_id){
        tag = Constants.TIXIANDETAIL;
        String[][] params = {
                {"user_id",user_id}
        };
        this.invokePost(myHandler, Constants.TIXIANDETAIL,
                "https://mall.example/jiekou/tixianrecord.php", params);
    }

    //获取优惠券
    public void PerCouponRequest(String user_id,String type){
        // act travels in the query string, while user_id and type go in the form body.
        tag = Constants.PER_COUPONS;
        String[][] params = {
                {"user_id",user_id},
                {"type",type}
        };
        this.invokePost(myHandler, Constants.PER_COUPONS,
                "https://mall.example/jiekou/coupons.php?act=per_coupons", params);
    }

    /**
     * 收货地址
     */

    //省
    public void Region_Province(String parent_id){
        // The five region methods post to the same /region route with only parent_id. The tag each
        // one sets is all that decides which region parser reads the reply, e.g. Region_City sets
        // REGION_City, so Region_shiParser handles it.
        tag = Constants.REGION_Province;
        String[][] params = {
                {"parent_id",parent_id}
        };
        this.invokePost(myHandler, Constants.REGION_Province,
                "https://mall.example/ecmobile/?url=/region", params);
    }

    //市
    public void Region_City(String parent_id){
        tag = Constants.REGION_City;
        String[][] params = {
                {"parent_id",parent_id}
        };
        this.invokePost(myHandler, Constants.REGION_City,
                "https://mall.example/ecmobile/?url=/region", params);
    }

    //区(县）
    public void Region_County(String parent_id){
        tag = Constants.REGION_County;
        String[][] params = {
                {"parent_id",parent_id}
        };
        this.invokePost(myHandler, Constants.REGION_County,
                "https://mall.example/ecmobile/?url=/region", params);
    }
    //延街
    public void Region_Yanjie(String parent_id){
        // Replies for this level go to Region_jieParser.
        tag = Constants.REGION_JIE;
        String[][] params = {
                {"parent_id",parent_id}
        };
        this.invokePost(myHandler, Constants.REGION_JIE,
                "https://mall.example/ecmobile/?url=/region", params);
    }

    //小区
    public void Region_Xiaoqu(String parent_id){
        // Replies for this level go to Region_xiaoquParser.
        tag = Constants.REGION_XIAOQU;
        String[][] params = {
                {"parent_id",parent_id}
        };
        this.invokePost(myHandler, Constants.REGION_XIAOQU,
                "https://mall.example/ecmobile/?url=/region", params);
    }

    //添加地址
    public void AddressAdd(String sid,String uid,String consignee,String country,String province,String city,
                           String district,String area,String address,String tel,String default_address){
        // tel is sent twice, as address[tel] and address[mobile], while email, zipcode,
        // sign_building and best_time are always sent empty.
        tag = Constants.ADDRESS_ADD;
        String[][] params = {
            {"session[sid]",sid},
            {"session[uid]",uid},
            {"address[consignee]",consignee},
            {"address[email]",""},
            {"address[country]",country},
            {"address[province]",province},
            {"address[city]",city},
            {"address[district]",district},
            {"address[area]",area},
            {"address[address]",address},
            {"address[zipcode]",""},
            {"address[tel]",tel},
            {"address[mobile]",tel},
            {"address[sign_building]",""},
            {"address[best_time]",""},
            {"address[default_address]",default_address}


        };
        this.invokePost(myHandler, Constants.ADDRESS_ADD,
                "https://mall.example/ecmobile/?url=/address/add", params);
    }

    //地址列表
    public void AddressList(String sid,String uid){
        // Needs only the session pair; AddressListParser reads the reply.
        tag = Constants.ADDRESS_LIST;
        String[][] params = {
                {"session[sid]",sid},
                {"session[uid]",uid}
        };
        this.invokePost(myHandler, Constants.ADDRESS_LIST,
                "https://mall.example/ecmobile/?url=/address/list", params);
    }

    //更新地址
    public void AddressUpDate(String sid,String uid,String address_id,String consignee,String country,String province,String city,
                           String district,String area,String address,String tel,String default_address){
        // Same field set as AddressAdd, plus address_id naming the address to change.
        tag = Constants.ADDRESS_UPDATE;
        String[][] params = {
                {"session[sid]",sid},
                {"session[uid]",uid},
                {"address_id",address_id},
                {"address[consignee]",consignee},
                {"address[email]",""},
                {"address[country]",country},
                {"address[province]",province},
                {"address[city]",city},
                {"address[district]",district},
                {"address[area]",area},
                {"address[address]",address},
                {"address[zipcode]",""},
                {"address[tel]",tel},
                {"address[mobile]",tel},
                {"address[sign_building]",""},
                {"address[best_time]",""},
                {"address[default_address]",default_address}


        };
        this.invokePost(myHandler, Constants.ADDRESS_UPDATE,
                "https://mall.example/ecmobile/?url=/address/update", params);
    }

    //意见反馈
    public void Opinion(String user_id,String user_name,String phone,String content){
        // The reply is handled inline in response: code "2" reports a fixed success text, and code
        // "0" or an unreadable reply reports a fixed failure text.
        tag = Constants.OPINION;
        String[][] params = {
                {"user_id",user_id},
                {"user_name",user_name},
                {"phone",phone},
                {"content",content}
        };
        this.invokePost(myHandler, Constants.OPINION,
                "https://mall.example/jiekou/opinion.php", params);
    }

    //获取购物车
    public void CartList(String sid,String uid){
        // CartListParser reads the reply.
        tag = Constants.CARTLIST;
        String[][] params = {
                {"session[sid]",sid},
                {"session[uid]",uid}
        };
        this.invokePost(myHandler, Constants.CARTLIST,
                "https://mall.example/ecmobile/?url=/cart/list", params);
    }

    //金钱明细
    public void Money_Desc(String user_id,String page){
        // The page size is fixed at 50 per request.
        tag = Constants.MONEY_DESC;
        String[][] params = {
                {"user_id",user_id},
                {"page",page},
                {"pagenum","50"}
        };
        this.invokePost(myHandler, Constants.MONEY_DESC,
                "https://mall.example/jiekou/account.php", params);
    }

    //积分明细
    public void JiFen(String user_id,String type){
        // JiFenParser reads the reply.
        tag = Constants.JIFEN;
        String[][] params = {
                {"user_id",user_id},
                {"type",type}
        };
        this.invokePost(myHandler, Constants.JIFEN,
                "https://mall.example/jiekou/points_desc.php", params);
    }

    //获取积分和已用余额
    public void UserInfo(String user_id){
        // The reply is read inline in response into a UserMoney object.
        tag = Constants.USER_INFO;
        String[][] params = {
                {"user_id",user_id}
        };
        this.invokePost(myHandler, Constants.USER_INFO,
                "https://mall.example/jiekou/user_info.php", params);
    }

    //设置默认地址
    public void SetDefault(String sid,String uid,String address_id){
        tag = Constants.SETDEFAULT;
        String[][] params = {
                {"session[sid]",sid},
                {"session[uid]",uid},
                {"address_id",address_id}
        };
        this.invokePost(myHandler, Constants.SETDEFAULT,
                "https://mall.example/ecmobile/?url=/address/setDefault", params);
    }

    //修改购物车商品数量
    public void UpdateCart(String sid,String uid,String rec_id,String number){
        // This route answers with a status object: status.succeed "1" means success, and "0"
        // carries status.error_desc as the failure text.
        tag = Constants.UPDATECART;
        String[][] params = {
                {"session[sid]",sid},
                {"session[uid]",uid},
                {"rec_id",rec_id},
                {"new_number",number}
        };
        this.invokePost(myHandler, Constants.UPDATECART,
                "https://mall.example/ecmobile/?url=/cart/update", params);
    }

    //删除购物车商品
    public void CartDelete(String sid,String uid,String rec_id){
        // Any succeed value other than "1" in the reply is reported as a failure.
        tag = Constants.CARTDELETE;
        String[][] params = {
                {"session[sid]",sid},
                {"session[uid]",uid},
                {"rec_id",rec_id}
        };
        this.invokePost(myHandler, Constants.CARTDELETE,
                "https://mall.example/ecmobile/?url=/cart/delete", params);
    }

    //评论
    public void GoodsComment(String user_id,String order_id,String idValue,String content,String rank){
        // idValue is sent as goods_id and rank as comment_rank.
        tag = Constants.GOODSCOMMENT;
        String[][] params = {
                {"user_id",user_id},
                {"order_id",order_id},
                {"goods_id",idValue},
                {"content",content},
                {"comment_rank",rank}
        };
        this.invokePost(myHandler, Constants.GOODSCOMMENT,
                "https://mall.example/jiekou/goods_comment.php", params);
    }

    //获取物流信息
    public void ExpressPer(String user_id){
        // ExpressPerParser reads the reply.
        tag = Constants.EXPRESS_PER;
        String[][] params = {
                {"user_id",user_id}
        };
        this.invokePost(myHandler, Constants.EXPRESS_PER,
                "https://mall.example/jiekou/express.php?act=per_express", params);
    }

    //充值
    public void RechargeSn(String user_id,String amount){
        // On code "2" the reply's out_trade_no becomes the message object.
        tag = Constants.RECHARGE_SN;
        String[][] params = {
                {"user_id",user_id},
                {"amount",amount}
        };
        this.invokePost(myHandler, Constants.RECHARGE_SN,
                "https://mall.example/jiekou/recharge.php?act=recharge_sn", params);
    }


    /**
     * Turns the raw reply to the last request into a message on mHandler: list-style replies go to
     * the matching ParserMe method, while short status replies are checked here. Calling
     * mHandler.handleMessage directly runs the receiver's code at once on the current thread,
     * instead of queuing the message as sendMessage would. Every inline branch treats a null
     * htmlString as a failed request and sends 404.
     */
    @Override
    public void response(String htmlString, Handler mHandler) {
        // jsonObject and str are shared by all branches, and each branch overwrites them before
        // use.
        JSONObject jsonObject = null;
        String str = "";
        // The branch is chosen by tag alone, not by anything in the reply; a tag value with no
        // case here sends nothing.
        switch (tag) {
            case Constants.RELEASER_PER:
                ParserMe.ActivityParser(htmlString, mHandler);
                break;
            case Constants.SELLER_SETTLE:
                try {
                    if(null == htmlString){
                        mHandler.handleMessage(mHandler.obtainMessage(404, "卖东西失败"));
                        // This break leaves the whole switch, not just the if, so no parsing is
                        // tried on a null reply.
                        break;
                    }

                    // Android's org.json getString turns a number into its text, so {"code":2} and
                    // {"code":"2"} both give "2".
                    str = new JSONObject(htmlString).getString("code");
                    // Here any code other than "2" counts as failure.
                    if (str.equals("2")) {
                        mHandler.handleMessage(mHandler.obtainMessage(Constants.SELLER_SETTLE));
                    }else {
                        mHandler.handleMessage(mHandler.obtainMessage(404, "卖东西失败"));
                    }
                } catch (JSONException e) {
                    // A malformed reply or a missing code field throws JSONException, which is
                    // reported as 404 with a parse-error text.
                    e.printStackTrace();
                    Log.e("login", "Json解析错误！");
                    mHandler
                            .handleMessage(mHandler.obtainMessage(404,
                                    "数据解析错误！"));
                }
                break;
            //签到
            case Constants.SIGN:
                try {
                    if(null == htmlString){
                        mHandler.handleMessage(mHandler.obtainMessage(404, "签到失败"));
                        break;
                    }

                    jsonObject = new JSONObject(htmlString);
                    str = jsonObject.getString("code");
                    if (str.equals("2")) {
                        mHandler.handleMessage(mHandler.obtainMessage(Constants.SIGN));
                    }else if (str.equals("0")){
                        mHandler.handleMessage(mHandler.obtainMessage(100, jsonObject.getString("message")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("login", "Json解析错误！");
                    mHandler
                            .handleMessage(mHandler.obtainMessage(404,
                                    "数据解析错误！"));
                }
                break;
            // ParserMe methods get the raw reply unchecked, so handling a null reply is up to
            // them, and they report through mHandler themselves.
            case Constants.ORDER:
                ParserMe.OrderParser(htmlString,mHandler);
                break;
            case Constants.PER_COUPONS:
                ParserMe.CouponsListParser(htmlString,mHandler);
                break;
            case Constants.ACCOUNT:
                ParserMe.AccountParser(htmlString,mHandler);
                break;
            case Constants.ACCOUNT_DESC:
                ParserMe.AccountDescParser(htmlString,mHandler);
                break;
            case Constants.GetPcode:
                try {
                    if(null == htmlString){
                        mHandler.handleMessage(mHandler.obtainMessage(404, "获取失败"));
                        break;
                    }
                    jsonObject = new JSONObject(htmlString);
                    str = jsonObject.getString("code");
                    if (str.equals("2")) {
                        // On success the message field is the result, e.g.
                        // {"code":"2","message":"AB12"} forwards "AB12".
                        mHandler.handleMessage(mHandler.obtainMessage(Constants.GetPcode,jsonObject.getString("message")));
                    }else if (str.equals("0")){
                        mHandler.handleMessage(mHandler.obtainMessage(100, jsonObject.getString("message")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("login", "Json解析错误！");
                    mHandler
                            .handleMessage(mHandler.obtainMessage(404,
                                    "数据解析错误！"));
                }
                break;
            case Constants.TIXIAN:
                try {
                    if(null == htmlString){
                        mHandler.handleMessage(mHandler.obtainMessage(404, "提现失败"));
                        break;
                    }
                    // The code field is not read here: whatever the message field holds is
                    // forwarded under TIXIAN, and get(...).toString() accepts a message of any
                    // JSON type.
                    mHandler.handleMessage(mHandler.obtainMessage(Constants.TIXIAN, new JSONObject(htmlString).get("message").toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("login", "Json解析错误！");
                    mHandler
                            .handleMessage(mHandler.obtainMessage(404,
                                    "数据解析错误！"));
                }
                break;
            case Constants.TIXIANDETAIL:
                ParserMe.TixianDetailParser(htmlString,mHandler);
                break;

            case Constants.ADDRESS_LIST:
                ParserMe.AddressListParser(htmlString,mHandler);
                break;
            case Constants.ADDRESS_ADD:
                ParserMe.AddressAddParser(htmlString,mHandler);
                break;
            case Constants.ADDRESS_UPDATE:
                ParserMe.AddressUpdateParser(htmlString,mHandler);
                break;
            // Each region level has its own parser, even though all five requests use the same
            // route.
            case Constants.REGION_Province:
                ParserMe.Region_shengParser(htmlString,mHandler);
                break;
            case Constants.REGION_City:
                ParserMe.Region_shiParser(htmlString,mHandler);
                break;
            case Constants.REGION_County:
                ParserMe.Region_quParser(htmlString,mHandler);
                break;
            case Constants.OPINION:
                try {
                    if(null == htmlString){
                        mHandler.handleMessage(mHandler.obtainMessage(404, "提交失败,请联系客服"));
                        break;
                    }
                    // Read into a local rather than str; only "2" and "0" send a message.
                    String code = new JSONObject(htmlString).getString("code");
                    if (code.equals("2")) {
                       mHandler.handleMessage(mHandler.obtainMessage(Constants.OPINION, "提交成功"));
                    }else if (code.equals("0")){
                        mHandler.handleMessage(mHandler.obtainMessage(404, "提交失败,请联系客服"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("login", "Json解析错误！");
                    // Unlike the other inline branches, a parse error here reports the same
                    // failure text as code "0".
                    mHandler.handleMessage(mHandler.obtainMessage(404, "提交失败,请联系客服"));
                }
                break;
            case Constants.CARTLIST:
                ParserMe.CartListParser(htmlString,mHandler);
                break;
            case Constants.MONEY_DESC:
                ParserMe.MomeyDescParser(htmlString,mHandler);
                break;
            case Constants.JIFEN:
                ParserMe.JiFenParser(htmlString,mHandler);
                break;
            case Constants.USER_INFO:
                try {
                    if(null == htmlString){
                        mHandler.handleMessage(mHandler.obtainMessage(404, "获取失败，请检查网络"));
                        break;
                    }

                    jsonObject = new JSONObject(htmlString);
                    str = jsonObject.getString("code");
                    if (str.equals("2")) {
                        // E.g. {"code":"2","message":{"user_money":"12.50","pay_points":"30"}}
                        // gives a UserMoney holding "12.50" and "30"; a message missing either
                        // field throws and ends in the catch.
                        UserMoney userMoney = new UserMoney();
                        userMoney.setUser_money(jsonObject.getJSONObject("message").getString("user_money"));
                        userMoney.setPay_points(jsonObject.getJSONObject("message").getString("pay_points"));
                        mHandler.handleMessage(mHandler.obtainMessage(Constants.USER_INFO,userMoney));
                    }else if (str.equals("0")){
                        mHandler.handleMessage(mHandler.obtainMessage(404, jsonObject.getString("message")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("login", "Json解析错误！");
                    mHandler
                            .handleMessage(mHandler.obtainMessage(404,
                                    "数据解析错误！"));
                }
                break;
            case Constants.UPDATECART:
                try {
                    if(null == htmlString){
                        mHandler.handleMessage(mHandler.obtainMessage(404, "获取失败"));
                        break;
                    }

                    jsonObject = new JSONObject(htmlString);
                    // The ecmobile routes wrap their result in a status object, so success comes
                    // from status.succeed rather than a top-level code.
                    JSONObject status = jsonObject.getJSONObject("status");
                    str = status.getString("succeed");
                    // "1" succeeds and "0" forwards error_desc; any other value sends nothing.
                    if (str.equals("1")) {
                        mHandler.handleMessage(mHandler.obtainMessage(Constants.UPDATECART,"成功!"));
                    }else if (str.equals("0")){
                        mHandler.handleMessage(mHandler.obtainMessage(404, status.getString("error_desc")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("login", "Json解析错误！");
                    mHandler
                            .handleMessage(mHandler.obtainMessage(404,
                                    "数据解析错误！"));
                }
                break;
            case Constants.CARTDELETE:
                try {
                    if(null == htmlString){
                        // A null reply here sends 404 with an empty text.
                        mHandler.handleMessage(mHandler.obtainMessage(404, ""));
                        break;
                    }

                    jsonObject = new JSONObject(htmlString);
                    JSONObject status = jsonObject.getJSONObject("status");
                    str = status.getString("succeed");
                    // Unlike UPDATECART, any value other than "1" counts as failure.
                    if (str.equals("1")) {
                        mHandler.handleMessage(mHandler.obtainMessage(Constants.CARTDELETE,"成功!"));
                    }else {
                        mHandler.handleMessage(mHandler.obtainMessage(404, "删除失败"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("login", "Json解析错误！");
                    mHandler
                            .handleMessage(mHandler.obtainMessage(404,
                                    "数据解析错误！"));
                }
                break;
            case Constants.GOODSCOMMENT:
                try {
                    if(null == htmlString){
                        mHandler.handleMessage(mHandler.obtainMessage(404, "签到失败"));
                        break;
                    }
                    jsonObject = new JSONObject(htmlString);
                    str = jsonObject.getString("code");
                    if (str.equals("2")) {
                        mHandler.handleMessage(mHandler.obtainMessage(Constants.GOODSCOMMENT,"评论成功"));
                    }else {
                        // On any code other than "2" the server's message becomes the failure
                        // text; if message is missing, the catch reports a parse error instead.
                        str = jsonObject.getString("message");
                        mHandler.handleMessage(mHandler.obtainMessage(404, str));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("login", "Json解析错误！");
                    mHandler
                            .handleMessage(mHandler.obtainMessage(404,
                                    "数据解析错误！"));
                }
                break;
            case Constants.REGION_JIE:
                ParserMe.Region_jieParser(htmlString,mHandler);
                break;
            case Constants.REGION_XIAOQU:
                ParserMe.Region_xiaoquParser(htmlString,mHandler);
                break;
            case Constants.EXPRESS_PER:
                ParserMe.ExpressPerParser(htmlString,mHandler);
                break;
            case Constants.RECHARGE_SN:
                try {
                    if(null == htmlString){
                        mHandler.handleMessage(mHandler.obtainMessage(404, ""));
                        break;
                    }
                    jsonObject = new JSONObject(htmlString);
                    str = jsonObject.getString("code");
                    if (str.equals("2")) {
                        // out_trade_no is read from the top level of the reply, not from inside
                        // message.
                        mHandler.handleMessage(mHandler.obtainMessage(Constants.RECHARGE_SN,jsonObject.getString("out_trade_no")));
                    }else {
                        // Failures in this branch, including null replies and parse errors, all
                        // carry an empty text.
                        mHandler.handleMessage(mHandler.obtainMessage(404,""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("login", "Json解析错误！");
                    mHandler.handleMessage(mHandler.obtainMessage(404, ""));
                }




        }
    }
}
