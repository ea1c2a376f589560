/*
 * Feeds a list of address entries into a list widget, one row per entry showing the consignee, the
 * phone text and the address. A row is inflated only when the widget offers no recycled one. Each
 * row also gets one of five drawables chosen by its position, so the pictures repeat every five
 * rows. getCount reports 0 for a null list, so the widget then asks for no rows at all.
 */
package com.fenrevio.aimama.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.entity.AddressManager;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {

    /**
     * Kept by reference, so edits the caller makes to this list are what later getView calls read.
     */
    private ArrayList<AddressManager> mAddressManagers;
    private LayoutInflater mInflater;

    public AddressAdapter(Context c, ArrayList<AddressManager> list) {
        mAddressManagers = list;
        mInflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        // With a null list the widget sees 0 rows and never reaches the unguarded get in getView.
        return mAddressManagers != null ? mAddressManagers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mAddressManagers != null ? mAddressManagers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the entries
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views, but the image and all three texts are set below, so
        // nothing from the previous entry stays visible.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_addre, null);
        }

        TextView tvName = (TextView) convertView
                .findViewById(R.id.address_name);
        TextView tvTel = (TextView) convertView.findViewById(R.id.address_tle);
        TextView tvAddress = (TextView) convertView
                .findViewById(R.id.address_address);
        ImageView ivImg = (ImageView) convertView.findViewById(R.id.address_img);
        AddressManager addressManager = mAddressManagers.get(position);
        // position % 5 cycles the images: positions 0, 5 and 10 get tuzhen01, and 4 and 9 get
        // tuzhen05; every non-negative position lands on a case.
        switch (position % 5) {
            case 0:
                ivImg.setImageResource(R.drawable.tuzhen01);
                break;
            case 1:
                ivImg.setImageResource(R.drawable.tuzhen02);
                break;
            case 2:
                ivImg.setImageResource(R.drawable.tuzhen03);
                break;
            case 3:
                ivImg.setImageResource(R.drawable.tuzhen04);
                break;
            case 4:
                ivImg.setImageResource(R.drawable.tuzhen05);
                break;
        }
        tvName.setText(addressManager.getConsignee());
        tvTel.setText(addressManager.getTle());
        tvAddress.setText(addressManager.getAddress());
        return convertView;
    }

}
