/*
 * Checks the cart tab and ShopCartActivity against the backend's carts table: the rows, the total
 * line, quantity changes, deletes, an offline change and the empty and logged-out cases. Each
 * change goes to the backend, and the screen then puts in a new adapter, so tests keep the old
 * adapter and wait until it is replaced before reading rows again. stored() reads quantities
 * straight from the table to confirm that the change reached the backend. row() and shown() are
 * static and reused by CheckoutTest.
 */
package com.fenrevio.aimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenrevio.aimama.pinlei.ShopCartActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The cart tab and ShopCartActivity against the stand-in's cart. */
public class CartTest extends AppTest {

	/** A row as the list's adapter makes it, laid out or not. */
	static View row(ListView lv, int i) {
		// A null convertView gives a new row, so it works whether or not the list has laid out its
		// children.
		return lv.getAdapter().getView(i, null, lv);
	}

	static String shown(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	int stored(int recId) {
		// Reads the quantity the backend holds for a cart row, independent of what the screen
		// shows.
		return backend.store.find("carts", "rec_id", recId).optInt("goods_number");
	}

	@Test
	public void cartTab() {
		MainActivity main = loggedIn();
		main.findViewById(R.id.rb_main_03).performClick();
		// The cart list exists only after the tab is built and has an adapter only once the cart
		// reply arrives.
		until(() -> main.findViewById(R.id.shopcart_lv) != null && ((ListView) main.findViewById(R.id.shopcart_lv)).getAdapter() != null);
		ListView lv = (ListView) main.findViewById(R.id.shopcart_lv);
		assertEquals(3, lv.getCount());
		// 158.40 is the sum of the three seeded line totals.
		assertEquals("总金额    ￥158.40元", shown(main, R.id.cartlist_totalprice));
		View first = row(lv, 0);
		assertEquals("周至徐香猕猴桃", text(first, R.id.cartlist_name));
		assertEquals("2", text(first, R.id.goods_count_num));
		assertEquals("53.60", text(first, R.id.cartlist_price));
		until(() -> ((ImageView) first.findViewById(R.id.cartlist_img)).getDrawable() != null);

		ListAdapter before = lv.getAdapter();
		first.findViewById(R.id.goods_count_max).performClick();
		// After a change reply the screen puts in a new adapter, so a changed identity marks the
		// reload.
		until(() -> lv.getAdapter() != before);
		assertEquals(3, stored(1));
		assertEquals("3", text(row(lv, 0), R.id.goods_count_num));
		// The first line shows 53.60 for 2, so one more adds 26.80: 158.40 + 26.80 = 185.20.
		assertEquals("总金额    ￥185.20元", shown(main, R.id.cartlist_totalprice));

		ListAdapter now = lv.getAdapter();
		View apple = row(lv, 2);
		apple.findViewById(R.id.goods_count_min).performClick(); // at 1: stays
		settle();
		assertEquals("1", text(apple, R.id.goods_count_num));
		assertEquals(1, stored(3));
		// The same adapter shows that a minus tap at quantity 1 sent nothing that reloaded the
		// list.
		assertEquals(now, lv.getAdapter());

		row(lv, 1).findViewById(R.id.cartlist_delete).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除此商品", shadowOf(dialog).getTitle().toString());
		// Deleting goes through a confirmation dialog, and only its positive button sends the
		// delete.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> lv.getAdapter() != now);
		assertEquals(2, lv.getCount());
		assertEquals("烟台红富士苹果", text(row(lv, 1), R.id.cartlist_name));
		assertNull(backend.store.find("carts", "rec_id", 2));
		// The removed line was 49.90, so 185.20 − 49.90 = 135.30, and the third row moves up to
		// index 1.
		assertEquals("总金额    ￥135.30元", shown(main, R.id.cartlist_totalprice));
	}

	/** ShopCartActivity, as a goods list's cart icon opens it: the same cart, the same actions. */
	@Test
	public void shopCartScreen() {
		MainActivity main = loggedIn();
		click(main, R.id.home01_layout);
		Activity goods = follow(main);
		click(goods, R.id.shopping_img_cart);
		ShopCartActivity cart = (ShopCartActivity) follow(goods);
		ListView lv = (ListView) cart.findViewById(R.id.shopcart_lv);
		until(() -> lv.getAdapter() != null);
		assertEquals(3, lv.getCount());
		assertEquals("丹东红颜草莓", text(row(lv, 1), R.id.cartlist_name));
		ListAdapter before = lv.getAdapter();
		row(lv, 1).findViewById(R.id.goods_count_max).performClick();
		until(() -> lv.getAdapter() != before);
		assertEquals(2, stored(2));
		// One more of the second line adds its 49.90: 158.40 + 49.90 = 208.30.
		assertEquals("总金额    ￥208.30元", shown(cart, R.id.cartlist_totalprice));
		ListAdapter now = lv.getAdapter();
		row(lv, 0).findViewById(R.id.cartlist_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> lv.getAdapter() != now);
		assertEquals(2, lv.getCount());
		assertNull(backend.store.find("carts", "rec_id", 1));
	}

	/** The stand-in gone: a quantity change says so, and the request's thread doesn't die of it. */
	@Test
	public void cartChangeOffline() {
		MainActivity main = loggedIn();
		main.findViewById(R.id.rb_main_03).performClick();
		until(() -> main.findViewById(R.id.shopcart_lv) != null && ((ListView) main.findViewById(R.id.shopcart_lv)).getAdapter() != null);
		List<Throwable> crashes = new ArrayList<>();
		// Collects exceptions thrown on any thread, so a crash in the request thread shows up as a
		// non-empty list.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		// With the backend stopped, the quantity request fails and the screen must report it.
		backend.stop();
		row((ListView) main.findViewById(R.id.shopcart_lv), 0).findViewById(R.id.goods_count_max).performClick();
		until(() -> "获取失败".equals(toast()));
		settle();
		// Restores the default handler so later tests run without the collector.
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals("[]", crashes.toString());
	}

	@Test
	public void emptyCartAndLoggedOut() {
		// Launched without logging in, so the cart tab's request is refused and the app sends the
		// user to the login screen.
		MainActivity out = launch(MainActivity.class);
		out.findViewById(R.id.rb_main_03).performClick();
		until(() -> shadowOf(out).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
		assertEquals("登录过期,请重新登录", toast());

		JSONArray carts = backend.store.table("carts");
		// Empties the store's own carts array in place, so the next cart reply is an empty list.
		while (carts.length() > 0) {
			carts.remove(0);
		}
		MainActivity main = loggedIn();
		main.findViewById(R.id.rb_main_03).performClick();
		// The total stays empty until the reply is shown, so waiting for any text avoids reading
		// it too early.
		until(() -> shown(main, R.id.cartlist_totalprice).length() > 0);
		assertEquals("总金额    ￥0.00元", shown(main, R.id.cartlist_totalprice));
		assertEquals(View.VISIBLE, main.findViewById(R.id.shopcart_none).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.shopcart_line).getVisibility());
		click(main, R.id.shopcart_checkorder);
		assertEquals("购物车中没有商品，快去挑选吧！", toast());
		// With nothing in the cart, the checkout button only shows a toast and starts no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
