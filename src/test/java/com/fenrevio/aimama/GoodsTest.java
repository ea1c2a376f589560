/*
 * Drives the goods screens through Robolectric and checks them against backend.store: home tiles
 * and grids open goods lists, sort buttons and pull gestures load new adapters into those lists,
 * and rows, search results and the detail screen add lines to the cart, which the tests read back
 * from the store. A test starts at MainActivity, as a guest or through loggedIn(), and moves
 * between screens with open(), which clicks a view and follows the activity it started. reply()
 * compares adapter identity, so a list is read only after the new answer has replaced the old one.
 * Rows are read past the pull header through n(), rowAt() and column().
 */
package com.fenrevio.aimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevio.aimama.home.GoodsListActivity;
import com.fenrevio.aimama.home.SearchActivity;
import com.fenrevio.aimama.pinlei.CheckOrder2Activity;
import com.fenrevio.aimama.pinlei.GoodsCommentsActivity;
import com.fenrevio.aimama.pinlei.GoodsDetailActivity;
import com.fenrevio.aimama.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Goods lists from the home tab (listing, sorting, paging, adding to the cart), search, detail and comments. */
public class GoodsTest extends AppTest {

	@Test
	public void homeTilesListTheirGoodsAndRowsOpenDetail() {
		MainActivity main = launch(MainActivity.class);
		// Each tile row holds the view to click, the expected title, the expected data row count,
		// the goods_id expected from the second row's detail intent, and a prefix of the first row
		// as row() joins it.
		Object[][] tiles = { { R.id.home01_layout, "新鲜水果", 20, "2", "烟台红富士苹果|5斤装 脆甜多汁，果径80mm以上|￥29.90元|约5.98元/斤|销量  356|" },
				{ R.id.home02_layout, "新鲜蔬菜", 20, "23", "上海青|" }, { R.id.home03_layout, "本周特惠", 7, "10", "砀山酥梨|5斤装 皮薄汁多，清甜爽口|￥15.90元|" },
				{ R.id.gengduo_best_tv, "限时抢购", 7, "10", "砀山酥梨|" }, { R.id.gengduo_new_tv, "新品首发", 7, "11", "阿克苏冰糖心苹果|" },
				{ R.id.gengduo_hot_tv, "热销商品", 7, "5", "烟台红富士苹果|" } };
		for (Object[] t : tiles) {
			Activity list = open(main, (Integer) t[0]);
			ListView lv = loaded(list);
			assertEquals(t[1], text(list.getWindow().getDecorView(), R.id.top_title));
			assertEquals(t[2], n(lv));
			// startsWith lets a short prefix such as "上海青|" check only the name, while the first
			// tile checks all five fields.
			assertTrue(row(rowAt(lv, 0)).startsWith((String) t[4]));
			ImageView img = (ImageView) rowAt(lv, 0).findViewById(R.id.goods_list_img);
			until(() -> img.getDrawable() != null);
			// Position 2 with one pull header is data row 1, so the intent must carry that row's
			// goods_id, t[3].
			lv.performItemClick(rowAt(lv, 1), 2, 2);
			Intent detail = shadowOf(list).getNextStartedActivity();
			// Joining class name and extra checks both in one assertion, and a failure prints both
			// values.
			assertEquals(GoodsDetailActivity.class.getName() + t[3], detail.getComponent().getClassName() + detail.getStringExtra("goods_id"));
		}
	}

	@Test
	public void sortButtonsReorderTheList() {
		Activity hot = open(launch(MainActivity.class), R.id.gengduo_hot_tv);
		ListView lv = loaded(hot);
		String up = "￥5.90元,￥7.90元,￥26.80元,￥29.90元,￥32.90元,￥34.90元,￥99.00元";
		String down = "￥99.00元,￥34.90元,￥32.90元,￥29.90元,￥26.80元,￥7.90元,￥5.90元";
		// Three presses of the price button check that it toggles: ascending, descending, then
		// ascending again.
		for (String expected : new String[] { up, down, up }) {
			// Each press loads a new adapter; reading the column before it arrives would still
			// show the old order.
			reply(lv, () -> click(hot, R.id.content_btn_02));
			assertEquals(expected, column(lv, R.id.goods_list_shop_price));
		}
		String many = "销量  410,销量  356,销量  332,销量  302,销量  267,销量  215,销量  176";
		String few = "销量  176,销量  215,销量  267,销量  302,销量  332,销量  356,销量  410";
		// The sales button's first press puts the most sold goods first, the reverse of the price
		// button's first press.
		for (String expected : new String[] { many, few, many }) {
			reply(lv, () -> click(hot, R.id.content_btn_03));
			assertEquals(expected, column(lv, R.id.goods_list_sales));
		}
		// As the category tab opens it: search.php with a category covers the leaves under it.
		Activity meat = launch(GoodsListActivity.class, new Intent().putExtra("title", "肉禽蛋品").putExtra("cat_id", "4"));
		ListView cat = loaded(meat);
		reply(cat, () -> click(meat, R.id.content_btn_03));
		assertEquals("黑猪五花肉,散养土鸡蛋,草原羔羊肉卷,三黄鸡", column(cat, R.id.goods_list_name));
	}

