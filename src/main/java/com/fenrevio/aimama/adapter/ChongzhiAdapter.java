/*
 * Treats each list element as a drawable resource id and sets it as the row's picture, so the list
 * must hold resource ids rather than amounts. Row views are reused when the list supplies one.
 */
package com.fenrevio.aimama.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenrevio.aimama.R;

import java.util.ArrayList;

/**
 * Recharge presets: each row shows its amount's picture and an unchecked mark, which
 * ChongzhiActivity swaps on a tap.
 */
public class ChongzhiAdapter extends BaseAdapter {
	private ArrayList<Integer> mList;
	private LayoutInflater mInflater;

	public ChongzhiAdapter(Context c, ArrayList<Integer> list) {
		mList = list;
		mInflater = LayoutInflater.from(c);
	}

	public int getCount() { return mList.size(); }
	public Object getItem(int i) { return mList.get(i); }
	public long getItemId(int i) { return i; }

	public View getView(int i, View v, ViewGroup p) {
		if (v == null) {
			v = mInflater.inflate(R.layout.list_item_chongzhi, p, false);
		}
		((ImageView) v.findViewById(R.id.item_chongzhi_img)).setImageResource(mList.get(i));
		((ImageView) v.findViewById(R.id.item_chongzhi_check)).setImageResource(R.drawable.check);
		return v;
	}
}
