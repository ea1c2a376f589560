/*
 * Changes the account's phone number in two steps through HttpRequestUser. First a code is
 * requested for the new number, then the new number, the code and the user_id from the "user"
 * preferences are submitted. Both steps refuse an empty new number, and submit also refuses an
 * empty code. Replies only produce toasts, so the screen stays open and the stored preferences are
 * left as they were.
 */
package com.fenrevio.aimama.me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.http.HttpRequestUser;
import com.fenrevio.aimama.util.Constants;

public class UpdateMobileActivity extends Activity implements View.OnClickListener{

	private TextView mTitle;
	private TextView mBack;
	private TextView mOldMobile;
	private EditText mNewMobile;
	private EditText mCode;
	private Button   mGetCode;
	private Button   mSubmit;
	private SharedPreferences mShared;
	/**
	 * Public static, so any class can set it; its current value is sent as the fourth argument of
	 * Update_Mobile.
	 */
	public static String mobilec ;
	/**
	 * Also public static; its current value is sent as the last argument of Update_Mobile.
	 */
	public static String mobile_codec ;
	
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
		
			switch(msg.what)
			{
			case Constants.UPDATE_PHONE:   //修改成功
			
				// Success only shows a toast, leaving the "name" preference and the old-number
				// field unchanged.
				Toast.makeText(UpdateMobileActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				break;
			case 404:
				Toast.makeText(UpdateMobileActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_mobile);
		mShared = UpdateMobileActivity.this.getSharedPreferences("user", MODE_PRIVATE);
		initViews();
	}
	
	private void initViews()
	{
		 /**顶部初始化**/
	      mTitle = (TextView)super.findViewById(R.id.top_title);
	      mBack = (TextView)super.findViewById(R.id.top_back);
	      mTitle.setText("修改手机号");
	      mBack.setText("<返回");
	      /**内容初始化**/
	      mOldMobile = (TextView)super.findViewById(R.id.update_oldmobile);
	      // Shows the "mobile" extra, which UpdateInfoActivity fills from its displayed number.
	      mOldMobile.setText(this.getIntent().getStringExtra("mobile"));
	      mNewMobile = (EditText)super.findViewById(R.id.update_newmobile);
	      mCode  = (EditText)super.findViewById(R.id.update_code);
	      mGetCode = (Button)super.findViewById(R.id.update_getcode);
	      mSubmit = (Button)super.findViewById(R.id.update_submit);
	      /**监听**/
	      mBack.setOnClickListener(this);
	      mGetCode.setOnClickListener(this);
	      mSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
	
		Intent intent = new Intent();
		switch (v.getId()) 
		{
		case R.id.top_back:  //返回按钮
			this.finish();
			break;
		case R.id.update_getcode:  //获取验证码
			// Whitespace-only input counts as empty because the text is trimmed before the check.
			if(mNewMobile.getText().toString().trim().equals(""))
			{
				Toast.makeText(UpdateMobileActivity.this, "请输入新手机号码", Toast.LENGTH_SHORT).show();
				return ;
			}
			HttpRequestUser.getInstance(this).init(mHandler).Update_Code(mNewMobile.getText().toString().trim());
			break;
		case R.id.update_submit:   //提交，修改手机号码
			if(mNewMobile.getText().toString().trim().equals(""))
			{
				Toast.makeText(UpdateMobileActivity.this, "请输入新手机号码", Toast.LENGTH_SHORT).show();
				return ;
			}
			// The code is checked only for being non-empty.
			if(mCode.getText().toString().trim().equals(""))
			{
				Toast.makeText(UpdateMobileActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			HttpRequestUser.getInstance(this).init(mHandler)
			.Update_Mobile(mShared.getString("user_id", ""), mNewMobile.getText().toString().trim(), mCode.getText().toString().trim(), mobilec, mobile_codec);
			break;
		}
	}
}
