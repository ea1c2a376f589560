package com.fenrevio.aimama.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

// SKELETON: to be finished with its issue.
public class ChongzhiAdapter extends BaseAdapter {
	private ArrayList<Integer> mList;

	public ChongzhiAdapter(android.content.Context c, ArrayList<Integer> list) {
		this.mList = list;
	}

	public int getCount() { return mList.size(); }
	public Object getItem(int i) { return mList.get(i); }
	public long getItemId(int i) { return i; }
	public View getView(int i, View v, ViewGroup p) { throw new UnsupportedOperationException(); }
}
