/*
 * Sends the user to the password check before opening settings.
 */
package com.fenvozo.childrenmodel.activity;

import android.content.Intent;
import android.view.View;

import com.hkeroaw.erkoahire.R;

/**
 * 设置：先验证密码
 */
final class HomeSettingClickListener implements View.OnClickListener {
	final HomeActivity activity;

	HomeSettingClickListener(HomeActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, CheckPwdActivity.class);
		// This id is the value SplashActivity tests to route to SettingActivity.
		intent.putExtra("next_activity", R.string.next_activity_setting);
		activity.startActivity(intent);
	}
}
