package com.fenrevio.aimama;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrevio.aimama.backend.Backend;
import com.fenrevio.aimama.http.HttpUtilPHP;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs the app's screens under Robolectric against a fresh backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Backend backend;

	@Before
	public void startBackend() {
		backend = Backend.start();
	}

	/** Lets requests still in flight end first, so that no reply lands in the next test. */
	@After
	public void stopBackend() throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getClassName().startsWith(HttpUtilPHP.class.getName()))) {
				t.join(Math.max(1, end - System.currentTimeMillis()));
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		backend.stop();
	}

	/** Runs the main looper until cond holds; replies arrive from background threads. */
	protected void until(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			pause(10);
		}
	}

	/** Runs the main looper for a while, for replies that are expected to change nothing. */
	protected void settle() {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			pause(10);
		}
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	protected <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent());
	}

	protected <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** Starts the activity that the given one asked for last. */
	protected Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("nothing started", next != null);
		try {
			return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The app as it starts, logged in as the demo user through the login screen. */
	protected MainActivity loggedIn() {
		return loggedIn("demo", "demo123");
	}

	protected MainActivity loggedIn(String name, String password) {
		MainActivity main = launch(MainActivity.class);
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_username, name);
		type(login, R.id.login_password, password);
		click(login, R.id.login_submit);
		until(() -> login.isFinishing());
		return main;
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
