/*
 * Binds each Coupon to a reused or newly inflated row, copying its string fields straight into
 * text views. Only the amount gets a prefix, and the background image is chosen by position, not
 * by the coupon.
 */
package com.fenrevio.aimama.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.entity.Coupon;

import java.util.ArrayList;

/**
 * Coupons, the user's or the store's. Backgrounds alternate as in the detail screen (bei1 on even
 * rows, bei3 on odd ones); fields a list does not carry stay empty.
 */
public class CouponAdapter extends BaseAdapter {
	private ArrayList<Coupon> mList;
	private LayoutInflater mInflater;

	public CouponAdapter(Context c, ArrayList<Coupon> list) {
		mList = list;
		mInflater = LayoutInflater.from(c);
	}

	public int getCount() { return mList.size(); }
	public Object getItem(int i) { return mList.get(i); }
	public long getItemId(int i) { return i; }

	public View getView(int i, View v, ViewGroup p) {
		if (v == null) {
			v = mInflater.inflate(R.layout.list_item_coupon, p, false);
		}
		Coupon c = mList.get(i);
		((ImageView) v.findViewById(R.id.item_coupon_img)).setImageResource(i % 2 == 0 ? R.drawable.bei1 : R.drawable.bei3);
		((TextView) v.findViewById(R.id.item_coupon_price)).setText("￥" + c.getAmount());
		((TextView) v.findViewById(R.id.item_coupon_type)).setText(c.getCoupons_type());
		((TextView) v.findViewById(R.id.item_coupon_sellername)).setText(c.getSeller_name());
		((TextView) v.findViewById(R.id.item_coupon_sn)).setText(c.getCoupon_sn());
		((TextView) v.findViewById(R.id.item_coupon_starttime)).setText(c.getStart_time());
		((TextView) v.findViewById(R.id.item_coupon_endtime)).setText(c.getEnd_tiem());
		((TextView) v.findViewById(R.id.item_coupon_status)).setText(c.getStatus());
		return v;
	}
}
