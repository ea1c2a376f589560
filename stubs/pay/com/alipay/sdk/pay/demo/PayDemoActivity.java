// Stand-in for the payment service's screen (the Alipay SDK's PayDemoActivity): it shows what its
// caller handed on (type, name, amount, order_sn, user_id) and its pay button answers unpaid. No
// payment service is reached and nothing is ever paid.
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.R;

public class PayDemoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_external);
		Intent i = getIntent();
		((TextView) findViewById(R.id.aaaa_subject)).setText(i.getStringExtra("name"));
		((TextView) findViewById(R.id.aaaa_content)).setText("订单号 " + i.getStringExtra("order_sn") + "\n用户 "
				+ i.getStringExtra("user_id") + "  类型 " + i.getIntExtra("type", 0));
		((TextView) findViewById(R.id.aaaa_price)).setText("￥" + i.getStringExtra("amount") + "元");
		findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(PayDemoActivity.this, "未支付：这里没有支付服务", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
