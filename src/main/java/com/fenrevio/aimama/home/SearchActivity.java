package com.fenrevio.aimama.home;

import android.app.Activity;

// SKELETON: to be finished with its issue.
public class SearchActivity extends Activity {
	public void ToCart(int i) {}
	public void setAnim(android.view.View v, int[] start) {}
}
