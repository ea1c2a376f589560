/*
 * Shows the user's parcel tracking entries. onCreate requests ExpressPer with the saved user id,
 * and mHandler binds the returned list to the inner ListView of a PullToRefreshListView or shows
 * an error toast. No refresh listener is set, so the list is loaded once per screen creation.
 */
package com.fenrevio.aimama.me;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.adapter.ExpressAdapter;
import com.fenrevio.aimama.entity.Express;
import com.fenrevio.aimama.http.HttpRequestMe;
import com.fenrevio.aimama.refresh.PullToRefreshListView;
import com.fenrevio.aimama.util.Constants;

import java.util.ArrayList;

/**
 * 定单-快递查询
 */
public class ExpressAcyivity extends Activity implements View.OnClickListener {

	private TextView mTitle;
	private PullToRefreshListView mRefreshListView;
	private ListView mListView;
	private TextView mBack;
	private SharedPreferences mShares;
	private ArrayList<Express> mList = new ArrayList<Express>();
	private ExpressAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_express_list);
		mShares = getSharedPreferences("user", MODE_PRIVATE);
		// Sent before initViews; the reply comes through mHandler, whose handling of EXPRESS_PER
		// uses mListView from initViews.
		HttpRequestMe.getInstance(this).init(mHandler)
				.ExpressPer(mShares.getString("user_id", ""));
		initViews();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (TextView) findViewById(R.id.top_back);
		mTitle.setText("快递查询");
		mBack.setText("<返回");
		mBack.setOnClickListener(this);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.notice_list_lv);
		// The adapter is set on this inner ListView, not on the pull-to-refresh wrapper.
		mListView = mRefreshListView.getRefreshableView();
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

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.EXPRESS_PER: // 获取快递
				// The reply replaces the list, and a new adapter is built for it on each response.
				mList = (ArrayList<Express>) msg.obj;
				mAdapter = new ExpressAdapter(ExpressAcyivity.this, mList);
				mListView.setAdapter(mAdapter);
				break;
			case 404:
				Toast.makeText(ExpressAcyivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

}
