/*
 * Stand-in for the speech recogniser's result (com.iflytek.speech): the recognised text.
 */
package com.iflytek.speech;

public class RecognizerResult {
	public String text;
}
