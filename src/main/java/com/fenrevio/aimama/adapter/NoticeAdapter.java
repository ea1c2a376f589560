/*
 * Fills one row per Notice and reuses the recycled view when the list passes one. Inflating
 * against the parent with attach set to false lets the row keep the layout params declared in its
 * XML.
 */
package com.fenrevio.aimama.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.entity.Notice;

import java.util.ArrayList;

/**
 * Notices: sender, time, title and text.
 */
public class NoticeAdapter extends BaseAdapter {
	private ArrayList<Notice> mList;
	private LayoutInflater mInflater;

	public NoticeAdapter(Context c, ArrayList<Notice> list) {
		mList = list;
		mInflater = LayoutInflater.from(c);
	}

	public int getCount() { return mList.size(); }
	public Object getItem(int i) { return mList.get(i); }
	public long getItemId(int i) { return i; }

	public View getView(int i, View v, ViewGroup p) {
		if (v == null) {
			v = mInflater.inflate(R.layout.list_item_notice, p, false);
		}
		// All four fields are copied without formatting, so the row shows exactly the stored
		// strings, in the order sender, time, title, content.
		Notice n = mList.get(i);
		((TextView) v.findViewById(R.id.notice_name)).setText(n.getUser_name());
		((TextView) v.findViewById(R.id.notice_addtime)).setText(n.getAdd_time());
		((TextView) v.findViewById(R.id.notice_title)).setText(n.getTitle());
		((TextView) v.findViewById(R.id.notice_content)).setText(n.getContent());
		return v;
	}
}
