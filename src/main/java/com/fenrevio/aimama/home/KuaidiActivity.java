/*
 * Serves as a courier menu screen. It sets the shared top bar's title and back label, then sends
 * taps from the back label and four row layouts through one click handler. Three rows open the
 * sending, tracking and price screens, the back label finishes the activity, and the phone row
 * asks for confirmation before dialing.
 */
package com.fenrevio.aimama.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevio.aimama.R;

public class KuaidiActivity extends Activity implements View.OnClickListener {
	private TextView mTitle;
	private TextView mBack;
	private LinearLayout mJijian,mCha,mJiage,mTel;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_kuaidi);
		initViews();
	}
	/**
	 * Views must be looked up after setContentView in onCreate, since findViewById searches the
	 * inflated layout. The activity itself is the listener for all five views.
	 */
	private void initViews(){
		
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (TextView) findViewById(R.id.top_back);
		mTitle.setText("快递");
		mBack.setText("<返回");
		mBack.setOnClickListener(this);
		mJijian = (LinearLayout) findViewById(R.id.kuaidi_jijian);
		mCha = (LinearLayout) findViewById(R.id.kuaidi_cha);
		mJiage = (LinearLayout) findViewById(R.id.kuaidi_jiage);
		mTel = (LinearLayout) findViewById(R.id.kuaidi_tel);
		mJijian.setOnClickListener(this);
		mCha.setOnClickListener(this);
		mJiage.setOnClickListener(this);
		mTel.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Only the three navigation branches use this intent; the dialog's callback builds its own
		// call intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.kuaidi_jijian:
			intent.setClass(KuaidiActivity.this, KuaidiJijianActivity.class);
			startActivity(intent);
			break;
		case R.id.kuaidi_cha:
			intent.setClass(KuaidiActivity.this, KuaidiChaxunActivity.class);
			startActivity(intent);
			break;
		case R.id.kuaidi_jiage:
			intent.setClass(KuaidiActivity.this, KuaidiJiageActivity.class);
			startActivity(intent);
			break;
		case R.id.kuaidi_tel:
			new AlertDialog.Builder(this)
			.setTitle("拨打客服电话")
			.setMessage("4000000000")
			.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					 // Runs only when the positive button is tapped; the negative button has a
					 // null listener, so tapping it just dismisses the dialog.
					 Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));  
					 startActivity(intent); 
				}
			})
			.setNegativeButton("否", null)
			.show();
			break;

		default:
			break;
		}
		
	}

}
