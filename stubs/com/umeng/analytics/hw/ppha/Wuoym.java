/*
 * Stand-in for the ad/analytics SDK entry that HomeActivity calls (not served by any registry):
 * not rebuilt here; it does nothing.
 */
package com.umeng.analytics.hw.ppha;

import android.content.Context;

public class Wuoym {

	public static void i(Context context) {
	}
}
