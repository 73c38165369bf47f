/*
 * Runs on the service's timer every 30 s while the child launcher isn't default; once the default
 * home package matches currentPackage, it calls startLimitCheck, which replaces this timer.
 */
package com.fenvozo.childrenmodel.service;

import android.text.TextUtils;

import com.fenvozo.childrenmodel.utils.ForegroundAppUtil;

import java.util.TimerTask;

/**
 * 定时检查儿童桌面是否已成为默认桌面
 */
final class HomeCheckTask extends TimerTask {
	final ChildrenModelService service;
	
	HomeCheckTask(ChildrenModelService s) {
		super();
		this.service = s;
	}
	
	@Override
	public final void run() {
		String homePackage = ForegroundAppUtil.getDefaultHomePackage(service.packageManager);
		if (TextUtils.equals(homePackage, service.currentPackage)) {
			service.startLimitCheck();
		}
	}
}
