/*
 * Shows a product's comments in a pull-to-refresh list, fetched in pages of 50 through a shared
 * request helper whose replies come back as messages on mHandler. onCreate asks for page 1 with
 * the goods_id from the launching intent. Pulling down steps back one page and replaces the list,
 * while pulling up asks for the next page unless islast is set. The handler appends each reply to
 * mList, sets islast on a short page, rebuilds the adapter and ends the refresh.
 */
package com.fenrevio.aimama.pinlei;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.adapter.CommentsAdapter;
import com.fenrevio.aimama.entity.CommentList;
import com.fenrevio.aimama.entity.Comments;
import com.fenrevio.aimama.http.HttpRequestHome;
import com.fenrevio.aimama.refresh.PullToRefreshBase;
import com.fenrevio.aimama.refresh.PullToRefreshListView;
import com.fenrevio.aimama.util.Constants;
import com.fenrevio.aimama.util.ListUtil;

import java.util.ArrayList;

public class GoodsCommentsActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener, View.OnClickListener {

	private TextView mTitle, mBack;
	private String goods_id;
	private ArrayList<CommentList> mList = new ArrayList<CommentList>();
	/**
	 * page counts from 1, and pagenum is both the page size sent with each request and the size
	 * below which a reply counts as the last page.
	 */
	private int page = 1, pagenum = 50;
	private boolean islast = false;
	private PullToRefreshListView mRefreshListView;
	private CommentsAdapter mCommentsAdapter;
	private ListView mComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goods_id = getIntent().getStringExtra("goods_id");
		setContentView(R.layout.goods_comments);
		HttpRequestHome.getInstance(this).init(mHandler)
				.GoodsCommentRequest(goods_id, page + "", pagenum + "");
		initViews();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (TextView) findViewById(R.id.top_back);
		mTitle.setText("更多评论");
		mBack.setText("<返回");
		mBack.setOnClickListener(this);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.goods_comment_lv);
		mComment = mRefreshListView.getRefreshableView();
		mRefreshListView.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh() {
		// refresh type 1: pull down (previous page), 2: pull up (next page)
		if (mRefreshListView.getRefreshType() == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH) {
			// Going back a page makes later pages reachable again, so the end-of-list flag is
			// cleared.
			islast = false;
			try {
				if (page == 1) {
					Toast.makeText(this, "已经是第一页", Toast.LENGTH_SHORT).show();
					mRefreshListView.onRefreshComplete();
				} else {
					// The list is cleared first so the earlier page replaces what is shown: from
					// page 3, a pull down leaves only page 2's items.
					mList.clear();
					page -= 1;
					HttpRequestHome.getInstance(this).init(mHandler)
							.GoodsCommentRequest(goods_id, page + "",
									pagenum + "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (mRefreshListView.getRefreshType() == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH) {
			if (!islast) {
				// The page advances before the request, so page names the last page asked for
				// until a failure puts it back.
				page += 1;
				try {
					HttpRequestHome.getInstance(this).init(mHandler)
							.GoodsCommentRequest(goods_id, page + "",
									pagenum + "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (islast) {
				Toast.makeText(this, "没有更多评论", Toast.LENGTH_SHORT).show();
				mRefreshListView.onRefreshComplete();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it closes the screen.
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;
		}
	}

	/**
	 * Built as a field initializer, so it already exists when onCreate passes it to the request
	 * helper.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 12: comments loaded, 404: request error
			switch (msg.what) {
			case Constants.COMMENT:
				Comments comm = (Comments) msg.obj;
				ArrayList<CommentList> list = comm.getmLists();
				mList.addAll(list);
				// A reply of 37 items ends paging; exactly 50 leaves islast false, and a later
				// empty reply sets it.
				if (list.size() < pagenum) {
					islast = true;
				}
				// An empty page keeps the current adapter, while any other rebuilds it over the
				// whole accumulated list.
				if (list.size() != 0) {
					mCommentsAdapter = new CommentsAdapter(
							GoodsCommentsActivity.this, mList);
					ListUtil.setListViewHeightBasedOnChildren(mComment, 5);
					mComment.setAdapter(mCommentsAdapter);
				}
				mRefreshListView.onRefreshComplete();
				break;
			// For an error the message object carries the text shown in the toast.
			case 404:
				Toast.makeText(GoodsCommentsActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				// A failed pull up leaves page on the last page shown, so the next pull asks again.
				if (mRefreshListView.getRefreshType() == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH) {
					page -= 1;
				}
				mRefreshListView.onRefreshComplete();
				break;
			}
		};
	};
}
