/*
 * Builds the start intent for ChildrenModelService from the package manager's current default home
 * and sends it.
 */
package com.fenvozo.childrenmodel.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenvozo.childrenmodel.service.ChildrenModelService;

public final class ServiceStarter {

	/*
	 * 启动定时监控服务，告诉它本应用包名以及本应用是否已是默认桌面
	 */
	public static void start(Context context) {
		String packageName = context.getPackageName();
		Intent intent = new Intent(context, ChildrenModelService.class);
		intent.putExtra("currentAppPackageName", packageName);
		// TextUtils.equals gives false when no default home is found, since the app's own package
		// name is never null.
		intent.putExtra("isHome", TextUtils.equals(ForegroundAppUtil.getDefaultHomePackage(context.getPackageManager()), packageName));
		context.startService(intent);
	}
}
