/*
 * Stand-in for the speech recogniser's error (com.iflytek.speech): recognition ended without text.
 */
package com.iflytek.speech;

public class SpeechError {
}
