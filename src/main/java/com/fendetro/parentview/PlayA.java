/*
 * Subclass of BA whose onCreate only forwards to super, adding no behaviour.
 */
package com.fendetro.parentview;

import android.os.Bundle;

import com.tallalin.applist.BA;

public class PlayA extends BA {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
