package com.fendetro.bean;

/**
 * The constructor sets the checked state, time and distinct value; fontZi stays null until its
 * setter is called.
 */
public class WordBean {
	private String fontZi;//单词
	private String dateTime;//铭记时间
	private boolean is_Checked;//是否被选中
	private String distinct;
	
	public WordBean(boolean b,String dateTime,String distinct){
		this.is_Checked = b;
		this.dateTime = dateTime;
		this.distinct = distinct;
		
	}
	
	public boolean isIs_Checked() {
		return is_Checked;
	}

	public void setIs_Checked(boolean is_Checked) {
		this.is_Checked = is_Checked;
	}
	
	public String getDistinct() {
		return distinct;
	}
	
	public void setDistinct(String distinct) {
		this.distinct = distinct;
	}
	
	public String getFontZi() {
		return fontZi;
	}
	
	public void setFontZi(String fontZi) {
		this.fontZi = fontZi;
	}
	
	public String getDateTime() {
		return dateTime;
	}
	
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	
}
