/*
 * Builds a home screen with a search button, four shortcut tiles, an auto-scrolling banner pager
 * with dot indicators, and three goods grids. onCreateView asks HttpRequestHome for each data set
 * whose cached list is still empty and hands it mHandler. Replies come back to handleMessage keyed
 * by msg.what, which fills the lists and installs fresh adapters. The lists and banner pages live
 * in fields, so a rebuilt view reuses them without asking again. MyThread posts AUTO_MSG every two
 * seconds while ISOK is true, and the handler and the page listener share index to pick the next
 * banner.
 */
package com.fenrevio.aimama.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.MainActivity;
import com.fenrevio.aimama.R;
import com.fenrevio.aimama.adapter.BannerAdapter;
import com.fenrevio.aimama.adapter.BestAdapter;
import com.fenrevio.aimama.entity.Banner;
import com.fenrevio.aimama.entity.Goods;
import com.fenrevio.aimama.home.GoodsListActivity;
import com.fenrevio.aimama.home.KuaidiActivity;
import com.fenrevio.aimama.home.SearchActivity;
import com.fenrevio.aimama.http.HttpRequestHome;
import com.fenrevio.aimama.loader.ImageLoader;
import com.fenrevio.aimama.pinlei.GoodsDetailActivity;
import com.fenrevio.aimama.util.Constants;

import java.util.ArrayList;

/**
 * 首页Fragment页
 */
