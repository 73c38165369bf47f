/*
 * Stand-in for the Umeng analytics SDK entry that HomeActivity calls (not served by any registry):
 * an analytics service, not rebuilt here; it does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class API {

	public static void umeng(Context context) {
	}
}
