/*
 * Shows each Express record in a reused or new row. Item, weight, phone and address each get a
 * label prefix, while time and status are set as given.
 */
package com.fenrevio.aimama.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.entity.Express;

import java.util.ArrayList;

/** 我的快递：一行一个寄出的包裹 */
public class ExpressAdapter extends BaseAdapter {

	private ArrayList<Express> mList;
	private LayoutInflater mInflater;

	public ExpressAdapter(Context c, ArrayList<Express> list) {
		mList = list;
		mInflater = LayoutInflater.from(c);
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int i) {
		return mList.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View v, ViewGroup p) {
		if (v == null) {
			v = mInflater.inflate(R.layout.list_item_express, null);
		}
		Express e = mList.get(i);
		((TextView) v.findViewById(R.id.express_name)).setText("物品：" + e.getFile());
		((TextView) v.findViewById(R.id.express_weight)).setText("重量：" + e.getWeight());
		((TextView) v.findViewById(R.id.express_tel)).setText("电话：" + e.getMobile());
		((TextView) v.findViewById(R.id.express_address)).setText("地址：" + e.getAddress());
		((TextView) v.findViewById(R.id.express_time)).setText(e.getAddtime());
		((TextView) v.findViewById(R.id.express_status)).setText(e.getStatus());
		return v;
	}
}
