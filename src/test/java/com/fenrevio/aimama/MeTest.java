/*
 * Tests the screens opened from the 我 tab: recharge, coupons, income, points, account detail and
 * notices, as the demo user unless a test logs in another user first. Each screen is opened by
 * open(row), which reuses the MainActivity kept in main. Lists are read through the adapter's
 * getView past the pull headers, so rows off screen count, and stored rows are checked in
 * backend.store's tables. running() moves coupon end dates a month past today so that coupon
 * states stay the same on any day.
 */
package com.fenrevio.aimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.fenrevio.aimama.home.CouponListActivity;
import com.fenrevio.aimama.refresh.PullToRefreshListView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The 我 tab's money screens, coupons and notices against the stand-in. */
public class MeTest extends AppTest {

	/**
	 * Null until open() or a test logs in; a test that sets it first keeps its own user for every
	 * later open().
	 */
	private MainActivity main;

	@Test
	public void recharge() throws Exception {
		Activity c = open(R.id.me_chongzhi);
		ListView lv = c.findViewById(R.id.chongzhi_lv);
		// The recharge list shows four amount rows.
		assertEquals(4, lv.getChildCount());
		click(c, R.id.chongzhi_submit);
		assertEquals("请输入充值金额", toast());
		// Tapping the same row twice marks it and then unmarks it.
		tap(lv, 2);
		assertEquals(R.drawable.check_is, mark(lv, 2));
		tap(lv, 2);
		assertEquals(R.drawable.check, mark(lv, 2));
		tap(lv, 3);
		click(c, R.id.chongzhi_submit);
		// Submitting with row 3 marked opens the pay screen for 1000.
		Intent pay = pay(c);
		JSONObject r = last("recharges");
		assertEquals(PayDemoActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("充值", pay.getStringExtra("name"));
		assertEquals("1000", pay.getStringExtra("amount"));
		// The order number passed to the pay screen is the stored recharge's out_trade_no.
		assertEquals(r.getString("out_trade_no"), pay.getStringExtra("order_sn"));
		// The amount is stored with two decimals and paid 0, and the balance stays 239.50 until a
		// payment.
		assertEquals("1000.00 0 1 3", r.get("amount") + " " + r.get("paid") + " " + r.get("user_id") + " " + r.get("id"));
		assertEquals("239.50", backend.store.user(1).getString("user_money"));
	}

	@Test
	public void rechargeRules() throws Exception {
		Activity c = open(R.id.me_chongzhi);
		ListView lv = c.findViewById(R.id.chongzhi_lv);
		// a marked row beats a typed amount; marking another row unmarks the first
		type(c, R.id.chongzhi_money, "50");
		// Marking row 1 after row 0 leaves only row 1 marked, and its 200 wins over the typed 50.
		tap(lv, 0);
		tap(lv, 1);
		assertEquals(R.drawable.check, mark(lv, 0));
		assertEquals(R.drawable.check_is, mark(lv, 1));
		click(c, R.id.chongzhi_submit);
		assertEquals("200", pay(c).getStringExtra("amount"));
		// unmarked, the typed amount is read on each submit
		tap(lv, 1);
		click(c, R.id.chongzhi_submit);
		assertEquals("50", pay(c).getStringExtra("amount"));
		type(c, R.id.chongzhi_money, "80");
		click(c, R.id.chongzhi_submit);
		assertEquals("80", pay(c).getStringExtra("amount"));
		type(c, R.id.chongzhi_money, "");
		click(c, R.id.chongzhi_submit);
		assertEquals("请输入充值金额", toast());
		// the stand-in refuses a zero amount: nothing is stored and nothing opens
		type(c, R.id.chongzhi_money, "0");
		click(c, R.id.chongzhi_submit);
		settle();
		assertNull(shadowOf(c).getNextStartedActivity());
		// Five recharge rows: the submits of 200, 50 and 80 added three to those already stored,
		// and the zero submit added none.
		assertEquals(5, backend.store.table("recharges").length());
	}

	@Test
	public void myCoupons() throws Exception {
		// Coupon types 1 and 3 are kept running so that the unused and used tabs keep their
		// coupons.
		running(1, 3);
		Activity c = open(R.id.me_coupon);
		ListView lv = c.findViewById(R.id.coupon_lv);
		int[] tabs = { R.id.coupon_weishiyong, R.id.coupon_yishiyong, R.id.coupon_yiguoqi };
		String[] types = { "[水果满30减3, 满50减5]", "[满100减15]", "[双十一满80减10]" };
		String[] states = { "未使用", "已使用", "已过期" };
		int toasts = ShadowToast.shownToastCount();
		for (int i = 0; i < 3; i++) {
			c.findViewById(tabs[i]).performClick();
			String want = types[i];
			until(() -> col(lv, R.id.item_coupon_type).toString().equals(want));
			// The first row's status names the tab the list is on.
			assertEquals(states[i], col(lv, R.id.item_coupon_status).get(0));
			lv.performItemClick(null, 0, 0);
			Activity d = follow(c);
			assertEquals(states[i] + "优惠券", t(d, R.id.coupon_detail_receive));
			click(d, R.id.coupon_detail_receive);
		}
		assertEquals("￥10.00 | 双十一满80减10 | 5042261102 | 2026-11-01 |  至  | 2026-11-30 | 已过期", rows(lv).get(0));
		settle();
		// Opening and clicking a coupon of the user's own showed no toast and stored no coupon.
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(4, backend.store.table("coupons").length());
	}

	@Test
	public void storeCoupons() throws Exception {
		running(1, 2, 3, 5);
		main = loggedIn();
		Activity c = launch(CouponListActivity.class);
		ListView lv = c.findViewById(R.id.coupon_lv);
		until(() -> lv.getCount() > 0);
		assertEquals("[满50减5, 满100减15, 水果满30减3, 蔬菜满20减2]", col(lv, R.id.item_coupon_type).toString());
		assertEquals("[已领取, 已领取, 已领取, 可领取]", col(lv, R.id.item_coupon_status).toString());
		// Position 3 is the one coupon still open to claim.
		lv.performItemClick(null, 3, 3);
		Activity d = follow(c);
		assertEquals("领取优惠券", t(d, R.id.coupon_detail_receive));
		click(d, R.id.coupon_detail_receive);
		until(() -> "优惠券领取成功".equals(toast()));
		// The new coupon_sn is "5052" followed by today's two-digit year, month and day without
		// dashes.
		assertEquals("5 1 5052" + LocalDate.now().toString().substring(2).replace("-", ""),
				last("coupons").get("type_id") + " " + last("coupons").get("user_id") + " " + last("coupons").get("coupons_sn"));
		click(d, R.id.coupon_detail_receive);
		// A second claim of the same type is refused, so the table stays at five rows.
		until(() -> "此类优惠券已领取".equals(toast()));
		assertEquals(5, backend.store.table("coupons").length());
		Activity mine = open(R.id.me_coupon);
		ListView ml = mine.findViewById(R.id.coupon_lv);
		// The claimed coupon is now one of the user's three, listed first and unused.
		until(() -> ml.getCount() == 3);
		assertEquals("蔬菜满20减2 未使用", t(ml, 0, R.id.item_coupon_type) + " " + t(ml, 0, R.id.item_coupon_status));
	}

	@Test
	public void income() throws Exception {
		Activity in = open(R.id.me_income);
		until(() -> t(in, R.id.income_money).equals("8.85"));
		assertEquals("2 239.50元", t(in, R.id.income_number) + " " + t(in, R.id.income_yue));
		View get = in.findViewById(R.id.income_getpcode);
		assertEquals(View.VISIBLE, get.getVisibility());
		click(in, R.id.income_getpcode);
		// Getting a code hides the button, and the code is stored on user 1.
		until(() -> get.getVisibility() == View.GONE);
		String code = backend.store.user(1).getString("pcode");
		assertTrue(code.matches("AM\\d{6}"));
		assertEquals(code, t(in, R.id.income_resumecode));
		Activity again = open(R.id.me_income);
		// Reopening the screen keeps the button hidden and shows the same code.
		assertEquals(View.GONE, again.findViewById(R.id.income_getpcode).getVisibility());
		assertEquals(code, t(again, R.id.income_resumecode));
		click(again, R.id.income_detail);
		Activity d = follow(again);
		ListView lv = list(d, R.id.income_lv);
		until(() -> n(lv) == 3);
		assertEquals("[会员莉莉消费提成 | 2026-12-10 17:26:00 | 4.60元, 会员阿强消费提成 | 2026-12-03 10:48:00 | 1.85元, "
				+ "会员莉莉消费提成 | 2026-11-25 15:02:00 | 2.40元]", rows(lv).toString());
	}

	@Test
	public void points() {
		Activity j = open(R.id.me_jifen);
		ListView lv = list(j, R.id.jifen_lv);
		until(() -> n(lv) == 6);
		assertEquals("233", t(j, R.id.jifen_num));
		assertEquals("积分兑换优惠券 | 2026-12-08 20:00:00 | -50", rows(lv).get(0));
		j.findViewById(R.id.jifen_shouru).performClick();
		until(() -> n(lv) == 5);
		// The income filter shows five rows and the expense filter one: 133 + 5 + 5 + 40 + 100 -
		// 50 = 233, the total shown.
		assertEquals("[133, 5, 5, 40, 100]", col(lv, R.id.jifen_item_num).toString());
		j.findViewById(R.id.jifen_zhichu).performClick();
		until(() -> n(lv) == 1);
		assertEquals("[-50]", col(lv, R.id.jifen_item_num).toString());
	}

	@Test
	public void accountDetail() {
		Activity m = open(R.id.me_mingxi);
		ListView lv = list(m, R.id.moneydesc_lv);
		until(() -> n(lv) == 4);
		assertEquals("239.50", t(m, R.id.user_money));
		assertEquals("支付订单2026121409124017 | 2026-12-14 09:13:02 | -127.00元", rows(lv).get(0));
		// The rows sum to the balance: -127.00 - 133.50 + 300.00 + 200.00 = 239.50.
		assertEquals("[-127.00元, -133.50元, 300.00元, 200.00元]", col(lv, R.id.income_item_money).toString());
	}

	@Test
	public void notices() {
		Activity n = open(R.id.me_notice);
		ListView lv = list(n, R.id.notice_list_lv);
		until(() -> n(lv) == 4);
		assertEquals("[元旦配送时间调整, 您的订单已发货, 冬季水果节开始啦, 新用户注册送100积分]", col(lv, R.id.notice_title).toString());
		assertEquals("您的订单已发货 | 订单2026121218452236已发货，配送员将于今日送达。 | 爱妈妈配送 | 2026-12-13 08:15:00", rows(lv).get(1));
	}

	/** A user with no history: empty lists, zero figures, and the screens' "nothing" answers. */
	@Test
	public void emptyHistory() {
		// This user has no income, points history, money history or coupons.
		main = loggedIn("13700137002", "aqiang88");
		Activity in = open(R.id.me_income);
		until(() -> t(in, R.id.income_yue).equals("0.00元"));
		assertEquals("0.00 0", t(in, R.id.income_money) + " " + t(in, R.id.income_number));
		click(in, R.id.income_detail);
		Activity d = follow(in);
		until(() -> "没有活动".equals(toast()));
		assertEquals(0, n(list(d, R.id.income_lv)));
		Activity j = open(R.id.me_jifen);
		until(() -> t(j, R.id.jifen_num).equals("100"));
		j.findViewById(R.id.jifen_zhichu).performClick();
		until(() -> n(list(j, R.id.jifen_lv)) == 0);
		// Filtering the points list does not change the total shown.
		assertEquals("100", t(j, R.id.jifen_num));
		Activity m = open(R.id.me_mingxi);
		until(() -> t(m, R.id.user_money).equals("0.00"));
		assertEquals(0, n(list(m, R.id.moneydesc_lv)));
		Activity c = open(R.id.me_coupon);
		settle();
		assertEquals(0, n(c.findViewById(R.id.coupon_lv)));
	}

	/** Taps a row of the 我 tab (logging the demo user in first if no one is) and opens its screen. */
	private Activity open(int row) {
		// The demo user is logged in only once per test, on the first open.
		if (main == null) {
			main = loggedIn();
		}
		main.findViewById(R.id.rb_main_04).performClick();
		// The row exists only once the 我 fragment has been added.
		until(() -> main.findViewById(row) != null);
		click(main, row);
		return follow(main);
	}

	/** Keeps coupon types running a month past today, so that the states don't depend on the date. */
	private void running(int... types) throws Exception {
		for (int t : types) {
			backend.store.find("coupon_types", "type_id", t).put("end_time", LocalDate.now().plusMonths(1).toString());
		}
	}

	private JSONObject last(String table) throws Exception {
		JSONArray t = backend.store.table(table);
		// Returns the table's last row; an empty table makes getJSONObject throw.
		return t.getJSONObject(t.length() - 1);
	}

	private Intent pay(Activity c) {
		// peek waits for the start without consuming it; get then takes it, so the next submit is
		// seen alone.
		until(() -> shadowOf(c).peekNextStartedActivity() != null);
		return shadowOf(c).getNextStartedActivity();
	}

	private static void tap(ListView lv, int i) {
		lv.performItemClick(lv.getChildAt(i), i, i);
	}

	private static int mark(ListView lv, int i) {
		// getCreatedFromResId tells which drawable resource, check or check_is, set the row's
		// mark.
		return shadowOf(((ImageView) lv.getChildAt(i).findViewById(R.id.item_chongzhi_check)).getDrawable()).getCreatedFromResId();
	}

	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Rows of data, without the pull header a refreshable list shows first. */
	private static int n(ListView lv) {
		return lv.getCount() - lv.getHeaderViewsCount();
	}

	private static String t(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String t(ListView lv, int row, int id) {
		// A null convertView makes the adapter build a fresh row, so this works for rows off
		// screen.
		return text(lv.getAdapter().getView(row, null, lv), id);
	}

	private static List<String> col(ListView lv, int id) {
		List<String> out = new ArrayList<>();
		for (int i = lv.getHeaderViewsCount(); i < lv.getCount(); i++) {
			out.add(t(lv, i, id));
		}
		return out;
	}

	/** Each row's texts as the user reads them, joined by " | ". */
	private static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<>();
		for (int i = lv.getHeaderViewsCount(); i < lv.getCount(); i++) {
			out.add(texts(lv.getAdapter().getView(i, null, lv)));
		}
		return out;
	}

	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder s = new StringBuilder();
		// Any view that is neither text nor group adds nothing, such as an image.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = texts(((ViewGroup) v).getChildAt(i));
			// The separator goes only between two non-empty texts: children "a", "" and "b" give
			// "a | b".
			s.append(s.length() > 0 && t.length() > 0 ? " | " : "").append(t);
		}
		return s.toString();
	}
}
