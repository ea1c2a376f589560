/*
 * Settings screen that shows the app's version name and reacts to clicks on three items. The back
 * item closes the screen. The sales item opens CustomMessageActivity. The phone item asks for
 * confirmation before placing a call. mVersion and mAbout are looked up, but only mBack, mSales
 * and mTel get this activity as their listener.
 */
package com.fenrevio.aimama.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevio.aimama.R;

public class SettingActivity extends Activity implements View.OnClickListener {

	private TextView mTitle ;
	private TextView mBack ;
	private LinearLayout mSales;  //成为销售员
	private LinearLayout mVersion;  //版本更新
	private LinearLayout mTel;
	private LinearLayout mAbout; //关于我们
	private TextView mVerCode;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_setting);
		initViews();
	}
	
	private void initViews()
	{
		/**顶部初始化**/
		mTitle = (TextView)super.findViewById(R.id.top_title);
		mBack = (TextView)super.findViewById(R.id.top_back);
		mTitle.setText("系统设置");
		mBack.setText("<返回");
		/**内容初始化**/
		mSales = (LinearLayout)super.findViewById(R.id.setting_sales);
		mVersion = (LinearLayout)super.findViewById(R.id.setting_version);
		mAbout = (LinearLayout)super.findViewById(R.id.setting_about);
		mTel = (LinearLayout)super.findViewById(R.id.setting_tel);
		mVerCode = (TextView)super.findViewById(R.id.setting_ver_code);
		// Filled once at creation from getVersion, so it shows an empty string if the package
		// lookup fails.
		mVerCode.setText(getVersion());
		/**监听**/
		mBack.setOnClickListener(this);
		mSales.setOnClickListener(this);
		mTel.setOnClickListener(this);
	}
	
	/**获取app版本号**/
	public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = String.valueOf(info.versionName);
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
       }
	}

	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent();
		switch (v.getId()) 
		{
		case R.id.setting_sales:  //成为销售员
			intent.setClass(SettingActivity.this,CustomMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_tel:  //拨打客服电话
			// The confirm button starts an ACTION_CALL intent for the number shown in the message,
			// while the negative button has no listener and only closes the dialog.
			new AlertDialog.Builder(SettingActivity.this).setTitle("拨打客服电话")
			.setMessage("4000000000")
			.setPositiveButton("是", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
					startActivity(intent);
				}
			})
			.setNegativeButton("否",null)
			.show();
			break;
		case R.id.top_back: //返回
			finish();
			break;
		}
	}
}
