/*
 * Builds grid cells for a list of goods, each with a square thumbnail, the name and a price whose
 * source is chosen by the type given to the constructor. Thumbnails with a URL string are handed
 * with their image view to ImageLoader. Every cell is inflated afresh rather than reused. The
 * inflater and loader exist only when a non-null Context was passed, and getView depends on both.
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
import com.fenrevio.aimama.entity.Goods;
import com.fenrevio.aimama.loader.ImageLoader;

import java.util.ArrayList;

public class BestAdapter extends BaseAdapter {

    private ArrayList<Goods> mList;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    /**
     * Read by getView; a value other than 0 or 1 leaves the price view with whatever text the
     * layout gives it.
     */
    private int type;

    public BestAdapter(Context c, ArrayList<Goods> list, int type) {
        mList = list;
        this.type = type;
        // With a null Context, mInflater and mImageLoader both stay null, so no cell can be built.
        if (c != null) {
            mInflater = LayoutInflater.from(c);
            mImageLoader = new ImageLoader(c);
        }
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
        // convertView is ignored, so each call inflates a new cell.
        View view = mInflater.inflate(R.layout.grid_item_best, null);
        ImageView iv_img = (ImageView) view.findViewById(R.id.home_grid_img);
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) iv_img
                .getLayoutParams();
        // The thumbnail is forced square at a quarter of MainActivity.width; a width of 1080 gives
        // 270 by 270. The params are changed before the view is attached, so the new size applies
        // at its first layout.
        lParams.width = MainActivity.width / 4;
        lParams.height = MainActivity.width / 4;
        TextView tv_name = (TextView) view.findViewById(R.id.home_grid_name);
        TextView tv_price = (TextView) view.findViewById(R.id.home_grid_price);

        Goods goods = mList.get(position);

        tv_name.setText(goods.getGoods_name());
        // type 0 shows the shop price, type 1 the promotion price
        switch (type) {
            case 0:
                tv_price.setText("￥ " + goods.getShop_price());
                break;
            case 1:
                tv_price.setText("￥ " + goods.getPromote_price());
                break;
        }

        // A null thumbnail skips the loader, leaving whatever image the layout declares.
        if (goods.getGoods_thumb() != null) {
            mImageLoader.DisplayImage(goods.getGoods_thumb(), iv_img);
            Log.e("==========================", goods.getGoods_thumb());
        }
        return view;
    }

}
