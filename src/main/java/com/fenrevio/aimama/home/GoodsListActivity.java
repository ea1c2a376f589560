/*
 * Shows one page of goods for a category or for a "best", "new" or "hot" listing. It supports
 * sorting, pull-to-refresh paging, a sub-category popup and a cart badge. SendRequest chooses the
 * endpoint from the launch intent together with mCat_Id, sort and mPageNum. Every reply comes back
 * through mHandler, which replaces mList and its adapter, sets islast and ends the refresh.
 * onRefresh reads islast to decide whether mPageNum may advance, and onClick rewrites sort before
 * it requests again. Adding to the cart through ToCart makes the handler fetch the cart count
 * again and update the badge.
 */
package com.fenrevio.aimama.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.adapter.GoodsListAdapter;
import com.fenrevio.aimama.entity.Category2;
import com.fenrevio.aimama.entity.Goods;
import com.fenrevio.aimama.http.HttpRequestHome;
import com.fenrevio.aimama.pinlei.GoodsDetailActivity;
import com.fenrevio.aimama.pinlei.ShopCartActivity;
import com.fenrevio.aimama.refresh.PullToRefreshBase;
import com.fenrevio.aimama.refresh.PullToRefreshListView;
import com.fenrevio.aimama.util.Constants;
import com.fenrevio.aimama.weiget.BadgeView;

import java.util.ArrayList;

public class GoodsListActivity extends Activity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener{

	private PullToRefreshListView mRefreshListView;
	private ListView mListView;
	private TextView mBack;
	private TextView mTitle;
	private ImageView mRight;
	
	
	private LinearLayout mContent01;
	private LinearLayout mContent02;
	private LinearLayout mContent03;
	private TextView mContent_tv01;
	private ImageView mContent_img02;
	private ImageView mContent_img03;
	
	private ImageView shopCart;
	private ViewGroup anim_mask_layout;
	
	private GoodsListAdapter mAdapter;
	private ArrayList<Goods> mList = new ArrayList<Goods>();
	private ArrayList<Category2> mCategory2 = new ArrayList<Category2>();
	private String mCat_Id = "";
	private String mKeyword = "";
	/**
	 * Sort state sent to the server. "0" means no sort was picked. "1" and "2" belong to the
	 * second button, and "3" and "4" belong to the third button.
	 */
	private String sort = "0";
	private int mPageNum = 1;
	/**
	 * Set when a page comes back with fewer than Constants.PAGE_SIZE items. While it is set,
	 * pull-up does not advance mPageNum.
	 */
	private boolean islast = false;
	private BadgeView buyNumView; 
	private String buyNum = "0";
	private SharedPreferences mShared;
	
