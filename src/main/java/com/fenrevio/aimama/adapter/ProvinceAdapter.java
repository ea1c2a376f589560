/*
 * Serves a list of Regions to the region picker, showing each one's name in a list_item_city row
 * and reusing a recycled row when one is given.
 */
package com.fenrevio.aimama.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.entity.Regions;

import java.util.ArrayList;

/** 地区下拉框适配器：一行一个地区名 */
public class ProvinceAdapter extends BaseAdapter {

	private ArrayList<Regions> mList;
	private LayoutInflater mInflater;

	public ProvinceAdapter(Context context, ArrayList<Regions> list) {
		this.mList = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the whole Regions object, so a selection listener can cast it and read
		// more than its name.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_city, null);
		}
		((TextView) convertView.findViewById(R.id.city_item_name)).setText(mList.get(position).getName());
		return convertView;
	}
}
