/*
 * Robolectric tests that drive the account screens reached from the fourth tab: registration,
 * nickname, password and mobile editors, settings and feedback. Each test types into fields and
 * clicks through the inherited helpers, then checks toasts, screen text and the records
 * backend.store holds, which tests read directly or change before acting, as with an inviter code.
 * The validation tests pin the order in which each screen reports problems, checking that an
 * earlier complaint comes without a later one.
 */
package com.fenrevio.aimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.Button;

import com.fenrevio.aimama.me.*;
import com.fenrevio.aimama.weiget.CustomImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Registration, personal info, settings and feedback, through the "我" tab. */
public class AccountTest extends AppTest {

	/**
	 * Waits until the login row exists and, for a logged-in user, the points line shows the loaded
	 * profile, so later reads don't see the layout before data arrives.
	 */
	private MainActivity meTab(MainActivity main) {
		main.findViewById(R.id.rb_main_04).performClick();
		until(() -> main.findViewById(R.id.me_login) != null && (!MainActivity.shared.getBoolean("login", false)
				|| text(main.getWindow().getDecorView(), R.id.me_userpoints).equals("积分  233")));
		return main;
	}

	/** The user's return to a screen: it pauses and resumes. */
	private static void back(Activity a) {
		// Uses the activity's own Instrumentation, read by reflection, so onPause and onResume run
		// as on a real return and any reload done in onResume is triggered.
		Instrumentation in = ReflectionHelpers.getField(a, "mInstrumentation");
		in.callActivityOnPause(a);
		in.callActivityOnResume(a);
	}

	/** Clicks and tells whether the click brought a toast with that text. */
	private static boolean says(Activity a, int id, String text) {
		// Clearing earlier toasts first keeps a toast from a previous click from passing the
		// check.
		ShadowToast.reset();
		click(a, id);
		return ShadowToast.showedToast(text);
	}

	private JSONObject demo() {
		// User 1 is the account the logged-in tests act as; tests read its fields after a change
		// and may edit them.
		return backend.store.user(1);
	}

	@Test
	public void register() throws Exception {
		MainActivity main = meTab(launch(MainActivity.class));
		click(main, R.id.me_login);
		Activity login = follow(main);
		click(login, R.id.login_register);
		Activity reg = follow(login);
		// An empty number and a ten-digit one are both refused before any code is sent.
		assertTrue(says(reg, R.id.register_getcode, "请输入手机号码"));
		type(reg, R.id.register_phoneNum, "1391234567");
		assertTrue(says(reg, R.id.register_getcode, "输入手机号码有误"));
		type(reg, R.id.register_phoneNum, "13912345678");
		click(reg, R.id.register_getcode);
		Button getcode = (Button) reg.findViewById(R.id.register_getcode);
		// Waits for the code to be recorded and for the button to count down in the fifties,
		// during which it must not be clickable.
		until(() -> backend.store.smsCode("13912345678") != null && getcode.getText().toString().matches("重新获取验证码5\\d秒"));
		assertFalse(getcode.isClickable());
		type(reg, R.id.register_code, backend.store.smsCode("13912345678"));
		type(reg, R.id.register_nickname, "小米妈妈");
		type(reg, R.id.register_password, "mi2026");
		type(reg, R.id.register_password2, "mi2026");
		reg.findViewById(R.id.register_check).performClick();
		click(reg, R.id.register_next);
		until(() -> reg.isFinishing());
		assertEquals("注册成功!", toast());
		JSONObject u = backend.store.userByName("13912345678");
		assertEquals("小米妈妈", u.getString("nickname"));
		// With no inviter code the new user gets parent_id 0.
		assertEquals(0, u.getInt("parent_id"));
		// Logging in with the new account stores its nickname in the shared preferences.
		type(login, R.id.login_username, "13912345678");
		type(login, R.id.login_password, "mi2026");
		click(login, R.id.login_submit);
		until(() -> login.isFinishing());
		assertEquals("小米妈妈", MainActivity.shared.getString("nickname", null));
	}

	@Test
	public void registerChecks() throws Exception {
		RegisterActivity reg = launch(RegisterActivity.class);
		type(reg, R.id.register_phoneNum, "13912345678");
		type(reg, R.id.register_password, "a1");
		type(reg, R.id.register_password2, "a2");
		type(reg, R.id.register_code, "123456");
		// The nickname is still empty, so completeness is reported and the password mismatch must
		// not be.
		assertTrue(says(reg, R.id.register_next, "请确保信息完整！"));
		assertFalse(ShadowToast.showedToast("两次密码不一致！"));
		type(reg, R.id.register_nickname, "小米妈妈");
		assertTrue(says(reg, R.id.register_next, "两次密码不一致！"));
		type(reg, R.id.register_password2, "a1");
		// The passwords now match but the terms box is unchecked.
		assertTrue(says(reg, R.id.register_next, "请确认同意条款！"));
		// A code that is not the one sent: the stand-in refuses it.
		String code = backend.store.sendSms("13912345678");
		// Takes whichever of two fixed codes differs from the sent one, so the typed code is wrong
		// whatever was generated.
		type(reg, R.id.register_code, code.equals("000000") ? "000001" : "000000");
		reg.findViewById(R.id.register_check).performClick();
		click(reg, R.id.register_next);
		until(() -> "注册失败".equals(toast()));
		// The refused registration adds no row: the users table keeps its three rows.
		assertEquals(3, backend.store.table("users").length());
		// An inviter's code links the new user to the inviter.
		demo().put("pcode", "AM0001");
		// User 1 was just given that inviter code and the code from the earlier send is reused, so
		// the new user's parent_id should become 1.
		type(reg, R.id.register_phoneNum, "13912345678");
		type(reg, R.id.register_code, code);
		type(reg, R.id.register_pcode, "AM0001");
		click(reg, R.id.register_next);
		until(() -> reg.isFinishing());
		assertEquals("注册成功!", toast());
		assertEquals(1, backend.store.userByName("13912345678").getInt("parent_id"));
	}

