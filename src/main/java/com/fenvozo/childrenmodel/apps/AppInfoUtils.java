/*
 * Builds AppInfo lists in two ways. One comes from the package manager's launcher activities; the
 * other comes from two parallel string-array resources of candidate packages and labels.
 */
package com.fenvozo.childrenmodel.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import com.fenvozo.childrenmodel.domain.AppInfo;
import com.hkeroaw.erkoahire.R;

import java.util.ArrayList;

public final class AppInfoUtils {

	/*
	 * 手机上可启动的应用
	 */
	public static ArrayList getInstalledApps(PackageManager packageManager) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		ArrayList apps = new ArrayList();
		// There is one entry per launcher activity, so a package with two launcher activities
		// appears twice.
		for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
			AppInfo app = new AppInfo();
			app.packageName = info.activityInfo.packageName;
			app.label = info.loadLabel(packageManager);
			app.icon = info.loadIcon(packageManager);
			apps.add(app);
		}
		return apps;
	}

	/*
	 * 内置推荐应用，未安装的显示默认图标
	 */
	public static ArrayList getCandidateApps(Context context) {
		Resources resources = context.getResources();
		String[] packages = resources.getStringArray(R.array.candidate_packages);
		String[] labels = resources.getStringArray(R.array.candidate_labels);
		ArrayList apps = new ArrayList();
		// labels must have at least as many entries as packages; index i pairs packages[i] with
		// labels[i].
		for (int i = 0; i < packages.length; i++) {
			AppInfo app = new AppInfo();
			app.packageName = packages[i];
			app.label = labels[i];
			// Every candidate gets the system default activity icon, whether or not it is
			// installed.
			app.icon = context.getPackageManager().getDefaultActivityIcon();
			apps.add(app);
		}
		return apps;
	}
}
