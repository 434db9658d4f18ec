/*
 * Plain data holder for one dictionary entry: an int id, the simpWord and traWord strings, and an
 * explanation text, each read and written through an unchecked getter and setter.
 */
package com.fendetro.bean;

public class ChinaBean {
	private int id;
	private String simpWord;
	private String traWord;
	private String explain;//解释
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSimpWord() {
		return simpWord;
	}
	public void setSimpWord(String simpWord) {
		this.simpWord = simpWord;
	}
	public String getTraWord() {
		return traWord;
	}
	public void setTraWord(String traWord) {
		this.traWord = traWord;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	
}
