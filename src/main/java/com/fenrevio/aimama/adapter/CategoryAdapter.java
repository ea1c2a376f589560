/*
 * Feeds the right-hand list of the category screen. Every getView call rebuilds the row's inner
 * grid adapter and click listener around that row's own child list, so a recycled row never keeps
 * another category's cells. One ImageLoader, made in the constructor, is shared by every grid
 * cell. The row's height comes from measuring one cell before layout.
 */
package com.fenrevio.aimama.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.entity.Category;
import com.fenrevio.aimama.entity.Category2;
import com.fenrevio.aimama.home.GoodsListActivity;
import com.fenrevio.aimama.loader.ImageLoader;

import java.util.ArrayList;

/**
 * 分类页右侧：一行一个二级分类，名字下面是它的三级分类网格（图片和名字）。点一个三级分类打开它的商品列表，
 * 同级的三级分类随 "cate" 带过去，供列表页的弹出框切换。
 */
public class CategoryAdapter extends BaseAdapter {

	private ArrayList<Category> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;

	public CategoryAdapter(Context c, ArrayList<Category> list) {
		mList = list;
		mContext = c;
		mInflater = LayoutInflater.from(c);
		mImageLoader = new ImageLoader(c);
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int i) {
		return mList.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View v, ViewGroup p) {
		if (v == null) {
			v = mInflater.inflate(R.layout.pop_list2_item, null);
		}
		// The children list must be non-null; it is captured as final so that the inner adapter
		// and the click listener both read this row's list.
		final ArrayList<Category2> cate = mList.get(i).getChildren();
		((TextView) v.findViewById(R.id.list2_item_TextView)).setText(mList.get(i).getName());
		GridView grid = (GridView) v.findViewById(R.id.list2_item_gridview);
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				return cate.size();
			}

			public Object getItem(int j) {
				return cate.get(j);
			}

			public long getItemId(int j) {
				return j;
			}

			public View getView(int j, View cell, ViewGroup parent) {
				if (cell == null) {
					cell = mInflater.inflate(R.layout.grid_item_goodstype, null);
				}
				((TextView) cell.findViewById(R.id.goodstype_title)).setText(cate.get(j).getName());
				mImageLoader.DisplayImage(cate.get(j).getCat_img(), (ImageView) cell.findViewById(R.id.goodstype_img));
				return cell;
			}
		});
		// A grid inside a list row is measured one row high; it is given the height of all its rows.
		int h = 0;
		if (cate.size() > 0) {
			View cell = grid.getAdapter().getView(0, null, grid);
			// measure(0, 0) passes UNSPECIFIED specs, so the cell reports its natural height; with
			// no children h stays 0 and the grid collapses.
			cell.measure(0, 0);
			h = cell.getMeasuredHeight();
		}
		// Rows are the child count divided by three and rounded up, e.g. 7 children give (7 + 2) /
		// 3 = 3 rows, so the grid is 3 * h pixels tall.
		grid.getLayoutParams().height = (cate.size() + 2) / 3 * h;
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int j, long id) {
				Intent intent = new Intent(mContext, GoodsListActivity.class);
				intent.putExtra("title", cate.get(j).getName());
				intent.putExtra("cat_id", cate.get(j).getId());
				// The whole sibling list travels as a Serializable extra, which works because
				// ArrayList and Category2 are both Serializable.
				intent.putExtra("cate", cate);
				intent.putExtra("cate_name", cate.get(j).getName());
				mContext.startActivity(intent);
			}
		});
		return v;
	}
}
