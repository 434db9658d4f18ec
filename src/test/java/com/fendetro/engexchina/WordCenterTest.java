/*
 * Tests the local prefix search in WordCenter. Typed text fills suggestionListView with matching
 * words, a tap opens WordDetail and records the word in the history, an unusable first character
 * empties the list, and an empty search warns. words reads every adapter row's text1. search sets
 * the text and then polls until the list matches, because the answer arrives after the text
 * change. showsTheLaterOfTwoAnswers lets both answers queue on the screen's handler before either
 * is handled, so the later search must win.
 */
package com.fendetro.engexchina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fendetro.util.HoneyUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;

/** Job 3: local search in WordCenter. */
public class WordCenterTest extends AppTest {

	static List<String> words(ListView list) {
		List<String> words = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			words.add(((TextView) row.findViewById(R.id.text1)).getText().toString());
		}
		return words;
	}

	static void search(EditText box, ListView list, String text, String expected) {
		box.setText(text);
		waitFor(() -> words(list).toString().equals(expected));
		assertEquals(expected, words(list).toString());
	}

	@Test
	public void prefixListsWordsAndATappedWordOpensItsDetail() {
		WordCenter screen = launch(WordCenter.class).get();
		EditText box = (EditText) screen.findViewById(R.id.edtSearchContent);
		ListView list = (ListView) screen.findViewById(R.id.suggestionListView);
		search(box, list, "ap", "[apartment, apple, apply]");
		// A Chinese prefix is matched as well, against the Chinese word tables.
		search(box, list, "学", "[学习, 学生]");

		list.performItemClick(null, 0, 0);
		Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(WordDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("学习", detail.getStringExtra("word"));
		// A Chinese word is looked up in the table for its pinyin initial, which is x for 学习.
		assertEquals("cedict_x", detail.getStringExtra("dbName"));
		assertTrue(HoneyUtil.getDataAndSplit(screen, HoneyUtil.HISTORY).containsKey("学习"));
		// The lookups leave nothing beside the two databases, so the app still starts.
		assertEquals(2, DATA.list().length);
	}

	@Test
	public void aStartThatIsNeitherLetterNorChineseClearsTheList() {
		WordCenter screen = launch(WordCenter.class).get();
		EditText box = (EditText) screen.findViewById(R.id.edtSearchContent);
		ListView list = (ListView) screen.findViewById(R.id.suggestionListView);
		search(box, list, "中", "[中国]");
		box.setText("1");
		// There is no list contents to poll for here, so the test lets pending work settle before
		// it expects an empty list.
		settle();
		assertEquals("[]", words(list).toString());
	}

	@Test
	public void twoSearchesAnsweredTogetherShowTheLastAnswer() {
		WordCenter screen = launch(WordCenter.class).get();
		EditText box = (EditText) screen.findViewById(R.id.edtSearchContent);
		ListView list = (ListView) screen.findViewById(R.id.suggestionListView);
		showsTheLaterOfTwoAnswers(box, list, screen.mHandler);
	}

	/** Two searches whose answers are both queued before the screen handles either. */
	static void showsTheLaterOfTwoAnswers(EditText box, ListView list, Handler handler) {
		box.setText("ap");
		// Waiting for one queued message and then for two makes both answers pending at the same
		// time. Only then does idle let the handler process them in order.
		waitForQueued(handler, 1);
		box.setText("app");
		waitForQueued(handler, 2);
		idle();
		// The prefix app excludes apartment, so a list of only apple and apply shows that the
		// second answer was applied last.
		assertEquals("[apple, apply]", words(list).toString());
	}

	@Test
	public void anEmptySearchShakesAndWarns() {
		WordCenter screen = launch(WordCenter.class).get();
		screen.findViewById(R.id.btnSearch).performClick();
		assertEquals("请输入要搜索内容！", toastText());
		// The shake is an animation set on mlayout.
		assertNotNull(screen.findViewById(R.id.mlayout).getAnimation());
	}
}
