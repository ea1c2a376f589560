package com.alipay.sdk.pay.demo;

import android.app.Activity;

// SKELETON: stand-in for the payment service's screen, to be finished with the cart issue.
public class PayDemoActivity extends Activity {
}
