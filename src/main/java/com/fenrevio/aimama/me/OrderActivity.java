/*
 * Shows the user's orders of one kind and loads them from HttpRequestMe one page at a time. Every
 * reply comes back through mHandler, which either replaces or extends mList depending on mRefresh,
 * then shows the list or the empty layout. onResume reloads the current page. onRefresh steps the
 * page back on a pull-down and forward on a pull-up, the latter only until islast is set. A login
 * reply stores the user in the "user" preferences and asks for the orders again, while a code of
 * 100 opens LoginActivity.
 */
package com.fenrevio.aimama.me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.LoginActivity;
import com.fenrevio.aimama.R;
import com.fenrevio.aimama.adapter.OrderAdapter;
import com.fenrevio.aimama.entity.Order;
import com.fenrevio.aimama.entity.User;
import com.fenrevio.aimama.http.HttpRequestMe;
import com.fenrevio.aimama.refresh.PullToRefreshBase;
import com.fenrevio.aimama.refresh.PullToRefreshListView;
import com.fenrevio.aimama.util.Constants;
import com.fenrevio.aimama.weiget.LodingDialog;

import java.util.ArrayList;

public class OrderActivity extends Activity implements View.OnClickListener ,PullToRefreshBase.OnRefreshListener{

	private RelativeLayout mRelativeLayout;  //没有产品时 页面
	private PullToRefreshListView mRefreshListView;
	private ListView mListView;
	private LodingDialog lls;
	/**
	 * One-based page number sent as a string with every request; pull-up adds one, pull-down takes
	 * one off but never goes below 1, and an empty reply takes one off.
	 */
	private int page = 1 ;
	private OrderAdapter mAdapter;
	/**
	 * Starts empty and backs the first adapter; a refresh reply replaces it with the reply's own
	 * list object, and a pull-up reply appends to it.
	 */
	private ArrayList<Order> mList = new ArrayList<Order>();
	private SharedPreferences mShared;
	private TextView mTitle;  //顶部title
	private TextView mBack;   //返回按钮
	
	private boolean canOpenLogin = true ;
	/**
	 * Read from the "order" extra with a default of 0; it picks the title and is handed to every
	 * OrderAdapter built.
	 */
	private int order ;   //订单类型
	/**
	 * Read from the "type" extra, so it is null when the extra is absent, and passed as the last
	 * argument of each order request.
	 */
	private String type ;
	
	/**
	 * True makes the next ORDER reply replace mList, false makes it append; onResume and pull-down
	 * set it true, pull-up sets it false.
	 */
	private boolean mRefresh = true ;  //刷新
	
