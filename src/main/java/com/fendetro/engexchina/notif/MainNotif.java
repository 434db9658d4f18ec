/*
 * Runs a quick-search screen that suggests dictionary words as the user types. Each edit
 * lowercases the input, and selectWhichDb picks a per-letter table: Chinese input goes by its
 * pinyin initial, anything else by its first letter. getTipData then runs a prefix query on a
 * worker thread and passes the rows to mHandler, which replaces engList and refreshes MyAdapter.
 * selectWhichDb has to run before getTipData, because the thread reads dbName and searchData when
 * it starts. Tapping a suggestion records it in the history and opens WordDetail with the word and
 * the table name.
 */
package com.fendetro.engexchina.notif;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nxb.widget.NewDataToast;
import com.fendetro.bean.EnglishBean;
import com.fendetro.db.DBOpenHelper;
import com.fendetro.engexchina.LoveLoading;
import com.fendetro.engexchina.R;
import com.fendetro.engexchina.WordDetail;
import com.fendetro.engexchina.more.HistoryWord;
import com.fendetro.parentview.BaseView;
import com.fendetro.util.HoneyUtil;
import com.fendetro.util.Pinyin4jUtil;
import com.fendetro.util.surfaceTool;

import java.util.ArrayList;
import java.util.List;

public class MainNotif extends BaseView
{
	/**
	 * Suggestion panel, made visible on the first text change and not hidden again in this class.
	 */
	private LinearLayout detailView;
	private EditText editText;
	private ImageButton searchBtn;
	private ImageButton voiceBtn;
	private ImageView homeBtn;
	private ImageView historyBtn;
	private RelativeLayout shakeLayout;
	/**
	 * Input being searched, always trimmed. The text watcher also lowercases it, but the search
	 * button does not. getView uses it for highlighting.
	 */
	private String searchData;
	/**
	 * Wait view, shown when a suggestion is tapped and hidden again in onResume when this screen
	 * comes back.
	 */
	private LinearLayout requestPb;
	/**
	 * Holds the table for the current input, such as "dict_h" or "cedict_z". It stays null until
	 * selectWhichDb matches a letter, and it is also passed on to WordDetail.
	 */
	private String dbName = null;
	private ListView mListView = null;
	/**
	 * Replaced as a whole by mHandler and never changed in place; the adapter and the item click
	 * both index into it.
	 */
	private List<EnglishBean> engList = new ArrayList<EnglishBean>();
	private MyAdapter adapter = null;
	/**
	 * Read once in onCreate; 1 makes getChinaData query simWord, and any other value makes it
	 * query traWord.
	 */
	private int lanType=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quicksearch);
		
		lanType= surfaceTool.whatLanguages();
		initView();
	}
	
	public void initView()
	{
		detailView = (LinearLayout) findViewById(R.id.suggestionView);
		mListView = (ListView) findViewById(R.id.suggestionListView);
		shakeLayout = (RelativeLayout) findViewById(R.id.shakeLayout);
		editText = (EditText) findViewById(R.id.searchText);
		searchBtn = (ImageButton) findViewById(R.id.searchBtn);
		voiceBtn = (ImageButton) findViewById(R.id.voiceBtn);
		homeBtn = (ImageView) findViewById(R.id.homeBtn);
		historyBtn = (ImageView) findViewById(R.id.historyBtn);
		requestPb = (LinearLayout) findViewById(R.id.requstingWaitView);

		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		mListView.setVisibility(View.VISIBLE);

		editText.addTextChangedListener(new TextWatcher()
		{
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				detailView.setVisibility(View.VISIBLE);
				// Lowercased so the English query and the highlight in getView both work on
				// lowercase text, for example "Hello " becomes "hello".
				searchData = editText.getText().toString().trim().toLowerCase();
				// Sets the table first, so the thread started next queries the table for this
				// input; "hello" gives dict_h.
				selectWhichDb(searchData);
				getTipData();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			public void afterTextChanged(Editable s)
			{

			}
		});

		voiceBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{ 
				// Clearing the text fires onTextChanged with an empty string. An empty keyword
				// binds as "%" and can match the first rows of whatever table dbName still holds.
				editText.setText("");
			}
		});

		homeBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(MainNotif.this, LoveLoading.class);
				startActivity(intent);
			}
		});

		historyBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(MainNotif.this, HistoryWord.class);
				startActivity(intent);
			}
		});

		searchBtn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Not lowercased and not passed through selectWhichDb, so the button reuses the
				// table picked by the last edit. getEngData lowercases the keyword itself, but
				// getChinaData does not.
				searchData = editText.getText().toString().trim();
				if (!TextUtils.isEmpty(searchData))
				{
					getTipData();
				}
				else
				{
					// Empty input gets a shake of the search bar and a toast, and no query runs.
					Animation shakeAnim = AnimationUtils.loadAnimation(MainNotif.this, R.anim.shake_x);
					shakeLayout.startAnimation(shakeAnim);
					NewDataToast.makeText(MainNotif.this, "请输入要搜索内容！", true).show();
				}
			}
		});

		mListView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				surfaceTool.showOrHideSoftInput(MainNotif.this, false);
				// The wait view stays up until onResume hides it when the user returns from the
				// detail screen.
				requestPb.setVisibility(View.VISIBLE);
				Intent intent = new Intent();
				intent.setClass(MainNotif.this, WordDetail.class);
				// position indexes the same engList the adapter drew, so the word matches the
				// tapped row.
				intent.putExtra("word", engList.get(position).getWord());
				intent.putExtra("dbName", dbName);
				HoneyUtil.addHistory(MainNotif.this, engList.get(position).getWord(), HoneyUtil.TAG_THIRD);
				startActivity(intent);
			}
		});
	}

	/**
	 * Runs the query off the main thread and reports through mHandler. 1 means at least one row
	 * and carries this search's list, and 0 means none or a failure.
	 */
	public void getTipData()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					
					// dbName keeps the table picked by the last selectWhichDb call. If no call has
					// set it yet, the null here throws, and the catch below sends message 0.
					if (dbName.startsWith("dict"))
					{
						List<EnglishBean> newList = getEngData(dbName, searchData);
						if (newList != null && newList.size() >= 1)
						{
							mHandler.obtainMessage(1, newList).sendToTarget();
						}
						else
						{
							mHandler.sendEmptyMessage(0);
						}
					}
					else if (dbName.startsWith("cedict"))
					{
						List<EnglishBean> newList = getChinaData(dbName, searchData, lanType);
						if (newList != null && newList.size() >= 1)
						{
							mHandler.obtainMessage(1, newList).sendToTarget();
						}
						else
						{
							mHandler.sendEmptyMessage(0);
						}
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();

	}

	/**
	 * Prefix search on one English table, capped at 30 rows. "ab" binds as "ab%" through a
	 * placeholder. The table name is joined in, so it must be one of the fixed names from
	 * selectWhichDb.
	 */
	public List<EnglishBean> getEngData(String dbData, String keyword)
	{

		List<EnglishBean> mlist = new ArrayList<EnglishBean>();
		DBOpenHelper helper = new DBOpenHelper(this, "ecdict");
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select word  from " + dbData + " where word like ?" + " limit 30";
		Cursor cursor = db.rawQuery(sql, new String[] { keyword.toLowerCase() + "%" });
		while (cursor.moveToNext())
		{
			EnglishBean bean = new EnglishBean();
			bean.setWord(cursor.getString(cursor.getColumnIndex("word")));
			mlist.add(bean);
		}
		// Every row is copied into a bean before the close calls, so the returned list does not
		// depend on the cursor.
		helper.close();
		db.close();
		cursor.close();
		return mlist;
	}

	/**
	 * Prefix search on one cedict table, capped at 50 rows. When type is 1 it matches and returns
	 * simWord, otherwise traWord. The keyword is bound as keyword + "%" without lowercasing, and
	 * the table name is joined in from selectWhichDb.
	 */
	public List<EnglishBean> getChinaData(String dbData, String keyword, int type)
	{
		List<EnglishBean> mlist = new ArrayList<EnglishBean>();
		DBOpenHelper helper = new DBOpenHelper(this, "cedict");
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql;
		Cursor cursor;
		if (type == 1)
		{
			sql = "select simWord from " + dbData + " where simWord like ?" + " limit 50";
			cursor = db.rawQuery(sql, new String[] { keyword + "%" });
		}
		else
		{
			sql = "select traWord from " + dbData + " where traWord like ?" + " limit 50";
			cursor = db.rawQuery(sql, new String[] { keyword + "%" });
		}

		while (cursor.moveToNext())
		{
			EnglishBean bean = new EnglishBean();
			// Reads the same column the query selected, so the column index is always found.
			if (type == 1)
			{
				bean.setWord(cursor.getString(cursor.getColumnIndex("simWord")));
			}
			else
			{
				bean.setWord(cursor.getString(cursor.getColumnIndex("traWord")));
			}
			mlist.add(bean);
		}
		helper.close();
		db.close();
		cursor.close();
		return mlist;
	}

	/**
	 * Maps the input to a table by its first letter, a to z. Input that starts with none of those
	 * letters, such as a digit or an empty string in the non-Chinese branch, sets nothing, so
	 * dbName keeps its previous value or stays null.
	 */
	public void selectWhichDb(String input)
	{
		if(surfaceTool.isChinaWord(input))
		{
			  // Takes the pinyin initials of the input, so only the first initial picks the table;
			  // input whose first pinyin starts with "zh" gives cedict_z.
			  String china = Pinyin4jUtil.getPinYinHeadChar(input).toLowerCase();
				if (china.startsWith("a"))
				{
				  dbName = "cedict_a";
				}
				else if (china.startsWith("b"))
				{
				  dbName = "cedict_b";
				}
				else if (china.startsWith("c"))
				{
				  dbName = "cedict_c";
				}
				else if (china.startsWith("d"))
				{
				  dbName = "cedict_d";
				}
				else if (china.startsWith("e"))
				{
				  dbName = "cedict_e";
				}
				else if (china.startsWith("f"))
				{
				  dbName = "cedict_f";
				}
				else if (china.startsWith("g"))
				{
				  dbName = "cedict_g";
				}
				else if (china.startsWith("h"))
				{
				  dbName = "cedict_h";
				}
				else if (china.startsWith("i"))
				{
				  dbName = "cedict_i";
				}
				else if (china.startsWith("j"))
				{
				  dbName = "cedict_j";
				}
				else if (china.startsWith("k"))
				{
			      dbName = "cedict_k";
				}
				else if (china.startsWith("l"))
				{
			      dbName = "cedict_l";
				}
				else if (china.startsWith("m"))
				{
				  dbName = "cedict_m";
				}
				else if (china.startsWith("n"))
				{
				  dbName = "cedict_n";
				}
				else if (china.startsWith("o"))
				{
				  dbName = "cedict_o";
				}
				else if (china.startsWith("p"))
				{
				  dbName = "cedict_p";
				}
				else if (china.startsWith("q"))
				{
				  dbName = "cedict_q";
				}
				else if (china.startsWith("r"))
				{
				  dbName = "cedict_r";
				}
				else if (china.startsWith("s"))
				{
				  dbName = "cedict_s";
				}
				else if (china.startsWith("t"))
				{
				  dbName = "cedict_t";
				}
				else if (china.startsWith("u"))
				{
				  dbName = "cedict_u";
				}
				else if (china.startsWith("v"))
				{
				  dbName = "cedict_v";
				}
				else if (china.startsWith("w"))
				{
				  dbName = "cedict_w";
				}
				else if (china.startsWith("x"))
				{
				  dbName = "cedict_x";
				}
				else if (china.startsWith("y"))
				{
				  dbName = "cedict_y";
				}
				else if (china.startsWith("z"))
				{
				  dbName = "cedict_z";
				}
		}
		else
		{
			   // Lowercased so "Apple" and "apple" both pick dict_a.
			   String real= input.toLowerCase();
				if (real.startsWith("a"))
				{
				  dbName = "dict_a";
				}
				else if (real.startsWith("b"))
				{
				  dbName = "dict_b";
				}
				else if (real.startsWith("c"))
				{
				  dbName = "dict_c";
				}
				else if (real.startsWith("d"))
				{
				  dbName = "dict_d";
				}
				else if (real.startsWith("e"))
				{
				  dbName = "dict_e";
				}
				else if (real.startsWith("f"))
				{
				  dbName = "dict_f";
				}
				else if (real.startsWith("g"))
				{
				  dbName = "dict_g";
				}
				else if (real.startsWith("h"))
				{
				  dbName = "dict_h";
				}
				else if (real.startsWith("i"))
				{
				  dbName = "dict_i";
				}
				else if (real.startsWith("j"))
				{
				  dbName = "dict_j";
				}
				else if (real.startsWith("k"))
				{
			      dbName = "dict_k";
				}
				else if (real.startsWith("l"))
				{
			      dbName = "dict_l";
				}
				else if (real.startsWith("m"))
				{
				  dbName = "dict_m";
				}
				else if (real.startsWith("n"))
				{
				  dbName = "dict_n";
				}
				else if (real.startsWith("o"))
				{
				  dbName = "dict_o";
				}
				else if (real.startsWith("p"))
				{
				  dbName = "dict_p";
				}
				else if (real.startsWith("q"))
				{
				  dbName = "dict_q";
				}
				else if (real.startsWith("r"))
				{
				  dbName = "dict_r";
				}
				else if (real.startsWith("s"))
				{
				  dbName = "dict_s";
				}
				else if (real.startsWith("t"))
				{
				  dbName = "dict_t";
				}
				else if (real.startsWith("u"))
				{
				  dbName = "dict_u";
				}
				else if (real.startsWith("v"))
				{
				  dbName = "dict_v";
				}
				else if (real.startsWith("w"))
				{
				  dbName = "dict_w";
				}
				else if (real.startsWith("x"))
				{
				  dbName = "dict_x";
				}
				else if (real.startsWith("y"))
				{
				  dbName = "dict_y";
				}
				else if (real.startsWith("z"))
				{
				  dbName = "dict_z";
				}
		}
	}

	/**
	 * Runs on the main thread. Message 1 swaps in the new list. Message 0 (no rows or an
	 * exception) empties the list, so no suggestion of an earlier input stays showing.
	 */
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				engList = new ArrayList<EnglishBean>();
				adapter.notifyDataSetChanged();
				break;
			case 1:
				// Only message 1 carries an object, and it is the list that getTipData built for
				// that search.
				engList = (List<EnglishBean>) msg.obj;
				adapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onResume() 
	{
		// Hides the wait view that the item click showed.
		requestPb.setVisibility(View.GONE);
		super.onResume();
	}
	
	/**
	 * Caches the row's TextView in the view tag, so recycled rows skip findViewById.
	 */
	public class ViewHolder
	{
		private TextView title;
	}

	class MyAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return engList.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position, not the bean, so callers read engList directly, as the item
			// click does.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(MainNotif.this).inflate(R.layout.listitem, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.text1);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			String word = engList.get(position).getWord();
			// Wraps each occurrence of searchData in a red font tag before the HTML is parsed.
			// With "apple" and "ap" the text becomes a red "ap" followed by "ple". The match is
			// case-sensitive, and an empty searchData matches nothing useful.
			holder.title.setText(Html.fromHtml(word.replace(searchData, "<font color= 'red' type='bold'>" + searchData + "</font>")));
			return convertView;
		}
	}
}
