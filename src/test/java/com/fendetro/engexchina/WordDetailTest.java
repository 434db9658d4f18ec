/*
 * Opens WordDetail with a word and a dbName in the intent, and checks the HTML it loads into the
 * tv_detail WebView. It also covers saving the word to the new-word book and playing its sound.
 * page polls until loadDataWithBaseURL has been called and then returns the data, because the
 * entry is loaded after launch. English words come from dict_ tables and Chinese words from
 * cedict_ tables named by pinyin initial.
 */
package com.fendetro.engexchina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fendetro.util.HoneyUtil;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 4: the entry of one word. */
public class WordDetailTest extends AppTest {

	static String page(WordDetail detail) {
		WebView web = (WebView) detail.findViewById(R.id.tv_detail);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	static WordDetail open(String word, String dbName) {
		return launch(WordDetail.class, new Intent().putExtra("word", word).putExtra("dbName", dbName));
	}

	@Test
	public void englishEntryIsSimplifiedAndCanBeSavedAndHeard() throws Exception {
		WordDetail detail = open("apple", "dict_a");
		String html = page(detail);
		assertTrue(html, html.contains("<h2>apple&nbsp;&nbsp;<img"));
		assertTrue(html, html.contains("苹果；苹果树"));
		// The traditional form is absent, so the entry is shown in simplified characters.
		assertFalse(html.contains("蘋果"));

		detail.findViewById(R.id.ibtn_newordadd).performClick();
		assertEquals("添加生词成功！", toastText());
		assertTrue(HoneyUtil.getDataAndSplit(detail, HoneyUtil.MY_WORDS).containsKey("apple"));

		detail.play();
		assertEquals("获取发音中...", toastText());
		ShadowMediaPlayer player = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(detail.getString(R.string.url) + "apple"), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		// play carries @JavascriptInterface, so it can be called from the page once the object is
		// exposed to JavaScript.
		assertTrue(WordDetail.class.getMethod("play").isAnnotationPresent(JavascriptInterface.class));
		// The player is released when the sound ends, and when its source fails.
		waitFor(() -> false, 200);
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
		ShadowMediaPlayer.addException(player.getDataSource(), new IOException("offline"));
		detail.play();
		// After the source is set to fail, no player may be left in IDLE.
		assertTrue(players.stream().noneMatch(p -> p.getState() == ShadowMediaPlayer.State.IDLE));
	}

	@Test
	public void chineseEntryShowsHeadingPinyinAndOneItemAMeaning() {
		String html = page(open("学习", "cedict_x"));
		assertTrue(html, html.contains("<h2>学习&nbsp;&nbsp;<img"));
		// The pinyin sits in an h5, and each meaning gets its own list item with an h4.
		assertTrue(html, html.contains("<h5>[ xuexi]</h5><ol><li><h4>to learn</h4></li><li><h4>to study</h4></li></ol>"));
	}

	@Test
	public void aWordNotInTheTableSaysTheLookupFailed() {
		// zebra is not in dict_z, so the lookup reports failure with a toast.
		open("zebra", "dict_z");
		waitFor(() -> toastText() != null);
		assertEquals("查找失败，请检查内存卡是否存在！", toastText());
	}
}