	private boolean islast = false ;   //是否到最后一页
	
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			// Runs first for every message, whatever its what code, so the loading dialog closes
			// on any reply.
			lls.dismiss();
			switch(msg.what)
			{
			case Constants.LOGIN_REQUEST://返回user
				User user = (User)msg.obj;
				Log.i("aaaa", "---aaa"+user.getUser_name());
				// This is the same "user" file mShared reads, and commit runs before the request
				// below, so that request sends the uid and sid just stored.
				SharedPreferences shared = OrderActivity.this.getSharedPreferences("user",MODE_PRIVATE);
				SharedPreferences.Editor editor = shared.edit();
				editor.putBoolean("login", true);
				editor.putString("uid", user.getUid());
				editor.putString("sid", user.getSid());
				editor.putString("user_id", user.getUser_id());
				editor.putString("name", user.getUser_name());
				editor.putString("face_img", user.getFace_img());
				editor.putString("nickname", user.getNickname());
				editor.putString("address", user.getAddress());
				editor.putString("pcode", user.getPcode());
				editor.putString("rank_level", user.getRank_level());
				editor.commit();
				/**直接去请求订单**/
				HttpRequestMe.getInstance(OrderActivity.this).init(mHandler).OrderRequest(mShared.getString("uid", ""), mShared.getString("sid", ""), ""+page, type);
				break;
			case Constants.ORDER://返回数据
				ArrayList<Order> list = (ArrayList<Order>)msg.obj;
				// On a refresh an empty reply also becomes mList, which leads straight to the
				// empty layout below.
				if(mRefresh)
				{
					mList = (ArrayList<Order>)msg.obj;
				}else if(list.size()>0){
					for (int i = 0; i < list.size(); i++) 
					{
						mList.add(list.get(i));
					}
				}
				if(mList.size() == 0)
				{
					mRelativeLayout.setVisibility(View.VISIBLE);
					mRefreshListView.setVisibility(View.GONE);
				}else{
					mRefreshListView.setVisibility(View.VISIBLE);
					mRelativeLayout.setVisibility(View.GONE);
					
					// A new adapter is only built when the reply held rows. A page shorter than 20
					// marks the end, so pull-up stops asking for more pages; so does an empty page,
					// which also puts page back on the last page that held rows.
					if(list.size()>0)
					{
						mAdapter = new OrderAdapter(OrderActivity.this, mList, order);
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
						// After a pull up, jumps to row page*20, e.g. row 60 after page 3 arrives; only
						// once the new adapter is set, as setting one puts the list back at the top.
						if(!mRefresh) mListView.setSelection(page * Constants.PAGE_SIZE);
						if(list.size()<Constants.PAGE_SIZE)
						{
							islast = true ;
						}
					}else{
						islast = true;
						page--;
					}
				}
				break;
			case 100:  //需要重新登录
				// canOpenLogin makes sure the login screen is opened at most once for this activity.
				if(canOpenLogin)
				{
					Toast.makeText(OrderActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClass(OrderActivity.this, LoginActivity.class);
					startActivity(intent);
					canOpenLogin = false ;
				}
				break;
			case 404:
				Toast.makeText(OrderActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			
			}
		};
	};
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_order);
		mShared = OrderActivity.this.getSharedPreferences("user", MODE_PRIVATE);
		// With the default of 0 no title case matches and the title keeps its layout text.
		order = this.getIntent().getIntExtra("order", 0);
		type = this.getIntent().getStringExtra("type");
		initViews();
	};
	
	protected void onResume() 
	{
		super.onResume();
		// Returning to the screen always replaces the rows with the current page, which after
		// pull-ups may not be page 1.
		mRefresh = true ;
		HttpRequestMe.getInstance(OrderActivity.this).init(mHandler).OrderRequest(mShared.getString("uid", ""), mShared.getString("sid", ""), ""+page, type);
		lls = LodingDialog.DialogFactor(OrderActivity.this,"正在加载...", false);
	}
	
	private void initViews()
	{
		/**顶部初始化**/
		mTitle = (TextView)super.findViewById(R.id.top_title);
		switch (order) {
		case 1:
			mTitle.setText("待付款");
			break;
		case 2:
			mTitle.setText("待收货");
			break;
		case 3:
			mTitle.setText("已收货");
			break;

		}
		mBack = (TextView)super.findViewById(R.id.top_back);
		mBack.setText("<返回");
		/**初始化**/
		mRelativeLayout = (RelativeLayout)super.findViewById(R.id.me_order_none);
		mRefreshListView = (PullToRefreshListView)super.findViewById(R.id.me_order_lv);
		mRefreshListView.setOnRefreshListener(this);
	    // The inner list of the pull-to-refresh view; adapters and setSelection act on it, not on
	    // the wrapper.
	    mListView = mRefreshListView.getRefreshableView();
		mAdapter = new OrderAdapter(OrderActivity.this, mList, order);
		mListView.setAdapter(mAdapter);
		/****监听****/
		mBack.setOnClickListener(this);
		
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
	public void onRefresh() 
	{
		// Pull-down reloads the previous page in place, e.g. page 3 requests page 2; on page 1 it
		// shows a toast and reloads page 1. islast is cleared so pull-up can fetch again.
		if(mRefreshListView.getRefreshType() == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH)  //下拉
		{
			mRefresh = true ;
			islast = false ;
			try {
				if(page==1)
				{
					Toast.makeText(OrderActivity.this, "已经是第一页", Toast.LENGTH_SHORT).show();
				}else
				{
					page--;
				}
				HttpRequestMe.getInstance(OrderActivity.this).init(mHandler).OrderRequest(mShared.getString("uid", ""), mShared.getString("sid", ""), ""+page, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stops the refresh indicator as soon as the request is sent, not when the reply
			// arrives.
			mRefreshListView.onRefreshComplete();
		}else if(mRefreshListView.getRefreshType() == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH)  //上拉
		{
			// Pull-up asks for the next page, e.g. page 2 becomes 3, to append; once islast is set
			// no request goes out and only a toast is shown.
			mRefresh = false ;
			if(!islast)
			{
				page++;
				try {
					HttpRequestMe.getInstance(OrderActivity.this).init(mHandler).OrderRequest(mShared.getString("uid", ""), mShared.getString("sid", ""), ""+page, type);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(islast){
				
				Toast.makeText(OrderActivity.this, "没有更多商品了", Toast.LENGTH_SHORT).show();
			}
			
			//刷新完成
			mRefreshListView.onRefreshComplete();
		}
	}
}
