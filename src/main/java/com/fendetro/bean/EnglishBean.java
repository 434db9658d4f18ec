package com.fendetro.bean;

/**
 * Holds one dictionary entry: the word and its explanation.
 */
public class EnglishBean {
	/**
	 * Either field stays null until its setter is called.
	 */
	private String word;//单词
	private String explain;//解释
	
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	
}
