/*
 * Builds the preference menu screen as a single vertical list of rows, each inflated from a row
 * layout, labelled from one of two parallel label arrays and added to a container by position.
 * onCreate picks simplified or traditional labels, then initView adds rows 0 to 6 (two sound
 * toggles, feature screens and a share row) and nextView adds rows 7 to 13 (tasks, feedback,
 * recommendations, about, legal, suggestions, exit) as a second group. Toggles persist their state
 * through surfaceTool at once, and most rows start another activity. shareApp shows a dialog that
 * sends a fixed promotional text by clipboard, SMS or a system chooser.
 */
package com.fendetro.engexchina;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.waps.AppConnect;

import com.feedback.UMFeedbackService;
import com.fendetro.engexchina.more.About;
import com.fendetro.engexchina.more.AwayTask;
import com.fendetro.engexchina.more.CopyRight;
import com.fendetro.engexchina.more.EnglishGramer;
import com.fendetro.engexchina.more.FontSet;
import com.fendetro.engexchina.more.HistoryWord;
import com.fendetro.engexchina.more.NewWord;
import com.fendetro.engexchina.more.Suggest;
import com.fendetro.parentview.BaseView;
import com.fendetro.util.surfaceTool;

/*
 * 偏好设置主页面
 * */
public class PersonalCenter extends BaseView {

	/**
	 * Rows are inserted into this layout by index, so the order of its children is the menu order
	 * on screen.
	 */
	private LinearLayout container;
	private Button rightBtn;
	private TextView title;
	private Button comeBack;

