/*
 * Finds the default home package, finds the app most recently moved to the foreground, and sends
 * the device to the home screen. All of these use a shared MAIN plus HOME intent or usage events.
 */
package com.fenvozo.childrenmodel.utils;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public final class ForegroundAppUtil {

	private static Intent homeIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		return intent;
	}

	/*
	 * 默认桌面的包名，没有时为 null
	 */
	public static String getDefaultHomePackage(PackageManager packageManager) {
		// MATCH_DEFAULT_ONLY limits the result to activities that can serve as a default. A null
		// result or null activityInfo gives null.
		ResolveInfo info = packageManager.resolveActivity(homeIntent(), PackageManager.MATCH_DEFAULT_ONLY);
		if (info == null || info.activityInfo == null) {
			return null;
		}
		return info.activityInfo.packageName;
	}

	/*
	 * 最近一分钟内最后切到前台的应用包名，没有时为 null
	 */
	public static String getRunningPackage(Context context) {
		UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
		long now = System.currentTimeMillis();
		// The window is 60 * 1000 = 60000 ms back from now. Reading usage events needs the
		// usage-access permission.
		UsageEvents events = usageStatsManager.queryEvents(now - 60 * 1000, now);
		UsageEvents.Event event = new UsageEvents.Event();
		String pkg = null;
		// The loop walks events in order and keeps overwriting pkg, so the last foreground move
		// wins. With none in the window, the result is null.
		while (events.hasNextEvent()) {
			events.getNextEvent(event);
			if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
				pkg = event.getPackageName();
			}
		}
		return pkg;
	}

	public static void goHome(Context context) {
		Intent intent = homeIntent();
		// NEW_TASK lets a non-activity Context, such as a service, start the home activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
