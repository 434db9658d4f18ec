/*
 * Covers the first screen, LoveLoading: unpacking the dictionary data, the welcome text, the
 * launcher shortcut broadcast, the failure dialog and the hand-over to the tab screen RGGolobal.
 * The first test deletes the data folder and clears AppManager.studio so that the first-start path
 * runs. The other tests call startApp and then build LoveLoading again. shortcutBroadcasts counts
 * install-shortcut broadcasts across the whole application, which is how a first start is told
 * apart from a later one.
 */
package com.fendetro.engexchina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.RadioGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fendetro.parentview.AppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 1: the start at LoveLoading. */
public class StartTest extends AppTest {

	@Test
	public void startUnpacksTheDataAndOpensTheTabs() {
		// Removing the unpacked folder and clearing studio makes this run count as a first start,
		// which selects the first-start welcome text.
		LoveLoading.delFolder(DATA.getPath());
		AppManager.studio = null;
		LoveLoading loading = Robolectric.buildActivity(LoveLoading.class).setup().get();
		assertEquals(loading.getString(R.string.fwellcomewords),
				((TextView) loading.findViewById(R.id.wellcome_text)).getText().toString());
		assertEquals(1, shortcutBroadcasts());
		// RGGolobal is started only some time after setup returns, so the test polls until an
		// intent has been queued before it reads that intent.
		waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(RGGolobal.class.getName(), next.getComponent().getClassName());
		assertTrue(loading.isFinishing());
		String[] files = DATA.list();
		Arrays.sort(files);
		// Only the two database folders may be present. The dialog test below shows that an extra
		// entry makes the data count as invalid.
		assertEquals("[cedict, ecdict]", Arrays.toString(files));
		assertEquals("com.fendetro.engexchina", AppManager.studio);

		RGGolobal tabs = Robolectric.buildActivity(RGGolobal.class, next).setup().get();
		RadioGroup group = (RadioGroup) tabs.findViewById(R.id.main_tab);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			names.add(((RadioButton) group.getChildAt(i)).getText().toString());
		}
		assertEquals(5, names.size());
		System.out.println("LoveLoading unpacked " + Arrays.toString(files) + " into " + DATA
				+ " and opened RGGolobal with its " + names.size() + " tabs " + names);
	}

	@Test
	public void laterStartsWelcomeBackWithoutAnotherShortcut() {
		startApp();
		LoveLoading again = Robolectric.buildActivity(LoveLoading.class).setup().get();
		assertEquals(again.getString(R.string.wellcomewords),
				((TextView) again.findViewById(R.id.wellcome_text)).getText().toString());
		// The count stays at one, so a later start sends no new shortcut broadcast.
		assertEquals(1, shortcutBroadcasts());
	}

	@Test
	public void invalidDataShowsTheFailureDialog() throws Exception {
		startApp();
		// An extra file in the data folder makes the check of the unpacked data fail.
		new File(DATA, "stray").createNewFile();
		LoveLoading loading = Robolectric.buildActivity(LoveLoading.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("初始化失败", shadowOf(dialog).getTitle().toString());
		// On failure the data folder is deleted and no other screen is started.
		assertFalse(DATA.exists());
		assertNull(shadowOf(loading).getNextStartedActivity());

		// The positive button restarts LoveLoading and the negative button finishes it. idle is
		// called after each click, before its effect is checked.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(LoveLoading.class.getName(), nextScreen(loading));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(loading.isFinishing());
	}

	@Test
	public void withoutStorageItWarnsAndOpensTheTabs() {
		// With the card unmounted, the app warns with a toast and still goes on to the tabs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Intent next = startApp();
		assertEquals("您好，您的手机内存卡不在（SD卡）请检查后重试", toastText());
		assertEquals(RGGolobal.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * Counts the broadcasts sent through the application that carry the launcher's
	 * install-shortcut action.
	 */
	private static long shortcutBroadcasts() {
		return shadowOf(app()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
	}
}
