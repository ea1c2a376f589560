/*
 * Personal-info screen that shows the nickname and the phone number kept in the "user"
 * preferences. It reads them again in onResume, so a nickname saved by UpdateNameActivity appears
 * on return. Each row opens its editor: nickname and phone rows pass the shown value as an extra,
 * and the password row passes nothing.
 */
package com.fenrevio.aimama.me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevio.aimama.R;

public class UpdateInfoActivity extends Activity implements View.OnClickListener{

	private TextView mTitle;
	private TextView mBack;
	private LinearLayout mNameLayout;
	private LinearLayout mPswLayout;
	private LinearLayout mMobileLayout;
	private TextView mNickName;
	private TextView mMobile;
	private SharedPreferences mShared;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_updateinfo);
		mShared = UpdateInfoActivity.this.getSharedPreferences("user", MODE_PRIVATE);
		initViews();
	}
	
	private void initViews()
	{
	  /**顶部初始化**/
      mTitle = (TextView)super.findViewById(R.id.top_title);
      mBack = (TextView)super.findViewById(R.id.top_back);
      mTitle.setText("个人信息");
      mBack.setText("<返回");
      /**初始化**/
      mNameLayout = (LinearLayout)super.findViewById(R.id.info_name_layout);
      mPswLayout = (LinearLayout)super.findViewById(R.id.info_password_layout);
      mMobileLayout = (LinearLayout)super.findViewById(R.id.info_mobile_layout);
      mNickName = (TextView)super.findViewById(R.id.info_nickname);
      mMobile = (TextView)super.findViewById(R.id.info_mobile);
      /**监听**/
      mBack.setOnClickListener(this);
      mNameLayout.setOnClickListener(this);
      mPswLayout.setOnClickListener(this);
      mMobileLayout.setOnClickListener(this);
	}

	protected void onResume()
	{
		super.onResume();
		// Reading here rather than in onCreate picks up values changed by the editor screens while
		// this one was paused.
		mNickName.setText(mShared.getString("nickname", ""));
		// The phone number shown is the "name" preference, which OrderActivity fills from the
		// user's user_name.
		mMobile.setText(mShared.getString("name", ""));
	}
	
	@Override
	public void onClick(View v) 
	{
		 Intent intent = new Intent();
		switch (v.getId()) 
		{
		case R.id.info_name_layout:
			// Passes the nickname as displayed, trimmed, which UpdateNameActivity puts into its
			// edit field.
			intent.putExtra("name", mNickName.getText().toString().trim());
			intent.setClass(UpdateInfoActivity.this, UpdateNameActivity.class);
			startActivity(intent);
			break;
		case R.id.info_password_layout:
			intent.setClass(UpdateInfoActivity.this, UpdatePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.info_mobile_layout:
			// Passes the displayed number, which UpdateMobileActivity shows as the old number.
			intent.putExtra("mobile", mMobile.getText().toString().trim());
			intent.setClass(UpdateInfoActivity.this, UpdateMobileActivity.class);
			startActivity(intent);
			break;
		case R.id.top_back:
			finish();
			break;
		}
	}
}
