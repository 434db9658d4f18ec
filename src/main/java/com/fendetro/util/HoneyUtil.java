/*
 * Stores words in two SharedPreferences files, MY_WORDS for added words and HISTORY for viewed
 * ones, with one key per word. Each value packs epoch seconds, the separator "_%#_" and a state
 * string. The add and remove methods write that format and commit synchronously. getDataAndSplit
 * reads a whole file back, splits each value and turns its seconds into a formatted date through
 * getCorrectDate.
 */
package com.fendetro.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendetro.bean.WordBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HoneyUtil {
	/**
	 * 从词库添加的单词
	 */
	public static String MY_WORDS="word";
	/**
	 * 历史查看的单词
	 */
	public static String HISTORY="history";
	public static String TAG_FIRST="egcd";
	public static String TAG_SECOND="hycd";
	public static String TAG_THIRD="cycd";
	public static String TAG_FOURTH="ghycd";
	/**
	 * 添加进去的数据
	 * @param context
	 */
	public static void addMyWord(Context context,String word,String state){
		SharedPreferences spf=context.getSharedPreferences(MY_WORDS, Context.MODE_PRIVATE);
		long dat=System.currentTimeMillis();
		// Saved at 1234567890123 ms, the value is "1234567890_%#_" plus the state. Adding the same
		// word again overwrites its time and state.
		spf.edit().putString(word, dat/1000 + "_%#_" + state).commit();
	}
	/**
	 * 添加查看过的单词
	 */
	public static void addHistory(Context context,String word,String state){
		SharedPreferences spf=context.getSharedPreferences(HISTORY, Context.MODE_PRIVATE);
		long dat=System.currentTimeMillis();
		spf.edit().putString(word, dat/1000 + "_%#_" + state).commit();
	}
	/**
	 * 移除要清除的记录
	 */
	public static void removeMyWord(Context context,String word){
		SharedPreferences spf=context.getSharedPreferences(MY_WORDS, Context.MODE_PRIVATE);
		spf.edit().remove(word).commit();
	}
	/**
	 * 移除历史搜索
	 */
	public static void removeHistory(Context context,String word){
		SharedPreferences spf=context.getSharedPreferences(HISTORY, Context.MODE_PRIVATE);
		spf.edit().remove(word).commit();
	}
	/**
	 * 取出里面保存的单词
	 * @param context
	 * @param place
	 * @return
	 */
	public static Map<String,WordBean> getDataAndSplit(Context context,String place){
		// place must be MY_WORDS or HISTORY, or another file that uses the same value
		// format.
		SharedPreferences spf=context.getSharedPreferences(place, Context.MODE_PRIVATE);
		// A HashMap keeps no order, so callers that need a sorted list must sort the result
		// themselves.
		Map<String,WordBean> xbMap=new HashMap<String,WordBean>();
		Map<String,String> map = (Map<String, String>) spf.getAll();
		Set<String> set=map.keySet();
		for (Iterator<String> iterator = set.iterator(); iterator.hasNext();) {
			String str =  iterator.next();
			String value=map.get(str);
			// Each value must contain the separator followed by a non-empty state, because split
			// drops trailing empty strings and supw[1] is read.
			String[] supw=value.split("_%#_");
			WordBean wd=new WordBean(false,getCorrectDate(supw[0]), supw[1]);
			xbMap.put(str, wd);
		}
		return xbMap;
	}
	/**
	 * 取出日期
	 * @param date
	 * @return
	 */
	public static String getCorrectDate(String date){
		// parseInt limits the seconds to the int range. A larger value throws
		// NumberFormatException.
		int dat=Integer.parseInt(date);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The int is widened before multiplying: 1234567890 * 1000 would overflow an int but fits
		// in a long.
		return sdf.format(new Date((long)dat*1000));
	}
	
}
