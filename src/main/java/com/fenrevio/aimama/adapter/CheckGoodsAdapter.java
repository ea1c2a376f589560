/*
 * Lists the goods of an order being checked, each row showing a square image, the name, the bought
 * quantity and a total price. Images with a URL string go through ImageLoader; rows without one
 * show a bundled placeholder. Every position gets a freshly inflated row, and all values come from
 * the entry as given, with no arithmetic done here.
 */
package com.fenrevio.aimama.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevio.aimama.MainActivity;
import com.fenrevio.aimama.R;
import com.fenrevio.aimama.entity.CheckGoods;
import com.fenrevio.aimama.loader.ImageLoader;

import java.util.ArrayList;

public class CheckGoodsAdapter extends BaseAdapter {

    private ArrayList<CheckGoods> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private ImageLoader mImageLoader;

    public CheckGoodsAdapter(Context c, ArrayList<CheckGoods> list) {
        mList = list;
        // The Context is used unchecked for both the inflater and the loader, so it must not be
        // null.
        mInflater = LayoutInflater.from(c);
        mContext = c;
        mImageLoader = new ImageLoader(c);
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

        // The position is the id, matching the other adapters here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are not recycled; convertView is ignored.
        View view = mInflater.inflate(R.layout.list_item_checkgoods, null);
        ImageView iv_img = (ImageView) view
                .findViewById(R.id.item_checkgoods_img);
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) iv_img
                .getLayoutParams();
        // Square image a quarter of MainActivity.width wide, e.g. 1080 gives 270 by 270.
        lParams.width = MainActivity.width / 4;
        lParams.height = MainActivity.width / 4;
        TextView tvName = (TextView) view.findViewById(R.id.item_checkgoods_name);
        TextView tvNumber = (TextView) view
                .findViewById(R.id.item_checkgoods_num);
        TextView tvPrice = (TextView) view
                .findViewById(R.id.item_checkgoods_price);

        CheckGoods checkGoods = mList.get(position);
        tvName.setText(checkGoods.getGoods_name());
        // The quantity is appended right after its label, with no space: a number of 2 shows
        // "购买数量2".
        tvNumber.setText("购买数量" + checkGoods.getGoods_number());
        // The price is shown as the entry holds it, between a label and a currency unit: 88 gives
        // "总价 88元".
        tvPrice.setText("总价 " + checkGoods.getGoods_price() + "元");
        // A null image string falls back to no_img rather than calling the loader.
        if (checkGoods.getGoods_img() != null) {
            mImageLoader.DisplayImage(checkGoods.getGoods_img(), iv_img);
            Log.e("==========================", checkGoods.getGoods_img());
        } else {
            iv_img.setImageResource(R.drawable.no_img);
        }
        return view;
    }

}
