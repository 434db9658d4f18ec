/*
 * Shows the saved new-word list with pinyin grouping, a scroll letter overlay and a checkbox
 * delete mode. onCreate loads a word-to-WordBean map from the HoneyUtil.MY_WORDS preferences. Each
 * WordAdapter built from that map rewrites the shared mWords array, which the scroll, click and
 * section code index by position. The edit button toggles isDelete; leaving delete mode runs
 * dataOperate, which drops checked entries from the map and the preference file, then posts
 * message 888 so the handler builds a fresh adapter. A click picks a dictionary table name from
 * the word's first letter and opens WordDetail with it.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
 * Activity listing the words saved under HoneyUtil.MY_WORDS, sorted by PinyinComparator, with a
 * side index bar, a floating letter overlay while scrolling, and a multi-select delete mode
 * toggled by the edit button.
 */
public class NewWord extends ActivityBase implements OnScrollListener,
		OnItemClickListener, OnItemLongClickListener {

	private Button ibtn_return;
	private ImageButton ibtn_edit;
	private ListView wordListView;
	private RelativeLayout tipLayout;
	private TextView title;

	/**
	 * True between the first and second press of the edit button; only the edit listener reads it,
	 * and leaving the mode runs dataOperate.
	 */
	private boolean isDelete = false;

	private WordAdapter adapter = null;

	/**
	 * Keyed by the saved word. The adapter is handed this same map, so checkbox clicks set the
	 * flags on these WordBean objects that dataOperate later reads.
	 */
	private Map<String, WordBean> AllDataMap = new HashMap<String, WordBean>();// 点击多选之前的数据Map
	/**
	 * Built by dataOperate from the unchecked entries and then assigned to AllDataMap.
	 */
	private Map<String, WordBean> newDataMap = null;

	/**
	 * Sorted words; only the WordAdapter constructor writes it, and onScroll and onItemClick read
	 * it by list position.
	 */
	private String[] mWords;
	private SideBar indexBar;
	private WindowManager mWindowManager;
	/**
	 * Added to the window manager in findView and removed in onDestroy; SideBar is also given it.
	 */
	private TextView txtOverlay;
	private DisappearRunnable disappearRunnable;
	/**
	 * Last state from onScrollStateChanged. Its default of 0 equals SCROLL_STATE_IDLE, so a hide
	 * that fires before any state change still hides the overlay.
	 */
	private int scrollState;
	private Handler handler;
	private Map<Integer, String> positionToWord = new HashMap<Integer, String>();

	private SharedPreferences spf = null;
	/**
	 * Written by selectWhichDb. It keeps its previous value when no branch matches.
	 */
	private String dbName;

	/**
	 * The handler and disappearRunnable are created before findView because setting the scroll
	 * listener there can call onScroll at once, and onScroll posts to the handler.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		// The same preference file that getDataAndSplit reads from, so removals in deleteData
		// change what the next load returns.
		spf = getSharedPreferences(HoneyUtil.MY_WORDS, Context.MODE_PRIVATE);
		mWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		AllDataMap = HoneyUtil.getDataAndSplit(this, HoneyUtil.MY_WORDS);

		// Message 888 rebuilds the adapter from AllDataMap, which recomputes mWords; a plain
		// notifyDataSetChanged would keep the old sorted array, including deleted words.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 888:
					adapter = new WordAdapter(NewWord.this, AllDataMap);
					wordListView.setAdapter(adapter);
					break;
				}

				super.handleMessage(msg);
			}
		};

		disappearRunnable = new DisappearRunnable();
		findView();

		// With at least one saved word the list is shown; a null or empty map shows the tip layout
		// instead.
		if (AllDataMap != null && AllDataMap.size() >= 1) {
			tipLayout.setVisibility(View.GONE);
			wordListView.setVisibility(View.VISIBLE);
		} else {
			wordListView.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onDestroy() {
		// The overlay was added straight to the window manager rather than to the layout, so it
		// has to be removed explicitly before the activity goes away.
		mWindowManager.removeView(txtOverlay);
		super.onDestroy();
	}

	private void findView() {
		ibtn_return = (Button) findViewById(R.id.ibtn_return);
		ibtn_edit = (ImageButton) findViewById(R.id.ibtn_edit);
		title = (TextView) findViewById(R.id.title);
		tipLayout = (RelativeLayout) findViewById(R.id.tvb);
		wordListView = (ListView) findViewById(R.id.list_view);
		indexBar = (SideBar) findViewById(R.id.sideBar);
		txtOverlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		txtOverlay.setVisibility(View.INVISIBLE);
		// The overlay is its own application window that takes neither focus nor touches, so it
		// floats over the list without blocking scrolling.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(txtOverlay, lp);
		indexBar.setTextView(txtOverlay);

		title.setText("生词本");

		adapter = new WordAdapter(this, AllDataMap);
		wordListView.setAdapter(adapter);
		wordListView.setOnScrollListener(this);
		wordListView.setOnItemClickListener(this);
		wordListView.setOnItemLongClickListener(this);
		indexBar.setListView(wordListView);

		ibtn_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ibtn_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the second press dataOperate runs first. notifyDataSetChanged then redraws
				// with the old adapter, and the rebuild from message 888 follows once the handler
				// gets to it.
				if (isDelete) {
					isDelete = false;
					dataOperate();
					ibtn_edit.setImageResource(R.drawable.editor_bg);
					adapter.notifyDataSetChanged();
				} else {
					isDelete = true;
					ibtn_edit.setImageResource(R.drawable.delete_bg_1);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Splits AllDataMap by each bean's checked flag. For example, with keys apple (checked), book
	 * and cat (checked), the buffer gets "apple_#88#_" and "cat_#88#_" in HashMap key order, and
	 * AllDataMap keeps only book.
	 */
	public void dataOperate() {
		// 对新的数据进行操作并保存
		StringBuffer buf = new StringBuffer();
		newDataMap = new HashMap<String, WordBean>();
		Set<String> set = AllDataMap.keySet();
		String[] keys = new String[set.size()];
		set.toArray(keys);
		int len = set.size();

		for (int i = 0; i < len; i++) {
			if (AllDataMap.get(keys[i]).isChecked()) {
				buf.append(keys[i]).append("_#88#_");
			} else {
				newDataMap.put(keys[i], AllDataMap.get(keys[i]));
			}
		}
		AllDataMap = newDataMap;

		// When nothing is checked, no preference is written and no rebuild is posted.
		if (!buf.toString().equals("")) {// 不是空，表示有数据要删除

			deleteData(buf.toString());
			handler.sendEmptyMessage(888);
		}
	}

	/**
	 * String.split drops the trailing empty piece left by the final separator, so
	 * "apple_#88#_cat_#88#_" yields exactly two keys. Each removal is committed separately.
	 */
	public void deleteData(String keys) {
		String[] keyArr = keys.split("_#88#_");
		for (int i = 0; i < keyArr.length; i++) {
			spf.edit().remove(keyArr[i]).commit();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The overlay letter comes from the row at the middle of the visible range:
		// firstVisibleItem 10 with 6 rows visible reads mWords[13].
		if (mWords != null && mWords.length > 0) {

			char showBar = PingYinUtil.converterToFirstSpell(
					mWords[firstVisibleItem + (visibleItemCount >> 1)])
					.charAt(0);

			txtOverlay.setText(String.valueOf(showBar).toUpperCase());
		}

		// Every scroll callback pushes the hide back, so the overlay hides 600 ms after the last
		// callback, and only if the list is idle by then.
		handler.removeCallbacks(disappearRunnable);
		handler.postDelayed(disappearRunnable, 600);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;

		// Idle schedules the hide; any scrolling state shows the overlay at once.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {

			handler.removeCallbacks(disappearRunnable);
			handler.postDelayed(disappearRunnable, 600);
		} else {

			txtOverlay.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// selectWhichDb must run before dbName is put into the extras, because it sets that field
		// for this word.
		selectWhichDb(mWords[position]);
		Intent intent = new Intent();
		intent.setClass(NewWord.this, WordDetail.class);
		intent.putExtra("word", mWords[position]);
		intent.putExtra("dbName", dbName);
		// Opening a word also records it under the TAG_THIRD history key.
		HoneyUtil.addHistory(this, mWords[position], HoneyUtil.TAG_THIRD);
		startActivity(intent);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false leaves the long press unconsumed, so nothing happens on it.
		return false;
	}

	/**
	 * Shares mWords with the activity: the constructor overwrites that array, so all position
	 * lookups outside the adapter use the latest adapter's ordering.
	 */
	class WordAdapter extends BaseAdapter implements SectionIndexer {
		private Context mContext;

		/**
		 * Refers to the map passed to the constructor, not a copy; the empty initializer is
		 * replaced at once.
		 */
		private Map<String, WordBean> map = new HashMap<String, WordBean>();

		class ViewHolder {
			TextView tvCatalog;
			TextView tvNick;
			TextView numbers;
			ImageView ivAvatar;
			CheckBox checkbox;
			FrameLayout checkbox_fl;

		}

		/**
		 * Keys are copied into mWords and sorted with PinyinComparator. Row order, catalog headers
		 * and section lookup all depend on this order.
		 */
		public WordAdapter(Context context, Map<String, WordBean> allData) {
			mContext = context;
			map = allData;
			if (map != null) {
				Set<String> set = map.keySet();
				mWords = new String[set.size()];
				set.toArray(mWords);
			}
			// Runs even when map is null; mWords then keeps the array from an earlier adapter, or
			// stays null on the first call.
			Arrays.sort(mWords, new PinyinComparator());
		}

		@Override
		public int getCount() {
			// The count comes from mWords, so it reflects the keys this adapter copied in.
			return mWords.length;
		}

		@Override
		public Object getItem(int position) {
			return mWords[position];
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions, so they change whenever a rebuild reorders or drops words.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			String word = mWords[position];
			positionToWord.put(position, word);
			// The six child views are looked up only for a freshly inflated row; recycled rows
			// reuse the holder stored in their tag.
			if (convertView == null) {

				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.history_item, null);
				holder = new ViewHolder();
				holder.tvCatalog = (TextView) convertView
						.findViewById(R.id.contactitem_catalog);
				holder.ivAvatar = (ImageView) convertView
						.findViewById(R.id.contactitem_avatar_iv);
				holder.tvNick = (TextView) convertView
						.findViewById(R.id.contactitem_nick);
				holder.numbers = (TextView) convertView
						.findViewById(R.id.numbers);
				holder.checkbox = (CheckBox) convertView
						.findViewById(R.id.contactitem_select_cb);
				holder.checkbox_fl = (FrameLayout) convertView
						.findViewById(R.id.contactitem_select_cb_fl);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String currentStr;
			// If the conversion or substring throws, for example on an empty spelling, a space is
			// used so the header logic can still compare.
			try {
				currentStr = PingYinUtil.converterToFirstSpell(word).substring(
						0, 1);

			} catch (Exception e) {
				e.printStackTrace();
				currentStr = " ";
			}
			// A catalog header appears on the first row and wherever the first spelled letter
			// differs from the row above; this only groups properly because mWords is sorted by
			// pinyin.
			if (position == 0) {
				holder.tvCatalog.setVisibility(View.VISIBLE);
				holder.tvCatalog.setText(currentStr);
			} else {
				String previewStr = PingYinUtil.converterToFirstSpell(
						mWords[position - 1]).substring(0, 1);

				if (currentStr.equals(previewStr)) {
					holder.tvCatalog.setVisibility(View.GONE);
				} else {
					holder.tvCatalog.setVisibility(View.VISIBLE);
					holder.tvCatalog.setText(currentStr);
				}
			}
			// The listener reads the word from the view's tag rather than capturing it, so a
			// recycled row toggles the word it currently shows.
			holder.checkbox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String nk = (String) v.getTag();
					if (map.get(nk).isChecked()) {
						map.get(nk).setChecked(false);

					} else {

						map.get(nk).setChecked(true);
					}

				}
			});
			// Tapping the frame forwards to the checkbox's own performClick, which toggles the box
			// and runs the listener above.
			holder.checkbox_fl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					v.findViewById(R.id.contactitem_select_cb).performClick();
				}
			});

			// The box is set from the bean on every bind, because a recycled row would otherwise
			// show the previous word's state.
			holder.checkbox.setChecked(map.get(word).isChecked());
			holder.ivAvatar
					.setImageResource(R.drawable.default_avatar);

			// The nick view shows the bean's date text, while the numbers view shows the word
			// itself.
			holder.tvNick.setText(map.get(word).getDateTime());
			holder.numbers.setText(word);

			// The tag is set on each bind, and the listener reads it at click time, so it sees the
			// word bound last.
			holder.checkbox.setTag(word);

			return convertView;
		}

		/**
		 * Scans in sorted order for the first word whose upper-cased first spelled letter equals
		 * the section as a char code. For example, section 66 matches 'B'. It returns -1 when no
		 * word has that letter.
		 */
		@Override
		public int getPositionForSection(int section) {
			for (int i = 0; i < mWords.length; i++) {
				String l = PingYinUtil.converterToFirstSpell(mWords[i])
						.substring(0, 1);
				char firstChar = l.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}

			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {

			// Only getPositionForSection computes an answer; this method and getSections return
			// fixed values.
			return 0;
		}

		@Override
		public Object[] getSections() {
			return null;
		}
	}

	/**
	 * A hide that fires while the list is still scrolling does nothing; the next idle state
	 * schedules a new one.
	 */
	private class DisappearRunnable implements Runnable {

		public void run() {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				txtOverlay.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * When surfaceTool.isChinaWord is true, the lowercased first pinyin head letter picks cedict_a
	 * through cedict_z; otherwise the word's own lowercase first letter picks dict_a through
	 * dict_z, so "Apple" gives dict_a. A first character outside a to z matches nothing, leaving
	 * dbName unchanged.
	 */
	public void selectWhichDb(String word) {

		if (surfaceTool.isChinaWord(word)) {
			String firstWord = Pinyin4jUtil.getPinYinHeadChar(word)
					.toLowerCase();
			if (firstWord.startsWith("a")) {
				dbName = "cedict_a";
			} else if (firstWord.startsWith("b")) {
				dbName = "cedict_b";
			} else if (firstWord.startsWith("c")) {
				dbName = "cedict_c";
			} else if (firstWord.startsWith("d")) {
				dbName = "cedict_d";
			} else if (firstWord.startsWith("e")) {
				dbName = "cedict_e";
			} else if (firstWord.startsWith("f")) {
				dbName = "cedict_f";
			} else if (firstWord.startsWith("g")) {
				dbName = "cedict_g";
			} else if (firstWord.startsWith("h")) {
				dbName = "cedict_h";
			} else if (firstWord.startsWith("i")) {
				dbName = "cedict_i";
			} else if (firstWord.startsWith("j")) {
				dbName = "cedict_j";
			} else if (firstWord.startsWith("k")) {
				dbName = "cedict_k";
			} else if (firstWord.startsWith("l")) {
				dbName = "cedict_l";
			} else if (firstWord.startsWith("m")) {
				dbName = "cedict_m";
			} else if (firstWord.startsWith("n")) {
				dbName = "cedict_n";
			} else if (firstWord.startsWith("o")) {
				dbName = "cedict_o";
			} else if (firstWord.startsWith("p")) {
				dbName = "cedict_p";
			} else if (firstWord.startsWith("q")) {
				dbName = "cedict_q";
			} else if (firstWord.startsWith("r")) {
				dbName = "cedict_r";
			} else if (firstWord.startsWith("s")) {
				dbName = "cedict_s";
			} else if (firstWord.startsWith("t")) {
				dbName = "cedict_t";
			} else if (firstWord.startsWith("u")) {
				dbName = "cedict_u";
			} else if (firstWord.startsWith("v")) {
				dbName = "cedict_v";
			} else if (firstWord.startsWith("w")) {
				dbName = "cedict_w";
			} else if (firstWord.startsWith("x")) {
				dbName = "cedict_x";
			} else if (firstWord.startsWith("y")) {
				dbName = "cedict_y";
			} else if (firstWord.startsWith("z")) {
				dbName = "cedict_z";
			}
		} else {
			String lowerCaseStr = word.toLowerCase();
			if (lowerCaseStr.startsWith("a")) {
				dbName = "dict_a";
			} else if (lowerCaseStr.startsWith("b")) {
				dbName = "dict_b";
			} else if (lowerCaseStr.startsWith("c")) {
				dbName = "dict_c";
			} else if (lowerCaseStr.startsWith("d")) {
				dbName = "dict_d";
			} else if (lowerCaseStr.startsWith("e")) {
				dbName = "dict_e";
			} else if (lowerCaseStr.startsWith("f")) {
				dbName = "dict_f";
			} else if (lowerCaseStr.startsWith("g")) {
				dbName = "dict_g";
			} else if (lowerCaseStr.startsWith("h")) {
				dbName = "dict_h";
			} else if (lowerCaseStr.startsWith("i")) {
				dbName = "dict_i";
			} else if (lowerCaseStr.startsWith("j")) {
				dbName = "dict_j";
			} else if (lowerCaseStr.startsWith("k")) {
				dbName = "dict_k";
			} else if (lowerCaseStr.startsWith("l")) {
				dbName = "dict_l";
			} else if (lowerCaseStr.startsWith("m")) {
				dbName = "dict_m";
			} else if (lowerCaseStr.startsWith("n")) {
				dbName = "dict_n";
			} else if (lowerCaseStr.startsWith("o")) {
				dbName = "dict_o";
			} else if (lowerCaseStr.startsWith("p")) {
				dbName = "dict_p";
			} else if (lowerCaseStr.startsWith("q")) {
				dbName = "dict_q";
			} else if (lowerCaseStr.startsWith("r")) {
				dbName = "dict_r";
			} else if (lowerCaseStr.startsWith("s")) {
				dbName = "dict_s";
			} else if (lowerCaseStr.startsWith("t")) {
				dbName = "dict_t";
			} else if (lowerCaseStr.startsWith("u")) {
				dbName = "dict_u";
			} else if (lowerCaseStr.startsWith("v")) {
				dbName = "dict_v";
			} else if (lowerCaseStr.startsWith("w")) {
				dbName = "dict_w";
			} else if (lowerCaseStr.startsWith("x")) {
				dbName = "dict_x";
			} else if (lowerCaseStr.startsWith("y")) {
				dbName = "dict_y";
			} else if (lowerCaseStr.startsWith("z")) {
				dbName = "dict_z";
			}
		}
	}

}
