/*
 * Registration screen with two network actions, both sent through the HttpRequestUser object and
 * answered on mHandler. Get-code checks the phone number against PHONE, starts a ClassCut thread
 * that counts the button down from 60 seconds, and requests an SMS code. Register checks the form
 * with yanzheng and the terms checkbox, then sends the form fields, the static mobilec and
 * mobile_codec values and addressId, and shows a loading dialog. The countdown value s is static,
 * so every instance of this screen shares it, and it is reset to 60 when a countdown ends and in
 * onDestroy.
 */
package com.fenrevio.aimama;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.http.HttpRequestUser;
import com.fenrevio.aimama.util.Constants;
import com.fenrevio.aimama.weiget.LodingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

	private TextView mTitle;
	private TextView mBack;
	private EditText mPhoneNum;
	private EditText mCode;
	private Button mGetCode;
	private EditText mNickName;
	private EditText mPassWord;
	private EditText mPassWord2;
	private Spinner mAddress;
	private EditText mPcode;
	private CheckBox mCheck;
	private Button mRegister;
	
	private LodingDialog lls;
	
	/**
	 * Accepts an 11-digit mobile number that begins 13x, 15x, 17x or 18x. It also accepts 0, two
	 * digits, a dash and eight digits, or 0, three digits, a dash and seven digits. For example,
	 * 13812345678 matches as 138 plus 8 digits, and 010-12345678 matches the second form. Because
	 * matches() requires the whole string, it makes no difference that ^ and $ bind only the outer
	 * alternatives.
	 */
	private final String PHONE = "^(((13[0-9])|(15([0-9]))|(18[0-9])|(17[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initViews();
	}
	
	private void initViews(){
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (TextView) findViewById(R.id.top_back);
		mTitle.setText("注册");
		mBack.setText("<返回");
		mBack.setOnClickListener(this);
		mPhoneNum = (EditText) findViewById(R.id.register_phoneNum);
		mCode = (EditText) findViewById(R.id.register_code);
		mGetCode = (Button) findViewById(R.id.register_getcode);
		mGetCode.setOnClickListener(this);
		mNickName = (EditText) findViewById(R.id.register_nickname);
		mPassWord = (EditText) findViewById(R.id.register_password);
		mPassWord2 = (EditText) findViewById(R.id.register_password2);
		mPcode = (EditText) findViewById(R.id.register_pcode);
		mCheck = (CheckBox) findViewById(R.id.register_check);
		mRegister = (Button) findViewById(R.id.register_next);
		mRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.register_getcode:
			// The match is computed before the empty check, but the empty case is tested first, so
			// an empty field gets its own message instead of the format message.
			Pattern regex = Pattern.compile(PHONE);
			Matcher matcher =regex.matcher(mPhoneNum.getText().toString());
			boolean b = matcher.matches();
			
			if (mPhoneNum.getText().toString().equals("")) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
			}else if (!b) {
				Toast.makeText(this, "输入手机号码有误", Toast.LENGTH_LONG).show();
			}else{
				// The countdown starts as the request is sent, without waiting for a reply, and
				// the button is disabled from the first tick.
				new Thread(new ClassCut()).start();
				HttpRequestUser.getInstance(this)
				.init(mHandler)
				.GET_CODE(mPhoneNum.getText().toString());
			}
			break;
		case R.id.register_next:
			if (yanzheng()) {
				// The terms box is checked only after yanzheng passes. When yanzheng fails, it has
				// already shown its own toast, and this branch adds a second one.
				if (mCheck.isChecked()) {
					HttpRequestUser.getInstance(this)
					.init(mHandler)
					.Register
					(mPhoneNum.getText().toString(), mCode.getText().toString(),mobilec, mobile_codec, 
							mNickName.getText().toString(), mPassWord.getText().toString(), 
							addressId, mPcode.getText().toString());
					lls = LodingDialog.DialogFactor(this, "正在注册...", false);
				}else{
					Toast.makeText(this, "请确认同意条款！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请确保信息正确！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	/**
	 * 验证信息
	 */
	public boolean yanzheng(){
		boolean flag = false;
		if(!mPhoneNum.getText().toString().isEmpty()&&
				!mCode.getText().toString().isEmpty()&&
				!mPassWord.getText().toString().isEmpty()&&
				!mPassWord2.getText().toString().isEmpty()&&
				!mNickName.getText().toString().isEmpty()
				){
			if (!mPassWord.getText().toString().equals(mPassWord2.getText().toString())) {
				Toast.makeText(RegisterActivity.this, "两次密码不一致！", Toast.LENGTH_SHORT).show();
			}else{
				flag = true;
			}
		}else{
			Toast.makeText(RegisterActivity.this, "请确保信息完整！", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 获取验证码时没有显示加载框
			if (lls != null) {
				lls.dismiss();
			}
			switch (msg.what) {
			case Constants.REGISTER_CODE://获取验证码成功
				// A success message with a null obj is still reported as not receiving the code.
				if (msg.obj != null) {
					Toast.makeText(RegisterActivity.this, "收到验证码！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(RegisterActivity.this, "收不到验证码！", Toast.LENGTH_LONG).show();
				}
				break;
			case Constants.REGISTER://注册成功
				Toast.makeText(RegisterActivity.this, "注册成功!", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 404://请求失败
				// For what 404, obj must be non-null because its text becomes the toast.
				Toast.makeText(RegisterActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
					}
				}
			};

	/**
	 * Seconds left in the countdown. Because it is static, it outlives an instance and any running
	 * ClassCut thread reads and writes it.
	 */
	private static int s = 60;
	public static String mobilec;
	public static String mobile_codec;
	private String addressId;

			/**
			 * Bound to the main thread's looper at construction, so the countdown thread uses it
			 * to change the button on the main thread.
			 */
			private Handler mHandlerAll = new Handler() {};
			@Override
			protected void onDestroy() {
				super.onDestroy();
				// Resets the count so a new screen starts at 60 even if the old thread has not yet
				// reached its own reset.
				s = 60;
			}
			
	class ClassCut implements Runnable {

				@Override
				public void run() {
					// s is decremented before the post and is read only when the runnable runs, so
					// the label shows 59 first and 0 last. The countdown stops once the screen is
					// finishing, so a later screen's countdown runs alone.
					while (s > 0 && !isFinishing()) {
						s--;
						mHandlerAll.post(new Runnable() {
							@Override
							public void run() {
								mGetCode.setText("重新获取验证码" + s + "秒");
								// Clickability is set off on every tick, so the button stays
								// disabled for the whole count.
								mGetCode.setClickable(false);
							}
						});
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// After the loop, the button is re-enabled and relabelled whether the count
					// reached 0 or the screen was finishing.
					mHandlerAll.post(new Runnable() {
						@Override
						public void run() {
							mGetCode.setText("获取短信验证码");
							mGetCode.setClickable(true);
						}
					});
					// Reset so the next tap counts from 60 again. Left at 0, the next countdown
					// would skip the loop and re-enable the button at once.
					s = 60;
				}
			};
}
