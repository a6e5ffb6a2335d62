/*
 * Keeps every link inside the same WebView by loading the URL itself and returning true to stop
 * default handling.
 */
package com.nortanor.www;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HomeWebViewClient extends WebViewClient {
	final UserHome owner;

	HomeWebViewClient(UserHome owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
