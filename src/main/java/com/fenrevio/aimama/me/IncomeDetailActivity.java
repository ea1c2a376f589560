/*
 * Lists one page of the user's income entries, requested by user id with the "account_desc" type.
 * An empty adapter is installed at start so the list has one before any data arrives. Each
 * ACCOUNT_DESC reply replaces mList and the adapter with the entries of the returned Account. Only
 * the back control is handled in onClick.
 */
package com.fenrevio.aimama.me;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.adapter.IncomeAdapter;
import com.fenrevio.aimama.entity.Account;
import com.fenrevio.aimama.entity.AccountDesc;
import com.fenrevio.aimama.http.HttpRequestMe;
import com.fenrevio.aimama.refresh.PullToRefreshListView;
import com.fenrevio.aimama.util.Constants;

import java.util.ArrayList;

public class IncomeDetailActivity extends Activity implements View.OnClickListener {

	private TextView mTitle,mBack;
	private ListView mListView;
	private SharedPreferences mShared;
	private IncomeAdapter mAdapter;
	private ArrayList<AccountDesc> mList = new ArrayList<AccountDesc>();
	private PullToRefreshListView mRefreshListView;
	/**
	 * Page index sent with the request, starting at 1 and converted to text, so the first request
	 * asks for "1".
	 */
	private int mPageMun = 1;
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.ACCOUNT_DESC:
				Account account = (Account) msg.obj;
				mList = account.getDesc();
				// A fresh adapter is built around the reply's list instead of reusing the one from
				// initViews, because mList now refers to a different list object.
				mAdapter = new IncomeAdapter(IncomeDetailActivity.this, mList);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			case 404:
				Toast.makeText(IncomeDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_income_detail);
		mShared = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Sent before initViews runs. The reply is expected on mHandler, which needs mListView
		// assigned by the time it is handled.
		HttpRequestMe.getInstance(IncomeDetailActivity.this).init(mHandler).AccountDescRequest(mShared.getString("user_id", ""), "account_desc", mPageMun+"");
		initViews();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mTitle.setText("收益详情");
		mBack = (TextView) findViewById(R.id.top_back);
		mBack.setText("<返回");
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.income_lv);
		mListView = mRefreshListView.getRefreshableView();
		mAdapter = new IncomeAdapter(IncomeDetailActivity.this, mList);
		mListView.setAdapter(mAdapter);
		mBack.setOnClickListener(this);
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
}
