/*
 * Stand-in for the bundled ad SDK (com.tallalin.applist): the ad detail screen, a
 * plain Activity.
 */
package com.tallalin.applist;

import android.app.Activity;

public class BA extends Activity {
}
