/*
 * Covers the quick search reached from a notification. Destroying WordCenter posts one
 * notification whose tap opens MainNotif, unless the notification sound setting is off. Typing in
 * MainNotif fills its suggestion list from the unpacked dictionaries, and its buttons open the
 * word detail, the start screen and history. The last test reuses WordCenterTest's check for two
 * answers arriving together, applied to MainNotif's handler.
 */
package com.fendetro.engexchina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fendetro.engexchina.more.HistoryWord;
import com.fendetro.engexchina.notif.MainNotif;
import com.fendetro.util.surfaceTool;

import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Job 10: the notification a closed screen leaves, and the quick search it opens. */
public class QuickSearchTest extends AppTest {

	/**
	 * Reads every notification posted to the shadow manager so far, fresh on each call.
	 */
	static List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	@Test
	public void closingAScreenPostsTheQuickSearchNotificationWhileItIsOn() {
		launch(WordCenter.class).pause().stop().destroy();
		assertEquals(1, notifications().size());
		Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertEquals(MainNotif.class.getName(), open.getComponent().getClassName());

		// The setting is turned off and existing notifications are cleared, so the second close
		// can show that nothing new is posted.
		surfaceTool.setNotifSound(app(), false);
		((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		launch(WordCenter.class).pause().stop().destroy();
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void quickSearchListsWordsAndOpensDetailHomeAndHistory() {
		MainNotif quick = launch(MainNotif.class).get();
		EditText box = (EditText) quick.findViewById(R.id.searchText);
		ListView list = (ListView) quick.findViewById(R.id.suggestionListView);
		box.setText("ap");
		// Suggestions arrive asynchronously, so the looper runs until the three words for "ap" are
		// listed or 10 s pass. The next line fails if they never arrive.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals(3, list.getAdapter().getCount());

		// Position 1 is the second suggestion. The extras show it is "apple" from the dictionary
		// file dict_a.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(quick).getNextStartedActivity();
		assertEquals(WordDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("apple", detail.getStringExtra("word"));
		assertEquals("dict_a", detail.getStringExtra("dbName"));
		quick.findViewById(R.id.homeBtn).performClick();
		assertEquals(LoveLoading.class.getName(), nextScreen(quick));
		quick.findViewById(R.id.historyBtn).performClick();
		assertEquals(HistoryWord.class.getName(), nextScreen(quick));
	}

	@Test
	public void twoSearchesAnsweredTogetherShowTheLastAnswer() {
		MainNotif quick = launch(MainNotif.class).get();
		EditText box = (EditText) quick.findViewById(R.id.searchText);
		ListView list = (ListView) quick.findViewById(R.id.suggestionListView);
		// MainNotif's private mHandler is read by reflection and passed to the same helper used
		// for WordCenter.
		WordCenterTest.showsTheLaterOfTwoAnswers(box, list, ReflectionHelpers.getField(quick, "mHandler"));
	}
}
