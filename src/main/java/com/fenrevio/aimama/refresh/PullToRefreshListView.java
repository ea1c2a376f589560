/*
 * ListView that can be pulled at either end, with the base header placed inside the list as its
 * first row and the footer below the list.
 */
package com.fenrevio.aimama.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/** 可下拉/上拉刷新的 ListView；下拉头部是列表的第一行（不可点击），所以行号比数据下标大一。 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context);
		FrameLayout holder = new FrameLayout(context);
		// The header goes into a holder that the list adopts as a non-selectable header row, so
		// the base class finds it parented and does not add it again.
		holder.addView(header);
		list.addHeaderView(holder, null, false);
		return list;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView list = getRefreshableView();
		View first = list.getChildAt(0);
		// The header is empty until pulled, so the first row of data may be the first one shown.
		return first == null || (list.getFirstVisiblePosition() <= list.getHeaderViewsCount() && first.getTop() >= list.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView list = getRefreshableView();
		View last = list.getChildAt(list.getChildCount() - 1);
		// getCount includes the header row, so the last position is count minus one; a list with
		// no children counts as ready.
		return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom());
	}
}
