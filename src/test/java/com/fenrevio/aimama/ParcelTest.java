/*
 * Walks the parcel screens behind the home tab's 快递 tile: the hub and its call dialog, the send
 * form's checks and the row it stores, the parcel list under the fourth tab, tracking through a
 * web page and the price picture. hub() first waits, through loaded(), for the banner and all
 * three goods grids to have data, and only then clicks the tile. open() clicks a row and follows
 * the activity it starts. Stored parcels are read back from backend.store's parcels table by user
 * id.
 */
package com.fenrevio.aimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenrevio.aimama.home.KuaidiActivity;
import com.fenrevio.aimama.home.KuaidiJiageActivity;
import com.fenrevio.aimama.home.KuaidiJijianActivity;
import com.fenrevio.aimama.me.ExpressAcyivity;
import com.fenrevio.aimama.refresh.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The parcel hub of the home tab, sending, my parcels, tracking and the price table. */
public class ParcelTest extends AppTest {

	/** The app once the home tab's banner and strips have arrived. */
	private MainActivity loaded(MainActivity main) {
		ViewPager banner = (ViewPager) main.findViewById(R.id.vp);
		AdapterView<?>[] grids = { (AdapterView<?>) main.findViewById(R.id.home_gridview_qianggou),
				(AdapterView<?>) main.findViewById(R.id.home_gridview_xinpin), (AdapterView<?>) main.findViewById(R.id.home_gridview_rexiao) };
		// The tile is clicked only after the banner has an adapter and each of the three grids has
		// items.
		until(() -> banner.getAdapter() != null && grids[0].getCount() > 0 && grids[1].getCount() > 0 && grids[2].getCount() > 0);
		return main;
	}

	/** The home tab's 快递 tile. */
	private Activity hub(MainActivity main) {
		click(loaded(main), R.id.home04_layout);
		return follow(main);
	}

