/*
 * Shows the user's income summary and a code fetched from the server, using the user id stored in
 * the "user" preferences. onCreate starts an account request and wires the views. Replies are
 * handled in mHandler, which either fills the money, member and balance fields or stores the code.
 * The code is cached under "pcode", so once it exists the fetch button stays hidden on later
 * visits. Tapping the detail row opens IncomeDetailActivity.
 */
package com.fenrevio.aimama.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.entity.Account;
import com.fenrevio.aimama.http.HttpRequestMe;
import com.fenrevio.aimama.util.Constants;

public class IncomeActivity extends Activity implements View.OnClickListener {

	private TextView mTitle,mBack;
	private LinearLayout mIncomeDetail,mIncomeRule;
	@SuppressWarnings("unused")
	private TextView mMoney, mHuiYuan, mYuE, mResumeCode;
	private Button mGetPcode;
	private SharedPreferences mShared;
	/**
	 * Built with no looper argument, so it binds to the main thread's looper and handleMessage may
	 * touch views. A 404 message carries error text in obj, which is shown as a short toast.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Constants.ACCOUNT:
				Account account = (Account) msg.obj;
				mMoney.setText(account.getUser_money());
				mHuiYuan.setText(account.getUser_number());
				// The balance gets the 元 unit appended, so a value of 12.5 is shown as 12.5元.
				mYuE.setText(account.getUser_left()+"元");
				break;
			case Constants.GetPcode:
				SharedPreferences.Editor editor = mShared.edit();
				editor.putString("pcode", msg.obj.toString());
				// commit writes synchronously, so the getString two lines down already returns the
				// new code.
				editor.commit();
				mGetPcode.setVisibility(View.GONE);
				mResumeCode.setText(mShared.getString("pcode", ""));
				break;
			case 404:
				Toast.makeText(IncomeActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_income);
		mShared = getSharedPreferences("user", Context.MODE_PRIVATE);
		String pcode = mShared.getString("pcode", "");
		// The request goes out before initViews. If the reply comes as a message to mHandler, it
		// is handled after onCreate returns, by which time the text views it writes have been
		// assigned.
		HttpRequestMe.getInstance(IncomeActivity.this).init(mHandler).AccountRequest(mShared.getString("user_id", ""), "user_info");
		initViews();
		// A missing key yields the default empty string, so this branch runs only when a code was
		// saved on an earlier fetch.
		if (!pcode.equals("")) {
			mGetPcode.setVisibility(View.GONE);
			mResumeCode.setText(mShared.getString("pcode", ""));
		}
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (TextView) findViewById(R.id.top_back);
		mTitle.setText("我的收益");
		mBack.setText("<返回");
		
		mMoney = (TextView) findViewById(R.id.income_money);
		mHuiYuan = (TextView) findViewById(R.id.income_number);
		mYuE = (TextView) findViewById(R.id.income_yue);
		mResumeCode = (TextView) findViewById(R.id.income_resumecode);
		
		mIncomeDetail = (LinearLayout) findViewById(R.id.income_detail);
		mIncomeRule = (LinearLayout) findViewById(R.id.income_rule);
		
		mResumeCode = (TextView) findViewById(R.id.income_resumecode);
		mGetPcode = (Button) findViewById(R.id.income_getpcode);
		
		mBack.setOnClickListener(this);
		mIncomeDetail.setOnClickListener(this);
		mIncomeRule.setOnClickListener(this);
		mGetPcode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.income_detail:
			intent.setClass(IncomeActivity.this, IncomeDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.income_getpcode:
			HttpRequestMe.getInstance(IncomeActivity.this).init(mHandler).GetPcodeRequest(mShared.getString("user_id", ""));
			break;
		default:
			break;
		}
	}
}
