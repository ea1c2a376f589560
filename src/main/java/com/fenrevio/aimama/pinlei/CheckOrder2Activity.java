/*
 * onCreate creates the shipping and payment ChoiceAdapters empty and fires the checkOrder request.
 * The reply fills them, sizes all four lists and computes the total. Choice state lives in
 * mShipping.chosen, mPay.chosen and mCoupon, all -1 until a tap; total() and the submit click read
 * them, so submitting with nothing chosen sends empty strings. total() needs mCheckOrder, so it
 * can only run once the CHECKORDER reply has arrived.
 */
package com.fenrevio.aimama.pinlei;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.fenrevio.aimama.R;
import com.fenrevio.aimama.adapter.CheckCouponAdapter;
import com.fenrevio.aimama.adapter.CheckGoodsAdapter;
import com.fenrevio.aimama.entity.CheckGoods;
import com.fenrevio.aimama.entity.CheckOrder;
import com.fenrevio.aimama.entity.CheckPayment;
import com.fenrevio.aimama.entity.CheckShipping;
import com.fenrevio.aimama.entity.FlowDone;
import com.fenrevio.aimama.http.HttpRequestHome;
import com.fenrevio.aimama.me.AddressManagerActivity;
import com.fenrevio.aimama.util.Constants;
import com.fenrevio.aimama.util.ListUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Checkout of the cart: its goods, the consignee, shipping and payment choices and the usable
 * coupons come from /flow/checkOrder. The address row picks another address; 提交订单 sends the
 * chosen shipping, payment and coupon to /flow/done and opens the payment screen for the order.
 */
