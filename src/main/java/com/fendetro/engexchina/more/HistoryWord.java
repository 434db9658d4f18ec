/*
 * Shows the words stored in the HISTORY shared preferences as a pinyin-sorted list with letter
 * headers, a side index bar and a floating letter overlay, and deletes the words the user checks.
 * onCreate loads the word map, then findView wires the views and builds WordAdapter, which fills
 * the shared mWords array that scrolling, item clicks and section lookup all index by list
 * position. Checkbox taps flip the checked flag on the WordBean objects of that same map. A second
 * tap on the edit button runs dataOperate, which removes the checked keys from the preferences and
 * posts message 888 so the handler rebuilds the adapter. Tapping a word picks a dictionary table
 * from its first letter and opens WordDetail.
 */
package com.fendetro.engexchina.more;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nxb.widget.SideBar;
import com.fendetro.bean.WordBean;
import com.fendetro.engexchina.R;
import com.fendetro.engexchina.WordDetail;
import com.fendetro.parentview.ActivityBase;
import com.fendetro.util.HoneyUtil;
import com.fendetro.util.PingYinUtil;
import com.fendetro.util.Pinyin4jUtil;
import com.fendetro.util.PinyinComparator;
import com.fendetro.util.surfaceTool;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Screen listing looked-up words from the HISTORY preferences, sorted by pinyin, with an
 * edit mode that deletes checked entries.
 */
