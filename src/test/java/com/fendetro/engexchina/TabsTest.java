/*
 * Clicks each of the five radio buttons on RGGolobal and checks which activity the current tab
 * holds and which drawable every button shows. The arrays are parallel: buttons[i] opens
 * screens[i] and shows pressed[i] while selected, and normal[i] otherwise.
 */
package com.fendetro.engexchina;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 2: the five radio buttons select their tabs and swap their backgrounds. */
public class TabsTest extends AppTest {

	@Test
	public void eachButtonSelectsItsTabAndShowsItselfPressed() {
		RGGolobal tabs = Robolectric.buildActivity(RGGolobal.class, startApp()).setup().get();
		int[] buttons = { R.id.radio_button0, R.id.radio_button1, R.id.radio_button2,
				R.id.radio_button3, R.id.radio_button4 };
		Class<?>[] screens = { WordCenter.class, QueryCenter.class, TranslateCenter.class,
				PhaseCenter.class, PersonalCenter.class };
		int[] normal = { R.drawable.btn_native_normal, R.drawable.btn_ciku_normal,
				R.drawable.btn_fan_normal, R.drawable.btn_juzi_normal, R.drawable.btn_more_normal };
		int[] pressed = { R.drawable.btn_native_press, R.drawable.btn_ciku_press,
				R.drawable.btn_fan_press, R.drawable.btn_juzi_press, R.drawable.btn_more_press };
		// Clicking from the last button to the first means each click moves the selection away
		// from the button clicked before it.
		for (int i = buttons.length - 1; i >= 0; i--) {
			tabs.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec())
					.getContentAsIntent().getComponent().getClassName());
			for (int j = 0; j < buttons.length; j++) {
				RadioButton button = (RadioButton) tabs.findViewById(buttons[j]);
				// Only the button just clicked may show its pressed drawable. getCreatedFromResId
				// tells which resource the background was built from.
				assertEquals(i == j ? pressed[j] : normal[j],
						shadowOf(button.getBackground()).getCreatedFromResId());
			}
		}
	}
}
