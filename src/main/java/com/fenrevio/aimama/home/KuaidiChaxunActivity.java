/*
 * Reads two text fields and, on submit, opens WebLinkActivity with a query address built from them
 * in its "web" extra. The back label finishes the activity.
 */
package com.fenrevio.aimama.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.WebLinkActivity;

public class KuaidiChaxunActivity extends Activity implements View.OnClickListener {
	private TextView mTitle;
	private TextView mBack;
	private Button mSubmit;
	private EditText mGongsi,mDanhao;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_kuaidi_chaxun);
		initViews();
	}
	private void initViews(){
		
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (TextView) findViewById(R.id.top_back);
		mTitle.setText("我要寄件");
		mBack.setText("<返回");
		mBack.setOnClickListener(this);
		mGongsi = (EditText) findViewById(R.id.chaxun_gongsi);
		mDanhao = (EditText) findViewById(R.id.chaxun_danhao);
		mSubmit = (Button) findViewById(R.id.chaxun_submit);
		mSubmit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.chaxun_submit:
			Intent intent = new Intent();
			
			// Both fields are trimmed and appended unencoded as the type and postid query values,
			// so inputs abc and 123 end the address in ?type=abc&postid=123. No field is checked,
			// so empty input yields empty values.
			intent.putExtra("web","http://m.kuaidi100.com/index_all.html?type="+
						mGongsi.getText().toString().trim()+"&postid="+mDanhao.getText().toString().trim());
			intent.setClass(KuaidiChaxunActivity.this, WebLinkActivity.class);
			startActivity(intent);
			break;
		
		default:
			break;
		}
		
	}
	

}
