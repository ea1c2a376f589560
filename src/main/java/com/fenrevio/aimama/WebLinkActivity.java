/*
 * Loads the URL from the launching intent into the layout's WebView with JavaScript enabled; the
 * plain WebViewClient keeps followed links inside this view instead of handing them to a browser.
 */
package com.fenrevio.aimama;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the page whose URL comes in the extra "web". */
public class WebLinkActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_link);
		WebView web = (WebView) findViewById(R.id.web_taobao);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("web"));
	}
}
