/*
 * Base activity that combines AppManager registration, MobclickAgent reporting and random pop-up
 * ads with an options menu, a back-key handler, pronunciation playback and a notification posted
 * on destroy. onDestroy reads the notice setting through surfaceTool. When the setting is on, it
 * calls destroyWork, which obtains the NotificationManager that showNotification needs before
 * posting. The back key and the menu's exit item both lead to QuitPopAd instead of finishing
 * directly.
 */
package com.fendetro.parentview;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import cn.waps.AppConnect;

import com.feedback.UMFeedbackService;
import com.mobclick.android.MobclickAgent;
import com.tallalin.applist.KAM;
import com.nxb.widget.NewDataToast;
import com.fendetro.engexchina.R;
import com.fendetro.engexchina.more.About;
import com.fendetro.engexchina.more.HistoryWord;
import com.fendetro.engexchina.more.NewWord;
import com.fendetro.engexchina.more.QuitPopAd;
import com.fendetro.engexchina.notif.MainNotif;
import com.fendetro.util.StringUtils;
import com.fendetro.util.surfaceTool;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Random;

public class BaseView extends Activity {
	/**
	 * 记分用的
	 */
	public static int myscore=0;
	/**
	 * 通知的id
	 */
	public static int notification_id=191725785;
	/**
	 * Set only in destroyWork. showNotification dereferences it, so it must be called after
	 * destroyWork has run.
	 */
	private NotificationManager notifManager;
	
	public MenuInflater menuInflater = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		try{
			MobclickAgent.onError(this);
			MobclickAgent.setDefaultReportPolicy(this, 1);
			MobclickAgent.updateOnlineConfig(this);
			MobclickAgent.update(this);
			MobclickAgent.setUpdateOnlyWifi(false);
			//当两页之间相差1000毫秒时，重新计算页面停留时间
			MobclickAgent.setSessionContinueMillis(1000);
			KAM.getInstance().setCooId(this, "YOUR_KUGUO_COO_ID");
			KAM.getInstance().showKuguoSprite(this, 0);
			KAM.getInstance().setCloseClearRAM(true);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	 class FendetroSoft{
		public boolean fendetro() {
			String fendetro1 = "com.fendetro.engexchina";
			boolean isFendetro=fendetro1.equals(AppManager.studio);
			if(isFendetro){
				return true;
			}else{
				return false;
			}
		}
		
		public FendetroSoft() {
			String fendetro2 = "com.fendetro.engexchina";
			if (!fendetro2.equals(AppManager.studio)) {
				AppManager.getAppManager().AppExit(BaseView.this);
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so the default handling that would finish the activity never
		// runs, and QuitPopAd.show takes over.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			QuitPopAd.getInstance().show(BaseView.this);
			 return true;
		 }
		 return super.onKeyDown(keyCode, event);
		}
	
	/**
	 * Fetches the notification service first because showNotification relies on notifManager being
	 * set. It then posts the fixed icon and texts and finishes the activity.
	 */
	public void destroyWork(){
		notifManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		showNotification(R.drawable.icon,"\u82f1\u6c49\u8bcd\u5178\u5feb\u901f\u53d6\u8bcd\u901a\u9053",
				"\u82f1\u6c49\u8bcd\u5178",
				"\u4e2d\u56fd\u6700\u6743\u5a01\u6700\u4e13\u4e1a\u7684\u5168\u80fd\u8bcd\u5178");
		finish();
	}
	/**
	 * 播放
	 * @param filePath
	 * @return
	 */
	public String basePlay(String url){
		// Turns a sentence file name into a server path by swapping the prefix: "fanyijuzi_12.mp3"
		// becomes "em/Android/sent/12.mp3". Every occurrence is replaced, not only a leading one.
		return url.replace("fanyijuzi_", "em/Android/sent/");
	}
	public void playAudio(String text) {
		MediaPlayer mp = new MediaPlayer();
		// The player is released when the sound ends, or at once when its source fails.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		try {
			String baseUrl = StringUtils.makeUp(getResources().getString(R.string.url));
			// The text is URL-encoded as UTF-8 and appended to the base URL from
			// StringUtils.makeUp, so spaces or Chinese characters in a word survive the request.
			mp.setDataSource(baseUrl + URLEncoder.encode(text, "UTF-8"));
			// prepare() is synchronous and blocks the calling thread until the stream is ready or
			// fails.
			mp.prepare();
			mp.start();
		} catch (IOException e) {
			// On a network or source failure the player is freed and a toast tells the user. Other
			// throwables also free the player, then propagate.
			mp.release();
			NewDataToast.makeText(this, "获取发音失败，请确认网络连接是否正常！", true).show();
		} catch(Throwable e){
			 mp.release();
			 throw e;
		 }
	}

	@Override
	protected void onDestroy() {
		// getNotifSound defaults to true, so the notification is posted on destroy unless the
		// setting was turned off.
		if(surfaceTool.getNotifSound(this)){
			destroyWork();
		}
		AppManager.getAppManager().finishActivity(this);
		try{
			AppConnect.getInstance(this).finalize();//释放资源;
		}catch(Exception e){}
		super.onDestroy();
	}
	/**
	 * 展示通知
	 * @param id
	 * @param tickerid
	 * @param title
	 * @param message
	 */
	public void showNotification(int id,String tickerid,String title,String message){
		//实例化对象
		Notification notification=new Notification(id, 
				tickerid, System.currentTimeMillis());
	    // Only the default light is used, so the notification has no default sound or vibration.
	    notification.defaults=Notification.DEFAULT_LIGHTS;
	    //点击事件完成之后的对象,注意如果要回到本Activity不能死掉,用PendingIntent把事件串一下
	    Intent intent=new Intent(this, MainNotif.class);
	    // Request code 0 and no flags, so every call targets the same PendingIntent for MainNotif.
	    PendingIntent pt=PendingIntent.getActivity(this, 0, intent, 0);
	    notification.setLatestEventInfo(this,title,message,pt);
	    // The static notification_id is used, not the id parameter, which is the icon. Posting
	    // again replaces the earlier notification instead of adding another.
	    notifManager.notify(notification_id, notification);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menuInflater= getMenuInflater();
		menuInflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.about:
			Intent intent = new Intent();
			intent.setClass(BaseView.this, About.class);
			startActivity(intent);
			break;
			//词本
		case R.id.check_update:
			Intent intent1 = new Intent();
			intent1.setClass(BaseView.this, HistoryWord.class);
			startActivity(intent1);
			break;
		case R.id.storyWord:
			Intent intent2 = new Intent();
			intent2.setClass(BaseView.this, NewWord.class);
			startActivity(intent2);
			break;
		case R.id.feedback:
			UMFeedbackService.openUmengFeedbackSDK(BaseView.this); 
			break;
		case R.id.exit:
			// Reusing the back-key path makes Exit show QuitPopAd just as the back key does. The
			// null event is never read, because onKeyDown returns on the back keyCode first.
			this.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;	
			
		default:
			break;
		}
		// super is still called after a handled case, so the return value comes from the default
		// handling rather than a fixed true.
		return super.onMenuItemSelected(featureId, item);
	}
	
	@Override
	protected void onPause() {
		try{
			MobclickAgent.onPause(this);
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		try{
			Random ra=new Random();
			if(ra.nextBoolean()){
				// Roughly one resume in two shows a pop ad.
				AppConnect.getInstance(this).showPopAd(BaseView.this,android.R.style.Theme_Translucent_NoTitleBar);
			}
			MobclickAgent.onResume(this);
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onResume();
	}
		
}
