/*
 * Shows example sentences for a word or phrase by loading a remote page into a WebView, keyed by
 * the URL-encoded query. The search button and the keyboard's search action run the same logic: an
 * empty query shakes the input area and shows a warning. A non-empty query hides the keyboard and
 * loads the page. The WebView client shows a progress view while pages load, reloads links only
 * when a network is present, and swaps in a bundled error page on failure. On newer platforms
 * pages can ask the app to play audio through an injected script object.
 */
package com.fendetro.engexchina;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nxb.widget.MyEditText;
import com.nxb.widget.NewDataToast;
import com.fendetro.parentview.BaseView;
import com.fendetro.util.surfaceTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 词汇例句
 */
public class PhaseCenter extends BaseView {

	private Button rightBtn,clearBtn;
	private TextView titleBar;
	private Button leftBtn;
	private Button searchBtn;
	private MyEditText editText;
	private WebView  mWebView = null;
	private LinearLayout requestPb;
	private RelativeLayout shakeLayout ;
	/**
	 * Last submitted query, written by both the search button and the keyboard search action.
	 */
	private String searchData ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phase);
		initView();
		// Filling in a default word and clicking runs the normal search path, so the screen opens
		// with results instead of a blank page.
		editText.setText("您好");
		searchBtn.performClick();
	}
	

	public void initView(){
		
		shakeLayout = (RelativeLayout)findViewById(R.id.mlayout);
		editText = (MyEditText)findViewById(R.id.edtSearchContent);
		searchBtn = (Button)findViewById(R.id.btnSearch);
		clearBtn = (Button)findViewById(R.id.btnClear);
		requestPb = (LinearLayout)findViewById(R.id.requstingWaitView);
		
		titleBar = (TextView)findViewById(R.id.titleBar);
		leftBtn = (Button)findViewById(R.id.btnBack);
		rightBtn = (Button)findViewById(R.id.btnRight);
		mWebView = (WebView) findViewById(R.id.phaseMain);
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Before Android 4.2 page script can reach any exposed object through reflection and run
		// code in the app, so the pages get the object from 4.2 on only.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Page script calls javatojs.getTTS(text), which shows a toast and passes the text to
			// playAudio.
			mWebView.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void getTTS(String data) {
					Toast.makeText(PhaseCenter.this, "获取发音中...", Toast.LENGTH_SHORT)
							.show();
					playAudio(data);
				}
			}, "javatojs");
		}
		
		titleBar.setText("词语例句");
		leftBtn.setVisibility(View.GONE);
		rightBtn.setVisibility(View.GONE);
		
		
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchData = editText.getText().toString();
				if (!TextUtils.isEmpty(searchData)) {
					try {
						surfaceTool.showOrHideSoftInput(PhaseCenter.this, false);
						// URL-encoding in UTF-8 keeps spaces and Chinese characters valid in the
						// path. Every Java runtime supports UTF-8, so the catch is not expected to
						// run.
						String storedUrl = "http://dict.hujiang.com/em/Android/sent/" + URLEncoder.encode(searchData,"UTF-8");
						mWebView.loadUrl(storedUrl);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					// An empty query loads nothing; the shake and the toast are the only feedback.
					Animation shakeAnim = AnimationUtils.loadAnimation(PhaseCenter.this, R.anim.shake_x);
					shakeLayout.startAnimation(shakeAnim);
					NewDataToast.makeText(PhaseCenter.this, "请输入要搜索内容！", true).show();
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
				// Returning true stops the WebView from navigating by itself. The link is loaded
				// into this same view only when a network is available; otherwise the current page
				// stays.
				if (surfaceTool.hasNetwork(PhaseCenter.this)) {
					view.loadUrl(url);
				}else{
					NewDataToast.makeText(PhaseCenter.this, "当前没有网络连接，请确认网络连接是否正常！", true).show();
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The progress view stays visible until onPageFinished hides it, including for the
				// error page loaded below.
				requestPb.setVisibility(View.VISIBLE);
				surfaceTool.showOrHideSoftInput(PhaseCenter.this, false);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				requestPb.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				NewDataToast.makeText(PhaseCenter.this, "获取数据失败请确认网络连接是否正常！", true).show();
				// Replaces the failed page with a bundled asset. That load fires onPageStarted and
				// onPageFinished again, which clears the progress view.
				mWebView.loadUrl("file:///android_asset/404.html");
			}
		});


		
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isDown = false;
				// Only the search action is consumed; other actions return false, so the editor's
				// default handling still runs. The body repeats the search button's logic, so any
				// change to one should be mirrored in the other.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchData = editText.getText().toString();
					if (!TextUtils.isEmpty(searchData)) {
						try {
							surfaceTool.showOrHideSoftInput(PhaseCenter.this, false);
							String storedUrl = "http://dict.hujiang.com/em/Android/sent/" + URLEncoder.encode(searchData,"UTF-8");
							mWebView.loadUrl(storedUrl);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						Animation shakeAnim = AnimationUtils.loadAnimation(PhaseCenter.this, R.anim.shake_x);
						shakeLayout.startAnimation(shakeAnim);
						NewDataToast.makeText(PhaseCenter.this, "请输入要搜索内容！", true).show();
					}
					
					isDown = true;
				}
				return isDown;
			}
		});
		
	}
}
