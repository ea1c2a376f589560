/*
 * Collects the old password and the new one twice, checks them locally, then sends them to
 * HttpRequestUser together with user_id from the "user" SharedPreferences. The reply comes back to
 * mHandler on the main thread. Success closes the screen; a 404 message shows the server's text
 * and leaves the screen open for another try.
 */
package com.fenrevio.aimama.me;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.http.HttpRequestUser;
import com.fenrevio.aimama.util.Constants;

/**
 * Changes the password: the old one and the new one twice, checked as on the register screen.
 */
public class UpdatePasswordActivity extends Activity implements View.OnClickListener{

	private TextView mTitle;
	private TextView mBack;
	private EditText mOldPassword;
	private EditText mNewPassword;
	private EditText mNewPassword2;
	private Button mSubmit;
	private SharedPreferences mShared;

	/**
	 * Created on the main thread, so handleMessage may show toasts and call finish.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Constants.UPDATE_PASSWORD:  //修改成功
				Toast.makeText(UpdatePasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				UpdatePasswordActivity.this.finish();
				break;
			case 404:
				Toast.makeText(UpdatePasswordActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password);
		mShared = UpdatePasswordActivity.this.getSharedPreferences("user", MODE_PRIVATE);
		initViews();
	}

	private void initViews()
	{
		/**顶部初始化**/
		mTitle = (TextView)super.findViewById(R.id.top_title);
		mBack = (TextView)super.findViewById(R.id.top_back);
		mTitle.setText("修改密码");
		mBack.setText("<返回");
		/**内容**/
		mOldPassword = (EditText)super.findViewById(R.id.update_oldpassword);
		mNewPassword = (EditText)super.findViewById(R.id.update_newpassword);
		mNewPassword2 = (EditText)super.findViewById(R.id.update_newpassword2);
		mSubmit = (Button)super.findViewById(R.id.update_password);
		/**监听**/
		mBack.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.top_back:
			finish();
			break;
		case R.id.update_password:  //提交新密码
			// Passwords are not trimmed, so a value of only spaces counts as filled in and is sent
			// as typed.
			String old = mOldPassword.getText().toString();
			String password = mNewPassword.getText().toString();
			// Checks run in order: empty fields first, then a mismatch. For example, old "a", new
			// "b" and repeat "" give the completeness toast, not the mismatch one.
			if (old.isEmpty() || password.isEmpty() || mNewPassword2.getText().toString().isEmpty()) {
				Toast.makeText(this, "请确保信息完整！", Toast.LENGTH_SHORT).show();
			} else if (!password.equals(mNewPassword2.getText().toString())) {
				Toast.makeText(this, "两次密码不一致！", Toast.LENGTH_SHORT).show();
			} else {
				// A missing user_id is sent as an empty string.
				HttpRequestUser.getInstance(this).init(mHandler).Update_PassWord(mShared.getString("user_id", ""), old, password);
			}
			break;
		}
	}
}
