/*
 * Shows comments, one freshly inflated row each, with the commenter's name partly hidden, followed
 * by the time and the content text. The masking branches together cover every name length, each
 * keeping a few characters at the ends and putting a fixed run of asterisks in the middle. Because
 * the asterisk count is fixed per branch, the shown name does not reveal the real length.
 */
package com.fenrevio.aimama.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.entity.CommentList;

import java.util.ArrayList;

public class CommentsAdapter extends BaseAdapter {

    private ArrayList<CommentList> mList;
    private LayoutInflater mInflater;

    public CommentsAdapter(Context c, ArrayList<CommentList> list) {
        mList = list;
        mInflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every position builds a new row.
        View view = mInflater.inflate(R.layout.list_item_comment, null);
        TextView tv_name = (TextView) view.findViewById(R.id.comment_nickname);
        TextView tv_time = (TextView) view.findViewById(R.id.comment_time);
        TextView tv_content = (TextView) view.findViewById(R.id.comment_content);

        // getName is read several times below and must not be null.
        CommentList detail = mList.get(position);
        // mask the middle part of the commenter's name
        if (detail.getName().length() > 6) {
            // Keeps the first 2 and last 3 characters, e.g. "abcdefgh" shows "ab****fgh".
            String name = detail.getName().substring(0, 2) + "****" + detail.getName().substring(detail.getName().length() - 3);
            tv_name.setText(name);
        } else if (detail.getName().length() > 2 && detail.getName().length() <= 6) {
            String name = detail.getName().substring(0, 1) + "***" + detail.getName().substring(detail.getName().length() - 1);
            tv_name.setText(name);
        } else if (detail.getName().length() <= 2) {
            // Keeps the first character, e.g. "ab" and "a" become "a**", and "" becomes "**".
            String name = detail.getName().substring(0, Math.min(1, detail.getName().length())) + "**";
            tv_name.setText(name);
        }
        // The time text is shown exactly as the entry holds it.
        tv_time.setText(detail.getTiem());
        tv_content.setText(detail.getContent());
        return view;
    }

}