	@Test
	public void nickname() throws Exception {
		MainActivity main = meTab(loggedIn());
		click(main, R.id.me_info);
		Activity info = follow(main);
		// The mobile row shows the login name, while the name row shows the stored nickname.
		assertEquals("小鱼妈妈", text(info.getWindow().getDecorView(), R.id.info_nickname));
		assertEquals("demo", text(info.getWindow().getDecorView(), R.id.info_mobile));
		click(info, R.id.info_name_layout);
		Activity name = follow(info);
		assertEquals("小鱼妈妈", text(name.getWindow().getDecorView(), R.id.update_name));
		type(name, R.id.update_name, "大鱼妈妈");
		// Leaving the name editor by its back button is what sends the new name.
		click(name, R.id.top_back);
		until(() -> name.isFinishing());
		assertEquals("修改成功", toast());
		assertEquals("大鱼妈妈", demo().getString("nickname"));
		// The info screen shows the new name as soon as it resumes, while the tab has to reload
		// and is polled.
		back(info);
		assertEquals("大鱼妈妈", text(info.getWindow().getDecorView(), R.id.info_nickname));
		back(main);
		until(() -> text(main.getWindow().getDecorView(), R.id.me_nickname).equals("大鱼妈妈"));
		settle();
	}

	@Test
	public void password() throws Exception {
		MainActivity main = meTab(loggedIn());
		click(main, R.id.me_info);
		Activity info = follow(main);
		click(info, R.id.info_password_layout);
		Activity pw = follow(info);
		type(pw, R.id.update_oldpassword, "demo124");
		type(pw, R.id.update_newpassword, "yu2026");
		type(pw, R.id.update_newpassword2, "yu2026");
		click(pw, R.id.update_password);
		// A wrong old password is refused and leaves the stored password as it was.
		until(() -> "原密码错误".equals(toast()));
		assertEquals("demo123", demo().getString("password"));
		type(pw, R.id.update_oldpassword, "demo123");
		click(pw, R.id.update_password);
		until(() -> pw.isFinishing());
		assertEquals("修改成功", toast());
		assertEquals("yu2026", demo().getString("password"));
		// After the change the old password fails and the new one logs in.
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_username, "demo");
		type(login, R.id.login_password, "demo123");
		click(login, R.id.login_submit);
		until(() -> "用户名或密码错误".equals(toast()));
		type(login, R.id.login_password, "yu2026");
		click(login, R.id.login_submit);
		until(() -> login.isFinishing());
	}

	@Test
	public void mobile() throws Exception {
		MainActivity main = meTab(loggedIn());
		click(main, R.id.me_info);
		Activity info = follow(main);
		click(info, R.id.info_mobile_layout);
		Activity m = follow(info);
		assertEquals("demo", text(m.getWindow().getDecorView(), R.id.update_oldmobile));
		// The new number is checked before the code: with neither filled, the number is reported.
		assertTrue(says(m, R.id.update_submit, "请输入新手机号码"));
		type(m, R.id.update_newmobile, "13612345678");
		assertTrue(says(m, R.id.update_submit, "请输入验证码"));
		click(m, R.id.update_getcode);
		until(() -> backend.store.smsCode("13612345678") != null);
		String code = backend.store.smsCode("13612345678");
		// Same choice as in registration: a code that can't match the one sent.
		type(m, R.id.update_code, code.equals("000000") ? "000001" : "000000");
		click(m, R.id.update_submit);
		until(() -> "验证码错误".equals(toast()));
		// A refused code leaves the stored mobile unchanged.
		assertEquals("13800138000", demo().getString("mobile"));
		type(m, R.id.update_code, code);
		click(m, R.id.update_submit);
		until(() -> "修改成功".equals(toast()));
		assertEquals("13612345678", demo().getString("mobile"));
	}

	/** The checks the info editors make before sending, and a refused nickname. */
	@Test
	public void infoChecks() throws Exception {
		loggedIn();
		UpdatePasswordActivity pw = launch(UpdatePasswordActivity.class);
		// The old password is left empty, so completeness is reported and the mismatch is not.
		type(pw, R.id.update_newpassword, "a1");
		type(pw, R.id.update_newpassword2, "a2");
		assertTrue(says(pw, R.id.update_password, "请确保信息完整！"));
		assertFalse(ShadowToast.showedToast("两次密码不一致！"));
		type(pw, R.id.update_oldpassword, "demo123");
		assertTrue(says(pw, R.id.update_password, "两次密码不一致！"));
		UpdateMobileActivity m = launch(UpdateMobileActivity.class);
		// A number of only spaces counts as missing when asking for a code.
		type(m, R.id.update_newmobile, "  ");
		assertTrue(says(m, R.id.update_getcode, "请输入新手机号码"));
		UpdateNameActivity name = launch(UpdateNameActivity.class, new Intent().putExtra("name", "小鱼妈妈"));
		// Leaving with a blank nickname finishes the screen without changing the store or the
		// saved nickname.
		type(name, R.id.update_name, " ");
		click(name, R.id.top_back);
		until(() -> name.isFinishing());
		settle();
		// Neither the store nor the preferences change, and the password screen, whose checks
		// failed, stays open.
		assertEquals("小鱼妈妈", demo().getString("nickname"));
		assertEquals("小鱼妈妈", MainActivity.shared.getString("nickname", null));
		assertEquals("demo123", demo().getString("password"));
		assertFalse(pw.isFinishing());
	}

	@Test
	public void settings() throws Exception {
		MainActivity main = meTab(loggedIn());
		click(main, R.id.me_setting);
		Activity set = follow(main);
		assertEquals("1.0", text(set.getWindow().getDecorView(), R.id.setting_ver_code));
		click(set, R.id.setting_tel);
		// The phone row asks with a two-button dialog; pressing the positive one starts an
		// ACTION_CALL intent.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("否", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals("是", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		Intent call = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		click(set, R.id.setting_sales);
		Activity feedback = follow(set);
		type(feedback, R.id.custom_name, "王芳");
		type(feedback, R.id.custom_tel, "13712345678");
		type(feedback, R.id.custom_message, "想成为销售员");
		click(feedback, R.id.custom_submit);
		until(() -> feedback.isFinishing());
		assertEquals("提交成功", toast());
		// The feedback row holds the logged-in user's id as the string 1 and the message as its
		// content.
		JSONObject row = backend.store.find("opinions", "phone", "13712345678");
		assertEquals("1", row.getString("user_id"));
		assertEquals("想成为销售员", row.getString("content"));
	}

	@Test
	public void feedbackChecks() {
		CustomMessageActivity c = launch(CustomMessageActivity.class);
		type(c, R.id.custom_tel, "12345");
		// Checks run in the order name, phone present, phone format, message; each step fills what
		// the previous one lacked and expects the next complaint.
		assertTrue(says(c, R.id.custom_submit, "请输入姓名"));
		type(c, R.id.custom_name, "王芳");
		type(c, R.id.custom_tel, "");
		assertTrue(says(c, R.id.custom_submit, "请输入电话"));
		type(c, R.id.custom_tel, "12345");
		assertTrue(says(c, R.id.custom_submit, "输入手机号码有误"));
		// A landline with a dash passes the format check, since the next complaint is the missing
		// message.
		type(c, R.id.custom_tel, "0755-1234567");
		assertTrue(says(c, R.id.custom_submit, "请输入留言"));
		settle();
		// No opinion row is written and the screen stays open.
		assertEquals(0, backend.store.table("opinions").length());
		assertFalse(c.isFinishing());
	}

	@Test
	public void meTab() {
		MainActivity main = meTab(loggedIn());
		CustomImageView face = (CustomImageView) main.findViewById(R.id.me_face);
		// Polls until the face view holds a bitmap 60 pixels wide.
		until(() -> face.getBitmap().getWidth() == 60);
		int[] rows = { R.id.me_login, R.id.me_chongzhi, R.id.me_awaitpay, R.id.me_shipped, R.id.me_shipping,
				R.id.me_coupon, R.id.me_income, R.id.me_jifen, R.id.me_mingxi, R.id.me_address, R.id.me_kuaidi,
				R.id.me_info, R.id.me_notice, R.id.me_setting };
		// Parallel to rows: entry i is the screen row i must open, so the login row opens the
		// login screen even for a logged-in user.
		Class<?>[] opens = { LoginActivity.class, ChongzhiActivity.class, OrderActivity.class, OrderActivity.class,
				OrderActivity.class, CouponUseActivity.class, IncomeActivity.class, JiFenActivity.class,
				MoneyDescActivity.class, AddressManagerActivity.class, ExpressAcyivity.class, UpdateInfoActivity.class,
				NoticeActivity.class, SettingActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(main, rows[i]);
			// Each read takes one started intent off the queue, so a click that started two
			// screens would throw off the next comparison or leave one for the final null check.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(opens[i].getName(), next.getComponent().getClassName());
			if (opens[i] == OrderActivity.class) {
				// The order rows at indexes 2, 3 and 4 pass order 1, 2 and 3.
				assertEquals(i - 1, next.getIntExtra("order", 0));
			}
		}
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
