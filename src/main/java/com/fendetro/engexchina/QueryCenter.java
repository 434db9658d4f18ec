/*
 * Shows a word-lookup screen. The text typed into the search box is URL-encoded, added to a fixed
 * dictionary URL and loaded into an embedded WebView with JavaScript enabled. The search button
 * and the keyboard's search action run the same steps, and both store the last submitted query in
 * searchData. A WebViewClient shows a waiting view while pages load, sends tapped links through
 * basePlay, and loads a bundled error page when a load fails. On creation the box is filled with a
 * sample word and a search starts at once.
 */
package com.fendetro.engexchina;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nxb.widget.MyEditText;
import com.nxb.widget.NewDataToast;
import com.fendetro.parentview.BaseView;
import com.fendetro.util.surfaceTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QueryCenter extends BaseView {

	private String searchData;
	private MyEditText editText;
	private Button searchBtn;
	private Button clearBtn;
	private WebView mWebView = null;
	private LinearLayout requestPb;

	private TextView titleBar;
	private Button leftBtn;
	private Button rightBtn;
	private RelativeLayout shakeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phase);
		initView();
		// This must follow initView, because performClick only starts a lookup once initView has
		// attached the click listener. The activity therefore opens with a result already loading.
		editText.setText("学习");
		searchBtn.performClick();
	}

	public void initView() {
		shakeLayout = (RelativeLayout) findViewById(R.id.mlayout);
		editText = (MyEditText) findViewById(R.id.edtSearchContent);
		searchBtn = (Button) findViewById(R.id.btnSearch);
		clearBtn = (Button) findViewById(R.id.btnClear);
		requestPb = (LinearLayout) findViewById(R.id.requstingWaitView);
		titleBar = (TextView) findViewById(R.id.titleBar);
		leftBtn = (Button) findViewById(R.id.btnBack);
		rightBtn = (Button) findViewById(R.id.btnRight);

		mWebView = (WebView) findViewById(R.id.phaseMain);
		mWebView.getSettings().setJavaScriptEnabled(true);
		titleBar.setText("词语例句");
		leftBtn.setVisibility(View.GONE);
		rightBtn.setVisibility(View.GONE);

		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchData = editText.getText().toString();
				// TextUtils.isEmpty does not trim, so input of only spaces passes this check and
				// is looked up.
				if (!TextUtils.isEmpty(searchData)) {
					try {
						surfaceTool.showOrHideSoftInput(QueryCenter.this, false);
						// The query is encoded before it is added, so spaces and non-ASCII text
						// survive in the path; for example "ice cream" becomes "ice+cream". UTF-8
						// is always supported by Java, so the catch below is not expected to run.
						String urlPath = "http://dict.hujiang.com/em/Android/en/1.6.7/" + URLEncoder.encode(searchData, "UTF-8");
						mWebView.loadUrl(urlPath);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					// Empty input shakes the whole search layout and shows a toast, and nothing is
					// loaded.
					Animation shake = AnimationUtils.loadAnimation(QueryCenter.this, R.anim.shake_x);
					shakeLayout.startAnimation(shake);
					NewDataToast.makeText(QueryCenter.this, "请输入要搜索内容！", true).show();
				}
			}
		});

		clearBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links tapped inside the page are loaded through basePlay, not by the WebView itself;
				// with no network only a toast is shown.
				if (surfaceTool.hasNetwork(QueryCenter.this)) {
					view.loadUrl(basePlay(url));
				} else {
					NewDataToast.makeText(QueryCenter.this, "当前没有网络连接，请确认网络连接是否正常！", true).show();
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Every load shows the waiting view and hides the keyboard, including one started
				// by a tapped link or by the error page; onPageFinished hides the view again.
				requestPb.setVisibility(View.VISIBLE);
				surfaceTool.showOrHideSoftInput(QueryCenter.this, false);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				requestPb.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				NewDataToast.makeText(QueryCenter.this, "请确认网络连接是否正常！", true).show();
				// This new load goes through onPageStarted and onPageFinished, and onPageFinished
				// clears the waiting view left by the failed load.
				mWebView.loadUrl("file:///android_asset/404.html");
			}
		});

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled, and it repeats the button's steps.
				// Returning true consumes it; other actions return false so their default handling
				// still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchData = editText.getText().toString();
					if (!TextUtils.isEmpty(searchData)) {
						try {
							surfaceTool.showOrHideSoftInput(QueryCenter.this, false);
							String urlPath = "http://dict.hujiang.com/em/Android/en/1.6.7/" + URLEncoder.encode(searchData, "UTF-8");
							mWebView.loadUrl(urlPath);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						Animation shake = AnimationUtils.loadAnimation(QueryCenter.this, R.anim.shake_x);
						shakeLayout.startAnimation(shake);
						NewDataToast.makeText(QueryCenter.this, "请输入要搜索内容！", true).show();
					}
					return true;
				}
				return false;
			}
		});
	}
}
