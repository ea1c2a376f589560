/*
 * Shows one product's detail screen. The product id comes from the launching intent, and three
 * requests start at once: detail, the first comment page and the description. All results return
 * as messages to one Handler, which fills the views. The detail result builds an image pager with
 * dot indicators and up to two rows of option radio buttons; each choice adds its price to the
 * base price shown and records its id for the cart request. A radio tab switches between the
 * description WebView and the comment list, and refetches whichever it shows.
 */
package com.fenrevio.aimama.pinlei;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.LoginActivity;
import com.fenrevio.aimama.MainActivity;
import com.fenrevio.aimama.R;
import com.fenrevio.aimama.adapter.BannerAdapter;
import com.fenrevio.aimama.adapter.CommentsAdapter;
import com.fenrevio.aimama.entity.Attrs;
import com.fenrevio.aimama.entity.CommentList;
import com.fenrevio.aimama.entity.Comments;
import com.fenrevio.aimama.entity.GoodsDetail;
import com.fenrevio.aimama.entity.Specification;
import com.fenrevio.aimama.http.HttpRequestHome;
import com.fenrevio.aimama.util.Constants;
import com.fenrevio.aimama.util.BitmapUtil;
import com.fenrevio.aimama.util.ListUtil;

import java.util.ArrayList;

/**
 * Serves as the click listener for the back, quantity, more-comments, cart and checkout views, and
 * as the listener for the description/comment tab group.
 */
