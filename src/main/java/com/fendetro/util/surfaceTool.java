/*
 * Static helpers for the UI and settings: showing or hiding the soft keyboard, checking
 * connectivity and classifying Chinese text. They also pick a language code from the locale,
 * stream pronunciation audio, and read or write the notice and toast flags in the
 * Constant.SPF_NAME preferences. None of them keeps state, and each call fetches its services or
 * preferences afresh.
 */
package com.fendetro.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nxb.widget.NewDataToast;
import com.fendetro.engexchina.R;

import java.io.IOException;
import java.util.Locale;

/**
 * UI工具类
 *
 */
public class surfaceTool{
	public static final String YINHANDICT="xdhy";
	/**
	 * 展示或隐藏输入面板
	 * @param flag
	 */
	public static void showOrHideSoftInput(Context ctx,boolean flag){
		InputMethodManager im=(InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// ctx must be an Activity for this cast. With no focused view, nothing happens.
		View vi= ((Activity) ctx).getCurrentFocus();
		if(vi != null){
			if(flag)
			im.showSoftInput(vi, 0);
			else
			im.hideSoftInputFromWindow(vi.getWindowToken(), 0);
		}
	}
	/**
	 * //判断网络是否有了才去加载
	 * @param ctx
	 * @return
	 */
	public static boolean hasNetwork(Context ctx){
		// Returns false when there is no active network or when the query throws.
		boolean flag=false;
		try{
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
			if(netWorkInfo != null)
			flag= netWorkInfo.isConnectedOrConnecting();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return flag;
	}
	//Gets a true/false if the character is Chinese.
	public static boolean isChinese( char c )
	{
	  Character.UnicodeBlock ub = Character.UnicodeBlock.of( c );
	  // Punctuation and full-width blocks count as well, so a Chinese comma or a full-width Latin
	  // letter returns true.
	  if ( ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
	      || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
	      || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
	      || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
	      || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
	      || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS )
	  {
	   return true;
	  }
	  return false;
	}
	//Gets a true/false if the word is Chinese.
	public static boolean isChinaWord(String strName)
	{
	  boolean isChinaWord = false;
	  char[] ch = strName.toCharArray();
	  for (int i = 0; i < ch.length; i++)
	  {
	   char c = ch[i];
	   // Each character overwrites the flag, so only the last one decides: "abc中" gives true and
	   // "中a" gives false. An empty string gives false.
	   if (isChinese(c))
	   {
	    isChinaWord = true;
	   } else
	   {
	    isChinaWord = false; 
	   }
	  }
	  
	  return isChinaWord;
	 }
	/**
	 * 繁体和简体
	 * @return
	 */
	public static int whatLanguages(){
		int lan;
		 // Only zh_TW maps to 2. zh_CN and every other locale map to 1.
		 if(Locale.getDefault().toString().equals("zh_CN")){
			 lan=1;
		 }else if(Locale.getDefault().toString().equals("zh_TW")){
			 lan=2;
		 }else{
			 lan=1;
		 }
		 return lan;
	}
	public  static void playAudio(final Context ctx,String text) {
		MediaPlayer mp = new MediaPlayer();
		// The player is released when the sound ends, or at once when its source fails.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		try {
			String baseUrl = StringUtils.makeUp(ctx.getResources().getString(R.string.url));
			// Unlike BaseView.playAudio, the text is appended without URL encoding, so callers
			// pass it exactly as it should appear in the URL.
			mp.setDataSource(baseUrl + text);
			mp.prepare();
			mp.start();
		} catch (IOException e) {
			mp.release();
			NewDataToast.makeText(ctx, "获取发音失败，请确认网络连接是否正常！", true).show();
		} catch(Throwable e){
			 mp.release();
			 throw e;
		 }
	}
	/**
	 * 获取服务的状态
	 * @return
	 */
	public static boolean getNotifSound(Context ctx){
		SharedPreferences spf=ctx.getSharedPreferences(
				Constant.SPF_NAME, Context.MODE_PRIVATE);
		// Defaults to true when the key has never been written, so a fresh install posts the
		// notification on destroy.
		return spf.getBoolean(Constant.NOTIF, true);
	}
	/**
	 * 是否启动服务
	 * @return
	 */
	public static void setNotifSound(Context ctx,boolean flag){
		SharedPreferences spf=ctx.getSharedPreferences(
				Constant.SPF_NAME, Context.MODE_PRIVATE);
		// commit() writes synchronously and returns only after the value is stored.
		spf.edit().putBoolean(Constant.NOTIF, flag).commit();
	}
	/**
	 * 获取服务的状态
	 * @return
	 */
	public static boolean getToastSound(Context ctx){
		SharedPreferences spf=ctx.getSharedPreferences(
				Constant.SPF_NAME, Context.MODE_PRIVATE);
		// Also defaults to true when the key is unset.
		return spf.getBoolean(Constant.TOAST, true);
	}
	/**
	 * 是否启动服务
	 * @return
	 */
	public static void setToastSound(Context ctx,boolean flag){
		SharedPreferences spf=ctx.getSharedPreferences(
				Constant.SPF_NAME, Context.MODE_PRIVATE);
		spf.edit().putBoolean(Constant.TOAST, flag).commit();
	}
	
}
