/*
 * Collects a name, phone number and message for customer support and submits them with the saved
 * user id. onClick checks the fields in order and shows a toast for the first problem it finds;
 * only when all checks pass does it call Opinion. mHandler shows the server's reply and closes the
 * screen on success.
 */
package com.fenrevio.aimama.me;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.http.HttpRequestMe;
import com.fenrevio.aimama.util.Constants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 客服留言
 */
public class CustomMessageActivity extends Activity implements View.OnClickListener {

	private TextView mTitle, mBack;
	private EditText mName, mPhone, mMessage;
	private Button mSubmit;
	private SharedPreferences mShared;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pans the window so the focused input stays visible while the soft keyboard is open.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.custom_service_massage);
		mShared = getSharedPreferences("user", MODE_PRIVATE);
		initViews();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mTitle.setText("帮助与反馈");
		mBack = (TextView) findViewById(R.id.top_back);
		mBack.setText("<返回");
		mBack.setOnClickListener(this);
		mSubmit = (Button) findViewById(R.id.custom_submit);
		mSubmit.setOnClickListener(this);
		mName = (EditText) findViewById(R.id.custom_name);
		mPhone = (EditText) findViewById(R.id.custom_tel);
		mMessage = (EditText) findViewById(R.id.custom_message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.custom_submit:
			//手机号码
			final String PHONE = "^(((13[0-9])|(15([0-9]))|(18[0-9])|(17[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$";
	        Pattern regexP = Pattern.compile(PHONE);
	        // The phone is matched as typed, untrimmed, so a leading or trailing space makes the
	        // format check fail.
	        Matcher matcher = regexP.matcher(mPhone.getText().toString());
	        boolean flagPhone = matcher.matches();
	        
	        String name = mName.getText().toString().trim();
	        String message = mMessage.getText().toString().trim();
			
			// Order of checks: empty name, empty phone, bad phone format, empty message; only the
			// first failure is reported.
			if (mName.getText()==null||name.equals("")) {
				Toast.makeText(this, "请输入姓名",Toast.LENGTH_SHORT).show();
			}else if (mPhone.getText()==null||mPhone.getText().toString().equals("")) {
				Toast.makeText(this, "请输入电话", Toast.LENGTH_SHORT).show();
			}else if (!flagPhone) {
				Toast.makeText(this, "输入手机号码有误",Toast.LENGTH_LONG).show();
			}else if (mMessage.getText()==null||message.equals("")) {
				Toast.makeText(this, "请输入留言",Toast.LENGTH_SHORT).show();
			} else {
				// All checks passed; the trimmed field values are sent.
				HttpRequestMe.getInstance(this).init(mHandler)
						.Opinion(mShared.getString("user_id", ""),
								mName.getText().toString().trim(),
								mPhone.getText().toString().trim(),
								mMessage.getText().toString().trim());
			}
			break;
		default:

			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.OPINION:
				Toast.makeText(CustomMessageActivity.this, msg.obj.toString(),Toast.LENGTH_SHORT).show();
				// The screen closes only after a successful reply; a 404 leaves the form filled in
				// so the user can try again.
				finish();
				break;
			case 404:
				Toast.makeText(CustomMessageActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};

}
