/*
 * Shows the full entry for one word handed over by WordCenter, together with the table it came
 * from. onCreate reads both extras, enables JavaScript in the WebView and registers this activity
 * under the name playaudio. getTipData then loads the entry on a worker thread into the shared
 * field bean, and posts 2 on success or 1 on failure. mHandler, on the main thread, renders bean's
 * explanation as HTML with a stylesheet link and a speaker image; clicking the image calls play,
 * which fetches the pronunciation when a network is available.
 */
package com.fendetro.engexchina;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import com.nxb.widget.NewDataToast;
import com.fendetro.bean.EnglishBean;
import com.fendetro.db.DBOpenHelper;
import com.fendetro.parentview.ActivityBase;
import com.fendetro.util.HoneyUtil;
import com.fendetro.util.Pinyin4jUtil;
import com.fendetro.util.Translation;
import com.fendetro.util.surfaceTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WordDetail extends ActivityBase {
	
	private ImageButton addWord;
	private Button comeBack;
	
	private WebView mWebView=null;
	/**
	 * word and dbName come from the intent extras; description holds the HTML most recently built
	 * in mHandler.
	 */
	private String word=null,dbName=null,description;
	private EnglishBean bean=null;
	/**
	 * Set from surfaceTool.whatLanguages. 1 selects the simWord column and the fan2Jian
	 * conversion; any other value selects the traWord column.
	 */
	private int type=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.native_detail);
		Intent intent=getIntent();
		word=intent.getStringExtra("word");
		dbName=intent.getStringExtra("dbName");
		type=surfaceTool.whatLanguages();
		comeBack=(Button)findViewById(R.id.btn_return);
		addWord=(ImageButton)findViewById(R.id.ibtn_newordadd);
		mWebView=(WebView)findViewById(R.id.tv_detail);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		// Exposes play to page scripts as playaudio.play, which the speaker image's onclick calls.
		mWebView.addJavascriptInterface(this, "playaudio");
		// Called after the WebView is configured, because mHandler loads the result into it.
		getTipData();
		comeBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				WordDetail.this.finish();
				
			}
		});
		addWord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HoneyUtil.addMyWord(WordDetail.this, word, HoneyUtil.TAG_THIRD);
				NewDataToast.makeText(WordDetail.this, "添加生词成功！", true).show();
			}
		});
	}

	
	public void getTipData(){

        new Thread(new Runnable() {

        @Override

        public void run() {
            try{
            	// A null dbName throws here, and the failure toast is shown as for a missing word.
            	if(dbName.startsWith("dict")){
            	bean=getEngData(dbName, word);
            	}else if(dbName.startsWith("cedict")){
            		bean=getChinaData(dbName, word,type);
            	}
            	// bean stays null when dbName matches neither prefix or the exact-match query
            	// finds no row, and the failure toast is then shown.
            	if(bean!=null){
					mHandler.sendEmptyMessage(2);
				}else{
					mHandler.sendEmptyMessage(1);
				}
            }catch(Exception e){
			e.printStackTrace();
			mHandler.sendEmptyMessage(1);
		}

    }

}).start();

}
	
    Handler mHandler = new Handler() {

        @Override

        public void handleMessage(Message msg) {

            switch(msg.what) {

            case 1:

            	NewDataToast.makeText(WordDetail.this, "查找失败，请检查内存卡是否存在！", false).show();
                break;

            case 2:
            	description = bean.getExplain();
    			// Each closing h2 tag becomes the speaker image followed by the closing tag, so
    			// the icon ends up inside the heading.
    			description=description.replace("</h2>", speaker);
            	// The stylesheet link is placed ahead of the entry so dict.css styles the whole
            	// page.
            	mWebView.loadDataWithBaseURL("about:blank", css+description, "text/html", "utf-8", null);
                break;
            }
            super.handleMessage(msg);
        }
    };
    
    /**
     * Matches the word exactly; if several rows match, the loop keeps the last one. With type 1
     * the description buffer is passed to tran.translate with fan2Jian before its text is stored.
     */
    public EnglishBean  getEngData(String dbData,String word){
    	Translation tran=new Translation(this);
    	EnglishBean bean=null;
		DBOpenHelper dbHelper = new DBOpenHelper(this,"ecdict");
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql="select word , description from "+dbData+" where word = ?";
		Cursor cursor=db.rawQuery(sql,new String[]{String.valueOf(word)});
		while(cursor.moveToNext()){   
			StringBuffer from = new StringBuffer();
				bean=new EnglishBean();
				bean.setWord(cursor.getString(cursor.getColumnIndex("word")));
				from.append(cursor.getString(cursor.getColumnIndex("description")));
				if(type==1){
					tran.translate(from, "fan2Jian");
				}
				bean.setExplain(from.toString());
				
				}
		dbHelper.close();
		db.close();
		cursor.close();
		return bean;
    }
    
    /**
     * Builds the explanation HTML here: a heading with the word, its pinyin in brackets, then one
     * list item for each slash-separated part of the description. For example, apple/fruit gives
     * two items, apple and fruit. The heading and pinyin use the field word rather than str;
     * getTipData passes that same field as str.
     */
    public EnglishBean  getChinaData(String dbData, String str,int type){

    	Translation tran=new Translation(this);
		EnglishBean bean=null;
		DBOpenHelper dbHelper = new DBOpenHelper(this,"cedict");
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql;
		Cursor cursor;
		if(type==1){
			sql="select simWord,description from "+dbData+" where simWord = ?";
			cursor = db.rawQuery(sql,new String[]{String.valueOf(str)});
		}else{
			sql="select traWord,description from "+dbData+" where traWord = ?";
			cursor = db.rawQuery(sql,new String[]{String.valueOf(str)});
		}
		while(cursor.moveToNext()){
			bean=new EnglishBean();
			StringBuffer from=new StringBuffer();
			StringBuffer buf=new StringBuffer();
			if(type==1){
				bean.setWord(cursor.getString(cursor.getColumnIndex("simWord")));
				from.append(cursor.getString(cursor.getColumnIndex("description")));
				tran.translate(from, "fan2Jian");
				buf.append("<h2>"+word+"</h2>");
				buf.append("<h5>[ "+Pinyin4jUtil.getPinYin(word)+"]</h5><ol>");
				// A description with a leading slash yields an empty first item, while trailing
				// empty parts are dropped by split.
				String[] spl=from.toString().split("/");
				for (int i = 0; i < spl.length; i++) {
					buf.append("<li><h4>").append(spl[i]).append("</h4></li>");
				}
				buf.append("</ol>");
				bean.setExplain(buf.toString());
			}else{
				bean.setWord(cursor.getString(cursor.getColumnIndex("traWord")));
				from.append(cursor.getString(cursor.getColumnIndex("description")));
				buf.append("<h2>"+word+"</h2>");
				buf.append("<h5>[ "+Pinyin4jUtil.getPinYin(word)+"]</h5><ol>");
				String[] spl=from.toString().split("/");
				for (int i = 0; i < spl.length; i++) {
					buf.append("<li><h4>").append(spl[i]).append("</h4></li>");
				}
				buf.append("</ol>");
				bean.setExplain(buf.toString());
			}
			
			}
		dbHelper.close();
		db.close();
		cursor.close();
		return bean;
    }
    
	
	@JavascriptInterface
	public void play(){
		// The pronunciation is fetched over the network, so with no connection only a toast is
		// shown.
		if(surfaceTool.hasNetwork(this)){
			NewDataToast.makeText(this, "获取发音中...", true).show();
			try {
				// URL-encoded as UTF-8 before being handed to surfaceTool.playAudio, so Chinese
				// characters and spaces are escaped.
				String str = URLEncoder.encode(word, "UTF-8");
				surfaceTool.playAudio(this, str);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else{
			NewDataToast.makeText(this, "当前无网络连接，无法获取发音！", true).show();
		}
	}
	
	private final String css = "<link rel=\"stylesheet\" href=\"file:///android_asset/dict.css\" type=\"text/css\"/>";
	/**
	 * mHandler puts this in place of each closing h2 tag; because it ends with that same tag, the
	 * heading stays well formed.
	 */
	private final String speaker ="&nbsp;&nbsp;<img align=\"top\" src=\"file:///android_asset/speaker.png\" onclick=\"playaudio.play()\"/></h2>";
}
