/*
 * Sends the user to the password check before exiting.
 */
package com.fenvozo.childrenmodel.activity;

import android.content.Intent;
import android.view.View;

import com.hkeroaw.erkoahire.R;

/**
 * 退出：先验证密码
 */
final class HomeExitClickListener implements View.OnClickListener {
	final HomeActivity activity;

	HomeExitClickListener(HomeActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, CheckPwdActivity.class);
		// The extra is an int string-resource id rather than text. The password screen and
		// SplashActivity compare it against these ids to choose the next step.
		intent.putExtra("next_activity", R.string.next_activity_exit);
		activity.startActivity(intent);
	}
}
