/*
 * Copies the continuous and interval limits from a broadcast onto the ChildrenModelSer service
 * given to setService. A missing extra sets its limit to -1, and setService must be called before
 * any broadcast arrives.
 */
package com.fenvozo.childrenmodel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvozo.childrenmodel.service.ChildrenModelSer;

/**
 * 设置线程监控服务的使用时长上限（秒，-1 为不限）
 */
public class ModelReceiver extends BroadcastReceiver {
	private ChildrenModelSer service;

	public void setService(ChildrenModelSer service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		service.continuousLimit = intent.getIntExtra("continuousLimit", -1);
		service.intervalLimit = intent.getIntExtra("intervalLimit", -1);
	}
}