	/** 我 → 快递查询: the rows of the user's parcels (the adapter under the pull header). */
	private ListAdapter mine(MainActivity main) {
		main.findViewById(R.id.rb_main_04).performClick();
		until(() -> main.findViewById(R.id.me_kuaidi) != null);
		Activity mine = open(main, R.id.me_kuaidi);
		assertTrue(mine instanceof ExpressAcyivity);
		// The pull list wraps its adapter in a HeaderViewListAdapter for the header; unwrapping
		// gives parcel rows only, so getCount is the number of parcels.
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.notice_list_lv)).getRefreshableView();
		until(() -> list.getAdapter() != null);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private Activity open(Activity hub, int row) {
		click(hub, row);
		return follow(hub);
	}

	private static String text(Activity a, int id) {
		// Reading through the window's decor view finds ids anywhere in the activity's layout.
		return text(a.getWindow().getDecorView(), id);
	}

	private List<JSONObject> parcels(int user) {
		return backend.store.rows("parcels", "user_id", user);
	}

	@Test
	public void hubCallsTheService() {
		Activity hub = hub(launch(MainActivity.class));
		assertTrue(hub instanceof KuaidiActivity);
		assertEquals("快递", text(hub, R.id.top_title));
		for (int row : new int[] { R.id.kuaidi_jijian, R.id.kuaidi_cha, R.id.kuaidi_jiage, R.id.kuaidi_tel }) {
			assertTrue(hub.findViewById(row).isShown());
		}
		// The phone row asks first, and the positive button leads to an ACTION_CALL intent.
		click(hub, R.id.kuaidi_tel);
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("否", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the button click posted before the started activity is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(hub).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void sendingStoresTheParcel() {
		Activity send = open(hub(loggedIn()), R.id.kuaidi_jijian);
		assertTrue(send instanceof KuaidiJijianActivity);
		// The default address appears only after the backend answers, so the form is used once
		// that field has text.
		until(() -> text(send, R.id.jijian_add).length() > 0);
		assertEquals("渭南市临渭区万达华府3号楼2单元501 王芳", text(send, R.id.jijian_add));
		// The count does not go below 1: minus at 1 stays at 1, then three pluses and one minus
		// give 3.
		click(send, R.id.goods_count_min);
		assertEquals("1", text(send, R.id.goods_count_num));
		click(send, R.id.goods_count_max);
		click(send, R.id.goods_count_max);
		click(send, R.id.goods_count_max);
		click(send, R.id.goods_count_min);
		assertEquals("3", text(send, R.id.goods_count_num));
		type(send, R.id.jijian_name, "书籍");
		// A ten-digit number is refused with a toast when submitted.
		type(send, R.id.jijian_tel, "1380013800");
		click(send, R.id.jijian_submit);
		assertEquals("输入手机号码有误", toast());
		type(send, R.id.jijian_tel, "13800138000");
		click(send, R.id.jijian_submit);
		// User 1 already has two parcels, so the new one is the third, at index 2; the chosen
		// count is stored as the weight in kg.
		until(() -> parcels(1).size() == 3 && toast().startsWith("寄件信息已提交"));
		JSONObject p = parcels(1).get(2);
		assertEquals("渭南市临渭区万达华府3号楼2单元501 王芳|书籍|3kg|13800138000|待揽收", p.optString("address") + "|"
				+ p.optString("file") + "|" + p.optString("weight") + "|" + p.optString("mobile") + "|" + p.optString("status"));
	}

	@Test
	public void myParcelsListTheOneJustSent() {
		MainActivity main = loggedIn();
		Activity send = open(hub(main), R.id.kuaidi_jijian);
		until(() -> text(send, R.id.jijian_add).length() > 0);
		type(send, R.id.jijian_name, "文件");
		// A number with an area code and a dash passes the phone check, as the stored parcel count
		// shows.
		type(send, R.id.jijian_tel, "029-88886666");
		click(send, R.id.jijian_submit);
		until(() -> parcels(1).size() == 3);
		ListAdapter list = mine(main);
		assertEquals(3, list.getCount());
		// The parcel just sent is row 0, ahead of those stored earlier.
		View row = list.getView(0, null, null);
		assertEquals("物品：文件", text(row, R.id.express_name));
		assertEquals("电话：029-88886666", text(row, R.id.express_tel));
		assertEquals("待揽收", text(row, R.id.express_status));
		assertEquals("物品：特产", text(list.getView(1, null, null), R.id.express_name));
	}

	@Test
	public void trackingOpensTheWebPage() {
		Activity query = open(hub(launch(MainActivity.class)), R.id.kuaidi_cha);
		// The company code is typed with spaces around it, and the loaded URL carries it trimmed.
		type(query, R.id.chaxun_gongsi, " shentong ");
		type(query, R.id.chaxun_danhao, "268812345678");
		click(query, R.id.chaxun_submit);
		Activity web = follow(query);
		assertTrue(web instanceof WebLinkActivity);
		// The WebView's shadow records the last URL it was asked to load.
		assertEquals("http://m.kuaidi100.com/index_all.html?type=shentong&postid=268812345678",
				shadowOf((WebView) web.findViewById(R.id.web_taobao)).getLastLoadedUrl());
	}

	@Test
	public void priceTableFitsTheScreen() {
		MainActivity main = launch(MainActivity.class);
		Activity table = open(hub(main), R.id.kuaidi_jiage);
		assertTrue(table instanceof KuaidiJiageActivity);
		ImageView img = (ImageView) table.findViewById(R.id.kuaidi_jiage_img);
		// The image takes the screen width and keeps a 300 to 400 width-to-height ratio with
		// integer division; for example, width 480 gives height 640.
		assertEquals(MainActivity.width, img.getLayoutParams().width);
		assertEquals(MainActivity.width * 400 / 300, img.getLayoutParams().height);
		assertTrue(img.getDrawable() != null);
		assertTrue(text(table, R.id.kuaidi_jiage_content).contains("快递费=首重价+续重价×（总重-1）"));
	}

	@Test
	public void sendingChecksInOrder() {
		Activity send = open(hub(launch(MainActivity.class)), R.id.kuaidi_jijian);
		// Without a login there is no default address, so the form starts empty.
		until(() -> "没有默认寄件地址".equals(toast()));
		// Each step fills one more field, so each submit trips the next check in order, ending
		// with a number too short to pass.
		String[][] steps = { { "", "", "" }, { "西安市雁塔区", "", "" }, { "西安市雁塔区", "衣物", "" }, { "西安市雁塔区", "衣物", "12345" } };
		String[] said = { "请输入收货人姓名", "请输物品类型", "请输入电话号码", "输入手机号码有误" };
		for (int i = 0; i < steps.length; i++) {
			type(send, R.id.jijian_add, steps[i][0]);
			type(send, R.id.jijian_name, steps[i][1]);
			type(send, R.id.jijian_tel, steps[i][2]);
			click(send, R.id.jijian_submit);
			assertEquals(said[i], toast());
		}
		type(send, R.id.jijian_tel, "13800138000");
		click(send, R.id.jijian_submit);
		// With no session a complete form still fails, and the parcels table keeps its two rows.
		until(() -> "提交失败，请检查网络".equals(toast()));
		assertEquals(2, backend.store.table("parcels").length());
	}

	@Test
	public void noParcelsNoRows() {
		MainActivity main = loggedIn("13900139001", "lily2026");
		// A second account with no parcels; the list is opened only after the home tab has loaded,
		// and its adapter has zero rows.
		assertEquals(0, mine(loaded(main)).getCount());
	}
}
