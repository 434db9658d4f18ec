/*
 * Checks the stored word format in HoneyUtil and the sort order of PinyinComparator, using the
 * Robolectric application's shared preferences.
 */
package com.fendetro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fendetro.bean.WordBean;

import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the word books rest on: how a word is stored and in what order words are listed. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void aSavedWordKeepsItsTimeInSecondsAndItsState() {
		HoneyUtil.addMyWord(RuntimeEnvironment.getApplication(), "apple", HoneyUtil.TAG_THIRD);
		String stored = RuntimeEnvironment.getApplication().getSharedPreferences(HoneyUtil.MY_WORDS, 0)
				.getString("apple", null);
		// A stored value is ten digits of epoch seconds, then the separator _%#_, then the state
		// string written for TAG_THIRD.
		assertTrue(stored, stored.matches("\\d{10}_%#_cycd"));
		WordBean bean = HoneyUtil.getDataAndSplit(RuntimeEnvironment.getApplication(), HoneyUtil.MY_WORDS).get("apple");
		assertEquals("cycd", bean.getDistinct());
		assertEquals(HoneyUtil.getCorrectDate(stored.substring(0, 10)), bean.getDateTime());

		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			// 86400 seconds is one day after the epoch, so in UTC it formats as midnight on the
			// second day. The default time zone is restored afterwards.
			assertEquals("1970-01-02 00:00:00", HoneyUtil.getCorrectDate("86400"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void wordsSortByPinyinWithNullFirst() {
		String[] words = { "中国", "book", null, "学习", "apple", "你好" };
		Arrays.sort(words, new PinyinComparator());
		// null comes first, and then the words are ordered by their spelling, with pinyin used for
		// Chinese among the English words: ni for 你好, then xue for 学习, then zhong for 中国.
		assertEquals("[null, apple, book, 你好, 学习, 中国]", Arrays.toString(words));
	}
}
