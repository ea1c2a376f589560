/*
 * Lists notices for the user, fetched through HttpRequestHome with the user id from the "user"
 * preferences. The request goes out in onCreate. A NOTICE reply carries the whole list, which
 * replaces mList and gets a new NoticeAdapter. A 404 reply shows its text in a long toast.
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
import com.fenrevio.aimama.adapter.NoticeAdapter;
import com.fenrevio.aimama.entity.Notice;
import com.fenrevio.aimama.http.HttpRequestHome;
import com.fenrevio.aimama.refresh.PullToRefreshListView;
import com.fenrevio.aimama.util.Constants;

import java.util.ArrayList;

public class NoticeActivity extends Activity implements View.OnClickListener {

	private TextView mTitle,mBack;
	private PullToRefreshListView mRefreshListView;
	private ListView mListView;
	private SharedPreferences mShares;
	private NoticeAdapter mAdapter;
	private ArrayList<Notice> mList;
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.NOTICE:
				// msg.obj is cast to ArrayList<Notice> without a runtime check of the element
				// type, so the reply must hold Notice items.
				mList = (ArrayList<Notice>) msg.obj;
				mAdapter = new NoticeAdapter(NoticeActivity.this, mList);
				mListView.setAdapter(mAdapter);
				break;
			case 404:
				Toast.makeText(NoticeActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_notice_list);
		mShares = getSharedPreferences("user", Context.MODE_PRIVATE);
		// mHandler was built on the main looper, so the reply is processed on the UI thread, where
		// setAdapter may be called.
		HttpRequestHome.getInstance(NoticeActivity.this).init(mHandler).NoticeRequest(mShares.getString("user_id", ""));
		initViews();
	}
	private void initViews() {
		// Starts empty but is not given to an adapter here. The list view has no adapter until the
		// first NOTICE reply.
		mList = new ArrayList<Notice>();
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (TextView) findViewById(R.id.top_back);
		mTitle.setText("消息通知");
		mBack.setText("<返回");
		mBack.setOnClickListener(this);
		
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.notice_list_lv);
		mListView = mRefreshListView.getRefreshableView();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}
}
