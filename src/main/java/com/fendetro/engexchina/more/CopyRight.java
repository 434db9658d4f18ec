package com.fendetro.engexchina.more;

import android.os.Bundle;

import com.fendetro.engexchina.R;
import com.fendetro.parentview.ActivityBase;

/**
 * Screen showing the copyright layout with the legal statement.
 */
public class CopyRight extends ActivityBase{

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static content only; no controls are wired on this screen.
		this.setContentView(R.layout.copyright);
	}
}
