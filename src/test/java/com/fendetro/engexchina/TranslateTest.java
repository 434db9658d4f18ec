/*
 * Exercises TranslateCenter against a local TranslateServer seeded with its GLOSSARY. It covers
 * translating in both directions, switching direction, pronunciation, voice input, empty input, a
 * failed request and the delete button. startService points the StringUtils.TRANSLATE_SETTING
 * system property at the server's URL before the screen is launched. stopService clears that
 * property and stops the server, so each test gets its own server and its own screen.
 */
package com.fendetro.engexchina;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fendetro.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import translateserver.TranslateServer;

/** Job 7: translation through the service, here the stand-in on this machine. */
public class TranslateTest extends AppTest {
	/**
	 * These four fields are set afresh for every test by startService.
	 */
	private TranslateServer server;
	private TranslateCenter screen;
	private EditText input;
	private EditText result;

	@Before
	public void startService() throws Exception {
		server = new TranslateServer(TranslateServer.GLOSSARY);
		// The property is set before the screen is launched.
		System.setProperty(StringUtils.TRANSLATE_SETTING, server.url());
		screen = launch(TranslateCenter.class).get();
		input = (EditText) screen.findViewById(R.id.tp_translate_text);
		result = (EditText) screen.findViewById(R.id.tp_translate_result);
	}

	@After
	public void stopService() {
		System.clearProperty(StringUtils.TRANSLATE_SETTING);
		server.stop();
	}

	private void translate(String text, String expected) {
		// Clearing the result first means the wait below cannot be satisfied by the previous
		// answer.
		result.setText("");
		input.setText(text);
		screen.findViewById(R.id.transBtn).performClick();
		waitFor(() -> result.getText().length() > 0);
		assertEquals(expected, result.getText().toString());
	}

	@Test
	public void translatesBothWaysAndCountsDown() {
		translate("good morning", "早上好");
		// The remaining count drops by the length of the input: the 12 characters of "good
		// morning" leave 588, which implies a limit of 600.
		assertEquals("还可以输入588个字", ((TextView) screen.findViewById(R.id.tips)).getText().toString());

		View direction = screen.findViewById(R.id.switchBtn);
		direction.performClick();
		// Each click flips the direction and swaps the button's background, so two clicks bring
		// back the starting drawable.
		assertEquals(R.drawable.ecbtn, shadowOf(direction.getBackground()).getCreatedFromResId());
		direction.performClick();
		assertEquals(R.drawable.cebtn, shadowOf(direction.getBackground()).getCreatedFromResId());
		translate("我爱中国", "I love China");

		screen.findViewById(R.id.tp_sound).performClick();
		ShadowMediaPlayer player = players.get(players.size() - 1);
		// The sound request is the url string resource followed by the form-encoded result text,
		// with spaces turned into plus signs.
		assertEquals(DataSource.toDataSource(screen.getString(R.string.url) + "I+love+China"), player.getDataSource());
	}

	@Test
	public void voiceInputFillsTheBoxAndTranslates() {
		screen.findViewById(R.id.soundsearch).performClick();
		// Voice input appears as an alert dialog with an edit field. The text typed there is taken
		// as the recognised speech once OK is pressed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(android.R.id.edit)).setText("hello");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		waitFor(() -> result.getText().length() > 0);
		assertEquals("hello", input.getText().toString());
		assertEquals("你好", result.getText().toString());

		// A cancelled recognition ends with an error and translates nothing.
		input.setText("");
		screen.findViewById(R.id.soundsearch).performClick();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		assertEquals("", input.getText().toString());
	}

	@Test
	public void emptyInputWarnsAndAFailedRequestSaysSo() {
		screen.findViewById(R.id.transBtn).performClick();
		assertEquals("请输入要翻译的内容", toastText());

		// Stopping the server makes the next request fail. That failure must produce the failure
		// toast and hide the waiting view.
		server.stop();
		input.setText("good");
		screen.findViewById(R.id.transBtn).performClick();
		waitFor(() -> "翻译失败，请重试！".equals(toastText()));
		assertEquals("翻译失败，请重试！", toastText());
		assertEquals(View.GONE, screen.findViewById(R.id.requstingWaitView).getVisibility());
	}

	@Test
	public void deleteClearsTheInputAndHidesItself() {
		View delete = screen.findViewById(R.id.tp_delete);
		input.setText("text");
		// Entering text shows the delete button, and clearing the text hides it again.
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertEquals("", input.getText().toString());
		assertEquals(View.INVISIBLE, delete.getVisibility());
	}
}
