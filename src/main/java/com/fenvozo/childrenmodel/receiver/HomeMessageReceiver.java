/*
 * Sends and receives home-screen messages on the "ChildrenModel_HomeReceive" broadcast action. A
 * non-empty message is shown as a toast through the activity given to setActivity.
 */
package com.fenvozo.childrenmodel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenvozo.childrenmodel.activity.HomeActivity;
import com.fenvozo.childrenmodel.utils.ToastUtils;

/**
 * 把监控服务的消息显示在桌面上
 */
public class HomeMessageReceiver extends BroadcastReceiver {
	private HomeActivity activity;

	public static void sendMessage(Context context, int code, String message) {
		Intent intent = new Intent("ChildrenModel_HomeReceive");
		// code travels with the broadcast, but onReceive reads only the message.
		intent.putExtra("code", code);
		intent.putExtra("message", message);
		context.sendBroadcast(intent);
	}

	public void setActivity(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		// A null or empty message shows nothing.
		if (!TextUtils.isEmpty(message)) {
			ToastUtils.show(activity, message);
		}
	}
}
