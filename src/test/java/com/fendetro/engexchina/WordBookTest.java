/*
 * Tests the new-word book NewWord and the history HistoryWord. Both are lists with letter
 * headings, a SideBar index and a delete mode toggled by ibtn_edit. Words are added through
 * HoneyUtil before the screen launches. rows renders every adapter row as a "heading|word" string,
 * so order and headings are checked in a single comparison, and check clicks a row's checkbox. A
 * second ibtn_edit click leaves delete mode and removes the checked words from both the list and
 * the stored data.
 */
package com.fendetro.engexchina;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fendetro.engexchina.more.HistoryWord;
import com.fendetro.engexchina.more.NewWord;
import com.fendetro.util.HoneyUtil;
import com.nxb.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Job 9: the new-word book and the history. */
public class WordBookTest extends AppTest {

	static ListView list(Activity book) {
		return (ListView) book.findViewById(R.id.list_view);
	}

	/** Each row as "heading|word", the heading empty where the row shows none. */
	static List<String> rows(Activity book) {
		ListView list = list(book);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Calling getView without a recycled view builds each row afresh, so the rows can be
			// read without the list being laid out.
			View row = list.getAdapter().getView(i, null, list);
			TextView heading = (TextView) row.findViewById(R.id.contactitem_catalog);
			// A heading shows only on the first row of each letter, so bread, which follows book,
			// gives "|bread".
			rows.add((heading.getVisibility() == View.VISIBLE ? heading.getText() : "") + "|"
					+ ((TextView) row.findViewById(R.id.numbers)).getText());
		}
		return rows;
	}

	static void check(Activity book, int position) {
		ListView list = list(book);
		list.getAdapter().getView(position, null, list).findViewById(R.id.contactitem_select_cb).performClick();
	}

	@Test
	public void newWordsAreSortedByPinyinJumpedToDeletedAndOpened() {
		startApp();
		for (String word : new String[] { "中国", "book", "学习", "apple", "bread" }) {
			HoneyUtil.addMyWord(app(), word, HoneyUtil.TAG_THIRD);
		}
		NewWord book = launch(NewWord.class).get();
		// Chinese words sort by their pinyin initial among the English words: 学习 comes under x and
		// 中国 under z.
		assertEquals("[a|apple, b|book, |bread, x|学习, z|中国]", rows(book).toString());

		SideBar bar = (SideBar) book.findViewById(R.id.sideBar);
		// At 23.5/26 of the bar's height the touch falls in the middle of the 24th of 26 equal
		// slots. The list then moves to row 3, the row under the x heading.
		float y = bar.getHeight() * (23.5f / 26);
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals(3, list(book).getSelectedItemPosition());

		list(book).performItemClick(null, 4, 0);
		Intent detail = shadowOf(book).getNextStartedActivity();
		assertEquals(WordDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("中国", detail.getStringExtra("word"));
		// The database name is cedict_ followed by the pinyin initial of the Chinese word.
		assertEquals("cedict_z", detail.getStringExtra("dbName"));

		book.findViewById(R.id.ibtn_edit).performClick();
		// Rows 0 and 3, apple and 学习, are checked; leaving edit mode deletes them.
		check(book, 0);
		check(book, 3);
		book.findViewById(R.id.ibtn_edit).performClick();
		idle();
		assertEquals("[b|book, |bread, z|中国]", rows(book).toString());
		assertEquals("[book, bread, 中国]", new java.util.TreeSet<String>(
				HoneyUtil.getDataAndSplit(book, HoneyUtil.MY_WORDS).keySet()).toString());
	}

	@Test
	public void historyDeletesOnlyCheckedWords() {
		startApp();
		HoneyUtil.addHistory(app(), "good", HoneyUtil.TAG_THIRD);
		HoneyUtil.addHistory(app(), "你好", HoneyUtil.TAG_THIRD);
		HistoryWord history = launch(HistoryWord.class).get();
		assertEquals("[g|good, n|你好]", rows(history).toString());

		// Leaving delete mode with nothing checked deletes nothing.
		history.findViewById(R.id.ibtn_edit).performClick();
		history.findViewById(R.id.ibtn_edit).performClick();
		idle();
		assertEquals(2, HoneyUtil.getDataAndSplit(history, HoneyUtil.HISTORY).size());

		history.findViewById(R.id.ibtn_edit).performClick();
		// Only row 1, 你好, is checked, so only that word is removed from the list and from the
		// stored history.
		check(history, 1);
		history.findViewById(R.id.ibtn_edit).performClick();
		idle();
		assertEquals("[g|good]", rows(history).toString());
		assertEquals("[good]", HoneyUtil.getDataAndSplit(history, HoneyUtil.HISTORY).keySet().toString());
	}
}
