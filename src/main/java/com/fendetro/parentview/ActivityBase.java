/*
 * Base activity that registers itself with AppManager, sets up pop-up ads and MobclickAgent
 * reporting on create, and mirrors those steps on pause, resume and destroy. Before the rest of
 * setup, onCreate builds a FendetroSoft, which checks AppManager.studio against a fixed package
 * name. Each lifecycle method wraps its library calls in try/catch, so a failing library call does
 * not stop the super call.
 */
package com.fendetro.parentview;

import android.app.Activity;
import android.os.Bundle;

import cn.waps.AppConnect;

import com.mobclick.android.MobclickAgent;
import com.tallalin.applist.KAM;

import java.util.Random;

public class ActivityBase extends Activity {
	public static final String fendetro3="fendetro";
	public static final String fendetro4=".";
	/**
	 * 记分用的
	 */
	public static int myscore=0;
	/**
	 * 通知的id
	 */
	public static int notification_id=19172518;
	/**
	 * 是否操作成动
	 */
	public static boolean isOk=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy, so AppManager tracks this activity for as long
		// as it lives.
		AppManager.getAppManager().addActivity(this);
		// Pop-up ads are initialised before the try block, so showPopAd in onResume works on a
		// prepared instance. An exception thrown here is not caught.
		AppConnect.getInstance(this).initPopAd(this);
		try{
			// The constructor itself exits the app when AppManager.studio is not
			// "com.fendetro.engexchina". The result of fendetro() is ignored.
			FendetroSoft fendetro=new FendetroSoft();
			fendetro.fendetro();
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
			return fendetro1.equals(AppManager.studio);
		}
		public FendetroSoft() {
			String fendetro2 = "com.fendetro.engexchina";
			if (!fendetro2.equals(AppManager.studio)) {
				AppManager.getAppManager().AppExit(ActivityBase.this);
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity(this);
		try{
			// Errors from releasing the ad library are ignored, so super.onDestroy() is still
			// reached.
			AppConnect.getInstance(this).finalize();//释放资源;
		}catch(Exception e){}
		super.onDestroy();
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
			// nextBoolean() shows an ad on roughly one resume in two. MobclickAgent.onResume runs
			// whether or not the ad appears.
			if(ra.nextBoolean()){
				AppConnect.getInstance(this).showPopAd(this,android.R.style.Theme_Translucent_NoTitleBar);
			}
			MobclickAgent.onResume(this);
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onResume();
	}

}
