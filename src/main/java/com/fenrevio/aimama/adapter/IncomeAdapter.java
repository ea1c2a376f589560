/*
 * Binds each AccountDesc to a reused or new row with its description, time and amount. The amount
 * only gets a "元" suffix, so any sign must already be in user_money.
 */
package com.fenrevio.aimama.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.entity.AccountDesc;

import java.util.ArrayList;

/**
 * Money rows (income detail and account detail): what, when and how much, e.g. "-127.00元".
 */
public class IncomeAdapter extends BaseAdapter {
	private ArrayList<AccountDesc> mList;
	private LayoutInflater mInflater;

	public IncomeAdapter(Context c, ArrayList<AccountDesc> list) {
		mList = list;
		mInflater = LayoutInflater.from(c);
	}

	public int getCount() { return mList.size(); }
	public Object getItem(int i) { return mList.get(i); }
	public long getItemId(int i) { return i; }

	public View getView(int i, View v, ViewGroup p) {
		if (v == null) {
			v = mInflater.inflate(R.layout.list_item_income, p, false);
		}
		AccountDesc d = mList.get(i);
		((TextView) v.findViewById(R.id.income_item_msg)).setText(d.getChange_desc());
		((TextView) v.findViewById(R.id.income_item_time)).setText(d.getChange_time());
		((TextView) v.findViewById(R.id.income_item_money)).setText(d.getUser_money() + "元");
		return v;
	}
}
