/*
 * Checks the online dictionary screen QueryCenter and the sentence screen PhaseCenter through
 * their WebViews, using Robolectric's record of the last loaded URL. Each screen loads a default
 * query on launch. A search from the button or from the keyboard action then loads the typed word
 * appended to DICT or SENT. The tests also call the WebViewClient callbacks directly, and call the
 * javatojs bridge by reflection to check playback and the SDK-level gate on that bridge.
 */
package com.fendetro.engexchina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 5 and 6: the online dictionary page and the example sentence page. */
public class WebPagesTest extends AppTest {
	/**
	 * These are the base addresses of the two pages; the encoded query text is appended to them.
	 */
	static final String DICT = "http://dict.hujiang.com/em/Android/en/1.6.7/";
	static final String SENT = "http://dict.hujiang.com/em/Android/sent/";

	@Test
	public void dictionaryLoadsTheTypedWordAndFallsBackTo404() {
		QueryCenter query = launch(QueryCenter.class).get();
		WebView web = (WebView) query.findViewById(R.id.phaseMain);
		EditText box = (EditText) query.findViewById(R.id.edtSearchContent);
		assertEquals(DICT + "%E5%AD%A6%E4%B9%A0", shadowOf(web).getLastLoadedUrl());

		box.setText("apple");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(DICT + "apple", shadowOf(web).getLastLoadedUrl());

		// A tapped link is loaded once, by the app, with its rewritten address.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://dict.hujiang.com/fanyijuzi_12.mp3"));
		assertEquals("http://dict.hujiang.com/em/Android/sent/12.mp3", shadowOf(web).getLastLoadedUrl());

		// A load error with code -2 on the typed word's URL swaps in the local 404 page and shows
		// the network warning.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", DICT + "apple");
		assertEquals("file:///android_asset/404.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("请确认网络连接是否正常！", toastText());

		box.setText("");
		query.findViewById(R.id.btnSearch).performClick();
		assertEquals("请输入要搜索内容！", toastText());
	}

	@Test
	public void sentencesLoadTheSamePageFromButtonAndKeyboardAndSpeak() throws Exception {
		PhaseCenter phase = launch(PhaseCenter.class).get();
		WebView web = (WebView) phase.findViewById(R.id.phaseMain);
		EditText box = (EditText) phase.findViewById(R.id.edtSearchContent);
		assertEquals(SENT + URLEncoder.encode("您好", "UTF-8"), shadowOf(web).getLastLoadedUrl());

		box.setText("apple");
		phase.findViewById(R.id.btnSearch).performClick();
		assertEquals(SENT + "apple", shadowOf(web).getLastLoadedUrl());
		// Blanking the page first proves that the keyboard search loads the URL again, rather than
		// leaving the earlier load in place.
		web.loadUrl("about:blank");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(SENT + "apple", shadowOf(web).getLastLoadedUrl());

		Object page = shadowOf(web).getJavascriptInterface("javatojs");
		Method getTTS = page.getClass().getMethod("getTTS", String.class);
		// setAccessible lets the reflective call go through whatever access the bridge's class
		// has.
		getTTS.setAccessible(true);
		getTTS.invoke(page, "I like apples.");
		ShadowMediaPlayer player = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(phase.getString(R.string.url) + "I+like+apples."), player.getDataSource());
		assertTrue(player.isReallyPlaying());
		// The player is released when the sound ends, and when its source fails.
		waitFor(() -> false, 200);
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
		ShadowMediaPlayer.addException(player.getDataSource(), new IOException("offline"));
		getTTS.invoke(page, "I like apples.");
		// With the source set to throw, the new player must not be left in IDLE.
		assertTrue(players.stream().noneMatch(p -> p.getState() == ShadowMediaPlayer.State.IDLE));
	}

	@Test
	public void sentencePagesGetNoJavaObjectBeforeAndroid42() {
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is forced to Jelly Bean, API 16, which is below Android 4.2 (API 17). It is
		// restored in the finally block so that later tests see the real level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN);
		try {
			PhaseCenter phase = launch(PhaseCenter.class).get();
			assertNull(shadowOf((WebView) phase.findViewById(R.id.phaseMain)).getJavascriptInterface("javatojs"));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}
}
