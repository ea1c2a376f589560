/*
 * Drives the order screens opened from MainActivity's fourth tab and checks what they show against
 * rows read back from backend.store. The screens covered are the three order lists, paying,
 * commenting on a received goods line, paging by pull gestures, an empty kind and a stale session.
 * orders() opens a list and waits until it either has rows or hides them. lv, count, order and
 * lines then read the PullToRefreshListView, whose adapter row 0 is the pull header, so order i
 * sits at row i+1.
 */
package com.fenrevio.aimama;

import static com.fenrevio.aimama.CartTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.fenrevio.aimama.me.OrderActivity;
import com.fenrevio.aimama.me.PinglunActivity;
import com.fenrevio.aimama.pinlei.GoodsCommentsActivity;
import com.fenrevio.aimama.refresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;

/** 我 → the three order lists, paying an order, commenting a received goods line. */
public class OrderTest extends AppTest {

	/** The order list that the 我 tab's row opens, once the stand-in's answer is shown. */
	OrderActivity orders(MainActivity main, int rowId) {
		// The row is clicked only once the until condition finds it in the view tree, since the
		// tab's content can appear after the tap.
		main.findViewById(R.id.rb_main_04).performClick();
		until(() -> main.findViewById(rowId) != null);
		click(main, rowId);
		// The cast throws ClassCastException if the row started some other activity.
		OrderActivity list = (OrderActivity) follow(main);
		// The wait ends either when the list is hidden, as an empty kind shows me_order_none
		// instead, or when at least one order row follows the header.
		until(() -> !list.findViewById(R.id.me_order_lv).isShown() || count(list) > 0);
		return list;
	}

