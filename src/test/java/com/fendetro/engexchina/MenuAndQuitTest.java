/*
 * Drives WordCenter's options menu and its back key on top of the shared AppTest set-up. Each menu
 * item is checked by the screen it starts or the dialog it shows. The back-key test shows that
 * cancel keeps the screen, while exit finishes every screen registered with AppManager, not only
 * the one that asked.
 */
package com.fendetro.engexchina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;

import com.fendetro.engexchina.more.About;
import com.fendetro.engexchina.more.HistoryWord;
import com.fendetro.engexchina.more.NewWord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 11 and 12: the options menu and the quit dialog. */
public class MenuAndQuitTest extends AppTest {

	@Test
	public void menuOpensAboutHistoryNewWordsFeedbackAndExit() {
		WordCenter screen = launch(WordCenter.class).get();
		// nextScreen pops each started intent, so every check sees only the item just clicked.
		shadowOf(screen).clickMenuItem(R.id.about);
		assertEquals(About.class.getName(), nextScreen(screen));
		shadowOf(screen).clickMenuItem(R.id.check_update);
		assertEquals(HistoryWord.class.getName(), nextScreen(screen));
		shadowOf(screen).clickMenuItem(R.id.storyWord);
		assertEquals(NewWord.class.getName(), nextScreen(screen));
		shadowOf(screen).clickMenuItem(R.id.feedback);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(screen).clickMenuItem(R.id.exit);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.exitBtn0) != null);
	}

	@Test
	public void backAsksAndExitFinishesEveryOpenScreen() {
		WordCenter search = launch(WordCenter.class).get();
		// A second screen is opened so the test can show that exit also finishes a screen other
		// than the one showing the dialog.
		About about = Robolectric.buildActivity(About.class).setup().get();

		// Back must be reported as handled (true) and open the quit dialog instead of closing the
		// screen.
		assertTrue(search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog quit = ShadowDialog.getLatestDialog();
		// exitBtn1 is cancel: it closes the dialog and the screen stays open.
		quit.findViewById(R.id.exitBtn1).performClick();
		assertFalse(quit.isShowing());
		assertFalse(search.isFinishing());

		search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.exitBtn0).performClick();
		assertTrue(search.isFinishing());
		assertTrue(about.isFinishing());
	}
}
