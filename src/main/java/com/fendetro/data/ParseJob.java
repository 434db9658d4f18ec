/*
 * Turns two kinds of translation service replies into a TranslateBean holding source and result
 * text. getYData reads a JSON reply and returns null on any parse failure. getXmlInfo walks an XML
 * reply with a pull parser, filling the bean from the input and translation elements, and returns
 * whatever it built before an error. The two methods are independent and share no state.
 */
package com.fendetro.data;

import android.util.Xml;

import com.fendetro.bean.TranslateBean;

import java.io.StringReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class ParseJob {

	public static  TranslateBean getYData(String jsonData) {
		TranslateBean ydBean=null;
		try{
			JSONArray array=new JSONObject(jsonData).getJSONArray("translateResult");
			// The translateResult array is nested one level deep, so its text looks like
			// [[{"src":"a","tgt":"b"}]]; cutting two characters from each end leaves
			// {"src":"a","tgt":"b"}, which the next line parses as one object.
			jsonData=array.toString().substring(2, array.toString().length() - 2);
			JSONObject jb=new JSONObject(jsonData);
			ydBean=new TranslateBean();
			ydBean.setSrc(jb.getString("src"));
			ydBean.setDst(jb.getString("tgt"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return ydBean;
	}
	
	public static TranslateBean getXmlInfo(String data){
		TranslateBean bean = null;
		StringReader reader = null;
		try {
	    	XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
	    	reader = new StringReader(data);
	    	parser.setInput(reader); //设置输入流 

	    	int eventType = parser.getEventType();//得到事件类型
	    	// The bean is created at START_DOCUMENT, so later START_TAG cases have an object to
	    	// fill; tags other than the two named ones are skipped.
	    	while (eventType != XmlPullParser.END_DOCUMENT) {
	    	switch (eventType) {
	    	case XmlPullParser.START_DOCUMENT:
	    		bean = new TranslateBean();
	    		break;
	    	case XmlPullParser.START_TAG:
	    		if("input".equals(parser.getName())){
	    			bean.setSrc(parser.nextText().trim());
	    		}else if("translation".equals(parser.getName())){
	    			bean.setDst(parser.nextText().trim());
	    		}
	    		break;
	    	}
			eventType = parser.next();//得到下一个事件类型
		}
	    } catch (Exception e) {
	    System.out.println("CustomFunction:getData---->"+e.getMessage());
	    }finally{
	    	if(reader!=null){
	    		reader.close();
	    	}
	    }
	    return bean;
	}
	
}
