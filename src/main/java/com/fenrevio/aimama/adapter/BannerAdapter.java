/*
 * Pages a ViewPager over a list of prebuilt views that the caller owns, one view per page. The
 * page object is the view itself, which is why isViewFromObject compares by identity.
 */
package com.fenrevio.aimama.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** 广告页适配器：一页一个给定的视图 */
public class BannerAdapter extends PagerAdapter {

	private ArrayList<View> mViews;

	public BannerAdapter(ArrayList<View> views, Context context) {
		this.mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// A view still attached to an earlier parent must be detached first, since addView throws
		// for a child that already has a parent.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
