/*
 * Checks MainActivity and its tabs against backend.store: the home banner and three goods grids,
 * the banner's scroll thread stopping when home is left and restarting on return, failed replies
 * that arrive after a tab is left, exit on a second back press, and login checks with the 我 tab's
 * figures after a resume. The tests compare screen counts with counts taken from the store's
 * tables, so they follow the store's data. System.exit is turned into an exception by a temporary
 * SecurityManager that is always restored.
 */
package com.fenrevio.aimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevio.aimama.fragment.Fragment_home;

import java.lang.reflect.Field;
import java.security.Permission;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainTest extends AppTest {

	@Test
	public void homeShowsBannersAndTheThreeGridsFromTheStandIn() throws Exception {
		MainActivity main = launch(MainActivity.class);
		ViewPager banner = (ViewPager) main.findViewById(R.id.vp);
		GridView promote = (GridView) main.findViewById(R.id.home_gridview_qianggou);
		GridView fresh = (GridView) main.findViewById(R.id.home_gridview_xinpin);
		GridView hot = (GridView) main.findViewById(R.id.home_gridview_rexiao);
		until(() -> banner.getAdapter() != null && promote.getCount() > 0 && fresh.getCount() > 0 && hot.getCount() > 0);
		assertEquals("爱妈妈", ((TextView) main.findViewById(R.id.top_title)).getText().toString());
		int banners = backend.store.table("banners").length();
		// The banner adapter and its indicator dots each have one entry per banner row.
		assertEquals(banners, banner.getAdapter().getCount());
		assertEquals(banners, ((ViewGroup) main.findViewById(R.id.indicator)).getChildCount());
		// Each grid shows one item per goods row whose flag is 1.
		assertEquals(backend.store.rows("goods", "is_promote", 1).size(), promote.getCount());
		assertEquals(backend.store.rows("goods", "is_new", 1).size(), fresh.getCount());
		assertEquals(backend.store.rows("goods", "is_hot", 1).size(), hot.getCount());
		JSONObject first = backend.store.rows("goods", "is_promote", 1).get(0);
		TextView price = (TextView) promote.getChildAt(0).findViewById(R.id.home_grid_price);
		assertEquals("￥ " + first.getString("promote_price"), price.getText().toString());
		ImageView picture = (ImageView) promote.getChildAt(0).findViewById(R.id.home_grid_img);
		until(() -> picture.getDrawable() != null);
		// The banner reaching item 1 shows that the scroll thread is running before it is read.
		until(() -> banner.getCurrentItem() == 1);
		// myThread is private, so reflection reads it from the home fragment found in R.id.layout.
		Field f = Fragment_home.class.getDeclaredField("myThread");
		f.setAccessible(true);
		Thread scroll = (Thread) f.get(main.getSupportFragmentManager().findFragmentById(R.id.layout));
		main.findViewById(R.id.rb_main_02).performClick();
		until(() -> !scroll.isAlive()); // the home fragment is gone, and its scroll thread with it
		main.findViewById(R.id.rb_main_01).performClick();
		until(() -> ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem() > 0); // back home, it scrolls again
	}

	/** Failed replies that come after their tab was left (home's lists, the cart, 我's user info) are dropped. */
	@Test
	public void repliesAfterTheTabIsLeft() {
		backend.stop(); // no network: every reply is a failure
		MainActivity main = launch(MainActivity.class);
		settle();
		// The login flag and user id are set only in the preferences, so the cart and 我 tabs send
		// requests that all fail.
		main.getSharedPreferences("user", 0).edit().putBoolean("login", true).putString("user_id", "1").commit();
		// The order ends on the category tab, which must still be shown once the others' failures
		// have come in.
		for (int tab : new int[] { R.id.rb_main_04, R.id.rb_main_03, R.id.rb_main_01, R.id.rb_main_02 }) {
			main.findViewById(tab).performClick(); // each tab is left before its replies arrive
			main.getSupportFragmentManager().executePendingTransactions();
		}
		settle();
		assertEquals("商品分类", ((TextView) main.findViewById(R.id.top_title)).getText().toString());
	}

	@Test
	public void eachTabShowsItsFragment() throws Exception {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.rb_main_02).performClick();
		settle();
		ListView types = (ListView) main.findViewById(R.id.pop_list_1);
		JSONArray categories = backend.store.table("categories");
		int top = 0;
		// Only rows with parent_id 0 are counted, since the left list shows the top level.
		for (int i = 0; i < categories.length(); i++) {
			top += categories.getJSONObject(i).getInt("parent_id") == 0 ? 1 : 0;
		}
		int expected = top;
		until(() -> types.getCount() == expected);

		main.findViewById(R.id.rb_main_03).performClick();
		// As a guest the cart tab starts login instead of showing the cart.
		until(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.rb_main_04).performClick();
		settle();
		assertEquals("点击登录", ((TextView) main.findViewById(R.id.me_nickname)).getText().toString());
	}

	@Test
	public void backTwiceWithinTwoSecondsEndsTheApp() {
		MainActivity main = launch(MainActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only toasts and leaves the activity open.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", toast());
		assertFalse(main.isFinishing());
		SecurityManager before = System.getSecurityManager();
		// checkExit throws so that System.exit becomes a catchable exception; the empty
		// checkPermission lets every other check pass.
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			public void checkPermission(Permission perm) {
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			// Reaching this line means the second press returned without calling System.exit.
			throw new AssertionError("the app did not exit");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// The activity is finished as well as the exit being called.
		assertTrue(main.isFinishing());
	}

	@Test
	public void loginChecksItsFieldsAndStoresTheSession() {
		// The controller is kept so pause and resume can make the 我 tab reload the user info.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.rb_main_04).performClick();
		settle();
		main.findViewById(R.id.me_login).performClick();
		LoginActivity login = (LoginActivity) follow(main);
		// An empty user name, then a missing password, then a wrong one each toast and keep the
		// login screen open.
		click(login, R.id.login_submit);
		assertEquals("请输入用户名", toast());
		type(login, R.id.login_username, "demo");
		click(login, R.id.login_submit);
		assertEquals("请输入密码", toast());
		type(login, R.id.login_password, "wrong");
		click(login, R.id.login_submit);
		until(() -> "用户名或密码错误".equals(toast()));
		assertFalse(login.isFinishing());

		type(login, R.id.login_password, "demo123");
		click(login, R.id.login_submit);
		until(login::isFinishing);
		SharedPreferences user = main.getSharedPreferences("user", 0);
		assertTrue(user.getBoolean("login", false));
		assertEquals("1", user.getString("user_id", ""));
		// The sid and uid saved on login name a session the store knows.
		assertTrue(backend.store.sessionUser(user.getString("sid", ""), user.getString("uid", "")) != null);

		controller.pause().resume();
		TextView points = (TextView) main.findViewById(R.id.me_userpoints);
		until(() -> points.getText().toString().equals("积分  233"));
		assertEquals("余额  239.50", ((TextView) main.findViewById(R.id.me_usermoney)).getText().toString());
		assertEquals(user.getString("nickname", null), ((TextView) main.findViewById(R.id.me_nickname)).getText().toString());
		user.edit().putBoolean("login", false).commit(); // as a logout leaves it
		controller.pause().resume();
		// With the login flag off, the resume shows zero points and zero balance.
		assertEquals("积分  0 余额  0", points.getText() + " " + ((TextView) main.findViewById(R.id.me_usermoney)).getText());
	}
}
