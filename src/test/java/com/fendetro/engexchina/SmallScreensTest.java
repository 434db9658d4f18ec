/*
 * Drives the font-size screen, the info screens and the away screen through their views, and
 * checks what each one shows or starts. texts walks a view tree depth first and joins the text of
 * every TextView with a newline. shown applies texts to an activity's decor view, so a content
 * check can ask whether a string appears anywhere on the screen. The font test builds a second
 * FontSet after the first has zoomed in, so the chosen size must outlive one activity instance.
 */
package com.fendetro.engexchina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendetro.engexchina.more.About;
import com.fendetro.engexchina.more.AwayTask;
import com.fendetro.engexchina.more.CopyRight;
import com.fendetro.engexchina.more.EnglishGramer;
import com.fendetro.engexchina.more.FendetroView;
import com.fendetro.engexchina.more.FontSet;
import com.fendetro.engexchina.more.Suggest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 14: font size, About, CopyRight, Suggest, EnglishGramer and AwayTask. */
public class SmallScreensTest extends AppTest {

	/**
	 * A TextView, Button included, returns only its own text and is not searched further; a view
	 * that is neither a TextView nor a ViewGroup gives an empty string. For example, a layout
	 * holding a title and a button yields "Title\nButton\n".
	 */
	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}

	static String shown(Activity screen) {
		return texts(screen.getWindow().getDecorView());
	}

	@Test
	public void fontSizeChangesOneStepAndIsKept() {
		FontSet font = launch(FontSet.class).get();
		TextView sample = (TextView) font.findViewById(R.id.textViewSimple);
		float before = sample.getTextSize();
		font.findViewById(R.id.bottom_bar_zoomin).performClick();
		float bigger = sample.getTextSize();
		assertTrue(bigger > before);
		// A fresh instance must read back the enlarged size, so the setting is kept outside the
		// first activity.
		FontSet again = Robolectric.buildActivity(FontSet.class).setup().get();
		assertEquals(bigger, ((TextView) again.findViewById(R.id.textViewSimple)).getTextSize(), 0.01);
		again.findViewById(R.id.bottom_bar_zoomout).performClick();
		// One zoom-out returns to the starting size within 0.01, which shows that zoom-in and
		// zoom-out each move by the same single step.
		assertEquals(before, ((TextView) again.findViewById(R.id.textViewSimple)).getTextSize(), 0.01);
	}

	@Test
	public void infoScreensShowTheirContent() throws Exception {
		About about = launch(About.class).get();
		assertTrue(shown(about).contains(about.getString(R.string.app_name)));
		assertTrue(shown(about).contains(about.getString(R.string.version)));
		about.findViewById(R.id.btn_back).performClick();
		assertTrue(about.isFinishing());

		CopyRight copyright = Robolectric.buildActivity(CopyRight.class).setup().get();
		assertTrue(shown(copyright).contains(copyright.getString(R.string.service_copyRight_txt)));
		Suggest suggest = Robolectric.buildActivity(Suggest.class).setup().get();
		assertEquals("建议和意见", ((TextView) suggest.findViewById(R.id.txTitle)).getText().toString());

		EnglishGramer grammar = Robolectric.buildActivity(EnglishGramer.class).setup().get();
		// Robolectric records the last URL passed to loadUrl. The asset is then opened, which
		// throws if grammar.html is not among the packaged assets.
		String page = shadowOf((WebView) grammar.findViewById(R.id.sent_webview_result)).getLastLoadedUrl();
		assertEquals("file:///android_asset/grammar.html", page);
		grammar.getAssets().open("grammar.html").close();
	}

	@Test
	public void awayTaskOpensTheOffersWall() {
		AwayTask away = launch(AwayTask.class).get();
		away.findViewById(R.id.away).performClick();
		assertEquals(FendetroView.class.getName(), nextScreen(away));
	}
}
