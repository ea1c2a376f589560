/*
 * Shows each top-level Type by its cat_name in a pop_list_item row and reuses the recycled row
 * when one is passed; item ids are simply positions.
 */
package com.fenrevio.aimama.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.entity.Type;

import java.util.ArrayList;

/** 分类页左侧：一级分类的名字，一行一个 */
public class TypeAdapter extends BaseAdapter {

	private ArrayList<Type> mList;
	private LayoutInflater mInflater;

	public TypeAdapter(Context c, ArrayList<Type> list) {
		mList = list;
		mInflater = LayoutInflater.from(c);
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int i) {
		// The full Type comes back from getItem, so a click handler can reach its other fields by
		// position.
		return mList.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View v, ViewGroup p) {
		if (v == null) {
			v = mInflater.inflate(R.layout.pop_list_item, null);
		}
		((TextView) v.findViewById(R.id.list1_item_TextView)).setText(mList.get(i).getCat_name());
		return v;
	}
}
