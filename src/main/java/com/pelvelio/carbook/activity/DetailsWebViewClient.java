package com.pelvelio.carbook.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of DetailsActivity's page in its own WebView and closes the loading dialog once
 * a page has loaded.
 */
class DetailsWebViewClient extends WebViewClient {

	private final DetailsActivity owner;

	DetailsWebViewClient(DetailsActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every link loads in this same WebView; returning true means no other app opens it.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Fires for each finished page, including followed links.
		owner.hideLoading();
	}
}
