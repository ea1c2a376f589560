/*
 * Edits the nickname and sends it with Update_Name. The field starts with the "name" extra. A tap
 * on the back item submits the trimmed text and keeps it in mSent. On UPDATE_NAME the handler
 * writes mSent to the "nickname" preference and closes the screen, and on 404 it closes the screen
 * without saving.
 */
package com.fenrevio.aimama.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.http.HttpRequestUser;
import com.fenrevio.aimama.util.Constants;

public class UpdateNameActivity extends Activity implements View.OnClickListener{

	private TextView mTitle;
	private TextView mBack;
	private EditText mNickName;
	private SharedPreferences mShared;
	/**
	 * Set inside the Update_Name call's argument, before the request goes out, so the handler has
	 * the value that was sent.
	 */
	private String mSent;
	@SuppressLint("CommitPrefEdits")
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
		
			switch (msg.what) {
			case Constants.UPDATE_NAME:  //修改成功
				Toast.makeText(UpdateNameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				SharedPreferences.Editor ed = mShared.edit();
				// The value stored is the one that was sent, not what the field holds now.
				ed.putString("nickname", mSent);
				ed.commit();
				UpdateNameActivity.this.finish();
				break;
			case 404:
				// Leaves without a toast and without touching the stored nickname.
				UpdateNameActivity.this.finish();
				break;
		}
	}
};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_nickname);
		mShared = UpdateNameActivity.this.getSharedPreferences("user", MODE_PRIVATE);
		initViews();
	}
	
	private void initViews()
	{
		/**顶部初始化**/
	      mTitle = (TextView)super.findViewById(R.id.top_title);
	      mBack = (TextView)super.findViewById(R.id.top_back);
	      mTitle.setText("修改昵称");
	      mBack.setText("<返回");
	      /**内容**/
	      mNickName = (EditText)super.findViewById(R.id.update_name);
	      // Prefills the field with the nickname UpdateInfoActivity passed.
	      mNickName.setText(this.getIntent().getStringExtra("name"));
	      /**监听**/
	      mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.top_back: //提交修改的昵称
			// The back item is the only click handled and it submits, so the screen closes only
			// when one of the two handled replies arrives.
			HttpRequestUser.getInstance(this).init(mHandler).Update_Name(mShared.getString("user_id", ""), mSent = mNickName.getText().toString().trim());
			break;
		}
	}
}
