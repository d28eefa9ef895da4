/*
 * Loads the address given in the intent's html extra into a WebView, with wide-viewport and
 * overview-mode settings and a custom chrome client.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.example.timemarket.R;

public class WebViewActivity extends Activity {
	
	WebView webView;
	ProgressBar progressBar;

	public void finish(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar)findViewById(R.id.pb);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new WebChromeClientImpl(this));
		
		String html = getIntent().getStringExtra("html");
		if (html != null) {
			// The extra goes to loadUrl, so it must be a URL; when it is absent nothing is loaded.
			webView.loadUrl(html);
		}
	}
}
