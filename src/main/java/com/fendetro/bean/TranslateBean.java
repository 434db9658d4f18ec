package com.fendetro.bean;

/**
 * Holds one translation: the source text and its translation.
 */
public class TranslateBean {
	private String src;//原文
	private String dst;//译文
	
	/**
	 * The source text can be set, but this class has no getter for it.
	 */
	public void setSrc(String src) {
		this.src = src;
	}
	public String getDst() {
		return dst;
	}
	public void setDst(String dst) {
		this.dst = dst;
	}
	
}
