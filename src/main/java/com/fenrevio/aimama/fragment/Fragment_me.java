/*
 * Builds the account tab from values kept in MainActivity.shared: the "login" flag, "nickname",
 * "face_img" and "user_id". onCreateView binds the views through initViews, and onResume then runs
 * login each time the tab is shown, so the screen follows logins and logouts made in other
 * activities. When logged in, login asks HttpRequestMe for points and balance, whose reply reaches
 * mHandler, and starts a DownSmallPic task that loads the face picture off the main thread.
 * onClick routes each entry's tap to its activity; when logged out, the entries are made
 * unclickable and a placeholder profile is shown.
 */
package com.fenrevio.aimama.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.LoginActivity;
import com.fenrevio.aimama.MainActivity;
import com.fenrevio.aimama.R;
import com.fenrevio.aimama.entity.UserMoney;
import com.fenrevio.aimama.http.HttpRequestMe;
import com.fenrevio.aimama.me.AddressManagerActivity;
import com.fenrevio.aimama.me.ChongzhiActivity;
import com.fenrevio.aimama.me.CouponUseActivity;
import com.fenrevio.aimama.me.ExpressAcyivity;
import com.fenrevio.aimama.me.IncomeActivity;
import com.fenrevio.aimama.me.JiFenActivity;
import com.fenrevio.aimama.me.MoneyDescActivity;
import com.fenrevio.aimama.me.NoticeActivity;
import com.fenrevio.aimama.me.OrderActivity;
import com.fenrevio.aimama.me.SettingActivity;
import com.fenrevio.aimama.me.UpdateInfoActivity;
import com.fenrevio.aimama.util.BitmapUtil;
import com.fenrevio.aimama.util.Constants;
import com.fenrevio.aimama.util.PhotoPickUtil;
import com.fenrevio.aimama.weiget.CustomImageView;

public class Fragment_me extends Fragment implements View.OnClickListener{
	
	private TextView mTitle;
	private LinearLayout mLogin;
	private CustomImageView mFace;
	private TextView mNickName;
	
	private TextView mUserPoints;
	private TextView mUserMoney;
	private TextView mChongzhi;
	
	private LinearLayout mAwaitPay;
	private LinearLayout mAwaitShip;
	private LinearLayout mShipping;
	
	private LinearLayout mCoupon;
	private LinearLayout mIncome;
	
	private LinearLayout mJifen;
	private LinearLayout mMingxi;
	private LinearLayout mAddress;
	private LinearLayout mKuaidi;
	private LinearLayout mInfo;
	private LinearLayout mMessage;
	private LinearLayout mSetting;
	
	private String mImagePath;
	
