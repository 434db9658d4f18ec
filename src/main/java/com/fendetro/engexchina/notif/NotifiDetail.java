/*
 * Shows one dictionary entry in a WebView. onCreate reads the word and table name from the intent,
 * enables JavaScript, exposes this activity to page script as "playaudio", and starts getTipData.
 * On a worker thread, getTipData loads the exact-match row into the bean field and sends message 2
 * when a row is found. mHandler then inserts the speaker icon, prepends the stylesheet link and
 * loads the HTML. The icon's onclick calls play, and the add button saves the word through
 * HoneyUtil.addMyWord.
 */
package com.fendetro.engexchina.notif;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.fendetro.bean.EnglishBean;
import com.fendetro.db.DBOpenHelper;
import com.fendetro.engexchina.R;
import com.fendetro.parentview.ActivityBase;
import com.fendetro.util.HoneyUtil;
import com.fendetro.util.Pinyin4jUtil;
import com.fendetro.util.Translation;
import com.fendetro.util.surfaceTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NotifiDetail extends ActivityBase
{
	private Button comeBack;
	private ImageButton addWord;
	private WebView mWebView = null;

	private String word = null;
	private String dbName = null;
	private EnglishBean bean = null;
	/**
	 * 1 selects simplified data: the simWord column and the "fan2Jian" conversion of English
	 * descriptions.
	 */
	private int type = 1;

	private final String css = "<link rel=\"stylesheet\" href=\"file:///android_asset/dict.css\" type=\"text/css\"/>";
	/**
	 * Replaces each "</h2>" and closes the heading again, so the icon sits inside the heading:
	 * "<h2>go</h2>" becomes "<h2>go&nbsp;&nbsp;<img …/></h2>".
	 */
	private final String speaker = "&nbsp;&nbsp;<img align=\"top\" src=\"file:///android_asset/speaker.png\"" + " onclick=\"playaudio.play()\"/></h2>";

	private String description;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.native_detail);

		Intent intent = getIntent();
		word = intent.getStringExtra("word");
		dbName = intent.getStringExtra("dbName");

		type = surfaceTool.whatLanguages();

		comeBack = (Button) findViewById(R.id.btn_return);
		addWord = (ImageButton) findViewById(R.id.ibtn_newordadd);
		mWebView = (WebView) findViewById(R.id.tv_detail);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.addJavascriptInterface(this, "playaudio");
		getTipData();

		comeBack.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NotifiDetail.this.finish();
			}
		});
		addWord.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				HoneyUtil.addMyWord(NotifiDetail.this, word, HoneyUtil.TAG_THIRD);
				Toast.makeText(NotifiDetail.this, "添加生词本成功！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Only message 2 is handled. Message 1 (no row) and a thread exception leave the
			// WebView empty.
			case 2:
				description = bean.getExplain();
				description = description.replace("</h2>", speaker);
				mWebView.loadDataWithBaseURL("about:blank", css + description, "text/html", "utf-8", null);
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void getTipData()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// A null dbName throws here. The catch only prints the trace, so no message is
					// sent.
					if (dbName.startsWith("dict"))
					{
						// bean is written on the worker thread and read by mHandler only after
						// message 2 is sent.
						bean = getEngData(dbName, word);
					}
					else if (dbName.startsWith("cedict"))
					{
						bean = getChinaData(dbName, word, type);
					}

					if (bean != null)
					{
						mHandler.sendEmptyMessage(2);
					}
					else
					{
						mHandler.sendEmptyMessage(1);
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		}).start();

	}

	/**
	 * Exact match on the word. If several rows match, the loop keeps the last one, and it returns
	 * null when none match. When type is 1, the description goes through tran.translate with
	 * "fan2Jian", and the buffer's resulting text becomes the explanation.
	 */
	public EnglishBean getEngData(String dbData, String keyword)
	{
		Translation tran = new Translation(this);
		EnglishBean bean = null;
		DBOpenHelper helper = new DBOpenHelper(this, "ecdict");
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select word , description from " + dbData + " where word = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(keyword) });
		while (cursor.moveToNext())
		{
			StringBuffer from = new StringBuffer();
			bean = new EnglishBean();
			bean.setWord(cursor.getString(cursor.getColumnIndex("word")));
			from.append(cursor.getString(cursor.getColumnIndex("description")));
			if (type == 1)
			{
				tran.translate(from, "fan2Jian");
			}
			bean.setExplain(from.toString());
		}
		helper.close();
		db.close();
		cursor.close();
		return bean;
	}

	/**
	 * Builds the explanation HTML itself: an h2 with the intent's word (not the column value), an
	 * h5 with its pinyin, then one list item per "/"-separated meaning. Only the type 1 branch
	 * passes the description through "fan2Jian".
	 */
	public EnglishBean getChinaData(String dbData, String keyword, int type)
	{
		Translation tran = new Translation(this);
		EnglishBean bean = null;
		DBOpenHelper helper = new DBOpenHelper(this, "cedict");
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql;
		Cursor cursor;
		if (type == 1)
		{
			sql = "select simWord,description from " + dbData + " where simWord = ?";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(keyword) });
		}
		else
		{
			sql = "select traWord,description from " + dbData + " where traWord = ?";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(keyword) });
		}
		System.out.println(sql);
		while (cursor.moveToNext())
		{
			bean = new EnglishBean();
			StringBuffer from = new StringBuffer();
			StringBuffer buf = new StringBuffer();
			if (type == 1)
			{
				bean.setWord(cursor.getString(cursor.getColumnIndex("simWord")));
				from.append(cursor.getString(cursor.getColumnIndex("description")));
				tran.translate(from, "fan2Jian");
				buf.append("<h2>" + word + "</h2>");
				buf.append("<h5>[ " + Pinyin4jUtil.getPinYin(word) + "]</h5><ol>");
				// "/a/b" splits into "", "a", "b", so a leading slash gives an empty first item,
				// while trailing empty parts are dropped.
				String[] spl = from.toString().split("/");

				for (int i = 0; i < spl.length; i++)
				{
					buf.append("<li><h4>").append(spl[i]).append("</h4></li>");
				}

				buf.append("</ol>");
				bean.setExplain(buf.toString());
			}
			else
			{
				bean.setWord(cursor.getString(cursor.getColumnIndex("traWord")));
				from.append(cursor.getString(cursor.getColumnIndex("description")));
				buf.append("<h2>" + word + "</h2>");
				buf.append("<h5>[ " + Pinyin4jUtil.getPinYin(word) + "]</h5><ol>");
				String[] spl = from.toString().split("/");

				for (int i = 0; i < spl.length; i++)
				{
					buf.append("<li><h4>").append(spl[i]).append("</h4></li>");
				}

				buf.append("</ol>");
				bean.setExplain(buf.toString());
			}
		}
		helper.close();
		db.close();
		cursor.close();
		return bean;
	}

	/**
	 * The annotation lets page script call this method through the "playaudio" name registered in
	 * onCreate.
	 */
	@JavascriptInterface
	public void play()
	{
		Toast.makeText(NotifiDetail.this, "获取发音中...", Toast.LENGTH_SHORT).show();
		try
		{
			// Encoded so the word fits in a URL: "ice cream" becomes "ice+cream" and non-ASCII
			// text becomes %XX bytes.
			String str = URLEncoder.encode(word, "UTF-8");
			surfaceTool.playAudio(NotifiDetail.this, str);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
}
