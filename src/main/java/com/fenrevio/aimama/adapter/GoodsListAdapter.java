/*
 * Turns each Goods into a row for GoodsListActivity. The adapter holds that activity as a typed
 * reference because the cart button calls its setAnim and ToCart. The type given at construction
 * decides which price every row shows. Rows are inflated fresh on each call, and each click
 * listener captures its own final position.
 */
package com.fenrevio.aimama.adapter;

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
import com.fenrevio.aimama.home.GoodsListActivity;
import com.fenrevio.aimama.loader.ImageLoader;

import java.util.ArrayList;

/**
 * SearchAdapter's twin for GoodsListActivity. Each row's cart button flies a ball and then calls
 * GoodsListActivity.ToCart with that row's index.
 */
public class GoodsListAdapter extends BaseAdapter {

	private ArrayList<Goods> mList;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	//0:本店商品 1：特价商品
	private int type;
	/**
	 * The owning activity; besides inflating rows and loading images, it receives the ball
	 * animation and the add-to-cart call.
	 */
	private GoodsListActivity c;

	public GoodsListAdapter(GoodsListActivity c, ArrayList<Goods> list, int type) {
		this.mList = list;
		this.type = type;
		this.c = c;
		mInflater = LayoutInflater.from(c);
		mImageLoader = new ImageLoader(c);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.list_item_goods, null);
		ImageView iv_img = (ImageView) view.findViewById(R.id.goods_list_img);
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) iv_img.getLayoutParams();
		// The image is made square at a quarter of MainActivity.width, e.g. a width of 1080 gives
		// 270 by 270; the params are changed in place before the row is laid out.
		lParams.width = MainActivity.width / 4;
		lParams.height = MainActivity.width / 4;
		Goods goods = mList.get(position);
		((TextView) view.findViewById(R.id.goods_list_name)).setText(goods.getGoods_name());
		((TextView) view.findViewById(R.id.goods_list_biref)).setText(goods.getGoods_brief());
		((TextView) view.findViewById(R.id.goods_list_sales)).setText("销量  " + goods.getGoods_sale());
		((TextView) view.findViewById(R.id.goods_list_unit_price)).setText(goods.getUnit_price());
		((TextView) view.findViewById(R.id.goods_list_shop_price)).setText("￥" + (type == 1 ? goods.getPromote_price() : goods.getShop_price()) + "元");
		// Goods without a thumbnail URL get the no_img placeholder instead of a load.
		if (goods.getGoods_thumb() != null) {
			mImageLoader.DisplayImage(goods.getGoods_thumb(), iv_img);
		} else {
			iv_img.setImageResource(R.drawable.no_img);
		}
		//购物车按钮：小球从按钮处飞向购物车，再加入购物车
		view.findViewById(R.id.goods_list_tocart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int[] startLocation = new int[2];
				// The button's window coordinates are where the ball's flight starts.
				v.getLocationInWindow(startLocation);
				ImageView ball = new ImageView(c);
				ball.setImageResource(R.drawable.sign);
				c.setAnim(ball, startLocation);
				c.ToCart(position);
			}
		});
		return view;
	}
}
