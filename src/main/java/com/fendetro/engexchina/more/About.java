package com.fendetro.engexchina.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fendetro.engexchina.R;
import com.fendetro.parentview.ActivityBase;

/**
 * Screen showing the about layout (app name and version) with a back button that closes it.
 */
public class About extends ActivityBase{

	private Button btnBack = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about);

		// 返回
		btnBack = (Button) super.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes only this screen, unlike QuitPopAd's exit, which finishes every screen
				// AppManager holds.
				finish();
			}
		});
	}
}
