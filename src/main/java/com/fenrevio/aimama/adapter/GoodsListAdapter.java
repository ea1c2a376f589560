package com.fenrevio.aimama.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

// SKELETON: to be finished with its issue.
public class GoodsListAdapter extends BaseAdapter {
	private ArrayList<com.fenrevio.aimama.entity.Goods> mList;

	public GoodsListAdapter(com.fenrevio.aimama.home.GoodsListActivity c, ArrayList<com.fenrevio.aimama.entity.Goods> list, int type) {
		this.mList = list;
	}

	public int getCount() { return mList.size(); }
	public Object getItem(int i) { return mList.get(i); }
	public long getItemId(int i) { return i; }
	public View getView(int i, View v, ViewGroup p) { throw new UnsupportedOperationException(); }
}