public class Fragment_home extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
	private View view;
	private ViewPager mViewPager;
	/**
	 * Banner pages inflated from the BANNER reply. They outlive the view, so onCreateView can
	 * rebuild the pager from them without a request, and their count is the upper bound of index.
	 */
	private ArrayList<View> mViewList = new ArrayList<View>();
	private BannerAdapter mBannerAdapter;
	/**
	 * Each list is replaced as a whole reference by its handler case, together with its grid's
	 * adapter. That keeps onItemClick's position pointing into the same list the grid is showing.
	 */
	private ArrayList<Goods> mQianggouList = new ArrayList<Goods>();
	private ArrayList<Goods> mXinpinList = new ArrayList<Goods>();
	private ArrayList<Goods> mRexiaoList = new ArrayList<Goods>();
	private TextView mTitle, mBestTv, mNewTv, mHotTv;
	private ImageView mRight, mBestImg, mNewImg, mHotImg;
	private LinearLayout mHome01,mHome02,mHome03,mHome04;
	private ImageView mHomeImg01,mHomeImg02,mHomeImg03,mHomeImg04;
	private GridView mGridViewQianggou, mGridViewXinpin, mGridViewRexiao;
	private BestAdapter mAdapterQianggou,mAdapterXinpin,mAdapterRexiao;
	private ImageView[] indicator_imgs; // 创建指示器数组(小圆圈图标数组）
	/**
	 * Must hold the page count before initIndicator runs, because indicator_imgs is sized from it.
	 */
	private int emun;// 指示器的个数
	private LayoutInflater inflaterBanner;
	private View viewBanner;// 介绍图片
	private ImageView mImageView;
	private FrameLayout mFrame;
	private ImageLoader mImageLoader;
	private Animation mAnimation01;
	private Animation mAnimation02;
	private Animation mAnimation03;
	private Animation mAnimation04;
	private ScaleAnimation mScale01, mScale02, mScale03, mScale04;
	
	/**
     * <p/>
     * 创建所需组件的入口
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_home, container, false);
        inflaterBanner = LayoutInflater.from(getActivity());
        // Each check skips the request while a list from an earlier view is still held. Every call
        // passes mHandler through init first, so the reply reaches handleMessage; the grids those
        // cases use are only assigned in initViews below.
        if (mQianggouList.size() <= 0) {
			HttpRequestHome.getInstance(getActivity()).init(mHandler).HomePromoteRequest();
		}
        if (mXinpinList.size() <= 0) {
			HttpRequestHome.getInstance(getActivity()).init(mHandler).HomeNewRequest();
		}
        if (mRexiaoList.size() <= 0) {
			HttpRequestHome.getInstance(getActivity()).init(mHandler).HomeHotRequest();
		}
        initViews(view);

        return view;
    }

    /**
     * <p/>
     * 页面组件定义
     */
    private void initViews( View v) {

        // The title is fixed text and the right-hand slot becomes the search button handled in
        // onClick.
        mTitle = (TextView) v.findViewById(R.id.top_title);
        mRight = (ImageView) v.findViewById(R.id.top_rigth);
        mTitle.setText("爱妈妈");
        mRight.setImageResource(R.drawable.search);
        mRight.setOnClickListener(this);
        
        mHome01 = (LinearLayout) v.findViewById(R.id.home01_layout);
        mHome02 = (LinearLayout) v.findViewById(R.id.home02_layout);
        mHome03 = (LinearLayout) v.findViewById(R.id.home03_layout);
        mHome04 = (LinearLayout) v.findViewById(R.id.home04_layout);
        mHome01.setOnClickListener(this);
        mHome02.setOnClickListener(this);
        mHome03.setOnClickListener(this);
        mHome04.setOnClickListener(this);
        
        mHomeImg01 = (ImageView) v.findViewById(R.id.home01_img);
        mHomeImg02 = (ImageView) v.findViewById(R.id.home02_img);
        mHomeImg03 = (ImageView) v.findViewById(R.id.home03_img);
        mHomeImg04 = (ImageView) v.findViewById(R.id.home04_img);
        
        // Each shortcut icon is made a square one seventh of MainActivity.width, using integer
        // division: a 1080 px width gives 1080/7 = 154 px per side. The params are edited in place
        // before the first layout pass, so no extra setLayoutParams call is needed.
        LinearLayout.LayoutParams Params_img01 = (LinearLayout.LayoutParams)mHomeImg01.getLayoutParams();
        Params_img01.width = MainActivity.width/7;
        Params_img01.height = MainActivity.width/7;
        LinearLayout.LayoutParams Params_img02 = (LinearLayout.LayoutParams)mHomeImg02.getLayoutParams();
        Params_img02.width = MainActivity.width/7;
        Params_img02.height = MainActivity.width/7;
        LinearLayout.LayoutParams Params_img03 = (LinearLayout.LayoutParams)mHomeImg03.getLayoutParams();
        Params_img03.width = MainActivity.width/7;
        Params_img03.height = MainActivity.width/7;
        LinearLayout.LayoutParams Params_img04 = (LinearLayout.LayoutParams)mHomeImg04.getLayoutParams();
        Params_img04.width = MainActivity.width/7;
        Params_img04.height = MainActivity.width/7;
        
        // setAnimation attaches each loaded animation to its icon, and it plays when the icon is
        // first drawn rather than at this call.
        mAnimation01 = AnimationUtils.loadAnimation(getActivity(), R.anim.home_img01);
        mAnimation02 = AnimationUtils.loadAnimation(getActivity(), R.anim.home_img02);
        mAnimation03 = AnimationUtils.loadAnimation(getActivity(), R.anim.home_img03);
        mAnimation04 = AnimationUtils.loadAnimation(getActivity(), R.anim.home_img04);
        
        mHomeImg01.setAnimation(mAnimation01);
        mHomeImg02.setAnimation(mAnimation02);
        mHomeImg03.setAnimation(mAnimation03);
        mHomeImg04.setAnimation(mAnimation04);
        
        
        mFrame = (FrameLayout) v.findViewById(R.id.frame);
        // The banner frame spans the full width at half that height, so 1080 px wide gives a 1080
        // x 540 area, a 2:1 ratio.
        LinearLayout.LayoutParams lParams_vp = (LinearLayout.LayoutParams) mFrame.getLayoutParams();
		lParams_vp.width = MainActivity.width;
		lParams_vp.height = MainActivity.width/2;
        mViewPager = (ViewPager) v.findViewById(R.id.vp);
        // With no cached banners the pager stays empty until message 46 arrives; otherwise adapter
        // and dots are rebuilt from the kept views and the scroll thread is started again.
        if (mViewList.size() <= 0) {
        	HttpRequestHome.getInstance(getActivity()).init(mHandler).BannerRequest();
		}else{
			mBannerAdapter = new BannerAdapter(mViewList, getActivity());
			mViewPager.setAdapter(mBannerAdapter);
			emun = mViewList.size();
			initIndicator(view);
			myThread.start();
		}
        
        
        
        
        
        mGridViewQianggou = (GridView)v.findViewById(R.id.home_gridview_qianggou);
        mGridViewQianggou.setOnItemClickListener(this);
        mGridViewXinpin = (GridView)v.findViewById(R.id.home_gridview_xinpin);
        mGridViewXinpin.setOnItemClickListener(this);
        mGridViewRexiao = (GridView)v.findViewById(R.id.home_gridview_rexiao);
        mGridViewRexiao.setOnItemClickListener(this);
        
        
        // These adapters wrap whatever the lists hold now, which is empty on a first visit. The
        // handler swaps in new adapters when replies arrive. Only the promote grid passes 1 as the
        // third argument.
        mAdapterQianggou = new BestAdapter(getActivity(), mQianggouList, 1);
        mGridViewQianggou.setAdapter(mAdapterQianggou);
        mAdapterXinpin = new BestAdapter(getActivity(), mXinpinList, 0);
        mGridViewXinpin.setAdapter(mAdapterXinpin);
        mAdapterRexiao = new BestAdapter(getActivity(), mRexiaoList, 0);
        mGridViewRexiao.setAdapter(mAdapterRexiao);
        
        
        // For each row, the text and the image lead to the same onClick case.
        mBestTv = (TextView)v.findViewById(R.id.gengduo_best_tv);
        mNewTv = (TextView)v.findViewById(R.id.gengduo_new_tv);
        mHotTv = (TextView)v.findViewById(R.id.gengduo_hot_tv);
        mBestImg = (ImageView)v.findViewById(R.id.gengduo_best_img);
        mNewImg = (ImageView)v.findViewById(R.id.gengduo_new_img);
        mHotImg = (ImageView)v.findViewById(R.id.gengduo_hot_img);
        
        mBestTv.setOnClickListener(this);
        mNewTv.setOnClickListener(this);
        mHotTv.setOnClickListener(this);
        mBestImg.setOnClickListener(this);
        mNewImg.setOnClickListener(this);
        mHotImg.setOnClickListener(this);
    }
    
    /**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// One intent is filled according to which view was tapped. Tiles 1 and 2 open the goods
		// list by cat_id. Tile 3 and the three "more" links pass act instead; tile 3 and the best
		// link share act "best" but use different titles. Tile 4 and search pass no extras.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.home01_layout:
			intent.putExtra("title", "新鲜水果");
			intent.putExtra("cat_id", "1");
			intent.setClass(getActivity(), GoodsListActivity.class);
			startActivity(intent);
			break;
		case R.id.home02_layout:
			intent.putExtra("title", "新鲜蔬菜");
			intent.putExtra("cat_id", "3");
			intent.setClass(getActivity(), GoodsListActivity.class);
			startActivity(intent);
			break;
		case R.id.home03_layout:
			intent.putExtra("title", "本周特惠");
			intent.putExtra("act", "best");
			intent.setClass(getActivity(), GoodsListActivity.class);
			startActivity(intent);
			break;
		case R.id.home04_layout:
			intent.setClass(getActivity(), KuaidiActivity.class);
			startActivity(intent);
			break;
		case R.id.gengduo_best_tv:
		case R.id.gengduo_best_img:
			intent.putExtra("title", "限时抢购");
			intent.putExtra("act", "best");
			intent.setClass(getActivity(), GoodsListActivity.class);
			startActivity(intent);
			break;
		case R.id.gengduo_new_tv:
		case R.id.gengduo_new_img:
			intent.putExtra("title", "新品首发");
			intent.putExtra("act", "new");
			intent.setClass(getActivity(), GoodsListActivity.class);
			startActivity(intent);
			break;
		case R.id.gengduo_hot_tv:
		case R.id.gengduo_hot_img:
			intent.putExtra("title", "热销商品");
			intent.putExtra("act", "hot");
			intent.setClass(getActivity(), GoodsListActivity.class);
			startActivity(intent);
			break;
		case R.id.top_rigth:
			intent.setClass(getActivity(), SearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 某一个条目的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid's own id picks which list to read, and position indexes into that list field.
		// The grid's current adapter was built from that same list, so the index stays in range.
		Intent intent = new Intent();
		switch (parent.getId()) {
		case R.id.home_gridview_qianggou:
			intent.putExtra("goods_id", mQianggouList.get(position).getGoods_id());
			intent.setClass(getActivity(), GoodsDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.home_gridview_xinpin:
			intent.putExtra("goods_id", mXinpinList.get(position).getGoods_id());
			intent.setClass(getActivity(), GoodsDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.home_gridview_rexiao:
			intent.putExtra("goods_id", mRexiaoList.get(position).getGoods_id());
			intent.setClass(getActivity(), GoodsDetailActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
     * <p/>
     * 创建指示器
     * 
     * @param v layout视图
     */
    private void initIndicator(View v) {
    	// The indicator view is cast to ViewGroup so that the dots can be added as children.
    	View view = v.findViewById(R.id.indicator);
        indicator_imgs = new ImageView[emun];
        try {
            for (int i = 0; i < emun; i++) {
                ImageView imgView = new ImageView(getActivity());
                // Each dot is 10 x 10 px with 7 px side margins and 10 px top and bottom margins,
                // so each dot takes 24 px of row width; five banners give a 120 px row. Dot 0
                // starts focused to match the pager's first page.
                LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(10, 10);
                params_linear.setMargins(7, 10, 7, 10);
                imgView.setLayoutParams(params_linear);
                indicator_imgs[i] = imgView;
                if (i == 0) {
                    indicator_imgs[i]
                            .setBackgroundResource(R.drawable.indicator_focused);
                } else {
                    indicator_imgs[i]
                            .setBackgroundResource(R.drawable.indicator);
                }
                ((ViewGroup) view).addView(indicator_imgs[i]);
            }
            // Selecting a page first resets every dot to the plain image and then highlights the
            // one at position. This is safe because the pages and the dots are both counted from
            // mViewList.
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // 改变图标
                    for (int i = 0; i < indicator_imgs.length; i++) {
                        indicator_imgs[i]
                                .setBackgroundResource(R.drawable.indicator);
                        
                        // Syncing index to the page after the one shown makes the next auto tick
                        // continue from the page the user picked, not the old counter; an auto
                        // tick's own setCurrentItem lands here too and keeps its advance.
                        index = position + 1;
                    }
                    indicator_imgs[position]
                            .setBackgroundResource(R.drawable.indicator_focused);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
        } catch (Exception e) {
        }
    }
    
    /**
     * This is the only what value that MyThread sends.
     */
    private final int AUTO_MSG = 1;
	/**
	 * Built without a Looper argument, so it runs on the thread that constructs the fragment. That
	 * puts every list, adapter and index update on that one thread, together with the page
	 * listener.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Log.i("tag", "tag="+msg.what);
			// A reply that arrives after the fragment was detached is dropped; its list stays
			// empty, so the next onCreateView asks again.
			if (getActivity() == null) return;
			switch (msg.what) {
			case AUTO_MSG:
				// index runs from 0 to mViewList.size(). With three pages, the ticks go to 1 then
				// 2. Index 3 equals the size, so the pager jumps back to 0 without animation and
				// index becomes 1. The first tick after start lands on page 0, the page already
				// shown.
				if(index != mViewList.size()){
					Log.i("index==", "=="+index);
					mViewPager.setCurrentItem(index++);
				}else{
					index = 0;
					Log.i("index==", "=="+index);
					mViewPager.setCurrentItem(index++, false);
				}
				
				break;
			// The reply carries displayable text in obj, which is shown as a short toast.
			case 404:
				Toast.makeText(getActivity(), msg.obj.toString() , Toast.LENGTH_SHORT).show();
				break;
			case Constants.BANNER:
				// Each banner gets its own inflated page, and a separate ImageLoader loads img_url
				// into that page's image. The pages are appended to mViewList, so a second BANNER
				// reply adds to the existing ones.
				ArrayList<Banner> mBanners = (ArrayList<Banner>)msg.obj;
				for (int i = 0; i < mBanners.size(); i++) {
					viewBanner = inflaterBanner.inflate(R.layout.page1, null);
					mImageView = (ImageView) viewBanner
							.findViewById(R.id.home_banner);
					mImageLoader = new ImageLoader(getActivity());
					mImageLoader.DisplayImage(mBanners.get(i).getImg_url(),
							mImageView);
					mViewList.add(viewBanner);
				}
				
				// The adapter is null only on the first banner result, so the scroll thread is
				// started here just once (onCreateView starts the one onDestroy makes). Calling
				// start on the same Thread a second time throws IllegalThreadStateException.
				if (mBannerAdapter == null) {
					mBannerAdapter = new BannerAdapter(mViewList, getActivity());
					//开启线程
					myThread.start();
				}
				// The pager is set again and notified so that it picks up the appended pages. emun
				// is then refreshed from the new size before the dots are built.
				mViewPager.setAdapter(mBannerAdapter);
				mBannerAdapter.notifyDataSetChanged();
				emun = mViewList.size();
				initIndicator(view);
				
				break;
			case Constants.HOMEPROMOTE:
				// An empty list still gets an adapter. A null obj leaves the field null and skips
				// the grid update.
				mQianggouList = (ArrayList<Goods>)msg.obj;
				if (mQianggouList != null) {
					mAdapterQianggou = new BestAdapter(getActivity(), mQianggouList, 1);
					mGridViewQianggou.setAdapter(mAdapterQianggou);
					mAdapterQianggou.notifyDataSetChanged();
				}
				break;
			case Constants.HOMENEW:
				// Same pattern as the promote case, with a 0 third argument for the adapter.
				mXinpinList = (ArrayList<Goods>)msg.obj;
				if (mXinpinList != null) {
					mAdapterXinpin = new BestAdapter(getActivity(), mXinpinList, 0);
					mGridViewXinpin.setAdapter(mAdapterXinpin);
					mAdapterXinpin.notifyDataSetChanged();
				}
				break;
			case Constants.HOMEHOT:
				// Same pattern again, for the hot grid.
				mRexiaoList = (ArrayList<Goods>)msg.obj;
				if (mRexiaoList != null) {
					mAdapterRexiao = new BestAdapter(getActivity(), mRexiaoList, 0);
					mGridViewRexiao.setAdapter(mAdapterRexiao);
					mAdapterRexiao.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * One auto-scroll thread serves the fragment's lifetime. onDestroy swaps in an unstarted
	 * replacement, which onCreateView or the first BANNER reply then starts.
	 */
	private MyThread myThread = new MyThread();
	/**
	 * Only gates the sending of ticks. The thread keeps sleeping while this is false, so scrolling
	 * resumes within two seconds after onResume.
	 */
	private Boolean ISOK = true;
	
	/**
	 * The next page the AUTO_MSG case will show. onPageSelected also writes it, so a swipe by the
	 * user moves the cycle along with it.
	 */
	private int index = 0;
	// 定义一个线程自动滚动图片
	class MyThread extends Thread {

		@Override
		public void run() {
			// Loops until interrupted. An interrupt that arrives during the sleep ends run through
			// the catch below.
			while (1 > 0) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					// interrupted by onDestroy: the thread ends
					return;
				}
					if (ISOK) {
						// A new Message is built for every tick, and the handler reads only its
						// what field.
						Message msg = new Message();
						msg.what = AUTO_MSG;
						mHandler.sendMessage(msg);
					}
			}
		}

	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ticks stop while the fragment is paused. onResume sets the flag back, and the next
		// wake-up sends a tick again.
		ISOK = false;
	}
	@Override
	public void onResume() {
		super.onResume();
		ISOK = true;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the scroll thread; onCreateView starts a fresh one if this fragment comes back.
		myThread.interrupt();
		myThread = new MyThread();
	}
}
