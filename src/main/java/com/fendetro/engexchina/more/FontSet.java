/*
 * Font size screen. It reads the size saved in the Constant.SPF_NAME preferences, or 18 when none
 * is kept, and shows the sample text at that size. Each zoom button moves the size by STEP through
 * setSize. setSize updates the sample and writes the size back, so the next opening starts from
 * it.
 */
package com.fendetro.engexchina.more;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendetro.engexchina.R;
import com.fendetro.parentview.ActivityBase;
import com.fendetro.util.Constant;

/**
 * Font size screen: the zoom buttons change the sample text one step each, and the size is kept
 * in the "setdata" preferences so the screen reopens with it.
 */
public class FontSet extends ActivityBase{

	public static final String FONT_SIZE = "fontsize";
	private static final int STEP = 2;
	/**
	 * Zoom out stops at this floor: from 11 it gives max(10, 9) = 10. Zoom in has no upper limit.
	 */
	private static final int MIN_SIZE = 10;
	
	private TextView textSimple = null;
	private Button zoomIn = null;
	private Button zoomOut = null;
	private SharedPreferences spf = null;
	private int size;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.widget_font_setting);

		spf = getSharedPreferences(Constant.SPF_NAME, MODE_PRIVATE);
		size = spf.getInt(FONT_SIZE, 18);
		textSimple = (TextView) super.findViewById(R.id.textViewSimple);
		zoomIn = (Button) super.findViewById(R.id.bottom_bar_zoomin);
		zoomOut = (Button) super.findViewById(R.id.bottom_bar_zoomout);
		textSimple.setTextSize(size);
		zoomIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSize(size + STEP);
			}
		});
		zoomOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSize(Math.max(MIN_SIZE, size - STEP));
			}
		});
	}
	
	private void setSize(int newSize) {
		size = newSize;
		textSimple.setTextSize(size);
		// commit writes synchronously, so the size is stored even if the screen closes right after
		// the click.
		spf.edit().putInt(FONT_SIZE, size).commit();
	}
}
