/*
 * Runs every 5 s on ChildrenModelService's timer while the child launcher is default. When
 * continuousSeconds is a multiple of 30, a run first checks that the launcher is still default and
 * otherwise hands over to startHomeCheck. Every other run sends the child home from other apps and
 * advances the continuous and interval rest states, both kept on the service.
 */
package com.fenvozo.childrenmodel.service;

import android.text.TextUtils;

import com.fenvozo.childrenmodel.utils.ForegroundAppUtil;
import com.fenvozo.childrenmodel.utils.PrefUtil;
import com.hkeroaw.erkoahire.R;

import java.util.TimerTask;

/**
 * 定时检查前台应用，并执行连续使用和间隔使用的时长限制
 */
final class UsageCheckTask extends TimerTask {
	final ChildrenModelService service;
	
	UsageCheckTask(ChildrenModelService s) {
		super();
		this.service = s;
	}
	
	@Override
	public final void run() {
		service.continuousSeconds += service.checkInterval;
		service.intervalSeconds += service.checkInterval;
		String homePackage = ForegroundAppUtil.getDefaultHomePackage(service.packageManager);
		// With 5 s steps from 0, this check falls on counts 30, 60, 90 and so on, every sixth run;
		// if it hands over, that run skips all other checks.
		if (service.continuousSeconds % 30 == 0 && !TextUtils.equals(homePackage, service.currentPackage)) {
			service.startHomeCheck();//儿童桌面已不是默认桌面
		} else {
			String pkg = ForegroundAppUtil.getRunningPackage(service.context);

			boolean kill = false;
			if (PrefUtil.getBoolean(R.string.sp_is_intercepted, true, service.context) && !TextUtils.isEmpty(pkg)) {
				if (TextUtils.equals(pkg, service.currentPackage)) {
					kill = false;
				} else {
					kill = true;
				}
			}
			// Outside a rest, exempt packages and those allowed in preferences are not
			// intercepted.
			if (kill && !ChildrenModelService.isExempt(pkg) && !PrefUtil.isAppAllowed(pkg, service.context)) {
				ForegroundAppUtil.goHome(service.context);
				service.activityManager.killBackgroundProcesses(pkg);
				service.interceptDao.recordIntercept(pkg);
			}

			if (service.continuousLimit > 0) {
				if (service.inContinuousRest) {
					// 1200 s counted from the 0 set when the rest began is 240 runs.
					if(service.continuousSeconds >= 60*20) {
						/**
						 * 20分钟休息已结束
						 */
						service.showMessage(3, "");
						ChildrenModelService.recordLifecycle(service, R.string.nlc_out_rest);
						service.inContinuousRest = false;
						service.continuousSeconds = 0;
						service.intervalSeconds = 0;
						service.inIntervalRest = false;
						return;
					} else {
						// During the rest any app other than the locked one is pushed away, exempt
						// and allowed ones included.
						if (kill) {
							ForegroundAppUtil.goHome(service.context);
							service.activityManager.killBackgroundProcesses(pkg);
						}
					}
				} else {
					// The comparison is strictly greater, so with continuousLimit 1800 the rest
					// starts on the run where the count reaches 1805.
					if (service.continuousSeconds > service.continuousLimit) {
						//开始20分钟休息
						service.inContinuousRest = true;
						service.continuousSeconds = 0;
						ForegroundAppUtil.goHome(service.context);
						service.showMessage(2, "你已经使用了" + service.continuousLimit / 60 + "分钟，被锁定20分钟");
						ChildrenModelService.recordLifecycle(service, R.string.nlc_in_timeout_rest);
						return;
					}
				}
			}

			if (service.intervalLimit > 0) {
				if (service.inIntervalRest) {
					// The rest ends on the run where intervalSeconds, reset to 0 when it began,
					// reaches restSeconds (600), which is the 120th run.
					if(service.intervalSeconds < service.restSeconds) {
						if (kill) {
							ForegroundAppUtil.goHome(service.context);
							service.activityManager.killBackgroundProcesses(pkg);
						}

					} else {
						service.intervalSeconds = 0;
						service.showMessage(3, "");
						ChildrenModelService.recordLifecycle(service, R.string.nlc_out_rest);
						service.inIntervalRest = false;
					}
				} else {
					// Entering an interval rest sends nobody home on this run; the next run does
					// if another app is in front.
					if (service.intervalSeconds > service.intervalLimit) {
						service.showMessage(2, "你已经使用了" + service.intervalLimit / 60 + "分钟，被锁定" + service.restSeconds / 60 + "分钟");
						ChildrenModelService.recordLifecycle(service, R.string.nlc_in_interval_rest);
						service.intervalSeconds = 0;
						service.inIntervalRest = true;
					}
				}
			}
		}
	}
	
}