	private Handler mHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Cases 5, 23, 48 and 49 each replace the list with one page. Only 23 passes 1 to the
			// adapter. A page under 20 items marks the last page: 20 items leaves islast false, 19
			// sets it. A null reply clears islast and keeps the old adapter and mList.
			case Constants.GOODS_LIST:
				if (msg.obj != null) {
					mList = (ArrayList<Goods>)msg.obj;
					mAdapter = new GoodsListAdapter(GoodsListActivity.this, mList,0);
					mListView.setAdapter(mAdapter);
					if (mList.size() < Constants.PAGE_SIZE) {
						islast = true;
					}
				}else{
					islast = false;
				}
				mRefreshListView.onRefreshComplete();
				mListView.setSelection(0);
				break;
			case Constants.HOMEPROMOTE:
				if (msg.obj != null) {
					mList = (ArrayList<Goods>)msg.obj;
					mAdapter = new GoodsListAdapter(GoodsListActivity.this, mList,1);
					mListView.setAdapter(mAdapter);
					if (mList.size() < Constants.PAGE_SIZE) {
						islast = true;
					}
				}else{
					islast = false;
				}
				mRefreshListView.onRefreshComplete();
				mListView.setSelection(0);
				break;
			case Constants.HOMENEW:
				if (msg.obj != null) {
					mList = (ArrayList<Goods>)msg.obj;
					mAdapter = new GoodsListAdapter(GoodsListActivity.this, mList,0);
					mListView.setAdapter(mAdapter);
					if (mList.size() < Constants.PAGE_SIZE) {
						islast = true;
					}
				}else{
					islast = false;
				}
				mRefreshListView.onRefreshComplete();
				mListView.setSelection(0);
				break;
			case Constants.HOMEHOT:
				if (msg.obj != null) {
					mList = (ArrayList<Goods>)msg.obj;
					mAdapter = new GoodsListAdapter(GoodsListActivity.this, mList,0);
					mListView.setAdapter(mAdapter);
					if (mList.size() < Constants.PAGE_SIZE) {
						islast = true;
					}
				}else{
					islast = false;
				}
				mRefreshListView.onRefreshComplete();
				mListView.setSelection(0);
				break;
			// A 404 message carries its error text in msg.obj.
			case 404:
				Toast.makeText(GoodsListActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			// A successful add to the cart triggers a count request. Its CART_NUMBER reply
			// refreshes the badge.
			case Constants.CARTCREATE:
				Toast.makeText(GoodsListActivity.this, "加入购物车成功", Toast.LENGTH_SHORT).show();
				
				HttpRequestHome.getInstance(GoodsListActivity.this).init(mHandler).CartNumberRequest(mShared.getString("sid", ""), mShared.getString("uid", ""));
				break;
			case Constants.CART_NUMBER:
				// The cart count arrives as an object and is shown through its string form.
				buyNum = msg.obj.toString();
				buyNumView.setText(buyNum+"");
				buyNumView.setBadgePosition(2);
				buyNumView.show();
				break;
			}
		}
		
	};
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_list);
		mShared = getSharedPreferences("user", Context.MODE_PRIVATE);
		// The cart count is requested before the views exist. This works because the handler only
		// runs after onCreate returns.
		HttpRequestHome.getInstance(this).init(mHandler).CartNumberRequest(mShared.getString("sid", ""), mShared.getString("uid", ""));
		mCat_Id = getIntent().getStringExtra("cat_id");
		mCategory2 = (ArrayList<Category2>) getIntent().getSerializableExtra("cate");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A list size is never negative, so this request goes out on every resume, including the
		// first one after onCreate.
		if (mList.size() >= 0) {
			SendRequest();
		}
	}

	private void initViews() {
		shopCart = (ImageView) findViewById(R.id.shopping_img_cart);
		buyNumView = new BadgeView(this, shopCart);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setBackgroundColor(Color.RED);
		buyNumView.setTextSize(12.0f);
		shopCart.setOnClickListener(this);
		
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (TextView) findViewById(R.id.top_back);
		mRight = (ImageView) findViewById(R.id.top_rigth);
		
		mTitle.setText(getIntent().getStringExtra("title"));
		mBack.setText("<返回");
		mRight.setImageResource(R.drawable.search);
		
		mRight.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mContent01 = (LinearLayout) findViewById(R.id.content_btn_01);
		mContent02 = (LinearLayout) findViewById(R.id.content_btn_02);
		mContent03 = (LinearLayout) findViewById(R.id.content_btn_03);
		
		mContent_tv01 = (TextView) findViewById(R.id.content_tv_01);
		mContent_img02 = (ImageView) findViewById(R.id.content_img_02);
		mContent_img03 = (ImageView) findViewById(R.id.content_img_03);
		
		if (getIntent().getStringExtra("cate_name") != null) {
			mContent_tv01.setText(getIntent().getStringExtra("cate_name"));
		}
		
		// The category button is wired only when sub-categories came with the intent, so the popup
		// never opens over an empty list.
		if (mCategory2 != null && mCategory2.size() > 0) {
			mContent01.setOnClickListener(this);
		}
		
		mContent02.setOnClickListener(this);
		mContent03.setOnClickListener(this);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.goods_list_lv);
		mRefreshListView.setOnRefreshListener(this);
		
		mListView = mRefreshListView.getRefreshableView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent();
				// Row positions are one higher than mList indices, so position 1 opens
				// mList.get(0).
				String goods_id =  mList.get(position-1).getGoods_id();
				mIntent.putExtra("goods_id", goods_id);
				mIntent.setClass(GoodsListActivity.this, GoodsDetailActivity.class);
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.content_btn_01:
			initPopWindow();
			break;
		// Each tap flips between "1" and "2". Starting from "0", the taps give 1, 2, 1. If the
		// third button was active, the first tap also resets that button's background and icon.
		case R.id.content_btn_02:
			if (sort.equals("0")) {
				mContent02.setBackgroundResource(R.color.qianhui);
				mContent_img02.setImageResource(R.drawable.togao);
				sort = "1";
				SendRequest();
			}else if (sort.equals("3") || sort.equals("4")) {
				mContent02.setBackgroundResource(R.color.qianhui);
				mContent_img02.setImageResource(R.drawable.togao);
				mContent03.setBackgroundResource(R.color.baise);
				mContent_img03.setImageResource(R.drawable.topin);
				sort = "1";
				SendRequest();
			}else if (sort.equals("1")) {
				mContent02.setBackgroundResource(R.color.qianhui);
				mContent_img02.setImageResource(R.drawable.todi);
				sort = "2";
				SendRequest();
			}else if (sort.equals("2")) {
				mContent02.setBackgroundResource(R.color.qianhui);
				mContent_img02.setImageResource(R.drawable.togao);
				sort = "1";
				SendRequest();
			}
			break;
		// Each tap flips between "4" and "3". Starting from "0", the taps give 4, 3, 4. If the
		// second button was active, the first tap also resets that button's background and icon.
		case R.id.content_btn_03:
			if (sort.equals("0")) {
				mContent03.setBackgroundResource(R.color.qianhui);
				mContent_img03.setImageResource(R.drawable.todi);
				sort = "4";
				SendRequest();
			}else if (sort.equals("1") || sort.equals("2")) {
				mContent03.setBackgroundResource(R.color.qianhui);
				mContent_img03.setImageResource(R.drawable.todi);
				mContent02.setBackgroundResource(R.color.baise);
				mContent_img02.setImageResource(R.drawable.topin);
				sort = "4";
				SendRequest();
			}else if (sort.equals("4")) {
				mContent03.setBackgroundResource(R.color.qianhui);
				mContent_img03.setImageResource(R.drawable.togao);
				sort = "3";
				SendRequest();
			}else if (sort.equals("3")) {
				mContent03.setBackgroundResource(R.color.qianhui);
				mContent_img03.setImageResource(R.drawable.todi);
				sort = "4";
				SendRequest();
			}
			break;
		case R.id.top_back:
			finish();
			break;
		case R.id.top_rigth:
			Intent mIntent = new Intent();
			mIntent.setClass(this, SearchActivity.class);
			startActivity(mIntent);
			break;
		case R.id.shopping_img_cart:
			Intent mIntent1 = new Intent();
			mIntent1.setClass(this, ShopCartActivity.class);
			startActivity(mIntent1);
			break;
		}
	}
	
	/**
	 * The two checks are independent. An intent carrying both "cat_id" and "act" fires two
	 * requests, and whichever reply arrives last decides the list. Category ids "1" and "3" use
	 * HomeCatRequest, which gets neither the keyword nor the sort. The "act" requests take the
	 * page number as a string.
	 */
	private void SendRequest(){
		// This tests the intent extra, but the request uses mCat_Id, which the popup may have
		// replaced since launch.
		if (getIntent().getStringExtra("cat_id") != null) {
			if (mCat_Id.equals("1") || mCat_Id.equals("3")) {
				HttpRequestHome.getInstance(this).init(mHandler).HomeCatRequest(mCat_Id, mPageNum);
			}else{
				HttpRequestHome.getInstance(this).init(mHandler).GoodsListRequest(mCat_Id, mKeyword, sort, mPageNum);
			}
		}
		if (getIntent().getStringExtra("act") != null) {
			if (getIntent().getStringExtra("act").equals("best")){
				HttpRequestHome.getInstance(this).init(mHandler).BestRequest(mPageNum+"", sort);
			}else if (getIntent().getStringExtra("act").equals("new")) {
				HttpRequestHome.getInstance(this).init(mHandler).NewRequest(mPageNum+"", sort);
			}else if (getIntent().getStringExtra("act").equals("hot")) {
				HttpRequestHome.getInstance(this).init(mHandler).HotRequest(mPageNum+"", sort);
			}
		}
	}
	
	/**
	 * Adds one unit of mList.get(i) to the cart. It only sends the request when the saved "login"
	 * flag is true.
	 */
	public void ToCart(int i) {
		if (mShared.getBoolean("login", false)) {
			HttpRequestHome.getInstance(this).init(mHandler).ToShopcartRequest(mShared.getString("uid", ""), mShared.getString("sid", ""), mList.get(i).getGoods_id(), "1", "");
		}else{
			Toast.makeText(this, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onRefresh() {
		// 1: pulled down (previous page), 2: pulled up (next page)
		if (mRefreshListView.getRefreshType() == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH) {
			islast = false;
			try {
				// On page 1 nothing is requested, so the refresh has to be closed here or the
				// spinner would stay.
				if (mPageNum == 1) {
					Toast.makeText(this, "已经是第一页", Toast.LENGTH_SHORT).show();
					mRefreshListView.onRefreshComplete();
				}else {
					mPageNum--;
					SendRequest();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (mRefreshListView.getRefreshType() == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH) {
			// After the last page, a pull-up still sends a request, but for the same page, and its
			// reply ends the refresh. Example: page 3 brings 20 items, so a pull-up loads page 4.
			// Page 4 brings 7 items and sets islast. The next pull-up shows the toast and reloads
			// page 4.
			if (!islast) {
				mPageNum++;
			}else if (islast) {
				Toast.makeText(this, "没有更多商品了", Toast.LENGTH_SHORT).show();
			}
			try {
				SendRequest();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Lists the sub-categories in mCategory2 in a drop-down under the category label. A pick shows
	 * its name, stores its id and requests that category's goods.
	 */
	private void initPopWindow(){
		LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());  
		View contentView_pop = layoutInflater.inflate(R.layout.pop_list, null);  
		contentView_pop.setBackgroundResource(R.color.qianhui);
		final PopupWindow popupWindow = new PopupWindow(findViewById(R.id.pop_list_1),ViewGroup.LayoutParams.WRAP_CONTENT,  
		        ViewGroup.LayoutParams.WRAP_CONTENT);  
		popupWindow.setContentView(contentView_pop);
		ListView mListView = (ListView) contentView_pop.findViewById(R.id.pop_list_1);
		BaseAdapter adapter = new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = LayoutInflater.from(GoodsListActivity.this).inflate(R.layout.pop_list_item, null);
				TextView tvTitle = (TextView) view.findViewById(R.id.list1_item_TextView);
				tvTitle.setText(mCategory2.get(position).getName());
				return view;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return mCategory2.get(position);
			}
			
			@Override
			public int getCount() {
				return mCategory2.size();
			}
		};
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mContent_tv01.setText(mCategory2.get(position).getName());
				mCat_Id = mCategory2.get(position).getId();
				// This goes straight to GoodsListRequest and not through SendRequest, so a picked
				// id of "1" or "3" still uses the sort and keyword endpoint. The current page
				// number is kept.
				HttpRequestHome.getInstance(GoodsListActivity.this).init(mHandler).GoodsListRequest(mCat_Id, mKeyword, sort, mPageNum);
				popupWindow.dismiss();
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);  
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  
		popupWindow.showAsDropDown(mContent_tv01);
	}
	
	/**
	 * Moves view v from startLocation toward the cart icon over 800 ms on a new overlay. The
	 * horizontal move is linear and the vertical move accelerates, so the path curves.
	 */
	public void setAnim(final View v, int[] startLocation) {
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);
		View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
		int[] endLocation = new int[2];
		shopCart.getLocationInWindow(endLocation);

		// TranslateAnimation deltas are relative to the view's start, so the view ends at window x
		// 40. For example, a start x of 600 gives endX -560.
		int endX = 0 - startLocation[0] +40;
		// The vertical end is the cart icon's top. For example, a start y of 900 with the cart at
		// y 1700 gives endY 800.
		int endY =  endLocation[1] - startLocation[1];
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);

		view.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The view hides at the end because the set does not fill after.
				v.setVisibility(View.GONE);
			}
		});
		
	}

	/**
	 * Each call adds a new transparent, full-window LinearLayout to the decor view and returns it.
	 * The animated view is placed inside it.
	 */
	public ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Places the view at location by using it as the view's left and top margins inside the
	 * LinearLayout. It returns the same view.
	 */
	public View addViewToAnimLayout(final ViewGroup parent, final View view,int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}
}
