/*
 * Lists the signed-in user's shipping addresses and sends a tapped row one of two ways. The sid
 * and uid stored in the "user" preferences go with each HttpRequestMe call. The replies arrive at
 * mHandler, which replaces the list and its adapter together. onRestart asks for the list again,
 * so rows added or edited in screens opened from here show on return. When started with the action
 * "setDefalt", a tap sends SetDefault and hands the address back as the result; any other start
 * opens AddressUpdateActivity with the row's fields as extras.
 */
package com.fenrevio.aimama.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.LoginActivity;
import com.fenrevio.aimama.R;
import com.fenrevio.aimama.adapter.AddressAdapter;
import com.fenrevio.aimama.entity.AddressManager;
import com.fenrevio.aimama.http.HttpRequestMe;
import com.fenrevio.aimama.util.Constants;

import java.util.ArrayList;

public class AddressManagerActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView mTitle, mBack;
	private ImageView mRigth;
	private ListView mListView;
	private AddressAdapter mAdapter;
	private SharedPreferences mShared;
	private ArrayList<AddressManager> mList;
	private String action;

	/**
	 * Dispatches HttpRequestMe replies by msg.what. For ADDRESS_LIST the obj is the new list, and
	 * mList and a fresh adapter are both set from that one object, so the position onItemClick
	 * receives indexes the rows on screen.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.ADDRESS_LIST:
				mList = (ArrayList<AddressManager>) msg.obj;
				mAdapter = new AddressAdapter(AddressManagerActivity.this, mList);
				mListView.setAdapter(mAdapter);
				break;
			case 404:
				Toast.makeText(AddressManagerActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			// Code 100 shows the message and opens LoginActivity; this screen stays on the back
			// stack.
			case 100:
				Toast.makeText(AddressManagerActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				Intent intent=new Intent();
				intent.setClass(AddressManagerActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_address_manager);
		mShared = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Read once here; it fixes the onItemClick mode for the life of the screen.
		action = getIntent().getAction();
		HttpRequestMe.getInstance(this).init(mHandler)
				.AddressList(mShared.getString("sid", ""), mShared.getString("uid", ""));
		initData();
		initViews();
	}

	private void initData() {
		// Starts empty so mList is not null before the first ADDRESS_LIST reply.
		mList = new ArrayList<AddressManager>();

	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mTitle.setText("收货地址");
		mRigth = (ImageView) findViewById(R.id.top_rigth);
		mRigth.setImageResource(R.drawable.add);
		mBack = (TextView) findViewById(R.id.top_back);
		mBack.setText("<返回");
		mListView = (ListView) findViewById(R.id.address_list);
		mListView.setOnItemClickListener(this);
		mBack.setOnClickListener(this);
		mRigth.setOnClickListener(this);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		HttpRequestMe.getInstance(this).init(mHandler)
				.AddressList(mShared.getString("sid", ""), mShared.getString("uid", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_rigth:
			Intent intent_add = new Intent();
			intent_add.setClass(this, AddressAddActivity.class);
			startActivity(intent_add);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// getAction returns null when the caller set no action, hence the check before equals.
		if (action!=null&&action.equals("setDefalt")) {
			AddressManager mAddressManager = mList.get(position);
			// The result is set and the screen finished right away, without waiting for the
			// SetDefault reply.
			HttpRequestMe.getInstance(this).init(mHandler)
					.SetDefault(mShared.getString("sid", ""), mShared.getString("uid", ""),
							mAddressManager.getId());
			Intent data = new Intent();
			data.putExtra("address", mAddressManager.getAddress());
			// The phone number comes from getTle and travels under the key "mobile".
			data.putExtra("mobile", mAddressManager.getTle());
			data.putExtra("country", mAddressManager.getCountry_name());
			data.putExtra("province", mAddressManager.getProvince_name());
			data.putExtra("city", mAddressManager.getCity_name());
			data.putExtra("district", mAddressManager.getDistrict_name());
			data.putExtra("area", mAddressManager.getArea_name());
			setResult(RESULT_OK, data);
			finish();
		} else {
			AddressManager mAddressManager = mList.get(position);

			// These are the keys AddressUpdateActivity reads in onCreate and in its handler, where
			// it matches region names against them.
			Intent intent = new Intent();
			intent.putExtra("id", mAddressManager.getId());
			intent.putExtra("consignee", mAddressManager.getConsignee());
			intent.putExtra("address", mAddressManager.getAddress());
			intent.putExtra("mobile", mAddressManager.getTle());
			intent.putExtra("country", mAddressManager.getCountry_name());
			intent.putExtra("province", mAddressManager.getProvince_name());
			intent.putExtra("city", mAddressManager.getCity_name());
			intent.putExtra("district", mAddressManager.getDistrict_name());
			intent.putExtra("area", mAddressManager.getArea_name());
			intent.setClass(this, AddressUpdateActivity.class);
			startActivity(intent);
		}
	}
}
