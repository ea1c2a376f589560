/*
 * Drives the cart list inside Fragment_shopcart: each row shows an item's image, name, quantity
 * and subtotal, with minus and plus buttons and a delete link. A quantity press reads the number
 * shown in that row, updates the text, then calls the fragment's UpdateCart with the row position
 * and new value. Delete confirms through a dialog built on the fragment's activity before calling
 * DeleteCart with the position. counts maps each position to the quantity view getView last made
 * for it, so it must be as long as the list the rows are drawn from.
 */
package com.fenrevio.aimama.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevio.aimama.MainActivity;
import com.fenrevio.aimama.R;
import com.fenrevio.aimama.entity.CartList;
import com.fenrevio.aimama.fragment.Fragment_shopcart;
import com.fenrevio.aimama.loader.ImageLoader;

import java.util.ArrayList;

public class CartListAdapter extends BaseAdapter {

    /**
     * Same list object the caller passed in; counts takes its length from it once, in the
     * constructor.
     */
    private ArrayList<CartList> mList;
    // quantity views, indexed by list position
    private TextView[] counts;
    private LayoutInflater mInflater;
    /**
     * Shared by all rows and replaced on each getView call; the listeners only borrow its
     * tv_number slot, which they fill from counts before reading it.
     */
    private ViewHolder viewHolder = null;
    private ImageLoader mImageLoader;
    private Fragment_shopcart c;

    public CartListAdapter(Fragment_shopcart c, ArrayList<CartList> list) {
        mList = list;
        // Length fixed once here from the current list size, so the list must not grow beyond it
        // while this adapter serves it.
        counts = new TextView[mList.size()];
        this.c = c;
        if (c != null) {
            try {
                // The inflater and loader come from the fragment's activity; if building either
                // one throws, the error is only printed and that field stays null.
                mInflater = LayoutInflater.from(c.getActivity());
                mImageLoader = new ImageLoader(c.getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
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
        // convertView is not reused, so each position gets a new row and counts[position] always
        // points at the newest quantity view.
        View view = mInflater.inflate(R.layout.list_item_shopcart, null);
        viewHolder = new ViewHolder();
        ImageView iv_img = (ImageView) view.findViewById(R.id.cartlist_img);
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) iv_img
                .getLayoutParams();
        // The image is sized to a square a quarter of MainActivity.width wide: 720 gives 180 by
        // 180.
        lParams.width = MainActivity.width / 4;
        lParams.height = MainActivity.width / 4;
        TextView tv_name = (TextView) view.findViewById(R.id.cartlist_name);
        TextView tv_number = (TextView) view
                .findViewById(R.id.goods_count_num);
        TextView tv_price = (TextView) view.findViewById(R.id.cartlist_price);
        TextView tv_delete = (TextView) view.findViewById(R.id.cartlist_delete);
        viewHolder.btnMin = (Button) view.findViewById(R.id.goods_count_min);
        // Tagging both buttons with the position lets the shared listener locate the quantity view
        // and report the right row to the fragment.
        viewHolder.btnMin.setTag(position);
        viewHolder.btnMax = (Button) view.findViewById(R.id.goods_count_max);
        viewHolder.btnMax.setTag(position);

        // Saved so a later press on this row's buttons can find its quantity view by the button
        // tag.
        counts[position] = tv_number;
        CartList cartList = mList.get(position);

        viewHolder.btnMin.setOnClickListener(new ShopCartCountListener());
        viewHolder.btnMax.setOnClickListener(new ShopCartCountListener());
        tv_name.setText(cartList.getGoods_name());
        tv_number.setText(cartList.getGoods_number());
        tv_price.setText(cartList.getSubtotal());
        // The delete position is fixed when the row is bound.
        tv_delete.setOnClickListener(new ShopCartDelete(position));
        // Rows without an image string show the bundled no_img drawable and never call the loader.
        if (cartList.getGoods_img() != null) {
            mImageLoader.DisplayImage(cartList.getGoods_img(), iv_img);
            Log.e("==========================", cartList.getGoods_img());
        } else {
            iv_img.setImageResource(R.drawable.no_img);
        }
        return view;
    }

    class ShopCartCountListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // One listener class handles both buttons and tells them apart by view id.
            switch (v.getId()) {
                case R.id.goods_count_min:
                    viewHolder.tv_number = counts[(Integer) v.getTag()];
                    // The value is parsed from the displayed text, so the screen, not the list
                    // entry, is the source of the current count; non-numeric text throws
                    // NumberFormatException.
                    int num = Integer.parseInt(viewHolder.tv_number.getText()
                            .toString());
                    // Quantity stops at 1: pressing minus at 1 changes nothing and skips
                    // UpdateCart, while 5 becomes 4 and calls UpdateCart(position, 4).
                    if (num > 1) {
                        num--;
                        viewHolder.tv_number.setText(String.valueOf(num));
                        // Puts back the very view that was read, leaving the array entry
                        // unchanged.
                        counts[(Integer) v.getTag()] = viewHolder.tv_number;
                        c.UpdateCart((Integer) v.getTag(), num);
                    }
                    break;
                case R.id.goods_count_max:
                    viewHolder.tv_number = counts[(Integer) v.getTag()];
                    int num2 = Integer.parseInt(viewHolder.tv_number.getText()
                            .toString());
                    // No ceiling on plus: 5 becomes 6 and calls UpdateCart(position, 6).
                    num2++;
                    viewHolder.tv_number.setText(String.valueOf(num2));
                    counts[(Integer) v.getTag()] = viewHolder.tv_number;
                    c.UpdateCart((Integer) v.getTag(), num2);
                    break;
            }
        }

    }

    class ShopCartDelete implements View.OnClickListener {

        private int id;

        ShopCartDelete(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cartlist_delete:
                    // The dialog needs the hosting activity as its context; confirming calls
                    // DeleteCart and declining does nothing beyond closing the dialog.
                    new AlertDialog.Builder(c.getActivity()).setTitle("删除此商品")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Passes the position captured at bind time.
                                    c.DeleteCart(id);
                                }
                            })
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            })
                            .show();
                    break;
            }
        }

    }

    /**
     * Holds the latest row's buttons and a scratch quantity view reference used by the click
     * handler.
     */
    class ViewHolder {
        public Button btnMin;
        public Button btnMax;
        public TextView tv_number;
    }

}
