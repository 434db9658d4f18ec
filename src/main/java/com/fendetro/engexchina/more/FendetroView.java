/*
 * Subclasses OffersWebView without adding anything; onCreate only passes the saved state to the
 * parent.
 */
package com.fendetro.engexchina.more;

import android.os.Bundle;

import cn.waps.OffersWebView;

public class FendetroView extends OffersWebView {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
