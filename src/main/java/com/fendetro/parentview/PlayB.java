/*
 * Subclass of KA whose onCreate only forwards to super, adding no behaviour.
 */
package com.fendetro.parentview;

import android.os.Bundle;

import com.tallalin.applist.KA;

public class PlayB extends KA {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
