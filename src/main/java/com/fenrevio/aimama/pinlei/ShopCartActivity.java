/*
 * Shows the user's cart on its own screen. Each onResume asks HttpRequestMe for the cart, using
 * the sid and uid kept in the "user" preferences, and the reply arrives at mHandler. A CARTLIST
 * reply replaces mList, sets the total and shows either the list layout or the empty-cart layout.
 * Row edits go out through UpdateCart and DeleteCart, and their replies start a fresh load, so the
 * lines and totals shown come from the server rather than local arithmetic.
 */
package com.fenrevio.aimama.pinlei;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.LoginActivity;
import com.fenrevio.aimama.R;
import com.fenrevio.aimama.adapter.CartList2Adapter;
import com.fenrevio.aimama.entity.CartAll;
import com.fenrevio.aimama.entity.CartList;
import com.fenrevio.aimama.http.HttpRequestMe;
import com.fenrevio.aimama.util.Constants;

import java.util.ArrayList;

/**
 * The cart as a screen of its own, opened by a goods list's cart icon: Fragment_shopcart's twin.
 * Rows change or remove items through UpdateCart and DeleteCart by list position.
 */
public class ShopCartActivity extends Activity implements View.OnClickListener {

	/**
	 * Shown while the cart has lines; mRelative is the empty-cart view, and each CARTLIST reply
	 * leaves exactly one of the two visible.
	 */
	private LinearLayout mLayout;
	private RelativeLayout mRelative;
	/**
	 * Starts empty, so pressing checkout before the first reply gives the empty-cart toast. After
	 * a reply it is the same list the adapter shows, so a row's position indexes it directly.
	 */
	private ArrayList<CartList> mList = new ArrayList<CartList>();
	private ListView mListView;
	private TextView mTotal_price;
	private SharedPreferences mShared;

	/**
	 * Created with the activity on the main thread, so replies posted here run there and may
	 * change views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.CARTLIST:
				CartAll cartAll = (CartAll) msg.obj;
				mTotal_price.setText("总金额    ￥" + cartAll.getmTotal_Price() + "元");
				mList = cartAll.getmCartLists();
				if (mList.size() > 0) {
					mRelative.setVisibility(View.GONE);
					mLayout.setVisibility(View.VISIBLE);
					// A new adapter for each reply, so the rows follow the freshly loaded list.
					mListView.setAdapter(new CartList2Adapter(ShopCartActivity.this, mList));
				} else {
					mLayout.setVisibility(View.GONE);
					mRelative.setVisibility(View.VISIBLE);
				}
				break;
			// A changed or removed line reloads the list and total from the server.
			case Constants.UPDATECART:
			case Constants.CARTDELETE:
				load();
				break;
			// Shows the text carried in msg.obj and opens the login screen; the cart views keep
			// their last state.
			case 100:
				Toast.makeText(ShopCartActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				startActivity(new Intent(ShopCartActivity.this, LoginActivity.class));
				break;
			// Only the text is shown; the list and total stay as they were.
			case 404:
				Toast.makeText(ShopCartActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_cart);
		mShared = getSharedPreferences("user", MODE_PRIVATE);
		((TextView) findViewById(R.id.top_title)).setText("购物车");
		TextView back = (TextView) findViewById(R.id.top_back);
		back.setText("<返回");
		back.setOnClickListener(this);
		mLayout = (LinearLayout) findViewById(R.id.me_shopcart_layout);
		mRelative = (RelativeLayout) findViewById(R.id.me_shopcart_none);
		mListView = (ListView) findViewById(R.id.shopcart_lv);
		mTotal_price = (TextView) findViewById(R.id.cartlist_totalprice);
		findViewById(R.id.shopcart_checkorder).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means that coming back from the login or order screen shows
		// the current cart.
		load();
	}

	private void load() {
		// With no saved sid or uid, the request is sent with empty strings.
		HttpRequestMe.getInstance(this).init(mHandler).CartList(mShared.getString("sid", ""), mShared.getString("uid", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.shopcart_checkorder:
			if (mList.size() > 0) {
				startActivity(new Intent(this, CheckOrder2Activity.class));
			} else {
				Toast.makeText(this, "购物车中没有商品，快去挑选吧！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/** Sends the new count of the line at that position (its rec_id is kept as goods_id). */
	public void UpdateCart(int id, int num) {
		// id must be a valid position in mList, or get throws; num goes out as text, so 3 is sent
		// as "3".
		HttpRequestMe.getInstance(this).init(mHandler).UpdateCart(mShared.getString("sid", ""), mShared.getString("uid", ""),
				mList.get(id).getGoods_id(), String.valueOf(num));
	}

	/** Removes the line at that position. */
	public void DeleteCart(int id) {
		HttpRequestMe.getInstance(this).init(mHandler).CartDelete(mShared.getString("sid", ""), mShared.getString("uid", ""),
				mList.get(id).getGoods_id());
	}
}
