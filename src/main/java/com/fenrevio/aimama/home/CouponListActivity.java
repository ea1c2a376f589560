/*
 * Shows the signed-in user's coupons in a list and opens a detail screen for a tapped coupon.
 * onCreate and onRestart each ask HttpRequestHome for the list, using the area and user ids saved
 * in the "user" preferences. The reply arrives on mHandler, which swaps in a new CouponAdapter
 * over the returned list or shows an error toast. onItemClick reads the tapped Coupon from mList
 * and copies its fields into the intent extras for CouponDetailActivity.
 */
package com.fenrevio.aimama.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.adapter.CouponAdapter;
import com.fenrevio.aimama.entity.Coupon;
import com.fenrevio.aimama.http.HttpRequestHome;
import com.fenrevio.aimama.me.CouponDetailActivity;
import com.fenrevio.aimama.util.Constants;

import java.util.ArrayList;

public class CouponListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private TextView mTitle;
	private TextView mBack;
	
	private ListView mListView;
	private ArrayList<Coupon> mList;
	private CouponAdapter mAdapter;
	private SharedPreferences mShared;
	
	/**
	 * Sent as the "i" extra; nothing in this class changes it, so it is always 0.
	 */
	private int i  = 0;
	
	/**
	 * This Handler is built during construction on the main thread, so replies are handled there
	 * and only after onCreate returns. That is why mListView already exists when COUPONS arrives.
	 */
	private Handler mHandler = new Handler(){
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.COUPONS:
				mList = (ArrayList<Coupon>)msg.obj;
				mAdapter = new CouponAdapter(CouponListActivity.this, mList);
				mListView.setAdapter(mAdapter);
				break;

			// A 404 message carries its error text in msg.obj.
			case 404:
				Toast.makeText(CouponListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon);
		mShared = getSharedPreferences("user", Context.MODE_PRIVATE);
		HttpRequestHome.getInstance(this).init(mHandler).CouponsListRequest(mShared.getString("area_id", ""), mShared.getString("user_id", ""));
		initData();
		initViews();
	}

	private void initData() {
		mList = new ArrayList<Coupon>();
	}
	
	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (TextView) findViewById(R.id.top_back);
		
		mTitle.setText("优惠券");
		mBack.setText("<返回");
		
		mListView = (ListView) findViewById(R.id.coupon_lv);
		// mAdapter is still null at this point, so the list starts empty until the COUPONS reply
		// installs an adapter.
		mListView.setAdapter(mAdapter);
		
		mBack.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}
	

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refetches each time the activity comes back from being stopped, for example after
		// CouponDetailActivity closes.
		HttpRequestHome.getInstance(this).init(mHandler).CouponsListRequest(mShared.getString("area_id", ""), mShared.getString("user_id", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent mIntent = new Intent();
		mIntent.putExtra("id", mList.get(position).getId());
		// Alternates 0 and 1 by row: position 4 sends 0, and position 5 sends 1.
		mIntent.putExtra("img", position%2);
		mIntent.putExtra("price", mList.get(position).getAmount());
		mIntent.putExtra("start", mList.get(position).getStart_time());
		mIntent.putExtra("end", mList.get(position).getEnd_tiem());
		mIntent.putExtra("seller_id", mList.get(position).getSeller_id());
		mIntent.putExtra("type", mList.get(position).getCoupons_type());
		mIntent.putExtra("goods", mList.get(position).getUse_goods());
		mIntent.putExtra("i", i);
		mIntent.setClass(this, CouponDetailActivity.class);
		startActivity(mIntent);
	}
}
