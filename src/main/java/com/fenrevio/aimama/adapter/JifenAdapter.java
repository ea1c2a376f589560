/*
 * Binds each JiFenDesc to a reused or new row with its description, time and points. Nothing is
 * formatted, so the points text appears exactly as stored.
 */
package com.fenrevio.aimama.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.entity.JiFenDesc;

import java.util.ArrayList;

/**
 * Points rows: what, when and the change as signed, e.g. "-50".
 */
public class JifenAdapter extends BaseAdapter {
	private ArrayList<JiFenDesc> mList;
	private LayoutInflater mInflater;

	public JifenAdapter(Context c, ArrayList<JiFenDesc> list) {
		mList = list;
		mInflater = LayoutInflater.from(c);
	}

	public int getCount() { return mList.size(); }
	public Object getItem(int i) { return mList.get(i); }
	public long getItemId(int i) { return i; }

	public View getView(int i, View v, ViewGroup p) {
		if (v == null) {
			v = mInflater.inflate(R.layout.list_item_jifen, p, false);
		}
		JiFenDesc d = mList.get(i);
		((TextView) v.findViewById(R.id.jifen_item_title)).setText(d.getChange_desc());
		((TextView) v.findViewById(R.id.jifen_item_time)).setText(d.getChange_time());
		((TextView) v.findViewById(R.id.jifen_item_num)).setText(d.getPay_points());
		return v;
	}
}
