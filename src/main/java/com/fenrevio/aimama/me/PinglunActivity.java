/*
 * Sends a written comment on one goods item of an order. goods_id and order_id come from the
 * intent, and user_id comes from the "user" preferences. Submitting calls GoodsComment and opens a
 * loading dialog. The handler closes that dialog, toasts the server's text and finishes the screen
 * on both success and 404.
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
import com.fenrevio.aimama.http.HttpRequestMe;
import com.fenrevio.aimama.util.Constants;
import com.fenrevio.aimama.weiget.LodingDialog;

public class PinglunActivity extends Activity implements View.OnClickListener {

	private EditText mMessage;
	private TextView mTitle;
	private TextView mBack;
	private Button mSubmit;
	private SharedPreferences mShred;
	private String order_id ;
	private String goods_id ;
	private LodingDialog lls ;
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			// Closes the dialog opened in onClick before any case runs.
			lls.dismiss();
			switch (msg.what) 
			{
			case Constants.GOODSCOMMENT:   //评论成功
				Toast.makeText(PinglunActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 404:
				Toast.makeText(PinglunActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		};
	};
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinglun);
		mShred = PinglunActivity.this.getSharedPreferences("user", MODE_PRIVATE);
		Intent intent = this.getIntent();
		// Both ids are read once here and sent unchanged with every submit.
		goods_id = intent.getStringExtra("goods_id");
		order_id = intent.getStringExtra("order_id");
		initViews();
		
	};
	
	private void initViews()
	{
		mTitle = (TextView)super.findViewById(R.id.top_title);
		mTitle.setText("商品评论");
		mBack = (TextView)super.findViewById(R.id.top_back);
		mBack.setText("<返回");
		mBack.setOnClickListener(this);
		mMessage = (EditText)super.findViewById(R.id.pinglun_message);
		mSubmit = (Button)super.findViewById(R.id.custom_submit);
		mSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) {
		case R.id.custom_submit:  //提交评论
			// Sends the trimmed text as typed, empty text included, with the fixed value "3" as
			// the last argument; each tap sends a new request and opens a new dialog.
			HttpRequestMe.getInstance(PinglunActivity.this).init(mHandler)
			.GoodsComment(mShred.getString("user_id", ""), order_id, goods_id, mMessage.getText().toString().trim(), "3");
			lls = LodingDialog.DialogFactor(PinglunActivity.this, "正在提交...", false);
			break;
		case R.id.top_back:
			finish();
			break;
		}
	}
}
