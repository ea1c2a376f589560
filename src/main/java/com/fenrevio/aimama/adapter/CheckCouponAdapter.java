/*
 * Lists coupons with one freshly inflated row per call, showing the coupon type, the serial number
 * after a fixed label and the discount amount wrapped in a label and a currency unit. Nothing is
 * cached between calls, and every row's text is rebuilt from the entry at that position.
 */
package com.fenrevio.aimama.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.entity.CheckCoupon;

import java.util.ArrayList;

public class CheckCouponAdapter extends BaseAdapter {

    private ArrayList<CheckCoupon> mList;
    private LayoutInflater mInflater;
    private Bitmap bitmap;
    private Context mContext;

    public CheckCouponAdapter(Context c, ArrayList<CheckCoupon> list) {
        mList = list;
        // No null check on the Context here, unlike the cart adapters, so callers must pass a real
        // one.
        mInflater = LayoutInflater.from(c);
        mContext = c;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored; each position gets a new row.
        View view = mInflater.inflate(R.layout.list_item_checkcoupon, null);

        TextView tvName = (TextView) view
                .findViewById(R.id.item_checkcoupon_name);
        TextView tvSn = (TextView) view.findViewById(R.id.item_checkcoupon_sn);
        TextView tvFee = (TextView) view
                .findViewById(R.id.item_checkcoupon_fee);

        CheckCoupon checkCoupon = mList.get(position);
        tvName.setText(checkCoupon.getCoupon_type());
        // The serial number follows its label and a space, so a serial of 12345 shows "序列号 12345".
        tvSn.setText("序列号 " + checkCoupon.getCoupon_sn());
        // An amount of 10 reads "优惠 10元", with no space before the unit.
        tvFee.setText("优惠 " + checkCoupon.getAmount() + "元");
        return view;
    }

}
