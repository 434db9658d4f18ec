/*
 * Screen with one button that opens the offers wall of the cn.waps AppConnect SDK.
 */
package com.fendetro.engexchina.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.waps.AppConnect;

import com.fendetro.engexchina.R;
import com.fendetro.parentview.ActivityBase;

/**
 * Screen whose button opens the ad network's offers wall.
 */
public class AwayTask extends ActivityBase{

	private Button away = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_away);

		away = (Button) super.findViewById(R.id.away);
		away.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity serves both as the context for getInstance and as the screen the
				// offers wall is opened from.
				AppConnect.getInstance(AwayTask.this).showOffers(AwayTask.this);
			}
		});
	}
}
