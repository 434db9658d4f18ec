/*
 * Runs a text translation screen: the user types or dictates text and picks a direction, and the
 * result is fetched on a worker thread and shown in a second box. transData builds a request URL
 * from the input and from the from and to fields set by the direction button. It downloads and
 * parses the reply, then posts the bean or a failure code to mHandler, which hides the waiting
 * view and fills the result box. Text watchers keep the remaining-character tip and the delete and
 * speak buttons in step with the two boxes. Voice input uses a recognizer dialog whose listener
 * stores text in searchData and starts a translation when the session ends cleanly.
 */
package com.fendetro.engexchina;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.nxb.widget.NewDataToast;
import com.fendetro.bean.TranslateBean;
import com.fendetro.data.DataAccess;
import com.fendetro.data.ParseJob;
import com.fendetro.parentview.BaseView;
import com.fendetro.util.StringUtils;
import com.fendetro.util.surfaceTool;

import java.util.ArrayList;

public class TranslateCenter extends BaseView{

	private EditText translateText;
	private EditText translateResult;
	private TextView tipText;
	private Button deleteText;
	private Button soundText;
	private Button soundSearch;
	private Button selectType;
	private Button transBtn;
	private LinearLayout requestPb;
	private String searchData;
	
	/**
	 * Both hold entries of languages: from is the source language and to is the target.
	 */
	private String from,to;
	private boolean selectFlag = true;
	private static final String APPID = "appid=YOUR_APP_ID";
	public static final String TR_URL="http://openapi.baidu.com/public/2.0/bmt/translate?client_id=YOUR_CLIENT_ID&q=";
	private String[] languages= {"ZH_CN","EN"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.translation);
		initView();
	}
	
	public void initView(){
		translateText = (EditText) findViewById(R.id.tp_translate_text);
		translateResult = (EditText) findViewById(R.id.tp_translate_result);
		tipText = (TextView) findViewById(R.id.tips);
		
		deleteText = (Button) findViewById(R.id.tp_delete);
		
		soundText = (Button) findViewById(R.id.tp_sound);
		soundSearch = (Button) findViewById(R.id.soundsearch);
		
		selectType = (Button) findViewById(R.id.switchBtn);
		transBtn = (Button) findViewById(R.id.transBtn);
		requestPb = (LinearLayout) findViewById(R.id.requstingWaitView);
		
		// Starts at the full 600-character budget, which matches an empty box.
		tipText.setText(Html.fromHtml("还可以输入<font color= 'green' type='bold'>"+600+"</font>个字"));

		translateText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s!=null&&s.length()>=1){
					deleteText.setVisibility(View.VISIBLE);
                	// For example, 12 characters leave 588. The count only updates the tip;
                	// nothing here stops longer input, so the number can go below zero.
                	tipText.setText(Html.fromHtml("还可以输入<font color= 'green' type='bold'>" + (600 - s.length()) + "</font>个字"));
                }else{
                	// INVISIBLE hides the delete button but keeps its layout space.
                	deleteText.setVisibility(View.INVISIBLE);
                	tipText.setText(Html.fromHtml("还可以输入<font color= 'green' type='bold'>" + 600 + "</font>个字"));
                }
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}

		});

		translateResult.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The speak button is shown only while the result box holds text.
				if(s.length()>=1){
					soundText.setVisibility(View.VISIBLE);
				}else{
					soundText.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		deleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				translateText.setText("");
			}
		});

		transBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String data=translateText.getText().toString();
				// Input is trimmed only for this check; transData sends the box's text untrimmed.
				// Blank input gets a toast and no request.
				if(data!=null&&data.trim().length()>=1){
					surfaceTool.showOrHideSoftInput(TranslateCenter.this, false);
					// The waiting view is shown here and hidden only by mHandler, so every path in
					// transData must post a message.
					requestPb.setVisibility(View.VISIBLE);
					transData();
				}else{
					NewDataToast.makeText(TranslateCenter.this, "请输入要翻译的内容", true).show();
				}
			}
		});

		selectType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// selectFlag true means the next click switches to English→Chinese. from and to
				// stay null until the first click.
				if(selectFlag){
					selectType.setBackgroundResource(R.drawable.ecbtn);
					selectFlag = false;
					from = languages[1];
					to = languages[0];
				}else{
					selectType.setBackgroundResource(R.drawable.cebtn);
					selectFlag = true;
					from = languages[0];
					to = languages[1];
				}
			}
		});

		soundText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Speech needs the network; with none, only a toast is shown. An empty result box
				// is ignored without any message.
				if(surfaceTool.hasNetwork(TranslateCenter.this)){
					String playData = translateResult.getText().toString();
					if(!TextUtils.isEmpty(playData)){
						playAudio(playData);
					}
				}else{
					NewDataToast.makeText(TranslateCenter.this, "发音需要网络，当前没有网络连接！", true).show();
				}
			}
		});

		soundSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				surfaceTool.showOrHideSoftInput(TranslateCenter.this, false);
				searchData = null;
				// A new recognizer dialog is built on each tap, but every dialog uses the same
				// recoListener, so all sessions share searchData.
				RecognizerDialog isrDialog = new RecognizerDialog(TranslateCenter.this, APPID);
				isrDialog.setEngine("sms", null, null);
				isrDialog.setListener(recoListener);
				isrDialog.show();
			}
		});
	}

	/**
	 * The worker posts 0 for failure and 1 for success; message 1 carries that request's bean.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				requestPb.setVisibility(View.GONE);
				NewDataToast.makeText(TranslateCenter.this, "翻译失败，请重试！", true).show();
				break;
			case 1:
				requestPb.setVisibility(View.GONE);
				// msg.obj is cast with no check, so only a TranslateBean may be sent with what 1.
				// An empty translation counts as failure: posting 0 hides the view again and shows
				// the failure toast.
				String translateinfo = ((TranslateBean) msg.obj).getDst();
				if(!TextUtils.isEmpty(translateinfo)){
					translateResult.setText(translateinfo);
				}else{
					mHandler.sendEmptyMessage(0);
				}
				break;
				default:break;
			}
			super.handleMessage(msg);
		}
	};

	public void transData(){
		new Thread(new Runnable() {

			@Override
			public void run() {
				try{
					// The URL is built from the text and the from and to values as they are when
					// the thread runs. Any exception during download or parsing becomes a failure
					// message.
					String text=translateText.getText().toString();
					String url = StringUtils.youdao(text,from,to);
					String urldata=DataAccess.getUrlData(url);
					// Each request hands its own bean to the main thread.
					TranslateBean bean=ParseJob.getXmlInfo(urldata);
					// A null bean, like a thrown exception, posts 0, so the waiting view is hidden
					// on every path.
					if(bean!=null){
						mHandler.obtainMessage(1, bean).sendToTarget();
					}else{
						mHandler.sendEmptyMessage(0);
					}
				}catch(Exception e){
					e.printStackTrace();
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	RecognizerDialogListener recoListener = new RecognizerDialogListener(){

		@Override
		public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
			// Each callback overwrites searchData with the first result's text unless that text is
			// a lone "。", so a closing punctuation result cannot replace recognized words. For
			// example, "hello" followed by "。" leaves searchData as "hello".
			String text = results.get(0).text;
			if(!text.equals("。")){
				searchData = text;
			}
		}

		@Override
		public void onEnd(SpeechError error) {
			// Translates only if recognition ended without an error and produced non-punctuation
			// text; searchData is emptied when a session starts.
			if(error==null&&searchData!=null&&searchData.length()>=1&&!searchData.equals("。")){
				translateText.setText(searchData);
				requestPb.setVisibility(View.VISIBLE);
				transData();
			}
		}
	};
}