	/**
	 * The inner ListView of the pull wrapper; its adapter counts the pull header as a row.
	 */
	static ListView lv(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.me_order_lv)).getRefreshableView();
	}

	/** The orders listed (the pull header is the list's first row). */
	static int count(Activity a) {
		return lv(a).getCount() - 1;
	}

	/**
	 * i counts orders from 0, and the +1 steps past the header, so order(a, 0) is list row 1.
	 */
	static View order(Activity a, int i) {
		return CartTest.row(lv(a), i + 1);
	}

	/** The goods lines of the order at that position. */
	static ViewGroup lines(Activity a, int i) {
		return (ViewGroup) order(a, i).findViewById(R.id.order_lv);
	}

	@Test
	public void orderLists() throws Exception {
		MainActivity main = loggedIn();
		OrderActivity shipped = orders(main, R.id.me_shipped);
		assertEquals("待收货", shown(shipped, R.id.top_title));
		assertEquals(2, count(shipped));
		// The total-fee view also carries the order number, so the text is checked only for
		// containing it.
		View first = order(shipped, 0);
		assertTrue(text(first, R.id.order_totalfee).contains("2026121409124017"));
		assertEquals("智利车厘子", text(lines(shipped, 0).getChildAt(0), R.id.order2_name));
		// Orders in 待收货 hide order_btn02, the button that opens payment on a 待付款 order in
		// payStandIn.
		assertEquals(View.GONE, first.findViewById(R.id.order_btn02).getVisibility());

		OrderActivity received = orders(main, R.id.me_shipping);
		assertEquals("已收货", shown(received, R.id.top_title));
		assertEquals(2, count(received));
		// These are the goods lines of the first received order, stored as order_id 4 as checked
		// below; its first line already has a comment, so its comment button is gone.
		ViewGroup order4 = lines(received, 0);
		assertEquals(View.GONE, order4.getChildAt(0).findViewById(R.id.order2_btn01).getVisibility()); // commented
		View milk = order4.getChildAt(1);
		assertEquals("鲜牛奶", text(milk, R.id.order2_name));
		assertEquals("x3", text(milk, R.id.order2_num));
		assertEquals("￥38.70元", text(milk, R.id.order2_price));
		milk.findViewById(R.id.order2_btn01).performClick();
		PinglunActivity comment = (PinglunActivity) follow(received);
		assertEquals("商品评论", shown(comment, R.id.top_title));
		type(comment, R.id.pinglun_message, "牛奶很新鲜，孩子爱喝");
		// The table's length before submitting is the index where the new row must land, so
		// getJSONObject(before) reads exactly the row this submit appends.
		int before = backend.store.table("comments").length();
		click(comment, R.id.custom_submit);
		// The comment screen finishes after the backend answers, and only then is the toast read.
		until(comment::isFinishing);
		assertEquals("评论成功", toast());
		JSONObject stored = backend.store.table("comments").getJSONObject(before);
		assertEquals(47, stored.getInt("goods_id"));
		assertEquals(4, stored.getInt("order_id"));
		assertEquals("牛奶很新鲜，孩子爱喝", stored.getString("content"));
		// Each goods line of an order keeps its own comment_status; index 1 is the milk line, now
		// 1, the same state the first line already had.
		assertEquals(1, backend.store.find("orders", "order_id", 4).getJSONArray("goods").getJSONObject(1).getInt("comment_status"));
		// goods_id is passed as a String extra.
		GoodsCommentsActivity comments = launch(GoodsCommentsActivity.class, new Intent().putExtra("goods_id", "47"));
		ListView shown = ((PullToRefreshListView) comments.findViewById(R.id.goods_comment_lv)).getRefreshableView();
		// A count above 1 means at least one comment row exists past the pull header.
		until(() -> shown.getCount() > 1);
		// Nickname, in the masked form shown, and content are joined with | so one assertion
		// checks both fields of the first row after the header.
		assertEquals("d***o|牛奶很新鲜，孩子爱喝", text(CartTest.row(shown, 1), R.id.comment_nickname) + "|"
				+ text(CartTest.row(shown, 1), R.id.comment_content));
	}

	/** The payment stand-in, opened by 待付款's 付款: it shows the order's pay data and pays nothing. */
	@Test
	public void payStandIn() throws Exception {
		OrderActivity awaiting = orders(loggedIn(), R.id.me_awaitpay);
		assertEquals(1, count(awaiting));
		// The awaiting order's goods line shows no comment button.
		assertEquals(View.GONE, lines(awaiting, 0).getChildAt(0).findViewById(R.id.order2_btn01).getVisibility());
		order(awaiting, 0).findViewById(R.id.order_btn02).performClick();
		PayDemoActivity pay = (PayDemoActivity) follow(awaiting);
		// Subject, price and content are filled from the order that the pay button was pressed on;
		// the content line packs the order number, user id and a type value.
		assertEquals("沙瓤西红柿等2件商品", shown(pay, R.id.aaaa_subject));
		assertEquals("￥19.70元", shown(pay, R.id.aaaa_price));
		assertEquals("订单号 2026121620310512\n用户 1  类型 1", shown(pay, R.id.aaaa_content));
		click(pay, R.id.pay);
		assertEquals("未支付：这里没有支付服务", toast());
		// settle lets work queued by the click run before the store is read; pay_status still 0
		// and the balance unchanged show that nothing was charged.
		settle();
		assertEquals(0, backend.store.find("orders", "order_id", 1).getInt("pay_status"));
		assertEquals("239.50", backend.store.user(1).getString("user_money"));
	}

	/** A finger pulls the list by dy (down when positive) and lets go. */
	static void pull(View v, int dy) {
		// One timestamp serves as down time and event time for all four events, so they form one
		// stroke that starts with ACTION_DOWN.
		long t = SystemClock.uptimeMillis();
		// The finger starts at the view's centre, and only y changes.
		int x = v.getWidth() / 2, y = v.getHeight() / 2;
		// Each pair is {action, y offset}: down at 0, a move halfway, a move to dy, then up at dy.
		// Example: dy = -200 gives 0, -100, -200, -200, an upward drag.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, dy / 2 },
				{ MotionEvent.ACTION_MOVE, dy }, { MotionEvent.ACTION_UP, dy } }) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], x, y + e[1], 0));
		}
	}

	@Test
	public void paging() throws Exception {
		for (int i = 0; i < 25; i++) { // 26 orders awaiting payment: a full page and 6
			// Each copy goes through order 1's JSON text, so changing it leaves order 1 as it was;
			// ids 100 to 124 and distinct order_sn and order_time keep the rows apart.
			JSONObject o = new JSONObject(backend.store.find("orders", "order_id", 1).toString());
			backend.store.table("orders").put(o.put("order_id", 100 + i).put("order_sn", "20261101000000" + (10 + i))
					.put("order_time", "2026-11-01 00:00:" + (10 + i)));
		}
		new Instrumentation().setInTouchMode(true); // as a phone is once a finger is on it
		OrderActivity list = orders(loggedIn(), R.id.me_awaitpay);
		View pulled = list.findViewById(R.id.me_order_lv);
		// The first load shows one page of 20.
		assertEquals(20, count(list));
		// Position 20 is the last order row, the header being 0, so the list's end is on screen
		// before the pull up.
		lv(list).setSelection(20); // scrolled to the end
		until(() -> lv(list).getLastVisiblePosition() == 20);
		// A pull up at the end asks for the next page; the remaining 6 orders are appended, giving
		// 26.
		pull(pulled, -200);
		until(() -> count(list) == 26);
		until(() -> lv(list).getLastVisiblePosition() == 26); // the list jumps to the end
		// A second pull up with nothing left only shows the toast.
		pull(pulled, -200);
		assertEquals("没有更多商品了", toast());
		lv(list).setSelection(0); // back at the top
		until(() -> lv(list).getFirstVisiblePosition() == 0);
		// A pull down at the top reloads the first page, so the list drops back to 20.
		pull(pulled, 200);
		until(() -> count(list) == 20);
		pull(pulled, 200);
		assertEquals("已经是第一页", toast());
	}

	/** Exactly 20 orders: the empty page after them ends the paging. */
	@Test
	public void fullLastPage() throws Exception {
		// 19 copies plus order 1, the one awaiting order found in payStandIn, make exactly 20: one
		// full page.
		for (int i = 0; i < 19; i++) {
			JSONObject o = new JSONObject(backend.store.find("orders", "order_id", 1).toString());
			backend.store.table("orders").put(o.put("order_id", 100 + i).put("order_sn", "20261101000000" + (10 + i)));
		}
		new Instrumentation().setInTouchMode(true);
		OrderActivity list = orders(loggedIn(), R.id.me_awaitpay);
		lv(list).setSelection(20);
		until(() -> lv(list).getLastVisiblePosition() == 20);
		pull(list.findViewById(R.id.me_order_lv), -200);
		// settle lets the reply to the first pull finish before the second pull.
		settle();
		pull(list.findViewById(R.id.me_order_lv), -200);
		assertEquals("没有更多商品了", toast());
		// The empty page added no rows.
		assertEquals(20, count(list));
	}

	@Test
	public void emptyKindAndStaleSession() throws Exception {
		MainActivity main = loggedIn();
		main.getSharedPreferences("user", 0).edit().putString("sid", "stale").commit(); // a session the stand-in forgot
		main.findViewById(R.id.rb_main_04).performClick();
		until(() -> main.findViewById(R.id.me_awaitpay) != null);
		click(main, R.id.me_awaitpay);
		// The list activity opens anyway; its request is refused with the session message and it
		// starts LoginActivity.
		Activity list = follow(main);
		until(() -> "您还未登录，请先登录".equals(toast()));
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		// With orders 2 and 3 at shipping_status 2, the 待收货 request returns nothing, so the screen
		// shows me_order_none and hides the list.
		backend.store.find("orders", "order_id", 2).put("shipping_status", 2);
		backend.store.find("orders", "order_id", 3).put("shipping_status", 2);
		// The stored sid was replaced above, so the user logs in again before this list is opened.
		OrderActivity shipped = orders(loggedIn(), R.id.me_shipped);
		assertEquals(View.VISIBLE, shipped.findViewById(R.id.me_order_none).getVisibility());
		assertEquals(View.GONE, shipped.findViewById(R.id.me_order_lv).getVisibility());
	}

	/** A refused comment shows the stand-in's reason, closes the screen and stores nothing. */
	@Test
	public void commentRefused() {
		loggedIn();
		int before = backend.store.table("comments").length();
		// order_id 4 with goods_id 1 is a line that the backend refuses as already commented.
		PinglunActivity p = launch(PinglunActivity.class, new Intent().putExtra("order_id", "4").putExtra("goods_id", "1"));
		type(p, R.id.pinglun_message, "好");
		click(p, R.id.custom_submit);
		// The screen closes on a refusal too, so the toast is checked after it finishes.
		until(p::isFinishing);
		assertEquals("该商品已评价", toast());
		assertEquals(before, backend.store.table("comments").length());
	}
}