	@Test
	public void pullsPageThroughTheList() {
		Activity fruit = open(launch(MainActivity.class), R.id.home01_layout);
		PullToRefreshListView p = (PullToRefreshListView) fruit.findViewById(R.id.goods_list_lv);
		ListView lv = loaded(fruit);
		// An upward pull loads the next page only once the last row is visible.
		toEnd(lv);
		reply(lv, () -> pull(p, -100));
		// The next page holds one goods, and the list shows only that page instead of appending it
		// to the first.
		assertEquals("云南蓝莓", column(lv, R.id.goods_list_name));
		reply(lv, () -> pull(p, -100));
		// Pulling up past the last page only toasts and keeps the one row.
		assertTrue(ShadowToast.showedToast("没有更多商品了"));
		assertEquals(1, n(lv));
		// Pulling down goes back to the first page of 20 rows; pulling down again there loads
		// nothing, so no reply() is used.
		reply(lv, () -> pull(p, 100));
		assertEquals(20, n(lv));
		pull(p, 100);
		assertEquals("已经是第一页", toast());
	}

	@Test
	public void rowCartButtonAddsToTheCart() {
		Activity guest = open(launch(MainActivity.class), R.id.gengduo_hot_tv);
		// As a guest the row's cart button only toasts, and the demo user's cart keeps its three
		// lines.
		cartButton(loaded(guest), 2).performClick();
		assertEquals("您还未登录，请先登录", toast());
		assertEquals(3, backend.store.cart(1).size());

		Activity hot = open(loggedIn(), R.id.gengduo_hot_tv);
		ListView lv = loaded(hot);
		// The badge is the second child of the cart icon's parent; it starts at "4" for the demo
		// user, and one add must raise it to "5".
		TextView badge = (TextView) ((ViewGroup) hot.findViewById(R.id.shopping_img_cart).getParent()).getChildAt(1);
		until(() -> "4".equals(badge.getText().toString()));
		cartButton(lv, 2).performClick();
		// The view with id Integer.MAX_VALUE in the decor view is where the click's flight
		// animation is looked for.
		ViewGroup flight = (ViewGroup) hot.getWindow().getDecorView().findViewById(Integer.MAX_VALUE);
		assertNotNull(flight.getChildAt(0).getAnimation());
		until(() -> "5".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
		assertEquals("加入购物车成功", toast());
		// Goods 7 without options is now a cart line with quantity 1.
		assertEquals(1, line(7, "").optInt("goods_number"));
	}

	@Test
	public void searchIconsOpenSearchWhichListsAndAddsToCart() {
		MainActivity main = loggedIn();
		// The search icon opens SearchActivity from home, from a goods list and, further down,
		// from the category tab.
		click(main, R.id.top_rigth);
		assertEquals(SearchActivity.class.getName(), started(main));
		Activity list = open(main, R.id.gengduo_hot_tv);
		click(list, R.id.top_rigth);
		assertEquals(SearchActivity.class.getName(), started(list));
		main.findViewById(R.id.rb_main_02).performClick();
		settle();
		assertEquals("商品分类", text(main.getWindow().getDecorView(), R.id.top_title));
		Activity search = open(main, R.id.top_rigth);
		// On the search screen the keyword goes into top_title, and top_rigth submits it.
		type(search, R.id.top_title, "苹果");
		ListView lv = (ListView) search.findViewById(R.id.search_list);
		reply(lv, () -> click(search, R.id.top_rigth));
		assertEquals("烟台红富士苹果,阿克苏冰糖心苹果", column(lv, R.id.goods_list_name));
		assertEquals("￥39.90元", text(lv.getChildAt(1), R.id.goods_list_shop_price));
		cartButton(lv, 1).performClick();
		until(() -> "加入购物车成功".equals(toast()));
		assertEquals(1, line(2, "").optInt("goods_number"));
	}

	@Test
	public void detailShowsGoodsOptionsAndAddsToCart() {
		// Item 3 of the hot grid is opened as a guest, so both buttons must send the user to
		// login.
		Activity guest = detail(launch(MainActivity.class), R.id.home_gridview_rexiao, 3);
		click(guest, R.id.goods_detail_shopcatr);
		assertEquals(LoginActivity.class.getName(), started(guest));
		click(guest, R.id.goods_detail_jiesuan);
		assertEquals(LoginActivity.class.getName(), started(guest));

		Activity d = detail(loggedIn(), R.id.home_gridview_rexiao, 3);
		View v = d.getWindow().getDecorView();
		// The five texts are read in this order and each is followed by '|'.
		int[] info = { R.id.goods_detail_name, R.id.goods_detail_shopprice, R.id.goods_detail_unitprice, R.id.goods_detail_salesnum, R.id.goods_detail_goodsnum };
		StringBuilder shown = new StringBuilder();
		for (int id : info) {
			shown.append(text(v, id)).append('|');
		}
		assertEquals("智利车厘子|本店价:￥99.00元|单价:约49.50元/斤|成交量:176|库存:100|", shown.toString());
		// The gallery has one page per picture and one indicator dot per page: two of each.
		assertEquals(2, ((ViewPager) d.findViewById(R.id.vp)).getAdapter().getCount());
		assertEquals(2, ((ViewGroup) d.findViewById(R.id.indicator)).getChildCount());
		ShadowWebView web = shadowOf((WebView) d.findViewById(R.id.goods_detail_desc));
		until(() -> web.getLastLoadData() != null);
		assertTrue(web.getLastLoadData().data.startsWith("<p>智利车厘子，2斤装"));
		ViewGroup specs = (ViewGroup) d.findViewById(R.id.goods_detail_add);
		// Two option rows, each its name and three button labels; the second row's third button is
		// blank, which gives the "||" ending.
		assertEquals("等级|JJ级|JJJ级|JJJJ级|包装|普通装|礼盒装||", options(specs));
		// Each choice adds to the shown price: 99.00 becomes 119.0 (+20), then 134.0 (+15).
		specs.getChildAt(0).findViewById(R.id.attr_rb02).performClick();
		assertEquals("本店价:￥119.0元", text(v, R.id.goods_detail_shopprice));
		specs.getChildAt(1).findViewById(R.id.attr_rb02).performClick();
		assertEquals("本店价:￥134.0元", text(v, R.id.goods_detail_shopprice));
		String counts = "";
		// From 1, minus stays at 1, plus gives 2 and 3, minus gives 2 back, so the texts join to
		// "1232".
		for (int id : new int[] { R.id.goods_count_min, R.id.goods_count_max, R.id.goods_count_max, R.id.goods_count_min }) {
			click(d, id);
			counts += text(v, R.id.goods_count_num);
		}
		assertEquals("1232", counts);
		click(d, R.id.goods_detail_shopcatr);
		until(() -> "2".equals(toast()));
		// The line for goods 17 with both chosen options carries the count 2 set above.
		assertEquals(2, line(17, "1702,1712").optInt("goods_number"));
		click(d, R.id.goods_detail_jiesuan);
		assertEquals(CheckOrder2Activity.class.getName(), started(d));
	}

	@Test
	public void commentsTabAndScreenPageFiftyAtATime() {
		// A guest can read comments; item 0 of the hot grid is the goods with 55 comments.
		Activity d = detail(launch(MainActivity.class), R.id.home_gridview_rexiao, 0);
		ListView tab = (ListView) d.findViewById(R.id.goods_detail_comment);
		until(() -> tab.getAdapter() != null);
		assertTrue(tab.getLayoutParams().height > 0); // the first reply's rows size the list
		reply(tab, () -> d.findViewById(R.id.goods_detail_rb03).performClick());
		assertEquals(View.VISIBLE, d.findViewById(R.id.goods_detail_layout).getVisibility());
		// The tab title shows the total, while the tab list holds only its first 20.
		assertEquals("累计评论(55)", text(d.getWindow().getDecorView(), R.id.goods_detail_rb03));
		assertEquals(20, tab.getCount());
		assertEquals("口感清脆，不面。 2026-12-14 19:31:00", text(tab.getChildAt(0), R.id.comment_content) + " " + text(tab.getChildAt(0), R.id.comment_time));
		Activity all = open(d, R.id.goods_detail_more);
		PullToRefreshListView p = (PullToRefreshListView) all.findViewById(R.id.goods_comment_lv);
		// The full comments screen loads 50 per page.
		ListView lv = loaded(p);
		assertEquals(50, n(lv));
		toEnd(lv);
		// Here the next page is appended: 50 + 5 = 55 rows, unlike the goods list, which is
		// replaced.
		reply(lv, () -> pull(p, -100));
		assertEquals(55, n(lv));
		// With one pull header, position 55 is the last of the 55 comments.
		assertEquals("2026-09-01 09:00:00", text(lv.getAdapter().getView(55, null, lv), R.id.comment_time));
		toEnd(lv);
		pull(p, -100);
		assertEquals("没有更多评论", toast());
		lv.setSelection(0);
		// A downward pull counts only once the first row sits at the top edge, so the list is
		// scrolled back and laid out first.
		until(() -> lv.getFirstVisiblePosition() <= lv.getHeaderViewsCount() && lv.getChildAt(0).getTop() == 0);
		reply(lv, () -> pull(p, 100));
		// Pulling down reloads the first page and drops the appended five.
		assertEquals(50, n(lv));
		pull(p, 100);
		assertEquals("已经是第一页", toast());
		toEnd(lv);
		backend.stop(); // no network: the pull fails and the spinner stops
		pull(p, -100);
		until(() -> "发布失败，请检查网络".equals(toast()));
		// The last child of the pull view is the footer spinner, hidden again after the failure.
		assertEquals(View.GONE, p.getChildAt(p.getChildCount() - 1).getVisibility());
	}

	/** Names of one character or none are masked too. */
	@Test
	public void shortNamesMasked() throws Exception {
		for (String author : new String[] { "", "王" }) {
			// Distinct ids and add times keep the two inserted comments as separate rows for goods
			// 2.
			backend.store.table("comments").put(new JSONObject().put("comment_id", 900 + author.length()).put("goods_id", 2)
					.put("author", author).put("content", "好").put("add_time", "2027-01-0" + (1 + author.length())));
		}
		Activity all = launch(GoodsCommentsActivity.class, new Intent().putExtra("goods_id", "2"));
		// A one-letter name becomes "王**" and an empty one "**", so masking never needs a second
		// character.
		assertEquals("王**,**", column(loaded((PullToRefreshListView) all.findViewById(R.id.goods_comment_lv)), R.id.comment_nickname));
	}

	@Test
	public void emptyAnswers() {
		MainActivity main = launch(MainActivity.class);
		Activity search = open(main, R.id.top_rigth);
		// A keyword with no matching goods gives the empty-result toast and an empty list.
		type(search, R.id.top_title, "榴莲");
		click(search, R.id.top_rigth);
		until(() -> "没有商品".equals(toast()));
		assertEquals(0, ((ListView) search.findViewById(R.id.search_list)).getCount());
		// The first goods of the new grid has no comments, so the tab shows 0 and hides the link
		// to more.
		Activity d = detail(main, R.id.home_gridview_xinpin, 0);
		d.findViewById(R.id.goods_detail_rb03).performClick();
		until(() -> "累计评论(0)".equals(text(d.getWindow().getDecorView(), R.id.goods_detail_rb03)));
		assertEquals(View.GONE, d.findViewById(R.id.goods_detail_more).getVisibility());
	}

	@Test
	public void goodsGoneAndStaleSession() {
		Activity hot = open(launch(MainActivity.class), R.id.gengduo_hot_tv);
		ListView lv = loaded(hot);
		// The store loses a goods after the list is shown, so the detail opened from the first row
		// answers with the not-found toast.
		backend.store.table("goods").remove(0);
		lv.performItemClick(rowAt(lv, 0), 1, 1);
		follow(hot);
		until(() -> ShadowToast.showedToast("该商品不存在或已下架"));

		MainActivity main = loggedIn();
		// A session id the store does not know makes the detail request come back as expired and
		// start login.
		main.getSharedPreferences("user", 0).edit().putString("sid", "stale").commit();
		GridView grid = (GridView) main.findViewById(R.id.home_gridview_rexiao);
		until(() -> grid.getCount() > 0);
		// performItemClick needs only the position here, so no row view is passed.
		grid.performItemClick(null, 1, 1);
		Activity d = follow(main);
		assertEquals(LoginActivity.class.getName(), started(d));
		assertEquals("登录过期,请重新登录", toast());
		click(d, R.id.goods_detail_shopcatr);
		assertEquals(LoginActivity.class.getName(), started(d));
		// Neither the expired session nor the cart button added a line: the demo cart still has
		// three.
		assertEquals(3, backend.store.cart(1).size());
	}

	// Helpers: screens, rows and gestures.

	Activity open(Activity from, int id) {
		click(from, id);
		return follow(from);
	}

	/** The detail of a home grid's goods, once shown. */
	Activity detail(Activity main, int grid, int i) {
		GridView g = (GridView) main.findViewById(grid);
		until(() -> g.getCount() > i);
		g.performItemClick(null, i, i);
		Activity d = follow(main);
		until(() -> text(d.getWindow().getDecorView(), R.id.goods_detail_name).length() > 0);
		return d;
	}

	/** The class of the next activity the screen starts. */
	String started(Activity a) {
		// The intent is kept in an array because the lambda cannot assign a local;
		// getNextStartedActivity consumes it, so another call sees the next start.
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0].getComponent().getClassName();
	}

