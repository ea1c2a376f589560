/*
 * Supplies the rows of a goods search list. Each row shows the name, brief, sales, unit price and
 * a price picked by the type flag, with a thumbnail drawn by ImageLoader or a placeholder. Tapping
 * a row's cart icon makes a Tocart listener start a ball animation on the SearchActivity from the
 * icon's window position, then pass that row's position to the activity's ToCart.
 */
package com.fenrevio.aimama.adapter;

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
import com.fenrevio.aimama.home.SearchActivity;
import com.fenrevio.aimama.loader.ImageLoader;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {
	
	//数据源
	private ArrayList<Goods> mList;
	//LayoutInflater
	private LayoutInflater mInflater;
	//ImageLoader
	private ImageLoader mImageLoader;
	//0:本店商品 1：特价商品
	private int type;
	//Context
	private SearchActivity c;
	//小球
	private ImageView ball;
	
	/**
	 * The activity serves as context, animation host and cart target. When c is null, neither the
	 * inflater nor the image loader is created, so getView needs an adapter built with a non-null
	 * activity.
	 */
	public SearchAdapter(SearchActivity c ,ArrayList<Goods> list,int type) {
		super();
		this.mList = list;
		this.type = type;
		this.c = c;
		//获取LayoutInflater
		if (c != null) {
			mInflater = LayoutInflater.from(c);
			//初始化 ImageLoader
			mImageLoader = new ImageLoader(c);
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return  mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.list_item_goods, null);
		ImageView iv_img = (ImageView) view.findViewById(R.id.goods_list_img);
		// The thumbnail is made square at a quarter of MainActivity.width; for example, 1080 gives
		// 270 by 270. The params are changed in place, and the cast requires the image's parent to
		// be a LinearLayout.
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) iv_img.getLayoutParams();
		lParams.width = MainActivity.width / 4;
		lParams.height = MainActivity.width /4;
		TextView tv_name = (TextView) view.findViewById(R.id.goods_list_name);
		TextView tv_brief = (TextView) view.findViewById(R.id.goods_list_biref);
		TextView tv_shop_price = (TextView)view.findViewById(R.id.goods_list_shop_price);
		TextView tv_unit_price = (TextView)view.findViewById(R.id.goods_list_unit_price);
		TextView tv_sale = (TextView) view.findViewById(R.id.goods_list_sales);
		ImageView iv_tocart = (ImageView) view.findViewById(R.id.goods_list_tocart);
		//初始化
		Goods goods = mList.get(position);
		tv_name.setText(goods.getGoods_name());
		tv_brief.setText(goods.getGoods_brief());
		tv_sale.setText("销量  " + goods.getGoods_sale());
		tv_unit_price.setText(goods.getUnit_price());

		// Each row gets its own listener holding that row's position, so a tap adds the matching
		// goods.
		iv_tocart.setOnClickListener(new Tocart(position));
		// Type 0 shows the shop price and type 1 the promote price, for example ￥12.5元. Any other
		// value leaves the price text as the layout sets it.
		switch (type) {
		case 0:  //本店商品
			tv_shop_price.setText("￥" + goods.getShop_price() +"元");
			break;
		case 1:   //特价商品
			tv_shop_price.setText("￥" + goods.getPromote_price() +"元");
			break;
		default:
			break;
		}
		// A null thumbnail path falls back to the no_img drawable; otherwise ImageLoader fills the
		// view.
		if (goods.getGoods_thumb() != null) {
			mImageLoader.DisplayImage(goods.getGoods_thumb(), iv_img);
			Log.e("==========================", goods.getGoods_thumb());
		}else {
			iv_img.setImageResource(R.drawable.no_img);
		}
		
		return view;
	}
	
	//购物车按钮
			
		class Tocart implements View.OnClickListener {
			
			/**
			 * Position of the row this listener was made for, fixed when getView ran.
			 */
			private int position;
			
			public Tocart(int position) {
				super();
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				int[] startLocation = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
	            v.getLocationInWindow(startLocation);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
				ball = new ImageView(c);// 动画用的小球（R.drawable.sign）
				ball.setImageResource(R.drawable.sign);
				// The animation starts before the item goes to the cart. The ball is kept in the
				// adapter's one shared field and replaced on every tap.
				c.setAnim(ball, startLocation);// 开始执行动画
				c.ToCart(position);
			}
			
		}
	
}
