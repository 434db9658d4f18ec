/*
 * Stand-in for the ad network's offers wall (cn.waps): a plain Activity with nothing to show.
 */
package cn.waps;

import android.app.Activity;

public class OffersWebView extends Activity {
}
