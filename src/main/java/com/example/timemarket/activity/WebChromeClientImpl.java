/*
 * Mirrors the WebView's load progress, from 0 to 100, on the activity's progress bar and hides the
 * bar once loading reaches 100.
 */
package com.example.timemarket.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeClientImpl extends WebChromeClient {
	final WebViewActivity activity;

	WebChromeClientImpl(WebViewActivity webViewActivity) {
		this.activity = webViewActivity;

	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
