/*
 * Polls the foreground app in an endless loop for a ChildrenModelSer. It sends the child home from
 * any app other than the locked one, unless that app is exempt or allowed, and enforces the
 * continuous and interval limits. It works directly on the service's fields, so limits, counters
 * and rest flags changed on the service take effect on the next pass.
 */
package com.fenvozo.childrenmodel.service;

import android.text.TextUtils;

import com.fenvozo.childrenmodel.utils.ForegroundAppUtil;
import com.fenvozo.childrenmodel.utils.PrefUtil;
import com.hkeroaw.erkoahire.R;

/**
 * 轮询前台应用，并执行连续使用和间隔使用的时长限制
 */
final class LockMonitorThread extends Thread {
	final ChildrenModelSer s;

	LockMonitorThread(ChildrenModelSer s) {
		super();
		this.s = s;
	}

	@Override
	public final void run() {
		String pkg;
		boolean kill;
		// Each pass takes about 500 ms. The loop exits only when stopped is set; a pass in which a
		// continuous rest starts or ends goes straight on to the next pass.
		while (true) {

			if (s.stopped) {
				return;
			}

			// The counters grow by 0.5 per pass to match the 500 ms sleep. For example, with
			// continuousLimit 1800 a rest starts on the pass where the count reaches 1800.5, about
			// 30 minutes in.
			s.continuousSeconds += s.checkInterval;
			s.intervalSeconds += s.checkInterval;
			//获取正在运行的包名
			pkg = ForegroundAppUtil.getRunningPackage(s.context);

			kill = false;
			//判断是否要拦截
			if (PrefUtil.getBoolean(R.string.sp_is_intercepted, true, s.context) && !TextUtils.isEmpty(pkg)) {
				if (TextUtils.equals(pkg, s.currentPackage)) {
					kill = false;
				} else {
					kill = true;
				}
			}
			//在白名单内的就不立即拦截
			if (kill && !ChildrenModelSer.isExempt(pkg) && !PrefUtil.isAppAllowed(pkg, s.context)) {
				ChildrenModelSer.goHome(s);
				// The default home package is never killed, even when it is in front.
				String homePackage = ForegroundAppUtil.getDefaultHomePackage(s.packageManager);
				if (!TextUtils.equals(homePackage, pkg)) { // 避免桌面被关闭
					s.activityManager.killBackgroundProcesses(pkg);
				}
				s.interceptDao.recordIntercept(pkg);
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			//计时器判断，休息时间到不到
			if (s.continuousLimit > 0) {
				if (s.inContinuousRest) {
					// continuousSeconds was reset to 0 when the rest began, so the rest lasts 1200
					// s, which is 2400 passes.
					if(s.continuousSeconds >= 60*20) {
						/**
						 * 20分钟休息已结束
						 */
						s.showMessage(3, "");
						ChildrenModelSer.recordLifecycle(s, R.string.nlc_out_rest);
						s.inContinuousRest = false;
						s.continuousSeconds = 0;
						s.intervalSeconds = 0;
						s.inIntervalRest = false;
						continue;
					} else {
						// During the rest any app other than the locked one is pushed away, exempt
						// and allowed ones included.
						if (kill) {
							ChildrenModelSer.goHome(s);
							s.activityManager.killBackgroundProcesses(pkg);
						}
					}
				} else {
					if (s.continuousSeconds > s.continuousLimit) {
						//开始20分钟休息
						s.inContinuousRest = true;
						s.continuousSeconds = 0;
						ChildrenModelSer.goHome(s);
						s.showMessage(2, "你已经使用了" + s.continuousLimit / 60 + "分钟，被锁定20分钟");
						ChildrenModelSer.recordLifecycle(s, R.string.nlc_in_timeout_rest);
						continue;
					}
				}
			}

			if (s.intervalLimit > 0) {
				if (s.inIntervalRest) {
					// An interval rest lasts until intervalSeconds, reset to 0 at its start,
					// reaches restSeconds (600), which is 1200 passes.
					if(s.intervalSeconds < s.restSeconds) {
						if (kill) {
							ChildrenModelSer.goHome(s);
							s.activityManager.killBackgroundProcesses(pkg);
						}
						continue;
					}
					s.intervalSeconds = 0;
					s.showMessage(3, "");
					ChildrenModelSer.recordLifecycle(s, R.string.nlc_out_rest);
					s.inIntervalRest = false;
					continue;
				}
				if (s.intervalSeconds > s.intervalLimit) {
					s.showMessage(2, "你已经使用了" + s.intervalLimit / 60 + "分钟，被锁定" + s.restSeconds / 60 + "分钟");
					ChildrenModelSer.recordLifecycle(s, R.string.nlc_in_interval_rest);
					s.intervalSeconds = 0;
					s.inIntervalRest = true;
				}
			}
		}
	}
}
