/*
 * Wires a search screen: the title bar's EditText is the keyword box and its right-hand button
 * sends the request. Results and cart outcomes come back to mHandler on the main thread. The login
 * flag and the uid/sid used for the cart come from the "user" SharedPreferences opened in
 * onCreate. Each result message replaces mList, and ToCart indexes that same list, so the adapter
 * and ToCart always see the same rows. setAnim needs shopCart, which onCreate looks up, to find
 * where the animation ends.
 */
package com.fenrevio.aimama.home;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.adapter.SearchAdapter;
import com.fenrevio.aimama.entity.Goods;
import com.fenrevio.aimama.http.HttpRequestHome;
import com.fenrevio.aimama.util.Constants;

import java.util.ArrayList;

/**
 * Searches the goods for the keyword typed in the top bar (one page of search.php) and lists them
 * with SearchAdapter, whose cart button calls setAnim and ToCart.
 */
public class SearchActivity extends Activity implements View.OnClickListener {

	private EditText mKeyword;
	private ListView mListView;
	private ImageView shopCart;
	/**
	 * Starts empty so ToCart has a list before the first search; a later search replaces the
	 * reference rather than refilling it.
	 */
	private ArrayList<Goods> mList = new ArrayList<Goods>();
	private SharedPreferences mShared;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. The what codes
	 * handled must match the ones HttpRequestHome sends.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GOODS_LIST:
				mList = (ArrayList<Goods>) msg.obj;
				// A fresh adapter each time, so the list shows the new result from the top; the
				// trailing 0 is passed to SearchAdapter as given.
				mListView.setAdapter(new SearchAdapter(SearchActivity.this, mList, 0));
				break;
			case Constants.CARTCREATE:
				Toast.makeText(SearchActivity.this, "加入购物车成功", Toast.LENGTH_SHORT).show();
				break;
			// obj must hold the text to show, because toString is called on it directly.
			case 404:
				Toast.makeText(SearchActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		mShared = getSharedPreferences("user", Context.MODE_PRIVATE);
		TextView back = (TextView) findViewById(R.id.top_back);
		back.setText("<返回");
		back.setOnClickListener(this);
		// In this layout the top title view is an EditText, and it serves as the keyword field.
		mKeyword = (EditText) findViewById(R.id.top_title);
		findViewById(R.id.top_rigth).setOnClickListener(this);
		shopCart = (ImageView) findViewById(R.id.shopping_img_cart);
		mListView = (ListView) findViewById(R.id.search_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_rigth:
			// The keyword is trimmed, so leading and trailing spaces are not sent; an empty box
			// still sends a request, with an empty keyword.
			HttpRequestHome.getInstance(this).init(mHandler).GoodsListRequest("", mKeyword.getText().toString().trim(), "0", 1);
			break;
		}
	}

	/** As on GoodsListActivity: i indexes mList; a successful add arrives as message 13. */
	public void ToCart(int i) {
		// Login is judged only by the stored flag; uid and sid fall back to empty strings when
		// they are missing.
		if (mShared.getBoolean("login", false)) {
			// i must be a valid position in the current mList, or get throws
			// IndexOutOfBoundsException. The goods id is the only value taken from the row.
			HttpRequestHome.getInstance(this).init(mHandler).ToShopcartRequest(mShared.getString("uid", ""), mShared.getString("sid", ""), mList.get(i).getGoods_id(), "1", "");
		} else {
			Toast.makeText(this, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
		}
	}

	/** As on GoodsListActivity: flies v over the window from startLocation to the cart in 800 ms. */
	public void setAnim(final View v, int[] startLocation) {
		// A full-window layer on the decor view lets v move over every other view, and margins
		// inside it are window coordinates.
		LinearLayout layer = new LinearLayout(this);
		((ViewGroup) getWindow().getDecorView()).addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// startLocation must be in window coordinates, matching getLocationInWindow for the end
		// point, so that the deltas below line up.
		lp.leftMargin = startLocation[0];
		lp.topMargin = startLocation[1];
		// v must not already have a parent, or addView throws IllegalStateException.
		layer.addView(v, lp);
		int[] endLocation = new int[2];
		shopCart.getLocationInWindow(endLocation);
		// Example: start (100, 900) and cart (40, 1500) give x a linear move of -60 and y an
		// accelerating move of +600, so the path curves down into the cart.
		TranslateAnimation x = new TranslateAnimation(0, endLocation[0] - startLocation[0], 0, 0);
		x.setInterpolator(new LinearInterpolator());
		TranslateAnimation y = new TranslateAnimation(0, 0, 0, endLocation[1] - startLocation[1]);
		y.setInterpolator(new AccelerateInterpolator());
		// false lets each child keep its own interpolator instead of sharing the set's, which is
		// what produces the curve.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(y);
		set.addAnimation(x);
		// Setting the duration on the set applies it to both children, so x and y finish together.
		set.setDuration(800);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The translation is not kept after the animation, so without this v would jump
				// back to its start margins once it ends.
				v.setVisibility(View.GONE);
			}
		});
		v.startAnimation(set);
	}
}
