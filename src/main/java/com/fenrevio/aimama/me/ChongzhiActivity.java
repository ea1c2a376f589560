/*
 * Lets the user top up an account balance, either by tapping one of four preset rows or by typing
 * an amount, and then requests a recharge order number for that amount. onItemClick keeps which
 * row is marked in chongzhi_i, chongzhi_v and amount. onClick picks either the marked row's amount
 * or the typed text and sends a RechargeSn request with the saved user id. mHandler receives the
 * order number and opens PayDemoActivity with the amount, order number and user id.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.fenrevio.aimama.R;
import com.fenrevio.aimama.adapter.ChongzhiAdapter;
import com.fenrevio.aimama.http.HttpRequestMe;
import com.fenrevio.aimama.util.Constants;
import com.fenrevio.aimama.util.ListUtil;

import java.util.ArrayList;

public class ChongzhiActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView mListView;
	private TextView mTitle, mBack;
	private ChongzhiAdapter mAdapter;
	private EditText mMoney;
	private Button mSubmit;
	private SharedPreferences mShared;
	/**
	 * Drawable ids for the preset rows, in the same order as amounts, so row position n shows
	 * mList[n] and charges amounts[n].
	 */
	private ArrayList<Integer> mList = new ArrayList<Integer>();
	/**
	 * Position and view of the currently marked preset row; chongzhi_v being null means no row is
	 * marked.
	 */
	private int chongzhi_i;
	private View chongzhi_v;
	/**
	 * Amount string sent with the request and forwarded to payment; null while no preset is marked
	 * and no text has been read.
	 */
	private String amount = null,order_sn;
	/**
	 * Preset amounts indexed by list position, e.g. position 2 gives 500.
	 */
	private int[] amounts = { 100, 200, 500, 1000 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_chongzhi);
		mShared = getSharedPreferences("user", MODE_PRIVATE);
		mList.add(R.drawable.chongzhi_01);
		mList.add(R.drawable.chongzhi_02);
		mList.add(R.drawable.chongzhi_03);
		mList.add(R.drawable.chongzhi_04);
		initViews();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (TextView) findViewById(R.id.top_back);
		mTitle.setText("充值");
		mBack.setText("<返回");
		// Both the back label and the submit button go through onClick, which tells them apart by
		// view id.
		mBack.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.chongzhi_lv);
		mAdapter = new ChongzhiAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		ListUtil.setListViewHeightBasedOnChildren(mListView, 5);
		mMoney = (EditText) findViewById(R.id.chongzhi_money);
		mSubmit = (Button) findViewById(R.id.chongzhi_submit);
		mSubmit.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.chongzhi_submit:
			// A marked preset row (chongzhi_v) takes priority over the text field. Otherwise the
			// typed value is read on each click.
			if (chongzhi_v == null) {
				amount = mMoney.getText().toString();
				if (amount.equals("")) {
					// 清空, 以便下次点击时重新读取输入框
					amount = null;
					Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
				} else {
					HttpRequestMe.getInstance(this).init(mHandler)
							.RechargeSn(mShared.getString("user_id", ""), amount);
				}
			}else{
				// A preset row is marked, so amount already holds its value from onItemClick and
				// the text field is ignored.
				HttpRequestMe.getInstance(this).init(mHandler)
				.RechargeSn(mShared.getString("user_id", ""), amount);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A different row was tapped while another is marked, so the old row's check image is
		// reset before the new one is handled.
		if (chongzhi_i != position && chongzhi_v != null) {
			ImageView imageViewChongzhi = (ImageView) (chongzhi_v
					.findViewById(R.id.item_chongzhi_check));
			imageViewChongzhi.setImageResource(R.drawable.check);
		}
		// Tapping the marked row again unmarks it and clears amount, so the next submit falls back
		// to the typed value.
		if (chongzhi_v == view) {
			ImageView imageView_Chongzhi = (ImageView) (view
					.findViewById(R.id.item_chongzhi_check));
			imageView_Chongzhi.setImageResource(R.drawable.check);
			chongzhi_i = chongzhi_i++;
			chongzhi_v = null;
			amount = null;
		} else {
			// Marks the tapped row, e.g. position 1 sets amount to "200".
			ImageView imageView_Chongzhi = (ImageView) (view
					.findViewById(R.id.item_chongzhi_check));
			imageView_Chongzhi.setImageResource(R.drawable.check_is);
			chongzhi_i = position;
			chongzhi_v = view;
			amount = new StringBuilder(String.valueOf(amounts[position]))
					.toString();
		}
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.RECHARGE_SN:
				// msg.obj carries the order number produced by the RechargeSn request.
				order_sn=msg.obj.toString();
				Intent intent = new Intent();
				intent.putExtra("type", 0);
				intent.putExtra("name", "充值");
				intent.putExtra("amount",amount);
				intent.putExtra("order_sn", order_sn);
				intent.putExtra("user_id",mShared.getString("user_id", ""));
				// Type 0 and the name label are passed to the payment screen together with the
				// order details.
				intent.setClass(ChongzhiActivity.this, PayDemoActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		};
	};
}
