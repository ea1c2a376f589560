/*
 * Lists the user's coupons in three tabs (unused, used and expired) and opens CouponDetailActivity
 * for a tapped coupon. Each tab change updates type and state together and re-requests
 * PerCouponRequest with the new type. mHandler replaces mList with the reply and rebinds a new
 * CouponAdapter. Item clicks read from that same mList, so they match what is on screen.
 */
package com.fenrevio.aimama.me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.adapter.CouponAdapter;
import com.fenrevio.aimama.entity.Coupon;
import com.fenrevio.aimama.http.HttpRequestMe;
import com.fenrevio.aimama.util.Constants;

import java.util.ArrayList;

/**
 * 优惠券列表
 */
public class CouponUseActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	private TextView mTitle, mBack;
	private RadioGroup mRadioGroup;
	private ListView mListView;
	/**
	 * type and state always change together: never/1, already/2, time_out/3. type goes to the request;
	 * state is passed to the detail screen.
	 */
	private String type = "never";
	private SharedPreferences mShares;
	private ArrayList<Coupon> mList;
	private CouponAdapter mAdapter;
	/**
	 * Starts at 1 to match the initial type "never".
	 */
	private int state=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_coupon);
		mShares = getSharedPreferences("user", MODE_PRIVATE);
		// The first request uses the default type "never" before any tab is touched; its reply is
		// handled through mHandler.
		HttpRequestMe.getInstance(this).init(mHandler).PerCouponRequest(mShares.getString("user_id", ""),type);
		initData();
		initViews();
	}

	private void initData() {
		// An empty list until the first reply arrives; no adapter is set until then, so there are
		// no rows to click.
		mList = new ArrayList<>();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (TextView) findViewById(R.id.top_back);
		mTitle.setText("优惠券");
		mBack.setText("<返回");
		mRadioGroup = (RadioGroup) findViewById(R.id.coupon_rg);
		mListView = (ListView) findViewById(R.id.coupon_lv);
		mBack.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.coupon_weishiyong:
			type = "never";
			state = 1;
			HttpRequestMe.getInstance(this).init(mHandler).PerCouponRequest(mShares.getString("user_id", ""),type);
			break;
		case R.id.coupon_yishiyong:
			type = "already";
			state = 2;
			HttpRequestMe.getInstance(this).init(mHandler).PerCouponRequest(mShares.getString("user_id", ""),type);
			break;
		case R.id.coupon_yiguoqi:
			type = "time_out";
			state = 3;
			HttpRequestMe.getInstance(this).init(mHandler).PerCouponRequest(mShares.getString("user_id", ""),type);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.putExtra("id", mList.get(position).getId());
		// Alternates the detail header image by row, e.g. position 3 gives 1 (bei3) and position 4
		// gives 0 (bei1).
		intent.putExtra("img", position%2);
		intent.putExtra("price", mList.get(position).getAmount());
		intent.putExtra("start", mList.get(position).getStart_time());
		intent.putExtra("end", mList.get(position).getEnd_tiem());
		intent.putExtra("seller_id", mList.get(position).getSeller_id());
		intent.putExtra("type", mList.get(position).getCoupons_type());
		intent.putExtra("goods", mList.get(position).getUse_goods());
		// state is only ever 1, 2 or 3 here, so the detail screen shows a status label and never
		// sends a receive request from this list.
		intent.putExtra("i", state);
		intent.setClass(this, CouponDetailActivity.class);
		startActivity(intent);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.PER_COUPONS:
				// The reply list replaces the old one entirely, and a new adapter is built so the
				// view shows the current tab's coupons.
				mList = (ArrayList<Coupon>) msg.obj;
				mAdapter = new CouponAdapter(CouponUseActivity.this, mList);
				mListView.setAdapter(mAdapter);
				break;
			default:
				break;
			}
		};
	};
}
