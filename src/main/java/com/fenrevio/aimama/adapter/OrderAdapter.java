/*
 * Each call inflates a new order card and appends one child row per goods line into its order_lv
 * container. Because the card is new, rows from an earlier bind never pile up. The final locals o
 * and g let each click listener read the order and the line it was built for.
 */
package com.fenrevio.aimama.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.fenrevio.aimama.R;
import com.fenrevio.aimama.entity.Order;
import com.fenrevio.aimama.entity.Order2;
import com.fenrevio.aimama.loader.ImageLoader;
import com.fenrevio.aimama.me.PinglunActivity;

import java.util.ArrayList;

/**
 * Orders of one kind (order 1 await pay, 2 shipped, 3 received), each with its goods lines. An
 * order awaiting payment offers 付款, which opens the payment screen with its pay data; a received
 * goods line not yet commented offers 评价, which opens PinglunActivity.
 */
public class OrderAdapter extends BaseAdapter {

	private ArrayList<Order> mList;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private Context mContext;
	/**
	 * The list kind, fixed at construction: 1 shows pay buttons, 3 allows comment buttons, and any
	 * other value hides both.
	 */
	private int order;

	public OrderAdapter(Context c, ArrayList<Order> list, int order) {
		mList = list;
		mContext = c;
		this.order = order;
		mInflater = LayoutInflater.from(c);
		mImageLoader = new ImageLoader(c);
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.list_item_order, null);
		LinearLayout goods = (LinearLayout) view.findViewById(R.id.order_lv);
		final Order o = mList.get(position);
		((TextView) view.findViewById(R.id.order_totalfee)).setText("订单号 " + o.getOrder_sn() + "\n合计 ￥" + o.getOrder_amount() + "元");
		for (final Order2 g : o.getGoods_list()) {
			// The row is inflated against the container with attach set to false, so it keeps its
			// XML layout params, and it is added explicitly once bound.
			View row = mInflater.inflate(R.layout.list_item_order2, goods, false);
			mImageLoader.DisplayImage(g.getGoods_thumb(), (ImageView) row.findViewById(R.id.order2_img));
			((TextView) row.findViewById(R.id.order2_name)).setText(g.getGoods_name());
			((TextView) row.findViewById(R.id.order2_num)).setText("x" + g.getGoods_number());
			((TextView) row.findViewById(R.id.order2_price)).setText("￥" + g.getSubtotal() + "元");
			Button comment = (Button) row.findViewById(R.id.order2_btn01);
			// The comparison puts the constant first, so a null comment_status counts as not "0"
			// and hides the button instead of throwing.
			if (order == 3 && "0".equals(g.getComment_status())) {
				comment.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(mContext, PinglunActivity.class);
						intent.putExtra("goods_id", g.getGoods_id());
						intent.putExtra("order_id", o.getOrder_id());
						mContext.startActivity(intent);
					}
				});
			} else {
				// GONE rather than INVISIBLE, so the hidden button takes no space in the line.
				comment.setVisibility(View.GONE);
			}
			goods.addView(row);
		}
		Button pay = (Button) view.findViewById(R.id.order_btn02);
		if (order == 1) {
			pay.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(mContext, PayDemoActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("name", o.getOrder_subject());
					intent.putExtra("amount", o.getOrder_amount());
					intent.putExtra("order_sn", o.getOrder_sn());
					// The user id comes from the "user" preferences; when no id is stored, an
					// empty string is sent.
					intent.putExtra("user_id", mContext.getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", ""));
					mContext.startActivity(intent);
				}
			});
		} else {
			pay.setVisibility(View.GONE);
		}
		return view;
	}
}