	PhotoPickUtil util;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        initViews(view);
        return view;
    }
	
	/**
	 * Looks up each view once so login and mHandler can write to them later; onResume relies on
	 * these fields being set, which holds because onCreateView calls this before the fragment
	 * resumes.
	 */
	private void initViews(View v){
		mTitle = (TextView) v.findViewById(R.id.top_title);
		mTitle.setText("我");
		
		mLogin = (LinearLayout) v.findViewById(R.id.me_login);
		mFace= (CustomImageView) v.findViewById(R.id.me_face);
		mNickName=(TextView)v.findViewById(R.id.me_nickname);
		
		mUserPoints=(TextView)v.findViewById(R.id.me_userpoints);
		mUserMoney=(TextView)v.findViewById(R.id.me_usermoney);
		mChongzhi=(TextView)v.findViewById(R.id.me_chongzhi);
		
		mAwaitPay=(LinearLayout)v.findViewById(R.id.me_awaitpay);
		mAwaitShip=(LinearLayout)v.findViewById(R.id.me_shipped);	
		mShipping=(LinearLayout)v.findViewById(R.id.me_shipping);
		
		mCoupon=(LinearLayout)v.findViewById(R.id.me_coupon);
		mIncome=(LinearLayout)v.findViewById(R.id.me_income);
		
		mJifen=(LinearLayout)v.findViewById(R.id.me_jifen);
		mMingxi=(LinearLayout)v.findViewById(R.id.me_mingxi);
		mAddress=(LinearLayout)v.findViewById(R.id.me_address);
		mKuaidi=(LinearLayout)v.findViewById(R.id.me_kuaidi);
		mInfo=(LinearLayout)v.findViewById(R.id.me_info);
		mMessage=(LinearLayout)v.findViewById(R.id.me_notice);
		mSetting=(LinearLayout)v.findViewById(R.id.me_setting);
		
		//判断是否登录
		if(MainActivity.shared.getBoolean("login", false)){
			// With the login flag set the stored nickname is shown; if none was saved, the null
			// default leaves the label empty.
			mNickName.setText(MainActivity.shared.getString("nickname", null));
			
			mChongzhi.setOnClickListener(this);
			mAwaitPay.setOnClickListener(this);
			mAwaitShip.setOnClickListener(this);
			mShipping.setOnClickListener(this);
			mCoupon.setOnClickListener(this);
			mIncome.setOnClickListener(this);
			mJifen.setOnClickListener(this);
			mMingxi.setOnClickListener(this);
			mAddress.setOnClickListener(this);
			mKuaidi.setOnClickListener(this);
			mInfo.setOnClickListener(this);
			mMessage.setOnClickListener(this);
			mSetting.setOnClickListener(this);
			mLogin.setOnClickListener(this);
			// The picture is fetched only when a non-empty face_img value is stored; because the
			// default is "", a missing key skips the download.
			if(MainActivity.shared.getString("face_img", "") != null && !MainActivity.shared.getString("face_img", "").equals("")){
				new DownSmallPic(mFace).execute(MainActivity.shared.getString("face_img", ""));
			}
		}else{
			//未登录
			mLogin.setOnClickListener(this);
			
			// Logged out, only mLogin gets a listener, and tapping it opens LoginActivity through
			// onClick.
			Toast.makeText(getActivity(), "点击登录",Toast.LENGTH_LONG).show();
		}
		
		
	}
	
	
	/**
	 * Loads one bitmap with BitmapUtil.returnBitMap in doInBackground, off the main thread, and
	 * gives it to the image view in onPostExecute, which runs on the main thread where views may
	 * be touched.
	 */
	public class DownSmallPic extends AsyncTask<String,Integer,Bitmap>
	{
		 private CustomImageView iv;
		
		 public DownSmallPic(CustomImageView iv)
		 {
			 this.iv=iv;
		 }
		
		@Override
		protected Bitmap doInBackground(String... params) 
		{
			Log.i("info", params[0]);
			return BitmapUtil.returnBitMap(params[0]);
		}
		@Override
		protected void onPostExecute(Bitmap result)
		{
			// A null result leaves the picture the view already shows, so a failed load keeps the
			// placeholder or the earlier face.
			if(result!=null)
			{
				iv.setBitmap(result);
			}
		}
		
	}
	
	
	
	/**
	 * Sends each tap to the activity for the tapped view's id; ids not listed do nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.me_login:
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.me_chongzhi:
			intent.setClass(getActivity(), ChongzhiActivity.class);
			startActivity(intent);
			break;	
		// The three order entries open the same OrderActivity and differ only in extras:
		// me_awaitpay sends order=1 and type="await_pay", me_shipped sends 2 and "shipped",
		// me_shipping sends 3 and "receipt".
		case R.id.me_awaitpay:
			intent.setClass(getActivity(), OrderActivity.class);
			intent.putExtra("order", 1);
			intent.putExtra("type", "await_pay");
			startActivity(intent);
			break;
		case R.id.me_shipped:
			intent.setClass(getActivity(), OrderActivity.class);
			intent.putExtra("order", 2);
			intent.putExtra("type", "shipped");
			startActivity(intent);
			break;
		case R.id.me_shipping:
			intent.setClass(getActivity(), OrderActivity.class);
			intent.putExtra("order", 3);
			intent.putExtra("type", "receipt");
			startActivity(intent);
			break;	
		case R.id.me_coupon:
			intent.setClass(getActivity(), CouponUseActivity.class);
			startActivity(intent);
			break;	
		case R.id.me_income:
			intent.setClass(getActivity(), IncomeActivity.class);
			startActivity(intent);
			break;
		case R.id.me_jifen:
			intent.setClass(getActivity(), JiFenActivity.class);
			startActivity(intent);
			break;	
		case R.id.me_mingxi:
			intent.setClass(getActivity(), MoneyDescActivity.class);
			startActivity(intent);
			break;	
		case R.id.me_address:
			intent.setClass(getActivity(), AddressManagerActivity.class);
			startActivity(intent);
			break;	
		case R.id.me_kuaidi:
			intent.setClass(getActivity(), ExpressAcyivity.class);
			startActivity(intent);
			break;	
		case R.id.me_info:
			intent.setClass(getActivity(), UpdateInfoActivity.class);
			startActivity(intent);
			break;	
		case R.id.me_notice:
			intent.setClass(getActivity(), NoticeActivity.class);
			startActivity(intent);
			break;	
		case R.id.me_setting:
			intent.setClass(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;	
		default:
			break;
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		util.pickResult(requestCode, resultCode, data);
	}
	/**
	 * Receives HttpRequestMe replies and tells them apart by msg.what.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A reply that arrives after the tab was left is dropped; onResume asks again.
			if (getActivity() == null) return;
			switch (msg.what) {
			// Code 100 shows the message text and then sends the user to LoginActivity.
			case 100:
				Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
				break;
			
			// Code 404 only shows the message text carried in msg.obj.
			case 404:
				Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				
				break;
				
			// For USER_INFO, msg.obj holds a UserMoney whose values replace the labels; for
			// example, pay points 20 show as "积分  20".
			case Constants.USER_INFO:
				UserMoney money =(UserMoney)msg.obj;
				mUserPoints.setText("积分  " + money.getPay_points());
				mUserMoney.setText("余额  " + money.getUser_money());
				break;
			}
			
		}
	};
	/**
	 * Runs login on every resume, so returning from LoginActivity or another entry refreshes the
	 * name, picture, points and balance.
	 */
	public void onResume() {
		super.onResume();
		login();
	}
	
	/**
	 * Applies the current login state to the views. Logged in, it reattaches the listeners;
	 * setOnClickListener also makes a view clickable again, which undoes the setClickable(false)
	 * left by an earlier logged-out pass.
	 */
	private void login(){
		if(MainActivity.shared.getBoolean("login", false)){
			mNickName.setText(MainActivity.shared.getString("nickname", null));
			
			mChongzhi.setOnClickListener(this);
			mAwaitPay.setOnClickListener(this);
			mAwaitShip.setOnClickListener(this);
			mShipping.setOnClickListener(this);
			mCoupon.setOnClickListener(this);
			mIncome.setOnClickListener(this);
			mJifen.setOnClickListener(this);
			mMingxi.setOnClickListener(this);
			mAddress.setOnClickListener(this);
			mKuaidi.setOnClickListener(this);
			mInfo.setOnClickListener(this);
			mMessage.setOnClickListener(this);
			mSetting.setOnClickListener(this);
			
			// Requests points and balance for the stored user_id; the reply comes back to
			// mHandler.
			HttpRequestMe.getInstance(getActivity()).init(mHandler).UserInfo(MainActivity.shared.getString("user_id", ""));
			
			if(MainActivity.shared.getString("face_img", "") != null && !MainActivity.shared.getString("face_img", "").equals("")){
				new DownSmallPic(mFace).execute(MainActivity.shared.getString("face_img", ""));
			}
		}else{
			//未登录
			mFace.setOnClickListener(new View.OnClickListener() {
				// Logged out, tapping the face opens LoginActivity.
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
			});
			
			// Clearing clickable keeps taps on these entries from reaching onClick while logged
			// out; mLogin is left alone, so login stays reachable.
			mChongzhi.setClickable(false);
			mAwaitPay.setClickable(false);
			mAwaitShip.setClickable(false);
			mShipping.setClickable(false);
			mCoupon.setClickable(false);
			mIncome.setClickable(false);
			mJifen.setClickable(false);
			mMingxi.setClickable(false);
			mAddress.setClickable(false);
			mKuaidi.setClickable(false);
			mInfo.setClickable(false);
			mMessage.setClickable(false);
			mSetting.setClickable(false);
			
			// Puts back the placeholder face, points and balance so a previous user's do not remain.
			Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.me_login);
			// Shows the bundled me_login drawable in place of any earlier face, before the labels
			// are reset to zero.
			mFace.setBitmap(bitmap);
			mUserPoints.setText("积分  0");
			mUserMoney.setText("余额  0");
			mNickName.setText("点击登录");
			Toast.makeText(getActivity(), "请先登录",Toast.LENGTH_LONG).show();
		}
	}
}