public class CheckOrder2Activity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView mName, mAddress, mTotal;
	private ListView mGoodsList, mShippingList, mPayList, mCouponList;
	private ChoiceAdapter mShipping, mPay;
	/**
	 * Set by the CHECKORDER reply and null before it; total() and the coupon id lookup on submit
	 * read it.
	 */
	private CheckOrder mCheckOrder;
	private int mCoupon = -1; // the chosen coupon's position, -1 for none
	private SharedPreferences mShared;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.CHECKORDER:
				mCheckOrder = (CheckOrder) msg.obj;
				mName.setText(mCheckOrder.getConsignee() + "  " + mCheckOrder.getMobile());
				mAddress.setText(mCheckOrder.getProvince_name() + mCheckOrder.getCity_name() + mCheckOrder.getDistrict_name()
						+ mCheckOrder.getAddress());
				mGoodsList.setAdapter(new CheckGoodsAdapter(CheckOrder2Activity.this, mCheckOrder.getGoods_list()));
				// Each option becomes an {id, name, fee} row: index 0 is what id() returns, and
				// index 2 is the fee that total() parses.
				for (CheckShipping s : mCheckOrder.getShipping_list()) {
					mShipping.rows.add(new String[] { s.getShipping_id(), s.getShipping_name(), s.getShipping_fee() });
				}
				for (CheckPayment p : mCheckOrder.getPayment_list()) {
					mPay.rows.add(new String[] { p.getPay_id(), p.getPay_name(), p.getPay_fee() });
				}
				mShipping.notifyDataSetChanged();
				mPay.notifyDataSetChanged();
				mCouponList.setAdapter(new CheckCouponAdapter(CheckOrder2Activity.this, mCheckOrder.getCoupon_list()));
				// ListUtil sets each list's height from its children, so it must run after the
				// adapters above hold their rows.
				for (ListView lv : new ListView[] { mGoodsList, mShippingList, mPayList, mCouponList }) {
					ListUtil.setListViewHeightBasedOnChildren(lv, 0);
				}
				// This first total covers goods only, since no shipping or coupon is chosen yet.
				total();
				break;
			case Constants.FLOWDONE:
				FlowDone done = (FlowDone) msg.obj;
				// The payment screen gets the server's order_amount, not the figure shown in
				// mTotal.
				Intent intent = new Intent(CheckOrder2Activity.this, PayDemoActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("name", done.getOrder_subject());
				intent.putExtra("amount", done.getOrder_amount());
				intent.putExtra("order_sn", done.getOrder_sn());
				intent.putExtra("user_id", mShared.getString("user_id", ""));
				startActivity(intent);
				// Finishing takes checkout off the back stack, so leaving the payment screen does
				// not return to an order already submitted.
				finish();
				break;
			// obj must hold the error text, because toString is called on it directly.
			case 404:
				Toast.makeText(CheckOrder2Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkorder);
		mShared = getSharedPreferences("user", MODE_PRIVATE);
		((TextView) findViewById(R.id.top_title)).setText("确认订单");
		TextView back = (TextView) findViewById(R.id.top_back);
		back.setText("<返回");
		back.setOnClickListener(this);
		findViewById(R.id.confirm_address).setOnClickListener(this);
		findViewById(R.id.flow_down).setOnClickListener(this);
		mName = (TextView) findViewById(R.id.checkorder_address_name);
		mAddress = (TextView) findViewById(R.id.checkorder_address_addr);
		mTotal = (TextView) findViewById(R.id.cartlist_totalprice);
		mGoodsList = (ListView) findViewById(R.id.shopcart_lv);
		mShippingList = (ListView) findViewById(R.id.checkorder_shipping_lv);
		mPayList = (ListView) findViewById(R.id.checkorder_pay_lv);
		mCouponList = (ListView) findViewById(R.id.checkorder_coupon_lv);
		// Shipping and payment share ChoiceAdapter, differing only in the row layout and the ids
		// of the check image, name and fee views.
		mShipping = new ChoiceAdapter(R.layout.list_item_checkshipping, R.id.item_checkshipping_check,
				R.id.item_checkshipping_name, R.id.item_checkshipping_fee);
		mPay = new ChoiceAdapter(R.layout.list_item_checkpay, R.id.item_checkpay_check, R.id.item_checkpay_name,
				R.id.item_checkpay_fee);
		mShippingList.setAdapter(mShipping);
		mPayList.setAdapter(mPay);
		// Only the coupon list uses ListView's own single choice; shipping and payment track their
		// choice in ChoiceAdapter.chosen instead.
		mCouponList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mShippingList.setOnItemClickListener(this);
		mPayList.setOnItemClickListener(this);
		mCouponList.setOnItemClickListener(this);
		// Sent last, after every view and adapter exists, because the reply fills them.
		HttpRequestHome.getInstance(this).init(mHandler).CheckOrderRequest(mShared.getString("sid", ""), mShared.getString("uid", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.confirm_address:
			// Uses request code 1 with the action "setDefalt"; onActivityResult checks only the
			// result code.
			startActivityForResult(new Intent(this, AddressManagerActivity.class).setAction("setDefalt"), 1);
			break;
		case R.id.flow_down:
			// An unchosen shipping or payment is sent as "" from id(), and the coupon is sent as
			// its coupon_id, or "" when mCoupon is -1.
			HttpRequestHome.getInstance(this).init(mHandler).FlowDoneRequest(mShared.getString("sid", ""),
					mShared.getString("uid", ""), mShipping.id(), mPay.id(),
					mCoupon < 0 ? "" : mCheckOrder.getCoupon_list().get(mCoupon).getCoupon_id());
			break;
		}
	}

	/** A tap chooses a shipping or payment row; on a coupon it chooses it, or drops it when chosen. */
	@Override
	public void onItemClick(AdapterView<?> list, View view, int position, long id) {
		if (list == mCouponList) {
			// Example: with mCoupon 2, tapping row 2 sets -1 and unchecks it; tapping row 3 sets 3
			// and checks it, and single choice mode clears row 2.
			mCoupon = position == mCoupon ? -1 : position;
			mCouponList.setItemChecked(position, mCoupon == position);
		} else {
			((ChoiceAdapter) list.getAdapter()).chosen = position;
			((ChoiceAdapter) list.getAdapter()).notifyDataSetChanged();
		}
		// Payment taps also recompute the total, although total() adds no payment fee.
		total();
	}

	/** The picker (AddressManagerActivity) hands back the address it made the default. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the displayed name and address change; nothing is requested again.
		if (resultCode == RESULT_OK) {
			// The name line now shows only the returned mobile, where the reply had set consignee
			// plus mobile.
			mName.setText(data.getStringExtra("mobile"));
			mAddress.setText(data.getStringExtra("province") + data.getStringExtra("city") + data.getStringExtra("district")
					+ data.getStringExtra("address"));
		}
	}

	/** Goods, plus the chosen shipping's fee, less the chosen coupon. */
	private void total() {
		// Takes the fee at index 2 of the chosen row, or 0 when none is chosen; parseDouble throws
		// on an empty or non-numeric fee.
		double sum = mShipping.chosen < 0 ? 0 : Double.parseDouble(mShipping.rows.get(mShipping.chosen)[2]);
		// The coupon amount is subtracted only while a coupon is chosen.
		sum -= mCoupon < 0 ? 0 : Double.parseDouble(mCheckOrder.getCoupon_list().get(mCoupon).getAmount());
		for (CheckGoods g : mCheckOrder.getGoods_list()) {
			// Adds goods_price once per entry; no quantity factor is applied here.
			sum += Double.parseDouble(g.getGoods_price());
		}
		// Example: shipping 10, coupon 5, goods 20 and 30.5 give 55.5, shown as 总金额    ￥55.50元;
		// Locale.ROOT keeps the dot as the decimal separator.
		mTotal.setText("总金额    ￥" + String.format(Locale.ROOT, "%.2f", sum) + "元");
	}

	/** Shipping or payment rows (id, name, fee) with a check mark on the chosen one. */
	private class ChoiceAdapter extends BaseAdapter {
		/**
		 * Filled by the CHECKORDER reply; each row is {id, name, fee}.
		 */
		private final ArrayList<String[]> rows = new ArrayList<String[]>();
		private final int layout, check, name, fee;
		/**
		 * -1 means nothing chosen; the outer onItemClick sets it.
		 */
		private int chosen = -1;

		ChoiceAdapter(int layout, int check, int name, int fee) {
			this.layout = layout;
			this.check = check;
			this.name = name;
			this.fee = fee;
		}

		/**
		 * Returns "" when nothing is chosen, so the submit request always gets a String.
		 */
		String id() {
			return chosen < 0 ? "" : rows.get(chosen)[0];
		}

		public int getCount() {
			return rows.size();
		}

		public Object getItem(int position) {
			return rows.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row every time, ignoring convertView, so after notifyDataSetChanged
			// each check image matches chosen.
			View view = getLayoutInflater().inflate(layout, null);
			((ImageView) view.findViewById(check)).setImageResource(position == chosen ? R.drawable.check_is : R.drawable.check);
			((TextView) view.findViewById(name)).setText(rows.get(position)[1]);
			((TextView) view.findViewById(fee)).setText("￥" + rows.get(position)[2] + "元");
			return view;
		}
	}
}
