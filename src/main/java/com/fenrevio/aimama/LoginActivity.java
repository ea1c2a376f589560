/*
 * Login screen. It checks that the user name and password fields are not empty, shows a loading
 * dialog and passes both strings to the HttpRequestUser object, which answers through mHandler. On
 * a Constants.LOGIN_REQUEST message, the returned User is written to the private "user"
 * preferences with the login flag set to true, and the screen closes. On what 404, the text of the
 * message object is shown instead. MainActivity opens the same "user" preferences file.
 */
package com.fenrevio.aimama;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.entity.User;
import com.fenrevio.aimama.http.HttpRequestUser;
import com.fenrevio.aimama.util.Constants;
import com.fenrevio.aimama.weiget.LodingDialog;

@SuppressLint("HandlerLeak")
/**
 * 登录界面
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private TextView mTitle;
	private TextView mBack;
	private EditText mUserName;
	private EditText mPassWord;
	private Button mLogin;
	private TextView mRegister;
	private TextView mForget;
	
	private LodingDialog lls;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initViews();
	}
	
	private void initViews(){
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (TextView) findViewById(R.id.top_back);
		mTitle.setText("登录");
		mBack.setText("<返回");
		mBack.setOnClickListener(this);
		
		mRegister = (TextView) findViewById(R.id.login_register);
		mForget = (TextView) findViewById(R.id.forget);
		mUserName = (EditText) findViewById(R.id.login_username);
		mPassWord = (EditText) findViewById(R.id.login_password);
		mLogin = (Button) findViewById(R.id.login_submit);
		mLogin.setOnClickListener(this);
		mForget.setOnClickListener(this);
		mRegister.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.login_submit:
			// The user name is checked before the password, so each tap shows at most one toast.
			// Neither field is trimmed, so a single space passes the check.
			if (mUserName.getText().toString().equals("")) {
				Toast.makeText(this, "请输入用户名", Toast.LENGTH_LONG).show();
			}else if (mPassWord.getText().toString().equals("")) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
			}else{
				// The dialog is created before the request is sent, so lls is already set when
				// mHandler's first line calls dismiss on a reply.
				lls = LodingDialog.DialogFactor(this, "正在登录...", false);
				HttpRequestUser.getInstance(this)
				.init(mHandler)
				.LoginRequest(mUserName.getText().toString(), mPassWord.getText().toString());
			}
			break;
		case R.id.login_register:
			Intent intent = new Intent();
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * This handler is created on the main thread while the activity is constructed, so its
	 * messages are handled there and may touch views. The what field selects the outcome and obj
	 * carries the payload.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("static-access")
		@Override
		public void handleMessage(Message msg) {
			lls.dismiss();
			switch (msg.what) {
			case Constants.LOGIN_REQUEST://登陆成功
				User user = (User) msg.obj;
				Log.i("aaaa", "---aaa" + user.getUser_name());
				SharedPreferences shared = LoginActivity.this.getSharedPreferences("user",
						LoginActivity.this.MODE_PRIVATE);
				SharedPreferences.Editor editor = shared.edit();
				// Every field goes into one editor and is saved together by commit, so readers of
				// the "user" file see the login flag and the ids from the same login.
				editor.putBoolean("login", true);
				editor.putString("uid", user.getUid());
				editor.putString("sid", user.getSid());
				editor.putString("user_id", user.getUser_id());
				editor.putString("name", user.getUser_name());
				editor.putString("face_img", user.getFace_img());
				editor.putString("nickname", user.getNickname());
				editor.putString("pcode", user.getPcode());
				editor.commit();
				Toast.makeText(LoginActivity.this, "登录成功!", Toast.LENGTH_SHORT).show();
				finish();
				break;
			// For what 404, obj must be non-null because its toString text becomes the toast. Any
			// other what value only closes the dialog.
			case 404://请求失败
				Toast.makeText(LoginActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
}
