package com.fendetro.engexchina.more;

import android.os.Bundle;
import android.webkit.WebView;

import com.fendetro.engexchina.R;
import com.fendetro.parentview.ActivityBase;

/**
 * Screen showing the grammar page from assets in the sentence layout's WebView.
 */
public class EnglishGramer extends ActivityBase{

	private WebView mWebView = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sentence);

		mWebView = (WebView) super.findViewById(R.id.sent_webview_result);
		// Reuses the sentence layout's WebView; the page is loaded from assets packaged with the
		// app.
		mWebView.loadUrl("file:///android_asset/grammar.html");
	}
}
