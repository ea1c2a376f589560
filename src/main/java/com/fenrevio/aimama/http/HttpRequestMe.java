package com.fenrevio.aimama.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenrevio.aimama.entity.UserMoney;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HttpRequest 中转代理
 */
public class HttpRequestMe extends HttpUtilPHP {

    private static HttpRequestMe instance;
    private static Context context;


    private Handler handler;

    private int tag;


    public static HttpRequestMe getInstance(Context context){
        instance = new HttpRequestMe();
        HttpRequestMe.context = context;
        return instance;
    }

    public HttpRequestMe init(Handler handler){
        this.handler = handler;
        return instance;
    }

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100://提示
                    handler.sendMessage(handler.obtainMessage(100, msg.obj.toString()));
                    break;
                case 404://连接失败
                    handler.sendMessage(handler.obtainMessage(404, msg.obj.toString()));
                    break;
                case 8://会员专享活动
                    handler.sendMessage(handler.obtainMessage(8, msg.obj));
                    break;
                case 14://提交供应商资料
                    handler.sendMessage(handler.obtainMessage(14, msg.obj));
                    break;
                case 15://签到成功
                    handler.sendMessage(handler.obtainMessage(15));
                    break;
                case 16://订单列表
                    handler.sendMessage(handler.obtainMessage(16, msg.obj));
                    break;
                case 25://用户优惠券
                    handler.sendMessage(handler.obtainMessage(25, msg.obj));
                    break;
                case 26://我的账户（总）
                    handler.sendMessage(handler.obtainMessage(26, msg.obj));
                    break;
                case 27://获取PCODE
                    handler.sendMessage(handler.obtainMessage(27, msg.obj));
                    break;
                case 29://申请提现成功
                    handler.sendMessage(handler.obtainMessage(29, msg.obj));
                    break;
                case 30://我的账户（分类）
                    handler.sendMessage(handler.obtainMessage(30, msg.obj));
                    break;
                case 31://提现明细
                    handler.sendMessage(handler.obtainMessage(31, msg.obj));
                    break;
                case 37://收货地址列表
                    handler.sendMessage(handler.obtainMessage(37, msg.obj));
                    break;
                case 38://添加收货地址
                    handler.sendMessage(handler.obtainMessage(38, msg.obj));
                    break;
                case 40://更新收货地址
                    handler.sendMessage(handler.obtainMessage(40, msg.obj));
                    break;
                case 41://获取省
                    handler.sendMessage(handler.obtainMessage(41, msg.obj));
                    break;
                case 42://获取市
                    handler.sendMessage(handler.obtainMessage(42, msg.obj));
                    break;
                case 43://获取郡
                    handler.sendMessage(handler.obtainMessage(43, msg.obj));
                    break;
                case 44://意见反馈
                    handler.sendMessage(handler.obtainMessage(44, msg.obj));
                    break;
                case 47://获取购物车
                    handler.sendMessage(handler.obtainMessage(47, msg.obj));
                    break;
                case 54://金钱明细
                    handler.sendMessage(handler.obtainMessage(54, msg.obj));
                    break;
                case 55://积分明细
                    handler.sendMessage(handler.obtainMessage(55, msg.obj));
                    break;
                case 60://用户信息,获取积分和已用余额
                    handler.sendMessage(handler.obtainMessage(60, msg.obj));
                    break;
                case 62://修改购物车商品数量
                    handler.sendMessage(handler.obtainMessage(62, msg.obj));
                    break;
                case 63://删除购物车
                    handler.sendMessage(handler.obtainMessage(63, msg.obj));
                    break;
                case 64://评论
                    handler.sendMessage(handler.obtainMessage(64, msg.obj));
                    break;
                case 65://获取乡
                    handler.sendMessage(handler.obtainMessage(65, msg.obj));
                    break;
                case 66://获取小区
                    handler.sendMessage(handler.obtainMessage(66, msg.obj));
                    break;
                case 69://物流
                    handler.sendMessage(handler.obtainMessage(69, msg.obj));
                    break;
                case 70://提交充值
                    handler.sendMessage(handler.obtainMessage(70, msg.obj));
                    break;

            }
        }
    };

    //卖东西
    public void SellerSettle(String seller_name,String contact,String telephone,
                                String address,String belongto,String explain){
        tag = 14;
        String[][] params = {
                {"seller_name", seller_name},
                {"contact", contact},
                {"telephone", telephone},
                {"address", address},
                {"belongto", belongto},
                {"explains", explain}
        };

        this.invokePost(myHandler, 14,
                "https://mall.example/jiekou/seller_settle.php", params);
    }


    //会员专享活动
    public void ReleasePerRequest(String user_id){
        tag = 8;
        String[][] param = {
                {"user_id", user_id}
        };
        this.invokePost(myHandler, 8,
                "https://mall.example/jiekou/activity.php?act=per_list", param);
    }


    //签到
    public void SignRequest(String user_id){
        tag = 15;
        String[][] params = {
            {"user_id",user_id},
            {"type","sign"}
        };

        this.invokePost(myHandler, 15,
                "https://mall.example/jiekou/sign.php", params);
    }

    //订单列表
    public void OrderRequest(String uid,String sid,String page,String type){
        tag = 16;
        String[][] params = {
                {"session[uid]",uid},
                {"session[sid]",sid},
                {"pagination[page]",page},
                {"pagination[count]","20"},
                {"type",type}
        };

        this.invokePost(myHandler, 16,
                "https://mall.example/ecmobile/?url=/order/list", params);

    }

    //获取-我的账户
    public void AccountRequest(String user_id,String act){
        tag = 26;
        String[][] params = {
                {"user_id",user_id},
                {"act",act}
        };

        this.invokePost(myHandler, 26,
                "https://mall.example/jiekou/profit.php", params);
    }

    //获取-我的账户
    public void AccountDescRequest(String user_id,String act,String page){
        tag = 30;
        String[][] params = {
                {"user_id",user_id},
                {"act",act},
                {"page",page},
                {"pagenum","50"}
        };

        this.invokePost(myHandler, 30,
                "https://mall.example/jiekou/profit.php", params);
    }

    //获取推荐码
    public void GetPcodeRequest(String user_id){
        tag = 27;
        String[][] params = {
                {"user_id",user_id}
        };
        this.invokePost(myHandler, 27,
                "https://mall.example/jiekou/pcode.php", params);
    }

    //提现
    public void TixianRequest(String user_id,String user_name,String phone
                              ,String bank,String pay_type,String user_note,String amount){
        tag = 29;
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
        this.invokePost(myHandler, 29,
                "https://mall.example/jiekou/tixian.php", params);
    }

    //提现记录
    public void TixianDetailRequest(String user_id){
        tag = 31;
        String[][] params = {
                {"user_id",user_id}
        };
        this.invokePost(myHandler, 31,
                "https://mall.example/jiekou/tixianrecord.php", params);
    }

    //获取优惠券
    public void PerCouponRequest(String user_id,String type){
        tag = 25;
        String[][] params = {
                {"user_id",user_id},
                {"type",type}
        };
        this.invokePost(myHandler, 25,
                "https://mall.example/jiekou/coupons.php?act=per_coupons", params);
    }

    /**
     * 收货地址
     */

    //省
    public void Region_Province(String parent_id){
        tag = 41;
        String[][] params = {
                {"parent_id",parent_id}
        };
        this.invokePost(myHandler, 41,
                "https://mall.example/ecmobile/?url=/region", params);
    }

    //市
    public void Region_City(String parent_id){
        tag = 42;
        String[][] params = {
                {"parent_id",parent_id}
        };
        this.invokePost(myHandler, 42,
                "https://mall.example/ecmobile/?url=/region", params);
    }

    //区(县）
    public void Region_County(String parent_id){
        tag = 43;
        String[][] params = {
                {"parent_id",parent_id}
        };
        this.invokePost(myHandler, 43,
                "https://mall.example/ecmobile/?url=/region", params);
    }
    //延街
    public void Region_Yanjie(String parent_id){
        tag = 65;
        String[][] params = {
                {"parent_id",parent_id}
        };
        this.invokePost(myHandler, 65,
                "https://mall.example/ecmobile/?url=/region", params);
    }

    //小区
    public void Region_Xiaoqu(String parent_id){
        tag = 66;
        String[][] params = {
                {"parent_id",parent_id}
        };
        this.invokePost(myHandler, 66,
                "https://mall.example/ecmobile/?url=/region", params);
    }

    //添加地址
    public void AddressAdd(String sid,String uid,String consignee,String country,String province,String city,
                           String district,String area,String address,String tel,String default_address){
        tag = 38;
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
        this.invokePost(myHandler, 38,
                "https://mall.example/ecmobile/?url=/address/add", params);
    }

    //地址列表
    public void AddressList(String sid,String uid){
        tag = 37;
        String[][] params = {
                {"session[sid]",sid},
                {"session[uid]",uid}
        };
        this.invokePost(myHandler, 37,
                "https://mall.example/ecmobile/?url=/address/list", params);
    }

    //更新地址
    public void AddressUpDate(String sid,String uid,String address_id,String consignee,String country,String province,String city,
                           String district,String area,String address,String tel,String default_address){
        tag = 40;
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
        this.invokePost(myHandler, 40,
                "https://mall.example/ecmobile/?url=/address/update", params);
    }

    //意见反馈
    public void Opinion(String user_id,String user_name,String phone,String content){
        tag = 44;
        String[][] params = {
                {"user_id",user_id},
                {"user_name",user_name},
                {"phone",phone},
                {"content",content}
        };
        this.invokePost(myHandler, 44,
                "https://mall.example/jiekou/opinion.php", params);
    }

    //获取购物车
    public void CartList(String sid,String uid){
        tag = 47;
        String[][] params = {
                {"session[sid]",sid},
                {"session[uid]",uid}
        };
        this.invokePost(myHandler, 47,
                "https://mall.example/ecmobile/?url=/cart/list", params);
    }

    //金钱明细
    public void Money_Desc(String user_id,String page){
        tag = 54;
        String[][] params = {
                {"user_id",user_id},
                {"page",page},
                {"pagenum","50"}
        };
        this.invokePost(myHandler, 54,
                "https://mall.example/jiekou/account.php", params);
    }

    //积分明细
    public void JiFen(String user_id,String type){
        tag = 55;
        String[][] params = {
                {"user_id",user_id},
                {"type",type}
        };
        this.invokePost(myHandler, 55,
                "https://mall.example/jiekou/points_desc.php", params);
    }

    //获取积分和已用余额
    public void UserInfo(String user_id){
        tag = 60;
        String[][] params = {
                {"user_id",user_id}
        };
        this.invokePost(myHandler, 60,
                "https://mall.example/jiekou/user_info.php", params);
    }

    //设置默认地址
    public void SetDefault(String sid,String uid,String address_id){
        tag = 61;
        String[][] params = {
                {"session[sid]",sid},
                {"session[uid]",uid},
                {"address_id",address_id}
        };
        this.invokePost(myHandler, 61,
                "https://mall.example/ecmobile/?url=/address/setDefault", params);
    }

    //修改购物车商品数量
    public void UpdateCart(String sid,String uid,String rec_id,String number){
        tag = 62;
        String[][] params = {
                {"session[sid]",sid},
                {"session[uid]",uid},
                {"rec_id",rec_id},
                {"new_number",number}
        };
        this.invokePost(myHandler, 62,
                "https://mall.example/ecmobile/?url=/cart/update", params);
    }

    //删除购物车商品
    public void CartDetail(String sid,String uid,String rec_id){
        tag = 63;
        String[][] params = {
                {"session[sid]",sid},
                {"session[uid]",uid},
                {"rec_id",rec_id}
        };
        this.invokePost(myHandler, 63,
                "https://mall.example/ecmobile/?url=/cart/delete", params);
    }

    //评论
    public void GoodsComment(String user_id,String order_id,String idValue,String content,String rank){
        tag = 64;
        String[][] params = {
                {"user_id",user_id},
                {"order_id",order_id},
                {"goods_id",idValue},
                {"content",content},
                {"comment_rank",rank}
        };
        this.invokePost(myHandler, 64,
                "https://mall.example/jiekou/goods_comment.php", params);
    }

    //获取物流信息
    public void ExpressPer(String user_id){
        tag = 69;
        String[][] params = {
                {"user_id",user_id}
        };
        this.invokePost(myHandler, 69,
                "https://mall.example/jiekou/express.php?act=per_express", params);
    }

    //充值
    public void RechargeSn(String user_id,String amount){
        tag = 70;
        String[][] params = {
                {"user_id",user_id},
                {"amount",amount}
        };
        this.invokePost(myHandler, 70,
                "https://mall.example/jiekou/recharge.php?act=recharge_sn", params);
    }


    @Override
    public void response(String htmlString, Handler mHandler) {
        JSONObject jsonObject = null;
        String str = "";
        switch (tag) {
            case 8:
                ParserMe.ActivityParser(htmlString, mHandler);
                break;
            case 14:
                try {
                    if(null == htmlString){
                        mHandler.handleMessage(mHandler.obtainMessage(404, "卖东西失败"));
                        break;
                    }

                    str = new JSONObject(htmlString).getString("code");
                    if (str.equals("2")) {
                        mHandler.handleMessage(mHandler.obtainMessage(14));
                    }else {
                        mHandler.handleMessage(mHandler.obtainMessage(404, "卖东西失败"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("login", "Json解析错误！");
                    mHandler
                            .handleMessage(mHandler.obtainMessage(404,
                                    "数据解析错误！"));
                }
                break;
            //签到
            case 15:
                try {
                    if(null == htmlString){
                        mHandler.handleMessage(mHandler.obtainMessage(404, "签到失败"));
                        break;
                    }

                    jsonObject = new JSONObject(htmlString);
                    str = jsonObject.getString("code");
                    if (str.equals("2")) {
                        mHandler.handleMessage(mHandler.obtainMessage(15));
                    }else if (str.equals("0")){
                        String str4 = jsonObject.getString("message");
                        mHandler.handleMessage(mHandler.obtainMessage(100, str4));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("login", "Json解析错误！");
                    mHandler
                            .handleMessage(mHandler.obtainMessage(404,
                                    "数据解析错误！"));
                }
                break;
            case 16:
                ParserMe.OrderParser(htmlString,mHandler);
                break;
            case 25:
                ParserMe.CouponsListParser(htmlString,mHandler);
                break;
            case 26:
                ParserMe.AccountParser(htmlString,mHandler);
                break;
            case 30:
                ParserMe.AccountDescParser(htmlString,mHandler);
                break;
            case 27:
                try {
                    if(null == htmlString){
                        mHandler.handleMessage(mHandler.obtainMessage(404, "获取失败"));
                        break;
                    }
                    jsonObject = new JSONObject(htmlString);
                    str = jsonObject.getString("code");
                    if (str.equals("2")) {
                        String str3 = jsonObject.getString("message");
                        mHandler.handleMessage(mHandler.obtainMessage(27,str3));
                    }else if (str.equals("0")){
                        String str4 = jsonObject.getString("message");
                        mHandler.handleMessage(mHandler.obtainMessage(100, str4));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("login", "Json解析错误！");
                    mHandler
                            .handleMessage(mHandler.obtainMessage(404,
                                    "数据解析错误！"));
                }
                break;
            case 29:
                try {
                    if(null == htmlString){
                        mHandler.handleMessage(mHandler.obtainMessage(404, "提现失败"));
                        break;
                    }
                    String str3 = new JSONObject(htmlString).get("message").toString();
                    mHandler.handleMessage(mHandler.obtainMessage(29, str3));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("login", "Json解析错误！");
                    mHandler
                            .handleMessage(mHandler.obtainMessage(404,
                                    "数据解析错误！"));
                }
                break;
            case 31:
                ParserMe.TixianDetailParser(htmlString,mHandler);
                break;

            case 37:
                ParserMe.AddressListParser(htmlString,mHandler);
                break;
            case 38:
                ParserMe.AddressAddParser(htmlString,mHandler);
                break;
            case 40:
                ParserMe.AddressUpdateParser(htmlString,mHandler);
                break;
            case 41:
                ParserMe.Rgison_shengParser(htmlString,mHandler);
                break;
            case 42:
                ParserMe.Rgison_shiParser(htmlString,mHandler);
                break;
            case 43:
                ParserMe.Rgison_quParser(htmlString,mHandler);
                break;
            case 44:
                try {
                    if(null == htmlString){
                        mHandler.handleMessage(mHandler.obtainMessage(404, "提交失败,请联系客服"));
                        break;
                    }
                    String str3 = new JSONObject(htmlString).getString("code");
                    if (str3.equals("2")) {
                       mHandler.handleMessage(mHandler.obtainMessage(44, "提交成功"));
                    }else if (str3.equals("0")){
                        mHandler.handleMessage(mHandler.obtainMessage(404, "提交失败,请联系客服"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("login", "Json解析错误！");
                    mHandler.handleMessage(mHandler.obtainMessage(404, "提交失败,请联系客服"));
                }
                break;
            case 47:
                ParserMe.CartListParser(htmlString,mHandler);
                break;
            case 54:
                ParserMe.MomeyDescParser(htmlString,mHandler);
                break;
            case 55:
                ParserMe.JiFenParser(htmlString,mHandler);
                break;
            case 60:
                try {
                    if(null == htmlString){
                        mHandler.handleMessage(mHandler.obtainMessage(404, "获取失败，请检查网络"));
                        break;
                    }

                    jsonObject = new JSONObject(htmlString);
                    str = jsonObject.getString("code");
                    if (str.equals("2")) {
                        UserMoney tmp = new UserMoney();
                        tmp.setUser_money(jsonObject.getJSONObject("message").getString("user_money"));
                        tmp.setPay_points(jsonObject.getJSONObject("message").getString("pay_points"));
                        mHandler.handleMessage(mHandler.obtainMessage(60,tmp));
                    }else if (str.equals("0")){
                        String str4 = jsonObject.getString("message");
                        mHandler.handleMessage(mHandler.obtainMessage(404, str4));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("login", "Json解析错误！");
                    mHandler
                            .handleMessage(mHandler.obtainMessage(404,
                                    "数据解析错误！"));
                }
                break;
            case 62:
                try {
                    if(null == htmlString){
                        mHandler.handleMessage(mHandler.obtainMessage(404, "获取失败"));
                        break;
                    }

                    jsonObject = new JSONObject(htmlString);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("status");
                    str = jsonObject1.getString("succeed");
                    if (str.equals("1")) {
                        mHandler.handleMessage(mHandler.obtainMessage(62,"成功!"));
                    }else if (str.equals("0")){
                        String str4 = jsonObject1.getString("error_desc");
                        mHandler.handleMessage(mHandler.obtainMessage(404, str4));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("login", "Json解析错误！");
                    mHandler
                            .handleMessage(mHandler.obtainMessage(404,
                                    "数据解析错误！"));
                }
                break;
            case 63:
                try {
                    if(null == htmlString){
                        mHandler.handleMessage(mHandler.obtainMessage(404, ""));
                        break;
                    }

                    jsonObject = new JSONObject(htmlString);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("status");
                    str = jsonObject1.getString("succeed");
                    if (str.equals("1")) {
                        mHandler.handleMessage(mHandler.obtainMessage(63,"成功!"));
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
            case 64:
                try {
                    if(null == htmlString){
                        mHandler.handleMessage(mHandler.obtainMessage(404, "签到失败"));
                        break;
                    }
                    jsonObject = new JSONObject(htmlString);
                    str = jsonObject.getString("code");
                    if (str.equals("2")) {
                        mHandler.handleMessage(mHandler.obtainMessage(64,"评论成功"));
                    }else {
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
            case 65:
                ParserMe.Rgison_jieParser(htmlString,mHandler);
                break;
            case 66:
                ParserMe.Rgison_xiaoquParser(htmlString,mHandler);
                break;
            case 69:
                ParserMe.ExpressPerParser(htmlString,mHandler);
                break;
            case 70:
                try {
                    if(null == htmlString){
                        mHandler.handleMessage(mHandler.obtainMessage(404, ""));
                        break;
                    }
                    jsonObject = new JSONObject(htmlString);
                    str = jsonObject.getString("code");
                    if (str.equals("2")) {
                        mHandler.handleMessage(mHandler.obtainMessage(70,jsonObject.getString("out_trade_no")));
                    }else {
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
