/*
 * Copies the continuous and interval limits from a broadcast onto the service given to setService.
 */
package com.fenvozo.childrenmodel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvozo.childrenmodel.service.ChildrenModelService;

/**
 * 设置定时监控服务的使用时长上限（秒，-1 为不限）
 */
public class HomeReceiver extends BroadcastReceiver {
	private ChildrenModelService service;

	public void setService(ChildrenModelService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// setService must be called first. An extra missing from the intent sets its limit to -1.
		service.continuousLimit = intent.getIntExtra("continuousLimit", -1);
		service.intervalLimit = intent.getIntExtra("intervalLimit", -1);
	}
}
