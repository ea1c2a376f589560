/*
 * Collects sending details and submits them through HttpRequestHome, with mHandler receiving the
 * replies. onCreate passes mHandler and the stored user id to an address request. An
 * EXPRESS_ADDRESS message fills mAdd, while EXPRESS_SUBMIT and 404 messages show their text as a
 * toast. Submit validates locally and sends only when every check passes.
 */
package com.fenrevio.aimama.home;

import android.app.Activity;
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
import com.fenrevio.aimama.http.HttpRequestHome;
import com.fenrevio.aimama.util.Constants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KuaidiJijianActivity extends Activity implements View.OnClickListener {
	private TextView mTitle;
	private TextView mBack;
	private EditText mAdd,mName,mTel;
	private Button mJia,mJian,mSubmit;
	private TextView mCount;
	private SharedPreferences mShared;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_kuaidi_jijian);
		// user_id is read from the private "user" preferences; when it is absent, the empty string
		// default is sent.
		mShared = getSharedPreferences("user", MODE_PRIVATE);
		HttpRequestHome.getInstance(this).init(mHandler).ExpressAddressRequest(mShared.getString("user_id", ""));
		initViews();
	}

	private void initViews() {

		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (TextView) findViewById(R.id.top_back);
		mTitle.setText("我要寄件");
		mBack.setText("<返回");
		mBack.setOnClickListener(this);
		mAdd = (EditText) findViewById(R.id.jijian_add);
		mName = (EditText) findViewById(R.id.jijian_name);
		mTel = (EditText) findViewById(R.id.jijian_tel);
		mJia = (Button)findViewById(R.id.goods_count_max);
		mJia.setOnClickListener(this);
		mJian = (Button)findViewById(R.id.goods_count_min);
		mJian.setOnClickListener(this);
		mCount = (TextView) findViewById(R.id.goods_count_num);
		mSubmit = (Button) findViewById(R.id.jijian_submit);
		mSubmit.setOnClickListener(this);
	}
	/**
	 * With matches() the whole text must fit one alternative: either eleven digits starting 13,
	 * 15, 17 or 18, as in 13812345678, or a 0-led area code with a hyphen, as in 010-12345678 or
	 * 0755-1234567.
	 */
	private final String PHONE = "^(((13[0-9])|(15([0-9]))|(18[0-9])|(17[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.goods_count_min:
			// The count text must parse as an int or parseInt throws. Decrementing stops at 1, so
			// 3 becomes 2 while 1 stays 1.
			int mun2 = Integer.parseInt(mCount.getText().toString());
			if(mun2>1)mCount.setText(mun2-1+"");
			break;
		case R.id.goods_count_max:
			int mun = Integer.parseInt(mCount.getText().toString());
			mCount.setText(mun+1+"");
			break;
		case R.id.jijian_submit:
			// The format result is computed first but reported only after the three emptiness
			// checks. Any failing check shows a toast and breaks out of the switch.
			Pattern regexP = Pattern.compile(PHONE);
			Matcher matcher = regexP.matcher(mTel.getText().toString());
			boolean flagPhone = matcher.matches();
			
			if(mAdd.getText()==null || mAdd.getText().toString().equals("")){
				Toast.makeText(this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
				break;
			}
			if(mName.getText()==null || mName.getText().toString().equals("")){
				Toast.makeText(this, "请输物品类型", Toast.LENGTH_SHORT).show();
				break;
			}
			if(mTel.getText()==null || mTel.getText().toString().equals("")){
				Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!flagPhone) {
				Toast.makeText(this, "输入手机号码有误", Toast.LENGTH_LONG).show();
				break;
			}
			
			// Values are trimmed before sending, and the count gets a kg suffix, so a count of 2
			// is sent as 2kg.
			HttpRequestHome.getInstance(this).init(mHandler).ExpressSubmitRequest(
					mShared.getString("user_id", ""), mAdd.getText().toString().trim(),
					mName.getText().toString().trim(), mCount.getText().toString().trim()+"kg",
					mTel.getText().toString().trim());
			break;

		default:
			break;
		}

	}
	/**
	 * Built as a field, so it already exists when onCreate passes it on. The no-argument
	 * constructor binds it to the creating thread's Looper.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				Toast.makeText(KuaidiJijianActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case Constants.EXPRESS_SUBMIT:
				Toast.makeText(KuaidiJijianActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case Constants.EXPRESS_ADDRESS:
				mAdd.setText(msg.obj.toString());
				break;
			default:
				break;
			}

		}
	};

}
