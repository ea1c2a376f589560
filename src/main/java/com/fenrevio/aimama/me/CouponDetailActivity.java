/*
 * Shows one coupon's details and a button whose label and action depend on the coupon's state.
 * initData reads all values from the launching Intent, initViews fills the text views and sets the
 * button label, and setImg then picks the header image. Only a coupon in state 0 sends a receive
 * request when the button is tapped; mHandler shows the server's reply text as a toast.
 */
package com.fenrevio.aimama.me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.MainActivity;
import com.fenrevio.aimama.R;
import com.fenrevio.aimama.http.HttpRequestHome;
import com.fenrevio.aimama.util.Constants;
import com.fenrevio.aimama.util.Fixpic;

/**
 * 优惠券详情界面
 */
public class CouponDetailActivity extends Activity implements View.OnClickListener {
	private TextView mTitle, mBack, mPrice, mStartTime, mEndTime, mType,
			mUse_goods;
	private Button mReceive;
	private ImageView mCoupon_img;
	private Bitmap bitmap;
	private String seller_id, id, price, start, end, type, goods;
	private int img_num, state;
	private SharedPreferences mshard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_coupon_detail);
		mshard = getSharedPreferences("user", MODE_PRIVATE);
		initData();
		initViews();
		// Runs after initViews because it needs mCoupon_img to be looked up first.
		setImg();
	}

	/**
	 * img_num 0 uses bei1 and 1 uses bei3; any other value leaves the image view as the layout
	 * defines it. The decoded bitmap is passed with MainActivity.wm to Fixpic before the same
	 * drawable is set on the view.
	 */
	private void setImg() {
		switch (img_num) {
		case 0:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bei1);
			Fixpic.setView_W_H(MainActivity.wm, mCoupon_img, bitmap);
			mCoupon_img.setImageResource(R.drawable.bei1);
			break;
		case 1:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bei3);
			Fixpic.setView_W_H(MainActivity.wm, mCoupon_img, bitmap);
			mCoupon_img.setImageResource(R.drawable.bei3);
			break;
		}
	}

	private void initData() {
		Intent intent = getIntent();
		// Defaults to 0, so a missing extra selects the first image.
		img_num = intent.getIntExtra("img", 0);
		id = intent.getStringExtra("id");
		price = intent.getStringExtra("price");
		start = intent.getStringExtra("start");
		end = intent.getStringExtra("end");
		type = intent.getStringExtra("type");
		seller_id = intent.getStringExtra("seller_id");
		goods = intent.getStringExtra("goods");
		// If the extra is missing, the default 100 matches none of the cases below, so the button
		// keeps its layout text and tapping it does nothing.
		state = intent.getIntExtra("i", 100);// 0为可领取 1 未使用 2为已使用 3 已过期
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (TextView) findViewById(R.id.top_back);
		mTitle.setText("优惠券详情");
		mBack.setText("<返回");
		mCoupon_img = (ImageView) findViewById(R.id.coupon_detail_img);
		mPrice = (TextView) findViewById(R.id.coupon_detail_price);
		mStartTime = (TextView) findViewById(R.id.coupon_detail_starttime);
		mEndTime = (TextView) findViewById(R.id.coupon_detail_endtime);
		mType = (TextView) findViewById(R.id.coupon_detail_type);
		mUse_goods = (TextView) findViewById(R.id.coupon_detail_usegoods);
		mReceive = (Button) findViewById(R.id.coupon_detail_receive);
		// Extras not supplied are null and show as the text "null" in these labels.
		mPrice.setText("优惠价格:" + price + "元");
		mStartTime.setText("开始时间" + start);
		mEndTime.setText("过期时间" + end);
		mType.setText(type);
		mUse_goods.setText("可使用商品:" + goods);
		switch (state) {
		case 0:
			mReceive.setText("领取优惠券");
			break;
		case 1:
			mReceive.setText("未使用优惠券");
			break;
		case 2:
			mReceive.setText("已使用优惠券");
			break;
		case 3:
			mReceive.setText("已过期优惠券");
			break;
		default:
			break;
		}
		mBack.setOnClickListener(this);
		mReceive.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.coupon_detail_receive:
			// Only a claimable coupon (state 0) makes a request; for the other states the button
			// only displays the status.
			switch (state) {
			case 0:
				// The request carries the saved user id with the coupon id and seller id received
				// from the Intent.
				HttpRequestHome.getInstance(this).init(mHandler).CouponReceiveRequest(mshard.getString("user_id", ""),id, seller_id);
				break;
			default:
				break;
			}
		default:
			break;
		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.RECEIVE:
				// Success shows the server's message; the screen stays open.
				Toast.makeText(CouponDetailActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 404:
				Toast.makeText(CouponDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
}
