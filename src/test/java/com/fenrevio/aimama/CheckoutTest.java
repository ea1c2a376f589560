/*
 * Walks checkout from the cart tab or a goods detail to the payment screen, and checks what the
 * backend's orders, carts and coupons tables hold afterwards. checkout() logs in, opens the cart
 * tab and follows 去结算 to CheckOrder2Activity, then waits for its goods list. pick() taps rows of
 * the shipping, payment and coupon lists, which set the total line. Other tests cover the address
 * picker round trip, refused checkouts and a reply with no order info.
 */
package com.fenrevio.aimama;

import static com.fenrevio.aimama.CartTest.row;
import static com.fenrevio.aimama.CartTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.fenrevio.aimama.backend.Backend;
import com.fenrevio.aimama.me.AddressManagerActivity;
import com.fenrevio.aimama.pinlei.CheckOrder2Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Checkout from the cart tab to the payment stand-in, and the stand-in's refusals. */
public class CheckoutTest extends AppTest {

	static void pick(ListView lv, int i) {
		// Taps a row built by the adapter, so it works before layout.
		lv.performItemClick(row(lv, i), i, i);
	}

	/** Checkout as the cart tab's 去结算 opens it, once the stand-in's answer is shown. */
	CheckOrder2Activity checkout() {
		MainActivity main = loggedIn();
		main.findViewById(R.id.rb_main_03).performClick();
		// Waits for the cart list to be built and filled before 去结算 is tapped.
		until(() -> main.findViewById(R.id.shopcart_lv) != null && ((ListView) main.findViewById(R.id.shopcart_lv)).getAdapter() != null);
		click(main, R.id.shopcart_checkorder);
		CheckOrder2Activity co = (CheckOrder2Activity) follow(main);
		// The checkout screen's goods list gets an adapter only once its reply is shown.
		until(() -> ((ListView) co.findViewById(R.id.shopcart_lv)).getAdapter() != null);
		return co;
	}

	@Test
	public void checkoutFromCart() throws Exception {
		backend.store.find("coupon_types", "type_id", 1).put("end_time", "2099-12-31"); // outlives the seed's dates
		CheckOrder2Activity co = checkout();
		assertEquals("王芳  13800138000", shown(co, R.id.checkorder_address_name));
		assertEquals("渭南市临渭区人民街道万达华府3号楼2单元501", shown(co, R.id.checkorder_address_addr));
		ListView goods = (ListView) co.findViewById(R.id.shopcart_lv);
		assertEquals(3, goods.getCount());
		assertEquals("购买数量2", text(row(goods, 0), R.id.item_checkgoods_num));
		assertEquals("总价 54.90元", text(row(goods, 2), R.id.item_checkgoods_price));
		ListView ship = (ListView) co.findViewById(R.id.checkorder_shipping_lv);
		ListView pay = (ListView) co.findViewById(R.id.checkorder_pay_lv);
		ListView coupons = (ListView) co.findViewById(R.id.checkorder_coupon_lv);
		assertEquals("快递送货上门", text(row(ship, 1), R.id.item_checkshipping_name));
		assertEquals("￥8.00元", text(row(ship, 1), R.id.item_checkshipping_fee));
		assertEquals("支付宝", text(row(pay, 0), R.id.item_checkpay_name));
		assertEquals("序列号 5012260101", text(row(coupons, 0), R.id.item_checkcoupon_sn));
		assertEquals("优惠 5.00元", text(row(coupons, 0), R.id.item_checkcoupon_fee));
		for (int i = 0; i < coupons.getCount(); i++) { // neither the used one nor the expired one
			assertFalse(text(row(coupons, i), R.id.item_checkcoupon_sn).matches(".*(5022261116|5042261102)"));
		}
		assertEquals("总金额    ￥158.40元", shown(co, R.id.cartlist_totalprice));

		pick(ship, 1);
		pick(pay, 0);
		pick(coupons, 0);
		// Shipping adds 8.00 and the coupon takes off 5.00: 158.40 + 8.00 − 5.00 = 161.40.
		assertEquals("总金额    ￥161.40元", shown(co, R.id.cartlist_totalprice));
		pick(coupons, 0); // a second tap drops it
		assertFalse(coupons.isItemChecked(0));
		// Without the coupon only the shipping remains: 158.40 + 8.00 = 166.40.
		assertEquals("总金额    ￥166.40元", shown(co, R.id.cartlist_totalprice));
		pick(coupons, 0);
		assertTrue(coupons.isItemChecked(0));
		// The picked shipping row shows the check_is drawable.
		assertEquals(R.drawable.check_is, shadowOf(((ImageView) row(ship, 1).findViewById(R.id.item_checkshipping_check)).getDrawable()).getCreatedFromResId());
		assertEquals("总金额    ￥161.40元", shown(co, R.id.cartlist_totalprice));
		click(co, R.id.flow_down);
		until(co::isFinishing);

		JSONObject order = backend.store.find("orders", "order_id", 6);
		assertEquals(2, order.getInt("shipping_id"));
		assertEquals(1, order.getInt("pay_id"));
		assertEquals(1, order.getInt("coupons_id"));
		assertEquals("161.40", order.getString("order_amount"));
		assertEquals(3, order.getJSONArray("goods").length());
		// After the order, the cart is empty and the used coupon points to the new order.
		assertEquals(0, backend.store.table("carts").length());
		assertEquals(6, backend.store.find("coupons", "coupons_id", 1).getInt("order_id"));
		// The finished checkout started the payment screen, which shows the subject, the amount
		// and the order's serial number.
		Activity payment = follow(co);
		assertTrue(payment instanceof PayDemoActivity);
		assertEquals("周至徐香猕猴桃等3件商品", shown(payment, R.id.aaaa_subject));
		assertEquals("￥161.40元", shown(payment, R.id.aaaa_price));
		assertTrue(shown(payment, R.id.aaaa_content).contains(order.getString("order_sn")));
	}

