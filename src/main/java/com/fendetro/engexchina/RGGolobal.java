/*
 * Builds the app's bottom-tab shell: a TabHost holds five child activities, and a RadioGroup of
 * five buttons switches between them. onCreate first builds the intents, then adds one tab per
 * intent and paints button0 as pressed; only after that does it listen for checked changes. Each
 * selection sets the current tab by tag and repaints all five button backgrounds by hand, so
 * exactly one shows its pressed drawable. The running activity is also kept in the static instance
 * field.
 */
package com.fendetro.engexchina;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

public class RGGolobal extends TabActivity implements RadioGroup.OnCheckedChangeListener{

	/**
	 * Set in onCreate and never cleared in this class, so it holds the most recently created tab
	 * shell.
	 */
	public static RGGolobal instance = null;

	private RadioGroup mainTab;
	private RadioButton rButton0,rButton1,rButton2,rButton3,rButton4;
	private TabHost mTabHost;

	/**
	 * Tags link tabs to radio buttons: onCheckedChanged looks tabs up by these strings, so each
	 * tag given to addTab must match the one used in the switch.
	 */
	public static final String TAB_TAG_FIRST = "tab_tag_home";
	public static final String TAB_TAG_SECOND = "tab_tag_news";
	private static final String TAB_TAG_THIRD = "tab_tag_info";
	private static final String TAB_TAG_FOUR = "tab_tag_comm";
	private static final String TAB_TAG_FIVE = "tab_tag_serv";

	private Intent nativeIntent;
	private Intent cikuIntent;
	private Intent juziIntent;
	private Intent fanIntent;
	private Intent moreIntent;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realatbs);

		instance = this;
		mainTab = (RadioGroup)findViewById(R.id.main_tab);

		rButton0 = (RadioButton)findViewById(R.id.radio_button0);
		rButton1 = (RadioButton)findViewById(R.id.radio_button1);
		rButton2 = (RadioButton)findViewById(R.id.radio_button2);
		rButton3 = (RadioButton)findViewById(R.id.radio_button3);
		rButton4 = (RadioButton)findViewById(R.id.radio_button4);
		mTabHost = getTabHost();

		// prepareIntent must run first, because setupIntent passes these intents as tab content
		// and they are null until they are created.
		prepareIntent();
		setupIntent();

		// Matches the first tab, which the TabHost makes current when it is added, so the pressed
		// look and the shown tab agree at start.
		rButton0.setBackgroundResource(R.drawable.btn_native_press);
		rButton1.setBackgroundResource(R.drawable.btn_ciku_normal);
		rButton2.setBackgroundResource(R.drawable.btn_fan_normal);
		rButton3.setBackgroundResource(R.drawable.btn_juzi_normal);
		rButton4.setBackgroundResource(R.drawable.btn_more_normal);
		mainTab.setOnCheckedChangeListener(this);
	}

	private void setupIntent() {
		mTabHost = getTabHost();
		// The tag order here fixes which activity each radio button opens: button0 opens
		// WordCenter, button1 QueryCenter, button2 TranslateCenter, button3 PhaseCenter, button4
		// PersonalCenter.
		mTabHost.addTab(buildTabSpec(TAB_TAG_FIRST, R.drawable.btn_native_normal, nativeIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_SECOND, R.drawable.btn_ciku_normal, cikuIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_THIRD, R.drawable.btn_fan_normal, fanIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_FOUR, R.drawable.btn_juzi_normal, juziIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_FIVE, R.drawable.btn_more_normal, moreIntent));
	}

	private TabHost.TabSpec buildTabSpec(String tag, int resIcon, final Intent content) {
		// Each tab gets an empty label and the normal-state icon. The intent becomes the tab's
		// content, so the TabHost starts that activity when the tab is shown.
		return this.mTabHost.newTabSpec(tag).setIndicator("", getResources().getDrawable(resIcon)).setContent(content);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case sets one tab and repaints every button, which leaves exactly one pressed
		// drawable. Adding a button means adding a case and a background line in every other case.
		// An id not listed here changes nothing.
		switch(checkedId){
		case R.id.radio_button0:
			mTabHost.setCurrentTabByTag(TAB_TAG_FIRST);
			rButton0.setBackgroundResource(R.drawable.btn_native_press);
			rButton1.setBackgroundResource(R.drawable.btn_ciku_normal);
			rButton2.setBackgroundResource(R.drawable.btn_fan_normal);
			rButton3.setBackgroundResource(R.drawable.btn_juzi_normal);
			rButton4.setBackgroundResource(R.drawable.btn_more_normal);
			break;
		case R.id.radio_button1:
			mTabHost.setCurrentTabByTag(TAB_TAG_SECOND);
			rButton0.setBackgroundResource(R.drawable.btn_native_normal);
			rButton1.setBackgroundResource(R.drawable.btn_ciku_press);
			rButton2.setBackgroundResource(R.drawable.btn_fan_normal);
			rButton3.setBackgroundResource(R.drawable.btn_juzi_normal);
			rButton4.setBackgroundResource(R.drawable.btn_more_normal);
			break;
		case R.id.radio_button2:
			mTabHost.setCurrentTabByTag(TAB_TAG_THIRD);
			rButton0.setBackgroundResource(R.drawable.btn_native_normal);
			rButton1.setBackgroundResource(R.drawable.btn_ciku_normal);
			rButton2.setBackgroundResource(R.drawable.btn_fan_press);
			rButton3.setBackgroundResource(R.drawable.btn_juzi_normal);
			rButton4.setBackgroundResource(R.drawable.btn_more_normal);
			break;
		case R.id.radio_button3:
			mTabHost.setCurrentTabByTag(TAB_TAG_FOUR);
			rButton0.setBackgroundResource(R.drawable.btn_native_normal);
			rButton1.setBackgroundResource(R.drawable.btn_ciku_normal);
			rButton2.setBackgroundResource(R.drawable.btn_fan_normal);
			rButton3.setBackgroundResource(R.drawable.btn_juzi_press);
			rButton4.setBackgroundResource(R.drawable.btn_more_normal);
			break;
		case R.id.radio_button4:
			mTabHost.setCurrentTabByTag(TAB_TAG_FIVE);
			rButton0.setBackgroundResource(R.drawable.btn_native_normal);
			rButton1.setBackgroundResource(R.drawable.btn_ciku_normal);
			rButton2.setBackgroundResource(R.drawable.btn_fan_normal);
			rButton3.setBackgroundResource(R.drawable.btn_juzi_normal);
			rButton4.setBackgroundResource(R.drawable.btn_more_press);
			break;
		}
	}

	private void prepareIntent() {
		nativeIntent = new Intent(this, WordCenter.class);
		cikuIntent = new  Intent(this, QueryCenter.class);
		juziIntent = new Intent(this, PhaseCenter.class);
		fanIntent = new Intent(this, TranslateCenter.class);
		moreIntent = new Intent(this, PersonalCenter.class);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