	/**
	 * After onCreate this points at one of the two label arrays. Both arrays hold the same 14
	 * labels in the same order, and rows read indices 0 to 13 by position, so adding or reordering
	 * a label means changing both arrays and the matching row.
	 */
	private String[] dataList = null;
	private String[] simplifiedLabels = { "通知栏快捷取词", "弹出框声音开关", "字体大小设置","我的生词本", "查询历史记录",
			"英语语法学习", "分享该软件", "赚积分去广告", "给作者提建议", "善学推荐",
			"关于软件", "法律申明", "更多建议", "退出软件" };
	private String[] traditionalLabels = { "通知欄快捷取詞", "彈出框聲音開關", "字體大小設置", "我的生詞本",
			"查詢曆史記錄", "英語語法學習", "分享該軟件", "賺積分去廣告", "給作者提建議", "善學推薦",
			"關於軟件", "法律申明", "更多建議", "退出軟件"   };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_layout);
		container = (LinearLayout) findViewById(R.id.content_layout);
		
		//初始化语言文话
		if (surfaceTool.whatLanguages() == 1) {
			dataList = simplifiedLabels;
		}else {
			dataList = traditionalLabels;
		}
		// From here on only dataList holds the chosen labels; both source fields are cleared, so
		// no later code in the class may read them.
		simplifiedLabels = null ;
		traditionalLabels = null ;
		// initView must run before nextView: it adds rows 0 to 6, and the indices nextView uses
		// from 8 onwards only fit once those rows and row 7 exist.
		initView();
		System.gc();
		nextView();
	}
	
	/**
	 * Adds the first group of rows at positions 0 to 6, hiding the title bar's side buttons first.
	 * Each row reads its label from dataList by the same index it is inserted at.
	 */
	public void initView() {

		rightBtn = (Button) findViewById(R.id.btnRight);
		title = (TextView) findViewById(R.id.titleBar);
		comeBack = (Button) findViewById(R.id.btnBack);
		
		title.setText("偏好设置");
		comeBack.setVisibility(View.GONE);
		rightBtn.setVisibility(View.GONE);
		
		final LayoutInflater inflater = LayoutInflater.from(this);

		View mid_tongzhi = inflater.inflate(R.layout.detail_toggle_item, null);
		TextView mid_txt_tongzhi = (TextView) mid_tongzhi.findViewById(R.id.label_content);
		ToggleButton noticeToggle = (ToggleButton) mid_tongzhi.findViewById(R.id.toggle);
		// The saved state is applied before the listener is attached, so restoring it does not
		// write the value back to storage.
		noticeToggle.setChecked(surfaceTool.getNotifSound(PersonalCenter.this));
		noticeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Every change is stored immediately; the branch always stores exactly the new
				// isChecked value.
				if (isChecked) {
					surfaceTool.setNotifSound(PersonalCenter.this, true);
				} else {
					surfaceTool.setNotifSound(PersonalCenter.this, false);
				}

			}
		});
		mid_txt_tongzhi.setText(dataList[0]);
		// The index passed to addView equals the number of rows already added, so rows append in
		// order; an index above the current child count would fail.
		container.addView(mid_tongzhi, 0);

		View mid_toast = inflater.inflate(R.layout.detail_toggle_middle, null);
		TextView mid_txt_toast = (TextView) mid_toast.findViewById(R.id.label_content);
		ToggleButton toastToggle = (ToggleButton) mid_toast.findViewById(R.id.toggle);
		toastToggle.setChecked(surfaceTool.getToastSound(PersonalCenter.this));
		toastToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					surfaceTool.setToastSound(PersonalCenter.this, true);
				} else {
					surfaceTool.setToastSound(PersonalCenter.this, false);
				}

			}
		});
		mid_txt_toast.setText(dataList[1]);
		container.addView(mid_toast, 1);

		View mid_font = inflater.inflate(R.layout.detail_label_middle, null);
		TextView mid_txt_font = (TextView) mid_font.findViewById(R.id.label_content);
		mid_txt_font.setText(dataList[2]);
		// Unlike the other rows, the listener sits on the label text rather than the inflated row,
		// so only taps on the text open the font screen.
		mid_txt_font.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalCenter.this, FontSet.class);
				startActivity(intent);
			}
		});
		container.addView(mid_font, 2);

		View mid_neword = inflater.inflate(R.layout.detail_label_middle, null);
		TextView mid_txt_neword = (TextView) mid_neword.findViewById(R.id.label_content);
		mid_txt_neword.setText(dataList[3]);
		mid_neword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalCenter.this, NewWord.class);
				startActivity(intent);
			}
		});
		container.addView(mid_neword, 3);

		View mid_history = inflater.inflate(R.layout.detail_label_middle, null);
		TextView mid_txt_history = (TextView) mid_history.findViewById(R.id.label_content);
		mid_txt_history.setText(dataList[4]);
		mid_history.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalCenter.this, HistoryWord.class);
				startActivity(intent);
			}
		});
		container.addView(mid_history, 4);

		View mid_grama = inflater.inflate(R.layout.detail_label_middle, null);
		TextView mid_txt_grama = (TextView) mid_grama.findViewById(R.id.label_content);
		mid_txt_grama.setText(dataList[5]);
		mid_grama.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(PersonalCenter.this, EnglishGramer.class);
				startActivity(intent);
			}
		});
		container.addView(mid_grama, 5);

		View mid_shareapp = inflater.inflate(R.layout.detail_label_last, null);
		TextView mid_txt_shareapp = (TextView)mid_shareapp.findViewById(R.id.label_content);
		mid_txt_shareapp.setText(dataList[6]);
		
		// This row ends the first group; a tap opens the share dialog instead of another screen.
		mid_shareapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareApp();
			}
		});
		container.addView(mid_shareapp, 6);
	}
	
	/**
	 * Adds the second group of rows at positions 7 to 13, after initView has filled 0 to 6.
	 */
	public void nextView() {
		// Only the first row of this group gets these params; the 15-pixel top margin separates it
		// from the share row above, while later rows use the container's default params.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.topMargin = 15;
		final LayoutInflater inflater = LayoutInflater.from(this);
		View mid_away = inflater.inflate(R.layout.detail_label_first, null);
		TextView mid_txt_away = (TextView)mid_away.findViewById(R.id.label_content);
		mid_txt_away.setText(dataList[7]);
		mid_away.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalCenter.this, AwayTask.class);
				startActivity(intent);
			}
		});
		// Added without an index, so it lands at position 7, directly after the seven rows from
		// initView, which makes index 8 valid for the next row.
		container.addView(mid_away, param);
		
		View mid_umeng = inflater.inflate(R.layout.detail_label_middle, null);
		TextView mid_txt_umeng = (TextView)mid_umeng.findViewById(R.id.label_content);
		mid_txt_umeng.setText(dataList[8]);
		mid_umeng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the feedback SDK's own screen rather than an activity of this app.
				UMFeedbackService.openUmengFeedbackSDK(PersonalCenter.this);
			}
		});
		container.addView(mid_umeng, 8);
		View mid_fendetro = inflater.inflate(R.layout.detail_label_middle, null);
		TextView mid_txt_fendetro = (TextView)mid_fendetro.findViewById(R.id.label_content);
		mid_txt_fendetro.setText(dataList[9]);
		mid_fendetro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes this activity to AppConnect both to obtain its instance and to show the
				// list.
				AppConnect.getInstance(PersonalCenter.this).showMore(PersonalCenter.this);
			}
		});
		container.addView(mid_fendetro, 9);
		
		//about message
		View mid_about = inflater.inflate(R.layout.detail_label_middle, null);
		TextView mid_txt_about = (TextView) mid_about.findViewById(R.id.label_content);
		mid_txt_about.setText(dataList[10]);
		mid_about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalCenter.this, About.class);
				startActivity(intent);

			}
		});
		container.addView(mid_about, 10);

		/**
		 * Copy right explain.
		 * */
		View mid_copyright = inflater.inflate(R.layout.detail_label_middle, null);
		TextView mid_txt_copyright = (TextView)mid_copyright.findViewById(R.id.label_content);
		mid_txt_copyright.setText(dataList[11]);
		mid_copyright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalCenter.this, CopyRight.class);
				startActivity(intent);

			}
		});
		container.addView(mid_copyright, 11);

		
		// Suggestions
		View mid_suggest = inflater.inflate(R.layout.detail_label_middle, null);
		TextView mid_txt_suggest = (TextView)mid_suggest.findViewById(R.id.label_content);
		mid_txt_suggest.setText(dataList[12]);
		mid_suggest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalCenter.this, Suggest.class);
				startActivity(intent);

			}
		});
		container.addView(mid_suggest, 12);

		
		View mid_exit = inflater.inflate(R.layout.detail_label_last, null);
		TextView mid_txt_exit = (TextView)mid_exit.findViewById(R.id.label_content);
		mid_txt_exit.setText(dataList[13]);
		mid_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exit goes through this activity's back-key handling with a null event, so
				// whatever onKeyDown does for the back key decides how the screen closes.
				PersonalCenter.this.onKeyDown(KeyEvent.KEYCODE_BACK, null);

			}
		});
		container.addView(mid_exit, 13);
	}
	
	/**
	 * Shows a three-item dialog. The tapped position picks the channel, and every channel sends
	 * the same promotional text.
	 */
	public void shareApp() {

		String[] shareWays = { "复制到手机剪贴板", "通过短信发送", "其他分享方式" }; 
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setTitle("分享给好友");
		mBuilder.setItems(shareWays, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// which is the position in shareWays: 0 is the clipboard, 1 is SMS and 2 is the
				// system chooser. Reordering the array requires reordering the cases.
				switch (which) {

				case 0:
					// Uses the older android.text clipboard API, whose setText takes plain text.
					@SuppressWarnings("deprecation")
					ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					cm
					.setText("刚使用了现代汉语词典权威版,里面包含新华字典,成语词典,现代汉语词典和成语故事,简单实用,界面贴心,对学习充满热情的你hold不住了吧，赶快去看看吧！");
					Toast.makeText(PersonalCenter.this, "已复制到手机剪贴板",
							Toast.LENGTH_LONG).show();
					break;

				case 1:
					// ACTION_VIEW with the SMS MIME type and the sms_body extra opens a messaging
					// composer with the text already filled in.
					Intent intent1 = new Intent(Intent.ACTION_VIEW);
					intent1
					.putExtra(
							"sms_body",
							"刚使用了现代汉语词典权威版,里面包含新华字典,成语词典,现代汉语词典和成语故事,简单实用,界面贴心,对学习充满热情的你hold不住了吧，赶快去看看吧！");
					intent1.setType("vnd.android-dir/mms-sms");
					startActivity(intent1);
					break;

				case 2:
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, "分享给你一款很实用的现代汉语词典软件");
					intent.putExtra(Intent.EXTRA_TITLE, "分享给你一款很实用现代汉语词典软件");
					intent.putExtra(Intent.EXTRA_TEXT, "刚使用了现代汉语词典权威版,里面包含新华字典,成语词典,现代汉语词典和成语故事,简单实用,界面贴心,对学习充满热情的你hold不住了吧，赶快去看看吧！http://www.myapp.com/downcenter/a/635257?g_f=990935");
					// createChooser lets the user pick any app that accepts text/plain, showing
					// the given title above the list.
					startActivity(Intent.createChooser(intent, "分享方式"));
					break;
				}
			}

		});
		mBuilder.create().show();
	}
}
