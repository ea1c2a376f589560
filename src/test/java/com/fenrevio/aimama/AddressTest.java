/*
 * Drives the address list, add and update screens under Robolectric, checking both what they show
 * and what the backend's addresses table holds afterwards. Each test reaches the list through
 * addresses(), which logs in and waits for the two seeded rows, then opens the add or update
 * screen with follow() from the intent the list recorded. Replies arrive on background threads, so
 * every check of loaded data waits in until() or settle(). stored() reads the table under the
 * store's lock. back() restarts the list so that it fetches again after an add or update.
 */
package com.fenrevio.aimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.fenrevio.aimama.entity.Regions;
import com.fenrevio.aimama.me.AddressAddActivity;
import com.fenrevio.aimama.me.AddressManagerActivity;
import com.fenrevio.aimama.me.AddressUpdateActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AddressTest extends AppTest {

	/**
	 * The region spinners from the top level down, in the order that edit() pairs with names[i]
	 * and that regionsLoaded() walks.
	 */
	private static final int[] SPINNERS = {R.id.province_name, R.id.city_name, R.id.district_name, R.id.yanjie_name,
			R.id.xiaoqu_name};

	@Test
	public void list() {
		AddressManagerActivity list = addresses();
		assertEquals("王芳 | 13800138000 | 万达华府3号楼2单元501", row(list, 0));
		assertEquals("王建国 | 13609135566 | 曲江花园12栋1102", row(list, 1));
		ListView lv = list.findViewById(R.id.address_list);
		// getView with a null convertView builds a new row from the adapter, so the check does not
		// depend on the list having been laid out.
		View r = lv.getAdapter().getView(1, null, lv);
		// Compares resource ids through the shadow, not pixels: the second row must show that
		// drawable.
		assertEquals(R.drawable.tuzhen02, shadowOf(((ImageView) r.findViewById(R.id.address_img)).getDrawable())
				.getCreatedFromResId());
		click(list, R.id.top_rigth);
		assertTrue(follow(list) instanceof AddressAddActivity);
		// Tapping position 1 opens the update screen with the row's fields as string extras; id
		// "2" is the second seeded address.
		lv.performItemClick(r, 1, 1);
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(AddressUpdateActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("2 王建国 西安市", edit.getStringExtra("id") + " " + edit.getStringExtra("consignee") + " "
				+ edit.getStringExtra("province"));
	}

	@Test
	public void add() throws Exception {
		AddressManagerActivity list = addresses();
		click(list, R.id.top_rigth);
		Activity add = follow(list);
		// The add screen fills its spinners asynchronously, so a name in the lowest spinner means
		// the whole cascade from the top level has loaded.
		until(() -> "万达华府".equals(picked(add, R.id.xiaoqu_name)));
		((Spinner) add.findViewById(R.id.province_name)).setSelection(1);
		// Picking the second province must reload every level below it, so the lowest spinner
		// changing shows that the chain ran to the end.
		until(() -> "省府家属院".equals(picked(add, R.id.xiaoqu_name)));
		assertEquals("河南省 郑州市 金水区 经八路街道", picked(add, R.id.province_name) + " " + picked(add, R.id.city_name) + " "
				+ picked(add, R.id.district_name) + " " + picked(add, R.id.yanjie_name));
		type(add, R.id.add_address_name, "李娜");
		type(add, R.id.add_address_telNum, "15991234567");
		type(add, R.id.add_address_detail, "5号楼301");
		// On the add screen this button submits the form, and the new row is stored with
		// default_address 1.
		click(add, R.id.add_address_default);
		until(() -> add.isFinishing());
		assertEquals("添加成功", toast());
		// Compared verbatim, so the key order and the region ids of the picked levels both matter;
		// the new row takes id 3 after the two seeded ones.
		assertEquals("{\"address_id\":3,\"user_id\":1,\"consignee\":\"李娜\",\"mobile\":\"15991234567\",\"address\":\"5号楼301\","
				+ "\"country\":22,\"province\":23,\"city\":24,\"district\":25,\"area\":26,\"default_address\":1}", stored(3));
		// The earlier default loses its flag, so at most one of the user's addresses stays the
		// default.
		assertEquals(0, new JSONObject(stored(1)).getInt("default_address"));
		back(list);
		// The restarted list fetches again; waiting for three rows avoids reading the old adapter.
		until(() -> ((ListView) list.findViewById(R.id.address_list)).getCount() == 3);
		assertEquals("李娜 | 15991234567 | 5号楼301", row(list, 2));
	}

	@Test
	public void edit() throws Exception {
		AddressManagerActivity list = addresses();
		ListView lv = list.findViewById(R.id.address_list);
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		Activity edit = follow(list);
		View form = edit.findViewById(android.R.id.content);
		// The form is filled from the intent extras at once, before any region reply.
		assertEquals("王建国 13609135566 曲江花园12栋1102", text(form, R.id.add_address_name) + " "
				+ text(form, R.id.add_address_telNum) + " " + text(form, R.id.add_address_detail));
		// The spinners first hold only entries built from the stored names and get the backend's
		// lists later, so this waits for every level to be real.
		until(() -> regionsLoaded(edit));
		String[] names = {"陕西省", "西安市", "雁塔区", "小寨路街道", "曲江花园"};
		for (int i = 0; i < 5; i++) {
			// After loading, the stored region is both the first entry and the selected one, so
			// the stored choice is not replaced by the list's own first item.
			assertEquals(names[i], ((Regions) ((Spinner) edit.findViewById(SPINNERS[i])).getItemAtPosition(0)).getName());
			assertEquals(names[i], picked(edit, SPINNERS[i]));
		}
		assertEquals(2, ((Spinner) edit.findViewById(R.id.city_name)).getCount());
		type(edit, R.id.add_address_telNum, "18700001111");
		type(edit, R.id.add_address_detail, "曲江花园8栋606");
		// Unlike the add screen, the update screen submits through the top-right button.
		click(edit, R.id.top_rigth);
		until(() -> edit.isFinishing());
		assertEquals("更新成功", toast());
		JSONObject a = new JSONObject(stored(2));
		// The region ids are written back unchanged next to the edited fields, and default_address
		// stays 0.
		assertEquals("18700001111 曲江花园8栋606 1 3 6 11 19 0", a.getString("mobile") + " " + a.getString("address") + " "
				+ a.getInt("country") + " " + a.getInt("province") + " " + a.getInt("city") + " " + a.getInt("district") + " "
				+ a.getInt("area") + " " + a.getInt("default_address"));
		back(list);
		until(() -> row(list, 1).equals("王建国 | 18700001111 | 曲江花园8栋606"));
	}

	/** Another province picked, then the province spinner touched again: the pick and the levels under it stay. */
	@Test
	public void provinceKeptOnTouch() {
		AddressManagerActivity list = addresses();
		ListView lv = list.findViewById(R.id.address_list);
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		Activity edit = follow(list);
		until(() -> regionsLoaded(edit));
		// Lets outstanding region replies land first, so the later check reflects only the
		// province change and the touch.
		settle();
		Spinner province = edit.findViewById(R.id.province_name);
		province.setSelection(1);
		until(() -> "省府家属院".equals(picked(edit, R.id.xiaoqu_name)));
		// A bare ACTION_UP on the province spinner; the picks made before it must survive.
		province.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		settle();
		assertEquals("河南省 省府家属院", picked(edit, R.id.province_name) + " " + picked(edit, R.id.xiaoqu_name));
	}

	@Test
	public void pick() throws Exception {
		loggedIn();
		// The "setDefalt" action turns the list into a picker: a tapped row is returned instead of
		// opening the update screen.
		AddressManagerActivity list = launch(AddressManagerActivity.class, new Intent("setDefalt"));
		ListView lv = list.findViewById(R.id.address_list);
		until(() -> lv.getCount() == 2);
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		Intent r = shadowOf(list).getResultIntent();
		// The result carries region names, not ids, and the keys are one level off from the names
		// they hold: "country" holds the top-level name and "area" the lowest.
		assertEquals("曲江花园12栋1102 13609135566 陕西省 西安市 雁塔区 小寨路街道 曲江花园", r.getStringExtra("address") + " "
				+ r.getStringExtra("mobile") + " " + r.getStringExtra("country") + " " + r.getStringExtra("province") + " "
				+ r.getStringExtra("city") + " " + r.getStringExtra("district") + " " + r.getStringExtra("area"));
		// Marking the pick as default happens after the list has finished, so this waits; address
		// 1 then holds 0.
		until(() -> stored(2).contains("\"default_address\":1"));
		assertTrue(stored(1).contains("\"default_address\":0"));
	}

	/** The add form's checks in the code's order, then a form only the stand-in refuses. */
	@Test
	public void addChecks() {
		AddressManagerActivity list = addresses();
		click(list, R.id.top_rigth);
		Activity add = follow(list);
		// Each step submits, expects the toast for the first field still failing, then fills that
		// field, so the steps follow the form's own check order. Ids are kept as strings to fit a
		// String[][] and parsed back. The ten-digit number passes the empty check but fails the
		// format check in the next step.
		String[][] steps = {{R.id.add_address_name + "", "李娜", "请输入收货人姓名"},
				{R.id.add_address_telNum + "", "1599123456", "请输入电话号码"},
				{R.id.add_address_telNum + "", "15991234567", "输入手机号码有误"},
				{R.id.add_address_detail + "", "5号楼301", "请输入详细地址"}};
		for (String[] s : steps) {
			click(add, R.id.add_address_default);
			assertEquals(s[2], toast());
			type(add, Integer.parseInt(s[0]), s[1]);
		}
		// Blanks pass the screen's own checks, so the backend's refusal decides this submission.
		type(add, R.id.add_address_name, "  ");
		click(add, R.id.top_rigth);
		until(() -> "收货人、电话和详细地址不能为空".equals(toast()));
		// Nothing was inserted and the screen stays open for another try.
		assertEquals(2, backend.store.table("addresses").length());
		assertFalse(add.isFinishing());
	}

	/** A stale session: the list, add and update replies (error_code 100) send the user to the login screen. */
	@Test
	public void staleSession() {
		AddressManagerActivity list = addresses();
		ListView lv = list.findViewById(R.id.address_list);
		// Opens the update screen for row 0 and then the add screen, and keeps both alive
		// alongside the list.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Activity edit = follow(list);
		click(list, R.id.top_rigth);
		Activity add = follow(list);
		// Overwrites the saved session id, so every later request carries a session the backend
		// rejects.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("sid", "stale").commit();
		type(add, R.id.add_address_name, "李娜");
		type(add, R.id.add_address_telNum, "15991234567");
		type(add, R.id.add_address_detail, "5号楼301");
		click(add, R.id.add_address_default);
		click(edit, R.id.add_address_default);
		back(list);
		// Each of the three screens must separately start the login screen when its own reply
		// reports the expired session.
		for (Activity a : new Activity[] {add, edit, list}) {
			until(() -> shadowOf(a).peekNextStartedActivity() != null);
			assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals(2, backend.store.table("addresses").length());
		assertEquals("登录过期,请重新登录", toast());
	}

	/** 我 tab → 收货地址, with the demo user's two addresses shown. */
	private AddressManagerActivity addresses() {
		MainActivity main = loggedIn();
		main.findViewById(R.id.rb_main_04).performClick();
		// The 我 tab builds its views after the click, so this waits for the address entry to exist
		// before clicking it.
		until(() -> main.findViewById(R.id.me_address) != null);
		click(main, R.id.me_address);
		AddressManagerActivity list = (AddressManagerActivity) follow(main);
		until(() -> ((ListView) list.findViewById(R.id.address_list)).getCount() == 2);
		return list;
	}

	/** The list screen comes back to the front. */
	private static void back(Activity list) {
		// Calls onRestart directly; the tests rely on the list fetching its rows again from there.
		new Instrumentation().callActivityOnRestart(list);
	}

	private static String row(Activity list, int i) {
		ListView lv = list.findViewById(R.id.address_list);
		View r = lv.getAdapter().getView(i, null, lv);
		// The three row fields joined with " | ", from a newly built row view.
		return text(r, R.id.address_name) + " | " + text(r, R.id.address_tle) + " | " + text(r, R.id.address_address);
	}

	/** Every level shows the stand-in's regions, not only the stored name. */
	private static boolean regionsLoaded(Activity edit) {
		for (int id : SPINNERS) {
			// A level whose first entry has a null id still holds only the entry made from the
			// stored name.
			if (((Regions) ((Spinner) edit.findViewById(id)).getItemAtPosition(0)).getId() == null) {
				return false;
			}
		}
		return true;
	}

	private static String picked(Activity a, int spinner) {
		Object r = ((Spinner) a.findViewById(spinner)).getSelectedItem();
		// Returns null while a spinner has no items yet, so until() conditions can call it before
		// loading.
		return r == null ? null : ((Regions) r).getName();
	}

	private String stored(int addressId) {
		// Synchronized on the store because the backend changes it from request threads; toString
		// gives the compact JSON that add() compares verbatim.
		synchronized (backend.store) {
			return backend.store.find("addresses", "address_id", addressId).toString();
		}
	}
}
