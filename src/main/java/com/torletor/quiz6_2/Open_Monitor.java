/*
 * Makes a WebView the whole content, enables JavaScript and loads the URL from the
 * "community_site" extra exactly as it is given.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the discussion board given under the "community_site" extra in a WebView.
 */
public class Open_Monitor extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this WebView rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("community_site"));
	}
}
