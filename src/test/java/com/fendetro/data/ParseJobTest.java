/*
 * Checks ParseJob's two readers. getYData takes tgt from the JSON answer and gives null for text
 * that is not JSON. getXmlInfo trims the translation text and keeps what it read before the XML
 * breaks off.
 */
package com.fendetro.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: reading the translation answers. */
@RunWith(RobolectricTestRunner.class)
public class ParseJobTest {

	@Test
	public void jsonAnswerGivesItsTranslationAndBadInputNone() {
		assertEquals("早上好", ParseJob.getYData(
				"{\"type\":\"EN2ZH_CN\",\"translateResult\":[[{\"src\":\"good morning\",\"tgt\":\"早上好\"}]]}").getDst());
		assertNull(ParseJob.getYData("not json"));
	}

	@Test
	public void xmlAnswerGivesItsTranslationAndBrokenXmlWhatWasRead() {
		assertEquals("你好", ParseJob.getXmlInfo(
				"<?xml version=\"1.0\"?><response><input> hello </input><translation> 你好 </translation></response>").getDst());
		// The input element is never closed here, yet the translation read before it is still
		// returned.
		assertEquals("好", ParseJob.getXmlInfo("<response><translation>好</translation><input>go").getDst());
	}
}
