// Stand-in for the recommendation SDK's web page integration: keeps the web view and listener it is given; it adds nothing to the page.
package com.cyratra.android;

import android.webkit.WebView;

import com.cyratra.android.listeners.TBLWebListener;

public class TBLWebPage {
	private WebView webView;
	private TBLWebListener listener;

	public void build(WebView webView, TBLWebListener listener) {
		this.webView = webView;
		this.listener = listener;
	}
}
