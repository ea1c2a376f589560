/*
 * Shows a static price page: the top bar title and back label, an image from a drawable resource
 * passed through Fixpic, and a fixed text of numbered rules. Tapping back finishes the activity.
 */
package com.fenrevio.aimama.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevio.aimama.MainActivity;
import com.fenrevio.aimama.R;
import com.fenrevio.aimama.util.Fixpic;

public class KuaidiJiageActivity extends Activity implements View.OnClickListener{
	private TextView mTitle;
	private TextView mBack;
	private ImageView iv_img;
	private TextView mContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_kuaidi_jiage);
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (TextView) findViewById(R.id.top_back);
		mTitle.setText("快递价格表");
		mBack.setText("<返回");
		mBack.setOnClickListener(this);
		iv_img = (ImageView) this.findViewById(R.id.kuaidi_jiage_img);
		// The bitmap is decoded only so Fixpic.setView_W_H receives it together with the view and
		// MainActivity.wm. The image is then set again from the resource id, not from this bitmap.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.kuaidi_jiage);
		Fixpic.setView_W_H(MainActivity.wm, iv_img, bitmap);
		iv_img.setImageResource(R.drawable.kuaidi_jiage);
		
		// The rules are joined into one string with \n breaks, so the view shows one rule per
		// line.
		mContent = (TextView) findViewById(R.id.kuaidi_jiage_content);
		mContent.setText("1、快递主要以申通、中通、圆通、百世汇通四个快递公司为主。"+
" \n2、快件首重标准均为1公斤，单件快件重量不超过50公斤。"+
" \n3、到付快件在正常运费的基础上须另外加收50%的运费。"+ 
" \n4、泡货转换重量标准 =（长×宽×高）厘米/ 6000。"+ 
" \n5、快递费计算公式：快递费=首重价+续重价×（总重-1）。"+
"\n6、快件单边长不超160厘米，二边之和不超180厘米，三边之和不超250厘米。"+
" \n7、保价费按声明保价值的3%收取。"+
" \n8、凡需二次包装的快件按照《快件包装收费标准》收取包装费。"+ 
" \n9、单件超过20公斤（含20公斤），首重按续重价计费。" +
"\n发件热线：4000000000");
	}
	@Override
	public void onClick(View v) {
		// Only the back label has this listener, so only that id is handled.
		switch(v.getId()){
		case R.id.top_back:
			finish();
			break;
		}
		
	}

}