	/** The activity's goods list once its first reply is shown and laid out. */
	ListView loaded(Activity a) {
		return loaded((PullToRefreshListView) a.findViewById(R.id.goods_list_lv));
	}

	ListView loaded(PullToRefreshListView p) {
		ListView lv = p.getRefreshableView();
		// More children than headers means at least one data row is laid out; an empty reply never
		// passes this wait.
		until(() -> lv.getAdapter() != null && lv.getChildCount() > lv.getHeaderViewsCount());
		return lv;
	}

	void toEnd(ListView lv) {
		// Selecting the last position and waiting until it is the last visible one puts the list
		// at its end for a pull-up.
		lv.setSelection(lv.getCount() - 1);
		until(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
	}

	/** Each option row's name and its three buttons' labels. */
	static String options(ViewGroup specs) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < specs.getChildCount(); i++) {
			for (int id : new int[] { R.id.attr_name, R.id.attr_rb01, R.id.attr_rb02, R.id.attr_rb03 }) {
				s.append(text(specs.getChildAt(i), id)).append('|');
			}
		}
		return s.toString();
	}

	/** Runs the action and waits until the list shows the reply it asked for. */
	void reply(ListView lv, Runnable action) {
		// The old adapter is held so the wait can tell, by identity, when the action's answer has
		// replaced it.
		Object old = lv.getAdapter();
		action.run();
		// n(lv) == 0 accepts an empty answer, which has no rows to lay out.
		until(() -> lv.getAdapter() != old && (n(lv) == 0 || lv.getChildCount() > lv.getHeaderViewsCount()));
	}

	/** Rows of data, without the pull header a refreshable list shows first. */
	static int n(ListView lv) {
		return lv.getCount() - lv.getHeaderViewsCount();
	}

	/** The view of data row i, the list scrolled to its top. */
	static View rowAt(ListView lv, int i) {
		// Child indexes count from the first visible position: with one header and first visible
		// 0, data row 2 is child 3.
		return lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	static View cartButton(ListView lv, int i) {
		return rowAt(lv, i).findViewById(R.id.goods_list_tocart);
	}

	/** A pull from the middle of the list: dy < 0 up, dy > 0 down. */
	static void pull(PullToRefreshListView p, int dy) {
		// The gesture starts at the view's centre; with dy = -100 the moves and the release are
		// 100 pixels above the touch-down.
		float x = p.getWidth() / 2f, y = p.getHeight() / 2f;
		int[][] events = { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, dy }, { MotionEvent.ACTION_MOVE, dy }, { MotionEvent.ACTION_UP, dy } };
		for (int[] e : events) {
			// Every event uses time 0 and meta state 0, which is enough for the pull view to read
			// the distance.
			p.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], x, y + e[1], 0));
		}
	}

	/** One text of every row, as the adapter draws them. */
	static String column(AdapterView<?> lv, int id) {
		List<String> out = new ArrayList<>();
		// ListView headers are skipped; other adapter views start at 0. A null convertView makes
		// the adapter build a fresh row, so rows off screen are read too.
		for (int i = lv instanceof ListView ? ((ListView) lv).getHeaderViewsCount() : 0; i < lv.getCount(); i++) {
			out.add(text(lv.getAdapter().getView(i, null, lv), id));
		}
		return String.join(",", out);
	}

	static String row(View v) {
		// Each of the five texts is followed by '|', so the tile prefixes in the first test
		// compare whole fields.
		int[] ids = { R.id.goods_list_name, R.id.goods_list_biref, R.id.goods_list_shop_price, R.id.goods_list_unit_price, R.id.goods_list_sales };
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			s.append(text(v, id)).append('|');
		}
		return s.toString();
	}

	/** The demo user's cart line of that goods and options in the stand-in. */
	JSONObject line(int goodsId, String spec) {
		// Only user 1's cart is searched; a missing line fails with the goods id.
		for (JSONObject c : backend.store.cart(1)) {
			if (c.optInt("goods_id") == goodsId && c.optString("spec").equals(spec)) {
				return c;
			}
		}
		throw new AssertionError("no cart line " + goodsId);
	}
}
