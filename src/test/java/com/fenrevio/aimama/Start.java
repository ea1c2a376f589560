/*
 * Launches MainActivity against the backend in the same JVM and prints the home screen as text
 * once the banner and the hot-sellers grid have data. print walks the visible views depth first.
 * It prints each non-empty TextView and, for an adapter view, one line per item. Each item line
 * comes from texts run over a freshly built item view.
 */
package com.fenrevio.aimama;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

/**
 * The app's start: the backend stand-in and MainActivity under Robolectric in one JVM. Prints what
 * the home screen shows once the stand-in's replies have arrived.
 */
public class Start extends AppTest {

	@Test
	public void start() {
		MainActivity main = launch(MainActivity.class);
		View home = main.findViewById(R.id.layout);
		ViewPager banner = (ViewPager) home.findViewById(R.id.vp);
		AdapterView<?> hot = (AdapterView<?>) home.findViewById(R.id.home_gridview_rexiao);
		until(() -> banner.getAdapter() != null && hot.getCount() > 0);
		// settle runs after the wait so other pending work finishes before the tree is read.
		settle();
		System.out.println("== " + main.getString(R.string.app_name) + ": home screen ==");
		print(home, "");
		System.out.println("banner: " + banner.getAdapter().getCount() + " pages, "
				+ ((ViewGroup) home.findViewById(R.id.indicator)).getChildCount() + " dots");
	}

	private static void print(View v, String indent) {
		// Views that are invisible or gone are skipped together with their whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// AdapterView is tested before ViewGroup because it is one, and its children are only the
		// rows on screen.
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			System.out.println(indent + "[" + list.getCount() + " items]");
			for (int i = 0; i < list.getCount(); i++) {
				// Each item view is built anew from the adapter with no convert view, so every
				// item is printed whether or not it is on screen.
				View row = list.getAdapter().getView(i, null, list);
				System.out.println(indent + "  " + texts(row));
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		} else if (v instanceof TextView && ((TextView) v).length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
	}

	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = texts(((ViewGroup) v).getChildAt(i));
				// The separator goes in only between two non-empty pieces, so empty children add
				// nothing.
				s.append(s.length() > 0 && t.length() > 0 ? " | " : "").append(t);
			}
		} else if (v instanceof ImageView) {
			// An image without a drawable adds nothing.
			s.append(((ImageView) v).getDrawable() != null ? "[picture]" : "");
		}
		return s.toString();
	}
}
