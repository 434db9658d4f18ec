package com.fendetro.bean;

/**
 * The constructor sets the checked state, time and distinct value; word stays null until its
 * setter is called.
 */
public class WordBean {
	private String word;//单词
	private String dateTime;//铭记时间
	private boolean checked;//是否被选中
	private String distinct;
	
	public WordBean(boolean checked,String dateTime,String distinct){
		this.checked = checked;
		this.dateTime = dateTime;
		this.distinct = distinct;
		
	}
	
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public String getDistinct() {
		return distinct;
	}
	
	public void setDistinct(String distinct) {
		this.distinct = distinct;
	}
	
	public String getWord() {
		return word;
	}
	
	public void setWord(String word) {
		this.word = word;
	}
	
	public String getDateTime() {
		return dateTime;
	}
	
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	
}
