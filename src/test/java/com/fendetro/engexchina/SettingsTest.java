/*
 * Tests PersonalCenter, whose content_layout holds 14 rows. Rows 0 and 1 hold toggles for the
 * notification sound and the toast sound, and their state is kept across screens. The other rows
 * open a screen, an alert dialog or the quit dialog, checked by the intent or dialog each click
 * produces. The last test watches the recorded media players to show that the toast sound follows
 * row 1's toggle.
 */
package com.fendetro.engexchina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.fendetro.engexchina.more.About;
import com.fendetro.engexchina.more.AwayTask;
import com.fendetro.engexchina.more.CopyRight;
import com.fendetro.engexchina.more.EnglishGramer;
import com.fendetro.engexchina.more.FendetroView;
import com.fendetro.engexchina.more.FontSet;
import com.fendetro.engexchina.more.HistoryWord;
import com.fendetro.engexchina.more.NewWord;
import com.fendetro.engexchina.more.Suggest;
import com.fendetro.util.surfaceTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Jobs 8 and 13: the settings screen, its rows and the toast-sound toggle. */
public class SettingsTest extends AppTest {

	/**
	 * Rows are found by child position, so reordering content_layout changes which setting a test
	 * flips.
	 */
	static ToggleButton toggle(PersonalCenter settings, int row) {
		LinearLayout rows = (LinearLayout) settings.findViewById(R.id.content_layout);
		return (ToggleButton) rows.getChildAt(row).findViewById(R.id.toggle);
	}

	@Test
	public void togglesAreKept() {
		PersonalCenter settings = launch(PersonalCenter.class).get();
		// The notification sound starts on, and one click turns it off without touching the toast
		// sound.
		assertTrue(toggle(settings, 0).isChecked());
		toggle(settings, 0).performClick();
		assertFalse(surfaceTool.getNotifSound(settings));
		assertTrue(surfaceTool.getToastSound(settings));
		toggle(settings, 1).performClick();
		assertFalse(surfaceTool.getToastSound(settings));

		// A fresh screen reads both toggles back as off, showing the choices are stored and not
		// only held by the first screen.
		PersonalCenter again = Robolectric.buildActivity(PersonalCenter.class).setup().get();
		assertFalse(toggle(again, 0).isChecked());
		assertFalse(toggle(again, 1).isChecked());
	}

	@Test
	public void eachRowOpensItsScreen() {
		PersonalCenter settings = launch(PersonalCenter.class).get();
		LinearLayout rows = (LinearLayout) settings.findViewById(R.id.content_layout);
		assertEquals(14, rows.getChildCount());
		// Row 2 reacts to a click on its label_content child, while the rows below are clicked as
		// a whole.
		rows.getChildAt(2).findViewById(R.id.label_content).performClick();
		assertEquals(FontSet.class.getName(), nextScreen(settings));
		Object[][] screens = { { 3, NewWord.class }, { 4, HistoryWord.class }, { 5, EnglishGramer.class },
				{ 7, AwayTask.class }, { 9, FendetroView.class }, { 10, About.class },
				{ 11, CopyRight.class }, { 12, Suggest.class } };
		for (Object[] screen : screens) {
			rows.getChildAt((Integer) screen[0]).performClick();
			assertEquals(((Class<?>) screen[1]).getName(), nextScreen(settings));
		}

		// Row 6 shows an alert dialog with three items, row 8 another alert dialog and row 13 the
		// quit dialog.
		rows.getChildAt(6).performClick();
		assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
		rows.getChildAt(8).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		rows.getChildAt(13).performClick();
		Dialog quit = ShadowDialog.getLatestDialog();
		assertTrue(quit.isShowing());
		assertNotNull(quit.findViewById(R.id.exitBtn0));
	}

	@Test
	public void theToastSoundFollowsItsToggle() {
		PersonalCenter settings = launch(PersonalCenter.class).get();
		WordCenter search = Robolectric.buildActivity(WordCenter.class).setup().get();
		// A search with an empty box shows a toast with sound, so exactly one player is created
		// and started.
		search.findViewById(R.id.btnSearch).performClick();
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

		// With the toast sound off, the same toast appears but no player is created, so the count
		// stays at 1.
		toggle(settings, 1).performClick();
		search.findViewById(R.id.btnSearch).performClick();
		assertEquals("请输入要搜索内容！", toastText());
		assertEquals(1, players.size());
	}
}