public class HistoryWord extends ActivityBase implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	private Button ibtn_return;
	private ImageButton ibtn_edit;
	private TextView title;
	private ListView wordListView;
	private TextView txtOverlay;
	private RelativeLayout tipLayout;
	/**
	 * Toggled by the edit button; only the tap that turns it from true to false triggers
	 * dataOperate.
	 */
	private boolean isDelete = false;// 点击删除

	private WindowManager mWindowManager;
	private DisappearRunnable disappearRunnable;
	/**
	 * Last state passed to onScrollStateChanged; DisappearRunnable reads it so the overlay is
	 * hidden only once scrolling has stopped.
	 */
	private int scrollState;
	private SideBar indexBar;
	/**
	 * Word keys sorted by PinyinComparator and rebuilt by every WordAdapter constructor; index i
	 * is list position i.
	 */
	private String[] mWords;
	private Handler handler;
	/**
	 * Set by selectWhichDb just before it is sent with the word to WordDetail; keeps its previous
	 * value when the word's first letter is not a to z.
	 */
	private String dbName;
	private WordAdapter adapter = null;
	/**
	 * Keyed by word; this same map object is handed to WordAdapter, so checkbox changes on its
	 * WordBean values are what dataOperate later reads.
	 */
	private Map<String, WordBean> AllDataMap = new HashMap<String, WordBean>();// 所有数据
	private Map<String, WordBean> newDataMap = null;// 勾选状态之外的数据
	/**
	 * Written by getView only; nothing in this class reads it.
	 */
	private Map<Integer, String> positionToWord = new HashMap<Integer, String>();
	/**
	 * Handle on the HISTORY preferences, used by deleteData to remove keys.
	 */
	private SharedPreferences spf = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		spf = this.getSharedPreferences(HoneyUtil.HISTORY,
				Context.MODE_PRIVATE);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Loaded before findView because findView builds the first adapter from this map.
		AllDataMap = HoneyUtil.getDataAndSplit(this, HoneyUtil.HISTORY);
		// Created in onCreate, so it runs on the main thread; 888 is the only message code it acts
		// on, swapping in a new adapter after a deletion.
		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case 888:
					adapter = new WordAdapter(HistoryWord.this, AllDataMap);
					wordListView.setAdapter(adapter);
					break;
				}
				super.handleMessage(msg);
			}
		};
		// One shared instance, so each removeCallbacks call cancels the hide posted before it and
		// only one hide is ever pending.
		disappearRunnable = new DisappearRunnable();
		findView();
		// findView must have run first, since it assigns tipLayout and wordListView; a null or
		// empty map shows the tip layout in place of the list.
		if (AllDataMap != null && AllDataMap.size() >= 1)
		{
			tipLayout.setVisibility(View.GONE);
			wordListView.setVisibility(View.VISIBLE);
		} else
		{
			wordListView.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy()
	{
		// The overlay was added straight to the WindowManager in findView, so it is not removed
		// with the activity's own layout and must be removed here.
		mWindowManager.removeView(txtOverlay);
		super.onDestroy();
	}

	private void findView()
	{
		ibtn_return = (Button) findViewById(R.id.ibtn_return);
		ibtn_edit = (ImageButton) findViewById(R.id.ibtn_edit);
		title = (TextView) findViewById(R.id.title);
		tipLayout = (RelativeLayout) findViewById(R.id.tvb);
		wordListView = (ListView) findViewById(R.id.list_view);
		indexBar = (SideBar) findViewById(R.id.sideBar);

		// Inflated with no parent because it is shown as its own window, not inside the activity
		// layout.
		txtOverlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		txtOverlay.setVisibility(View.INVISIBLE);
		// Not touchable and not focusable, so touches and key focus pass through the overlay to
		// the list and side bar beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		mWindowManager.addView(txtOverlay, lp);
		// The side bar is handed the same overlay that the scroll listener updates, and below it
		// the list view.
		indexBar.setTextView(txtOverlay);
		title.setText("查询记录");
		// The constructor also fills mWords, which onScroll and onItemClick read once the adapter
		// is set.
		adapter = new WordAdapter(HistoryWord.this, AllDataMap);
		wordListView.setAdapter(adapter);
		wordListView.setOnScrollListener(this);
		wordListView.setOnItemClickListener(this);
		wordListView.setOnItemLongClickListener(this);
		indexBar.setListView(wordListView);

		ibtn_return.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// Each tap flips isDelete and the icon; only the tap that leaves delete mode deletes the
		// checked words, before the list is redrawn.
		ibtn_edit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (isDelete)
				{
					isDelete = false;
					dataOperate();
					ibtn_edit.setImageResource(R.drawable.editor_bg);
					adapter.notifyDataSetChanged();
				} else
				{
					isDelete = true;
					ibtn_edit.setImageResource(R.drawable.delete_bg_1);
					adapter.notifyDataSetChanged();
				}

			}
		});
	}

	/**
	 * Splits AllDataMap into checked keys, joined into one string with the _#88#_ separator, and
	 * unchecked entries kept in newDataMap. Example: apple checked and book unchecked gives buf
	 * "apple_#88#_" and a new map holding only book. With nothing checked, the map is replaced by
	 * an equal copy and neither the deletion nor message 888 happens.
	 */
	public void dataOperate()
	{
		StringBuffer buf = new StringBuffer();
		newDataMap = new HashMap<String, WordBean>();
		Set<String> set = AllDataMap.keySet();
		// Keys are copied to an array first so the loop walks a fixed snapshot while it builds the
		// new map.
		String[] keys = new String[set.size()];
		set.toArray(keys);

		int length = set.size();
		for (int i = 0; i < length; i++)
		{
			if (AllDataMap.get(keys[i]).isChecked())// 选中状态
			{
				buf.append(keys[i]).append("_#88#_");
			} else
			{
				newDataMap.put(keys[i], AllDataMap.get(keys[i]));
			}
		}
		// Unchecked entries survive as the new data, and the handler rebuilds the adapter from
		// this map so the list and mWords match what remains.
		AllDataMap = newDataMap;
		if (!buf.toString().equals(""))
		{
			deleteData(buf.toString());
			// Message 888 makes the handler build a fresh WordAdapter instead of notifying the
			// old one, whose map and mWords still hold the deleted words.
			handler.sendEmptyMessage(888);
		}

	}

	/**
	 * Splits the joined keys back apart and removes each one from the HISTORY preferences with its
	 * own commit. Example: "apple_#88#_book_#88#_" splits into apple and book, because split drops
	 * the trailing empty piece.
	 */
	public void deleteData(String str)
	{
		String[] spl = str.split("_#88#_");
		for (int i = 0; i < spl.length; i++)
		{
			spf.edit().remove(spl[i]).commit();

		}
	}

	/**
	 * Shows the pinyin initial of the item in the middle of the visible range: with
	 * firstVisibleItem 10 and visibleItemCount 7, 7 >> 1 is 3, so mWords[13] is used. Every scroll
	 * callback cancels and reposts the hide, so the hide runs 600 ms after the last callback and
	 * acts only if scrolling has stopped.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		if (mWords != null && mWords.length > 0)
			txtOverlay
					.setText(String
							.valueOf(PingYinUtil.converterToFirstSpell(
									mWords[firstVisibleItem
											+ (visibleItemCount >> 1)])
									.charAt(0)).toUpperCase());
		handler.removeCallbacks(disappearRunnable);
		handler.postDelayed(disappearRunnable, 600);
	}

	/**
	 * Stores the state for DisappearRunnable; any non-idle state shows the overlay, and becoming
	 * idle schedules the hide.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		this.scrollState = scrollState;
		if (this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			handler.removeCallbacks(disappearRunnable);
			handler.postDelayed(disappearRunnable, 600);
		} else
		{
			txtOverlay.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Position indexes mWords directly, which matches the rows because the adapter serves the same
	 * array.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Must run before the extras are added, since it sets the dbName field that is sent along.
		selectWhichDb(mWords[position]);
		Intent intent = new Intent();
		intent.setClass(this, WordDetail.class);
		intent.putExtra("word", mWords[position]);
		intent.putExtra("dbName", dbName);
		// Opening a word also records it under the TAG_THIRD history key, not the one this
		// screen lists.
		HoneyUtil.addHistory(this, mWords[position], HoneyUtil.TAG_THIRD);
		startActivity(intent);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		// Returning false reports the long press as not handled.
		return false;
	}

	/**
	 * Picks a table name from the first letter. Words that surfaceTool.isChinaWord accepts use
	 * their lowercased pinyin head characters and a cedict_ prefix; other words use the lowercased
	 * word and a dict_ prefix. Example: Apple becomes apple and gives dict_a. A first character
	 * outside a to z matches no branch and leaves dbName unchanged.
	 */
	public void selectWhichDb(String str)
	{
		if (surfaceTool.isChinaWord(str))
		{
			String china = Pinyin4jUtil.getPinYinHeadChar(str).toLowerCase();
			if (china.startsWith("a"))
			{
				dbName = "cedict_a";
			} else if (china.startsWith("b"))
			{
				dbName = "cedict_b";
			} else if (china.startsWith("c"))
			{
				dbName = "cedict_c";
			} else if (china.startsWith("d"))
			{
				dbName = "cedict_d";
			} else if (china.startsWith("e"))
			{
				dbName = "cedict_e";
			} else if (china.startsWith("f"))
			{
				dbName = "cedict_f";
			} else if (china.startsWith("g"))
			{
				dbName = "cedict_g";
			} else if (china.startsWith("h"))
			{
				dbName = "cedict_h";
			} else if (china.startsWith("i"))
			{
				dbName = "cedict_i";
			} else if (china.startsWith("j"))
			{
				dbName = "cedict_j";
			} else if (china.startsWith("k"))
			{
				dbName = "cedict_k";
			} else if (china.startsWith("l"))
			{
				dbName = "cedict_l";
			} else if (china.startsWith("m"))
			{
				dbName = "cedict_m";
			} else if (china.startsWith("n"))
			{
				dbName = "cedict_n";
			} else if (china.startsWith("o"))
			{
				dbName = "cedict_o";
			} else if (china.startsWith("p"))
			{
				dbName = "cedict_p";
			} else if (china.startsWith("q"))
			{
				dbName = "cedict_q";
			} else if (china.startsWith("r"))
			{
				dbName = "cedict_r";
			} else if (china.startsWith("s"))
			{
				dbName = "cedict_s";
			} else if (china.startsWith("t"))
			{
				dbName = "cedict_t";
			} else if (china.startsWith("u"))
			{
				dbName = "cedict_u";
			} else if (china.startsWith("v"))
			{
				dbName = "cedict_v";
			} else if (china.startsWith("w"))
			{
				dbName = "cedict_w";
			} else if (china.startsWith("x"))
			{
				dbName = "cedict_x";
			} else if (china.startsWith("y"))
			{
				dbName = "cedict_y";
			} else if (china.startsWith("z"))
			{
				dbName = "cedict_z";
			}
		} else
		{
			String real = str.toLowerCase();
			if (real.startsWith("a"))
			{
				dbName = "dict_a";
			} else if (real.startsWith("b"))
			{
				dbName = "dict_b";
			} else if (real.startsWith("c"))
			{
				dbName = "dict_c";
			} else if (real.startsWith("d"))
			{
				dbName = "dict_d";
			} else if (real.startsWith("e"))
			{
				dbName = "dict_e";
			} else if (real.startsWith("f"))
			{
				dbName = "dict_f";
			} else if (real.startsWith("g"))
			{
				dbName = "dict_g";
			} else if (real.startsWith("h"))
			{
				dbName = "dict_h";
			} else if (real.startsWith("i"))
			{
				dbName = "dict_i";
			} else if (real.startsWith("j"))
			{
				dbName = "dict_j";
			} else if (real.startsWith("k"))
			{
				dbName = "dict_k";
			} else if (real.startsWith("l"))
			{
				dbName = "dict_l";
			} else if (real.startsWith("m"))
			{
				dbName = "dict_m";
			} else if (real.startsWith("n"))
			{
				dbName = "dict_n";
			} else if (real.startsWith("o"))
			{
				dbName = "dict_o";
			} else if (real.startsWith("p"))
			{
				dbName = "dict_p";
			} else if (real.startsWith("q"))
			{
				dbName = "dict_q";
			} else if (real.startsWith("r"))
			{
				dbName = "dict_r";
			} else if (real.startsWith("s"))
			{
				dbName = "dict_s";
			} else if (real.startsWith("t"))
			{
				dbName = "dict_t";
			} else if (real.startsWith("u"))
			{
				dbName = "dict_u";
			} else if (real.startsWith("v"))
			{
				dbName = "dict_v";
			} else if (real.startsWith("w"))
			{
				dbName = "dict_w";
			} else if (real.startsWith("x"))
			{
				dbName = "dict_x";
			} else if (real.startsWith("y"))
			{
				dbName = "dict_y";
			} else if (real.startsWith("z"))
			{
				dbName = "dict_z";
			}
		}
	}

	/**
	 * Serves the sorted mWords as rows and reads and writes each word's WordBean through map; as a
	 * SectionIndexer it turns a letter into the first row that starts with it.
	 */
	class WordAdapter extends BaseAdapter implements SectionIndexer
	{

		private Context mContext;
		private Map<String, WordBean> map = new HashMap<String, WordBean>();

		public WordAdapter(Context mContext, Map<String, WordBean> s)
		{
			this.mContext = mContext;
			// Keeps the caller's map itself, so the checked flags set here are seen by dataOperate
			// through AllDataMap.
			map = s;
			if (map != null)
			{
				Set<String> set = map.keySet();
				// The adapter writes the outer mWords, so creating a new adapter also replaces the
				// array that onScroll and onItemClick index by position.
				mWords = new String[set.size()];
				set.toArray(mWords);
			}
			// mWords must be non-null here: a null map leaves mWords unset, and sorting a null
			// array throws, so the map from getDataAndSplit is expected to be non-null.
			Arrays.sort(mWords, new PinyinComparator());
		}

		@Override
		public int getCount()
		{
			return mWords.length;
		}

		@Override
		public Object getItem(int position)
		{
			return mWords[position];
		}

		@Override
		public long getItemId(int position)
		{
			// The id is just the position, so a row's id changes when a rebuild shifts it.
			return position;
		}

		/**
		 * Caches the row's child views in the view tag so recycled rows skip findViewById.
		 */
		class ViewHolder
		{
			ImageView ivAvatar;
			TextView tvNick;
			TextView numbers;
			TextView tvCatalog;
			FrameLayout checkbox_fl;
			CheckBox checkbox;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			String word = mWords[position];
			// Records which word is drawn at each position; positionToWord is only filled here.
			positionToWord.put(position, word);
			ViewHolder viewHolder;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.history_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tvCatalog = (TextView) convertView
						.findViewById(R.id.contactitem_catalog);
				viewHolder.ivAvatar = (ImageView) convertView
						.findViewById(R.id.contactitem_avatar_iv);
				viewHolder.tvNick = (TextView) convertView
						.findViewById(R.id.contactitem_nick);
				viewHolder.numbers = (TextView) convertView
						.findViewById(R.id.numbers);
				viewHolder.checkbox = (CheckBox) convertView
						.findViewById(R.id.contactitem_select_cb);
				viewHolder.checkbox_fl = (FrameLayout) convertView
						.findViewById(R.id.contactitem_select_cb_fl);

				convertView.setTag(viewHolder);
			} else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The first letter of each word's pinyin spelling is its section; a header is shown
			// only where it differs from the previous word, which relies on mWords being sorted.
			String catalog = PingYinUtil.converterToFirstSpell(word)
					.substring(0, 1);
			if (position == 0)
			{
				viewHolder.tvCatalog.setVisibility(View.VISIBLE);
				viewHolder.tvCatalog.setText(catalog);
			} else
			{
				String lastCatalog = PingYinUtil.converterToFirstSpell(
						mWords[position - 1]).substring(0, 1);
				if (catalog.equals(lastCatalog))
				{
					viewHolder.tvCatalog.setVisibility(View.GONE);
				} else
				{
					viewHolder.tvCatalog.setVisibility(View.VISIBLE);
					viewHolder.tvCatalog.setText(catalog);
				}
			}

			// The listener reads the word from the checkbox tag at click time, so a recycled row
			// acts on the word it currently shows, which setTag below assigns.
			viewHolder.checkbox.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					String nk = (String) v.getTag();
					if (map.get(nk).isChecked())
					{
						map.get(nk).setChecked(false);
					} else
					{
						map.get(nk).setChecked(true);
					}
				}
			});

			// Tapping the frame around the checkbox clicks the checkbox, which toggles it and runs
			// the listener above.
			viewHolder.checkbox_fl.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					v.findViewById(R.id.contactitem_select_cb).performClick();
				}
			});

			// Set from the model on every bind so a recycled row never keeps the previous word's
			// check mark.
			viewHolder.checkbox.setChecked(map.get(word).isChecked());
			viewHolder.ivAvatar.setImageResource(R.drawable.default_avatar);
			// The nick text shows the bean's date and time, while the numbers text shows the word
			// itself.
			viewHolder.tvNick.setText(map.get(word).getDateTime());
			viewHolder.numbers.setText(word);
			viewHolder.checkbox.setTag(word);

			return convertView;
		}

		/**
		 * The section is compared as a character code with each word's upper-cased pinyin initial,
		 * and the first match wins: section 'M' finds the first word whose initial is m. It scans
		 * the whole array on each call and returns -1 when no word starts with that letter.
		 */
		@Override
		public int getPositionForSection(int section)
		{
			for (int i = 0; i < mWords.length; i++)
			{
				String l = PingYinUtil.converterToFirstSpell(mWords[i])
						.substring(0, 1);
				char firstChar = l.toUpperCase().charAt(0);
				if (firstChar == section)
				{
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position)
		{
			return 0;
		}

		@Override
		public Object[] getSections()
		{
			return null;
		}
	}

	/**
	 * Hides the overlay only if the list is idle when it runs, so a hide that fires during a fling
	 * does nothing while scrolling continues.
	 */
	private class DisappearRunnable implements Runnable
	{

		public void run()
		{
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				txtOverlay.setVisibility(View.INVISIBLE);
		}
	}

}
