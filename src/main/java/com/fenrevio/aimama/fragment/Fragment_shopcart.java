/*
 * Shows the cart of the user whose "sid" and "uid" are kept in the "user" preferences. Each
 * onResume requests the cart list, and mHandler's CARTLIST case fills the total and the list or
 * switches to the empty-cart layout. UpdateCart and DeleteCart take a row position in mList; the
 * CartListAdapter is built with this fragment, and their replies trigger another list request so
 * rows and total follow the server. mShared is set in onCreateView, before onResume first uses it.
 */
package com.fenrevio.aimama.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.LoginActivity;
import com.fenrevio.aimama.R;
import com.fenrevio.aimama.adapter.CartListAdapter;
import com.fenrevio.aimama.entity.CartAll;
import com.fenrevio.aimama.entity.CartList;
import com.fenrevio.aimama.http.HttpRequestMe;
import com.fenrevio.aimama.pinlei.CheckOrder2Activity;
import com.fenrevio.aimama.util.Constants;

import java.util.ArrayList;

public class Fragment_shopcart extends Fragment implements View.OnClickListener {

	private TextView mTitle;
	private LinearLayout mLayout;
	private RelativeLayout mRelative;
	private ArrayList<CartList> mList;
	private ListView mListView;
	private CartListAdapter mAdapter;
	private TextView mTotal_price;
	private Button mCheckOrder;
	private SharedPreferences mShared;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_shopcart, container,
				false);
		mShared = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		initViews(view);
		return view;
	}

	private void initViews(View v) {
		mTitle = (TextView) v.findViewById(R.id.top_title);
		mTitle.setText("购物车");
		mLayout = (LinearLayout) v.findViewById(R.id.shopcart_line);
		mRelative = (RelativeLayout) v.findViewById(R.id.shopcart_none);
		// Starts empty so a checkout tap before the first reply finds zero items and shows the
		// empty-cart toast.
		mList = new ArrayList<CartList>();

		mListView = (ListView) v.findViewById(R.id.shopcart_lv);

		mTotal_price = (TextView) v.findViewById(R.id.cartlist_totalprice);

		mCheckOrder = (Button) v.findViewById(R.id.shopcart_checkorder);
		mCheckOrder.setOnClickListener(this);

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A reply that arrives after the tab was left is dropped; onResume asks again.
			if (getActivity() == null) return;
			switch (msg.what) {
			case Constants.CARTLIST:
				// Replaces mList with the server's list, so positions passed to UpdateCart and
				// DeleteCart refer to rows of the latest reply. A non-empty list shows mLayout and
				// hides mRelative; an empty one does the reverse.
				CartAll cartAll = (CartAll) msg.obj;
				mTotal_price.setText("总金额    ￥" + cartAll.getmTotal_Price() + "元");
				mList = cartAll.getmCartLists();
				Log.i("ssssssspoe", "shoplist==" + mList.size());
				if (mList.size() > 0) {
					mRelative.setVisibility(View.GONE);
					mLayout.setVisibility(View.VISIBLE);
					mAdapter = new CartListAdapter(Fragment_shopcart.this,mList);
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				} else {
					mLayout.setVisibility(View.GONE);
					mRelative.setVisibility(View.VISIBLE);
				}
				break;
			// After a quantity change or deletion the cart is fetched again rather than edited
			// locally, so the shown total comes from the server.
			case Constants.UPDATECART:
				HttpRequestMe.getInstance(getActivity()).init(mHandler)
						.CartList(mShared.getString("sid", ""),
								mShared.getString("uid", ""));
				break;
			case Constants.CARTDELETE:
				HttpRequestMe.getInstance(getActivity()).init(mHandler)
						.CartList(mShared.getString("sid", ""),
								mShared.getString("uid", ""));
				break;
			case 100:
				Toast.makeText(getActivity(), msg.obj.toString(),Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
				break;
			case 404:
				Toast.makeText(getActivity(), msg.obj.toString(),Toast.LENGTH_SHORT).show();
				break;
			}

		};
	};

	/**
	 * Fetches the cart each time the tab is shown, so items added elsewhere appear.
	 */
	public void onResume() {
		super.onResume();
		HttpRequestMe.getInstance(getActivity()).init(mHandler)
				.CartList(mShared.getString("sid", ""),
						mShared.getString("uid", ""));

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.shopcart_checkorder:
			// Checkout opens CheckOrder2Activity only when there is at least one row; otherwise a
			// toast says the cart is empty.
			if (mList.size() > 0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CheckOrder2Activity.class);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "购物车中没有商品，快去挑选吧！", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 更改购物车商品数量
	 * 
	 * @param id
	 */
	public void UpdateCart(int id, int num) {
		// id is a row position in mList, not a goods id: UpdateCart(1, 3) sends the second row's
		// goods_id with quantity "3". The position must be within the current mList, and the reply
		// arrives as UPDATECART, which refetches the list.
		HttpRequestMe.getInstance(getActivity())
				.init(mHandler)
				.UpdateCart(mShared.getString("sid", ""),
						mShared.getString("uid", ""),
						mList.get(id).getGoods_id(), String.valueOf(num));
	}

	/**
	 * 删除购物车中商品
	 * 
	 * @param id
	 */
	public void DeleteCart(int id) {
		// Same position rule as UpdateCart: DeleteCart(0) removes the first row's goods, and the
		// CARTDELETE reply refetches the list.
		HttpRequestMe.getInstance(getActivity()).init(mHandler)
				.CartDelete(mShared.getString("sid", ""),
						mShared.getString("uid", ""),
						mList.get(id).getGoods_id());
	}

}
