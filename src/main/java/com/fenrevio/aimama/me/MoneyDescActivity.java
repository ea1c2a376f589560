/*
 * Shows the user's account balance and one page of account entries, requested by user id and page
 * number. onCreate sends the request and wires the views. A MONEY_DESC reply sets the balance text
 * and installs a new IncomeAdapter over the reply's entries, reusing the adapter and AccountDesc
 * entry type of the income detail screen. The activity registers itself as the list's
 * pull-to-refresh listener.
 */
package com.fenrevio.aimama.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.adapter.IncomeAdapter;
import com.fenrevio.aimama.entity.AccountDesc;
import com.fenrevio.aimama.entity.MoneyDesc;
import com.fenrevio.aimama.http.HttpRequestMe;
import com.fenrevio.aimama.refresh.PullToRefreshBase;
import com.fenrevio.aimama.refresh.PullToRefreshListView;
import com.fenrevio.aimama.util.Constants;

import java.util.ArrayList;

public class MoneyDescActivity extends Activity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {

	private TextView mTitle, mBack, mUserMoney;
	private PullToRefreshListView mRefreshListView;
	private SharedPreferences mShared;
	private ListView mListView;
	private IncomeAdapter mAdapter;
	private ArrayList<AccountDesc> mList = new ArrayList<AccountDesc>();
	/**
	 * Page number sent with the request, starting at 1 and passed as text, so the first request
	 * asks for "1".
	 */
	private int page = 1;
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Constants.MONEY_DESC:
				MoneyDesc moneyDesc = (MoneyDesc) msg.obj;
				mUserMoney.setText(moneyDesc.getMoney());
				mList = moneyDesc.getDesc();
				// initViews sets no adapter, so the list has none and shows nothing until this
				// reply is handled.
				mAdapter = new IncomeAdapter(MoneyDescActivity.this, mList);
				mListView.setAdapter(mAdapter);
				break;
			case 404:
				Toast.makeText(MoneyDescActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_moneydesc);
		mShared = getSharedPreferences("user", Context.MODE_PRIVATE);
		HttpRequestMe.getInstance(MoneyDescActivity.this).init(mHandler).Money_Desc(mShared.getString("user_id", ""), page+"");
		initViews();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (TextView) findViewById(R.id.top_back);
		mTitle.setText("账户明细");
		mBack.setText("<返回");

		mUserMoney = (TextView) findViewById(R.id.user_money);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.moneydesc_lv);
		// Registers this activity, so a pull gesture on the list calls onRefresh below.
		mRefreshListView.setOnRefreshListener(MoneyDescActivity.this);
		mListView = mRefreshListView.getRefreshableView();
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		
	}
}
