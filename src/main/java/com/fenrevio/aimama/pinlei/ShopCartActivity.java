package com.fenrevio.aimama.pinlei;

import android.app.Activity;

// SKELETON: to be finished with its issue.
public class ShopCartActivity extends Activity {
	public void UpdateCart(int i, int n) {}
	public void DeleteCart(int i) {}
}
