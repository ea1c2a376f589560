/*
 * Shows the user's points total and a history list, and a radio group switches the list between
 * three kinds. The field type holds the kind last requested; it starts as "points_desc", which the
 * first request in onCreate uses. Each radio change sets type and repeats the same request with
 * the new value. Every JIFEN reply sets the total text and swaps in a new adapter over the
 * returned history.
 */
package com.fenrevio.aimama.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.adapter.JifenAdapter;
import com.fenrevio.aimama.entity.JiFen;
import com.fenrevio.aimama.entity.JiFenDesc;
import com.fenrevio.aimama.http.HttpRequestMe;
import com.fenrevio.aimama.refresh.PullToRefreshListView;
import com.fenrevio.aimama.util.Constants;

import java.util.ArrayList;

public class JiFenActivity extends Activity implements View.OnClickListener {

	private TextView mTitle,mBack,mPointNum;
	private LinearLayout mCount;
	private RadioGroup mRadioGroup;
	private ListView mListView;
	private PullToRefreshListView mRefreshListView;
	private SharedPreferences mShared;
	private JifenAdapter mAdapter;
	/**
	 * Stays null until the first JIFEN reply, since initViews sets no adapter.
	 */
	private ArrayList<JiFenDesc> mList;
	/**
	 * One of "points_desc", "earning_desc" or "pay_desc", matching the radio buttons jifen_mingxi,
	 * jifen_shouru and jifen_zhichu in that order.
	 */
	private String type = "points_desc";
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Constants.JIFEN:
				JiFen jiFen = (JiFen) msg.obj;
				// Replies for every kind share this case. Whichever reply is handled last decides
				// what the total and list show, even if the user has since picked another kind.
				mPointNum.setText(jiFen.getPoints());
				mList = jiFen.getHistory();
				mAdapter = new JifenAdapter(JiFenActivity.this, mList);
				mListView.setAdapter(mAdapter);
				break;
			case 404:
				Toast.makeText(JiFenActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_jifen);
		mShared = getSharedPreferences("user", Context.MODE_PRIVATE);
		HttpRequestMe.getInstance(JiFenActivity.this).init(mHandler).JiFen(mShared.getString("user_id", ""), type);
		initViews();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (TextView) findViewById(R.id.top_back);
		mTitle.setText("我的积分");
		mBack.setText("<返回");

		mRadioGroup = (RadioGroup) findViewById(R.id.jifen_rg);
		// Fires only when the checked button changes, so tapping the kind already checked sends no
		// new request. Ids other than the three buttons leave type unchanged.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.jifen_mingxi:
					type = "points_desc";
					HttpRequestMe.getInstance(JiFenActivity.this).init(mHandler).JiFen(mShared.getString("user_id", ""), type);
					break;
				case R.id.jifen_shouru:
					type = "earning_desc";
					HttpRequestMe.getInstance(JiFenActivity.this).init(mHandler).JiFen(mShared.getString("user_id", ""), type);
					break;
				case R.id.jifen_zhichu:
					type = "pay_desc";
					HttpRequestMe.getInstance(JiFenActivity.this).init(mHandler).JiFen(mShared.getString("user_id", ""), type);
					break;
				default:
					break;
				}
			}
		});

		mCount = (LinearLayout) findViewById(R.id.jifen_count);
		mPointNum = (TextView) findViewById(R.id.jifen_num);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.jifen_lv);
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
}