	/** A goods detail's 结算 after 加入购物车: checkout of the cart with that goods in it. */
	@Test
	public void checkoutFromGoodsDetail() {
		MainActivity main = loggedIn();
		GridView hot = (GridView) main.findViewById(R.id.home_gridview_rexiao);
		until(() -> hot.getCount() > 3);
		// The fourth hot item; a null view is passed and only the position is used.
		hot.performItemClick(null, 3, 3);
		Activity detail = follow(main);
		until(() -> shown(detail, R.id.goods_detail_name).length() > 0);
		click(detail, R.id.goods_detail_shopcatr);
		// The toast shows "1" once the add-to-cart reply arrives.
		until(() -> "1".equals(toast()));
		click(detail, R.id.goods_detail_jiesuan);
		Activity co = follow(detail);
		ListView goods = (ListView) co.findViewById(R.id.shopcart_lv);
		until(() -> goods.getAdapter() != null);
		// The cart now has a fourth line, and the total rises by 99.00 from 158.40 to 257.40.
		assertEquals(4, goods.getCount());
		assertEquals("智利车厘子", text(row(goods, 3), R.id.item_checkgoods_name));
		assertEquals("总金额    ￥257.40元", shown(co, R.id.cartlist_totalprice));
	}

	/** The address row opens the address list as a picker; the picked one is shown and the order goes there. */
	@Test
	public void addressPicker() throws Exception {
		CheckOrder2Activity co = checkout();
		click(co, R.id.confirm_address);
		// The address row asks for a result with the "setDefalt" action, which turns the list into
		// a picker.
		ShadowActivity.IntentForResult asked = shadowOf(co).getNextStartedActivityForResult();
		assertEquals("setDefalt", asked.intent.getAction());
		AddressManagerActivity picker = launch(AddressManagerActivity.class, asked.intent);
		ListView lv = (ListView) picker.findViewById(R.id.address_list);
		until(() -> lv.getCount() == 2);
		lv.performItemClick(row(lv, 1), 1, 1);
		// Hands the picker's result back to the checkout screen by hand, since nothing else
		// delivers it here.
		shadowOf(co).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("13609135566", shown(co, R.id.checkorder_address_name));
		// Built from the result's "province", "city" and "district" names followed by the street
		// address.
		assertEquals("西安市雁塔区小寨路街道曲江花园12栋1102", shown(co, R.id.checkorder_address_addr));
		// Picking also makes address 2 the default on the backend, after the screen has shown it.
		until(() -> backend.store.find("addresses", "address_id", 2).optInt("default_address") == 1);
		pick((ListView) co.findViewById(R.id.checkorder_shipping_lv), 0);
		pick((ListView) co.findViewById(R.id.checkorder_pay_lv), 0);
		click(co, R.id.flow_down);
		until(co::isFinishing);
		// The order goes to the picked address.
		assertEquals(2, backend.store.find("orders", "order_id", 6).getInt("address_id"));
	}

	/** A bad session, then no default address: the screen shows why it can't check out. */
	@Test
	public void refusals() throws Exception {
		// Launched without logging in, so the screen shows the login toast instead of loading.
		launch(CheckOrder2Activity.class);
		until(() -> "您还未登录，请先登录".equals(toast()));

		loggedIn();
		// With no default address left, the logged-in user gets the toast asking for one.
		backend.store.find("addresses", "address_id", 1).put("default_address", 0);
		launch(CheckOrder2Activity.class);
		until(() -> "请先设置默认收货地址".equals(toast()));
	}

	/** A done reply without its order_info: the screen is told, not left waiting. */
	@Test
	public void unreadableOrderReply() {
		// Overrides the /flow/done reply with an empty success, so the order info is missing.
		backend.on("/flow/done", r -> Backend.ok(new JSONObject()));
		CheckOrder2Activity co = checkout();
		pick((ListView) co.findViewById(R.id.checkorder_shipping_lv), 0);
		pick((ListView) co.findViewById(R.id.checkorder_pay_lv), 0);
		click(co, R.id.flow_down);
		until(() -> "数据解析错误！".equals(toast()));
	}
}