public class GoodsDetailActivity extends Activity implements OnClickListener,
		OnCheckedChangeListener {

	private TextView mTitle, mBack;
	private RadioGroup mRadioGroup;
	private FrameLayout mFrame;
	private ViewPager mViewPager;
	private TextView mName, mShopPrice, mUnitPrice, mSalesNum, mGoodsNum;
	private Button mToShopcart, mJieSuan;

	private LinearLayout mCommentLayout;
	private ListView mComment;
	// --------------列表详情所需数据----------
	private TextView mCommentMore;
	private ArrayList<CommentList> mList;
	private CommentsAdapter mCommentsAdapter;
	/**
	 * Comment page number sent with each comment request; this class only reads it, so every
	 * request here asks for page 1.
	 */
	private int page = 1;
	private String mCommentCount;

	private LayoutInflater inflater;
	private BannerAdapter mAdapter;
	private String goods_id, mShoptel;

	// ----商品数量
	private Button mGoodsMax, mGoodsMin;
	private TextView mGoodsCount;

	/**
	 * shop_p is the base price parsed from the detail response, and the option prices are added to
	 * it when the price text is rebuilt.
	 */
	private float discount, shop_p;
	private WebView mDesc;
	private ArrayList<String> mGoods_img;
	/**
	 * Number of product images, which is also the number of indicator dots; it is set before
	 * initIndicator runs.
	 */
	private int emun;
	private ImageView[] indicator_imgs;
	private PopupWindow mPopup;

	// 规格相关
	private float attr01 = 0, attr02 = 0;
	/**
	 * Option ids for the first and second spec rows; they stay "0" until an option is picked, so
	 * an untouched product sends "0,0" to the cart.
	 */
	private String attr01_id="0", attr02_id="0";
	private ArrayList<Specification> mSpecifications;
	private ArrayList<Attrs> mAttr;
	// ---请求登陆的sid和uid--------
	private SharedPreferences mShared;

	// -数量
	private int count = 1;
	private float market_p;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail);
		// goods_id can be null if the launcher left out the extra; it is passed unchanged to every
		// request and to the comments screen.
		goods_id = getIntent().getStringExtra("goods_id");
		// ---请求登陆的sid和uid--------
		mShared = getSharedPreferences("user", MODE_PRIVATE);

		// The three requests share mHandler, and each result is told apart in handleMessage by
		// msg.what, not by arrival order.
		HttpRequestHome.getInstance(this).init(mHandler)
				.GoodsDetileRequest(goods_id, mShared.getString("sid", ""),
						mShared.getString("uid", ""));
		HttpRequestHome.getInstance(this).init(mHandler)
				.GoodsCommentRequest(goods_id, page + "");
		HttpRequestHome.getInstance(this).init(mHandler)
				.GoodsDescRequest(goods_id);
		// Looks up the views that handleMessage later fills, so the handler depends on these
		// fields being assigned.
		initViews();
	}

	private void initViews() {

		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (TextView) findViewById(R.id.top_back);
		mTitle.setText("基本信息");
		mBack.setText("<返回");
		mBack.setOnClickListener(this);

		mRadioGroup = (RadioGroup) findViewById(R.id.goods_detail_rg);
		mRadioGroup.setOnCheckedChangeListener(this);

		mFrame = (FrameLayout) findViewById(R.id.frame);
		// Makes the image frame a square two thirds of MainActivity.width; with integer division a
		// width of 721 gives 721/3=240, times 2 = 480 on both sides.
		LayoutParams lParams = (LayoutParams) mFrame.getLayoutParams();
		lParams.width = (MainActivity.width / 3) * 2;
		lParams.height = (MainActivity.width / 3) * 2;
		mViewPager = (ViewPager) findViewById(R.id.vp);
		mName = (TextView) findViewById(R.id.goods_detail_name);
		mShopPrice = (TextView) findViewById(R.id.goods_detail_shopprice);
		mUnitPrice = (TextView) findViewById(R.id.goods_detail_unitprice);
		mSalesNum = (TextView) findViewById(R.id.goods_detail_salesnum);
		mGoodsNum = (TextView) findViewById(R.id.goods_detail_goodsnum);
		inflater = LayoutInflater.from(this);

		mToShopcart = (Button) findViewById(R.id.goods_detail_shopcatr);
		mJieSuan = (Button) findViewById(R.id.goods_detail_jiesuan);
		mToShopcart.setOnClickListener(this);
		mJieSuan.setOnClickListener(this);

		mDesc = (WebView) findViewById(R.id.goods_detail_desc);
		// The description view starts visible, matching the description tab that the radio group
		// shows first.
		mDesc.setVisibility(View.VISIBLE);

		mCommentLayout = (LinearLayout) findViewById(R.id.goods_detail_layout);
		mComment = (ListView) findViewById(R.id.goods_detail_comment);
		mCommentMore = (TextView) findViewById(R.id.goods_detail_more);
		mCommentMore.setOnClickListener(this);

		mGoodsMax = (Button) findViewById(R.id.goods_count_max);
		mGoodsMin = (Button) findViewById(R.id.goods_count_min);
		mGoodsCount = (TextView) findViewById(R.id.goods_count_num);
		mGoodsMax.setOnClickListener(this);
		mGoodsMin.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		// The increase button has no upper bound; count feeds both the label and the cart request.
		case R.id.goods_count_max:
			count++;
			mGoodsCount.setText(count + "");
			break;
		case R.id.goods_count_min:
			// Keeps count at 1 or more, so pressing minus at 1 does nothing.
			if (count != 1) {
				count--;
				mGoodsCount.setText(count + "");
			}

			break;
		case R.id.goods_detail_more:
			Intent intent = new Intent();
			intent.putExtra("goods_id", goods_id);
			intent.setClass(GoodsDetailActivity.this,
					GoodsCommentsActivity.class);
			startActivity(intent);
			break;
		case R.id.goods_detail_shopcatr:
			// The "login" flag in the "user" preferences decides between calling the cart request
			// and opening the login screen; uid and sid come from the same preferences.
			if (mShared.getBoolean("login", false)) {
				HttpRequestHome
						.getInstance(this)
						.init(mHandler)
						.ToShopcartRequest(mShared.getString("uid", ""),
								mShared.getString("sid", ""), goods_id,
								count + "", attr01_id 
										+ "," + attr02_id);
			} else {
				intent = new Intent();
				intent.setClass(GoodsDetailActivity.this, LoginActivity.class);
				startActivity(intent);
			}

			break;
		// Checkout opens the order screen without passing the product, count or chosen options;
		// after this branch control runs on into default, which only breaks.
		case R.id.goods_detail_jiesuan://点击结算按钮
			if (mShared.getBoolean("login", false)) {
				intent = new Intent();
				intent.setClass(GoodsDetailActivity.this,
						CheckOrder2Activity.class);
				startActivity(intent);
			} else {
				intent = new Intent();
				intent.setClass(GoodsDetailActivity.this, LoginActivity.class);
				startActivity(intent);
			}

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// Switching to the description tab hides the comment block and requests the description
		// again, so the WebView reloads on each switch.
		case R.id.goods_detail_rb02:
			mDesc.setVisibility(View.VISIBLE);
			mCommentLayout.setVisibility(View.GONE);
			HttpRequestHome.getInstance(this).init(mHandler)
					.GoodsDescRequest(goods_id);
			break;

		// Switching to the comments tab shows the comment block and refetches page 1, which
		// replaces the adapter in the COMMENT branch.
		case R.id.goods_detail_rb03:
			mDesc.setVisibility(View.GONE);
			mCommentLayout.setVisibility(View.VISIBLE);
			HttpRequestHome.getInstance(this).init(mHandler)
					.GoodsCommentRequest(goods_id, page + "");
			break;

		default:
			break;
		}

	}

	/**
	 * Runs on the thread whose looper it was created on, here the main thread when the activity is
	 * built, so each branch may touch views directly.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// For msg.what 404 the message object's text is shown as a toast.
			case 404:
				Toast.makeText(GoodsDetailActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			// For msg.what 100 the text is shown and the login screen is opened.
			case 100:
				Toast.makeText(GoodsDetailActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(GoodsDetailActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			// Each comment result builds a new adapter over the returned list; an empty list hides
			// the "more" link, and the comments tab label shows the total count from the response.
			case Constants.COMMENT:// 获取评论信息成功
				Comments comm = (Comments) msg.obj;
				mList = comm.getmLists();
				if(mList.size()==0){
					mCommentMore.setVisibility(View.GONE);
				}
				mCommentsAdapter = new CommentsAdapter(GoodsDetailActivity.this, mList);
				mComment.setAdapter(mCommentsAdapter);
				ListUtil.setListViewHeightBasedOnChildren(mComment, 20);
				mCommentCount = comm.getCount();
				RadioButton rb = (RadioButton) findViewById(R.id.goods_detail_rb03);
				rb.setText("累计评论(" + mCommentCount + ")");
				break;
			case Constants.GOODS_DETAIL:// 当前信息请求成功
				// The price is read by dropping the first and last characters of the shop price
				// text, so text like "￥12.5元" becomes substring(1, 6) = "12.5" and shop_p = 12.5.
				GoodsDetail goods = (GoodsDetail) msg.obj;
				// 去掉价格首尾的符号后取数值
				shop_p = Float.parseFloat(goods.getShop_price().substring(1,
						goods.getShop_price().length()-1));
				mName.setText(goods.getGoods_name());
				mShopPrice.setText("本店价:" + goods.getShop_price());
				// The unit price line is shown only when the response has a non-empty unit price.
				if(!goods.getUnit_price().equals("")){
					mUnitPrice.setVisibility(View.VISIBLE);
					mUnitPrice.setText("单价:" + goods.getUnit_price());
				}
				mSalesNum.setText("成交量:" + goods.getSalesnum());
				mGoodsNum.setText("库存:" + goods.getGoods_number());
				mShoptel = goods.getShoptel();

				// 获取了商品的图片==================================
				mGoods_img = goods.getGoods_img();
				// Each image URL gets its own inflated page whose ImageView is filled later by a
				// DownSmallPic task, so the pager shows pages before their bitmaps arrive.
				ArrayList<View> ivList = new ArrayList<View>();// 声明一个View集合并实例化
				for (int i = 0; i < mGoods_img.size(); i++) {
					View view = inflater.inflate(R.layout.page_detail, null);// 加载一个View
					ImageView iv = (ImageView) view
							.findViewById(R.id.detail_img);// 获取该View中的ImageView
					String img = mGoods_img.get(i);
					new DownSmallPic(iv).execute(img);// 开启异步任务获取图片
					iv.setScaleType(ScaleType.FIT_XY);// 设置图片缩放方式
					ivList.add(view);// 将该View添加到View集合中
				}
				mAdapter = new BannerAdapter(ivList, GoodsDetailActivity.this);// 实例化广告页适配器
				mViewPager.setAdapter(mAdapter);
				// The dot array is sized from the page count before initIndicator fills it, so the
				// dots and pages stay one to one.
				emun = ivList.size();
				// --------设置指示器---------
				indicator_imgs = new ImageView[emun];
				initIndicator();
				mSpecifications = goods.getSpecifications();

				// Only the first two specs get a row; any further spec is skipped by the i == 0
				// and i == 1 branches.
				for (int i = 0; i < mSpecifications.size(); i++) {
					if (i == 0) {
						Specification spec = mSpecifications.get(i);

						LinearLayout layout = (LinearLayout) findViewById(R.id.goods_detail_add);

						// The first row clears the container before adding, so a repeated detail
						// result does not stack duplicate rows; the second row only appends after
						// it.
						layout.removeAllViewsInLayout();
						View v = LayoutInflater.from(GoodsDetailActivity.this)
								.inflate(R.layout.attrs, null);
						TextView attr_name = (TextView) v
								.findViewById(R.id.attr_name);
						attr_name.setText(spec.getName());

						mAttr = spec.getList();
						layout.addView(v);

						RadioGroup mAttrRg = (RadioGroup) v
								.findViewById(R.id.attr_rg);
						RadioButton rb01 = (RadioButton) v
								.findViewById(R.id.attr_rb01);
						RadioButton rb02 = (RadioButton) v
								.findViewById(R.id.attr_rb02);
						RadioButton rb03 = (RadioButton) v
								.findViewById(R.id.attr_rb03);

						// Each row has three fixed buttons. With one or two options the unused
						// buttons are made unclickable, and labels are set only when the last
						// option's label is non-null.
						if (mAttr.size() == 1 && mAttr.get(0).getLabel() != null) {

							rb01.setText(mAttr.get(0).getLabel());
							rb02.setClickable(false);
							rb03.setClickable(false);
						}
						if (mAttr.size() == 2 && mAttr.get(1).getLabel() != null) {

							rb01.setText(mAttr.get(0).getLabel());
							rb02.setText(mAttr.get(1).getLabel());
							rb03.setClickable(false);
						}
						if (mAttr.size() == 3 && mAttr.get(2).getLabel() != null) {

							rb01.setText(mAttr.get(0).getLabel());
							rb02.setText(mAttr.get(1).getLabel());
							rb03.setText(mAttr.get(2).getLabel());
						}
						// The first row's listener reads prices and ids from
						// mSpecifications.get(0), so later changes to mAttr do not affect it.
						mAttrRg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
							
							@Override
							public void onCheckedChanged(RadioGroup group, int checkedId) {
								switch (checkedId) {
								case R.id.attr_rb01:
									attr01 = Float.parseFloat(mSpecifications.get(0)
											.getList().get(0).getPrice());
									attr01_id = mSpecifications.get(0).getList()
											.get(0).getId();
									Log.i("aaaa", "aaaa="+attr01_id);
									break;
								case R.id.attr_rb02:
									attr01 = Float.parseFloat(mSpecifications.get(0)
											.getList().get(1).getPrice());
									attr01_id = mSpecifications.get(0).getList()
											.get(1).getId();
									Log.i("aaaa", "aaaa="+attr01_id);
									break;
								case R.id.attr_rb03:
									attr01 = Float.parseFloat(mSpecifications.get(0)
											.getList().get(2).getPrice());
									attr01_id = mSpecifications.get(0).getList()
											.get(2).getId();
									Log.i("aaaa", "aaaa="+attr01_id);
									break;
								default:
									break;
								}
								// The shown price is rebuilt from all three parts, for example
								// 12.5 + 2.0 + 0.0 gives "本店价:￥14.5元".
								mShopPrice.setText("本店价:￥"
										+ (shop_p + attr01 + attr02) + "元");
							}
						});
					} else if (i == 1) {
						// The second row assigns mAttr again, and the second row's listener reads
						// prices through that shared field.
						Specification spec = mSpecifications.get(i);
						LinearLayout layout = (LinearLayout) findViewById(R.id.goods_detail_add);
						View v = LayoutInflater.from(GoodsDetailActivity.this)
								.inflate(R.layout.attrs, null);
						TextView attr_name = (TextView) v
								.findViewById(R.id.attr_name);
						attr_name.setText(spec.getName());

						mAttr = spec.getList();
						layout.addView(v);

						RadioGroup mAttrRg = (RadioGroup) v
								.findViewById(R.id.attr_rg);
						RadioButton rb01 = (RadioButton) v
								.findViewById(R.id.attr_rb01);
						RadioButton rb02 = (RadioButton) v
								.findViewById(R.id.attr_rb02);
						RadioButton rb03 = (RadioButton) v
								.findViewById(R.id.attr_rb03);

						if (mAttr.size() == 1 && mAttr.get(0).getLabel() != null) {

							rb01.setText(mAttr.get(0).getLabel());
							rb02.setClickable(false);
							rb03.setClickable(false);
						}
						if (mAttr.size() == 2 && mAttr.get(1).getLabel() != null) {

							rb01.setText(mAttr.get(0).getLabel());
							rb02.setText(mAttr.get(1).getLabel());
							rb03.setClickable(false);
						}
						// Unlike the first row, this test uses >= 3, so a second spec with more
						// than three options still labels the first three buttons.
						if (mAttr.size() >= 3 && mAttr.get(2).getLabel() != null) {

							rb01.setText(mAttr.get(0).getLabel());
							rb02.setText(mAttr.get(1).getLabel());
							rb03.setText(mAttr.get(2).getLabel());
						}
						mAttrRg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								switch (checkedId) {
								case R.id.attr_rb01:
									// attr02 is the chosen second-row option's price and is added
									// with attr01 each time either row changes.
									attr02 = Float.parseFloat(mAttr.get(0)
											.getPrice());
									attr02_id = mSpecifications.get(1).getList().get(0).getId();
									Log.i("aaaa", "bbbb="+attr02_id);
									break;
								case R.id.attr_rb02:
									attr02 = Float.parseFloat(mAttr.get(1)
											.getPrice());
									attr02_id = mSpecifications.get(1).getList().get(1).getId();
									Log.i("aaaa", "bbbb="+attr02_id);
									break;
								case R.id.attr_rb03:
									attr02 = Float.parseFloat(mAttr.get(2)
											.getPrice());
									attr02_id = mSpecifications.get(1).getList().get(2).getId();
									Log.i("aaaa", "bbbb="+attr02_id);
									break;
								default:
									break;
								}
								mShopPrice.setText("本店价:￥"
										+ (shop_p + attr01 + attr02) + "元");
							}
						});

					}
				}
				break;

			// The description HTML is loaded as UTF-8 text data, and the default encoding is set
			// to match.
			case Constants.DESC:
				String web = (String) msg.obj;
				Log.i("web", "--web=" + web);
				mDesc.getSettings().setDefaultTextEncodingName("utf-8");
				mDesc.loadData(web, "text/html", "utf-8");
				break;
			// The cart result text, whether success or failure, is only shown as a toast; the
			// screen state does not change.
			case Constants.CARTCREATE:
				Toast.makeText(GoodsDetailActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Adds one 10x10 dot per image to the indicator layout, with the first dot focused to match
	 * the pager's starting page.
	 */
	private void initIndicator() {// 一共有几个广告就有几个指示器
		View v = findViewById(R.id.indicator);
		// 1.拿到LinearLayout
		for (int i = 0; i < emun; i++) {
			ImageView imgView = new ImageView(this);
			// 调整自己的左右上下边距
			LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(
					10, 10);
			// Margins of 7 on the left and right and 10 on the top and bottom space the dots
			// apart.
			params_linear.setMargins(7, 10, 7, 10);
			imgView.setLayoutParams(params_linear);
			indicator_imgs[i] = imgView;
			if (i == 0)
				indicator_imgs[i]
						.setBackgroundResource(R.drawable.indicator_focused);
			else
				indicator_imgs[i].setBackgroundResource(R.drawable.indicator);
			// 将ImageView加入到LinearLayout

			((ViewGroup) v).addView(indicator_imgs[i]);
		}
		// The listener only reacts when a page is selected; scroll progress is ignored.
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// Resets every dot and then focuses the one at position, so exactly one dot is
			// highlighted for the current page.
			@Override
			public void onPageSelected(int position) {// when page changed
				// 将全部指示点设为未选中
				for (int i = 0; i < indicator_imgs.length; i++) {
					indicator_imgs[i]
							.setBackgroundResource(R.drawable.indicator);
				}
				// 当前位置设为选中
				indicator_imgs[position]
						.setBackgroundResource(R.drawable.indicator_focused);
			}
		});
	}

	/**
	 * Loads one image URL off the main thread and puts the bitmap into the ImageView given at
	 * construction.
	 */
	public class DownSmallPic extends AsyncTask<String, Integer, Bitmap> {

		private ImageView iv;

		public DownSmallPic(ImageView iv) {
			this.iv = iv;
		}

		/**
		 * Only params[0] is used, so each task loads one URL.
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			Log.i("info", params[0]);
			return BitmapUtil.returnBitMap(params[0]);
		}

		/**
		 * Runs back on the main thread; a null bitmap from BitmapUtil shows the no_img drawable
		 * instead of leaving the page blank.
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			if (result == null) {
				iv.setImageResource(R.drawable.no_img);
			} else
				iv.setImageBitmap(result);
		}

	}

}
