/*
 * Opens FindPwdActivity on top of the password-check screen. The check screen stays open
 * underneath it.
 */
package com.fenvozo.childrenmodel.activity;

import android.content.Intent;
import android.view.View;

/**
 * 忘记密码：用密保找回
 */
final class CheckPwdForgetListener implements View.OnClickListener {
	final CheckPwdActivity activity;

	CheckPwdForgetListener(CheckPwdActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, FindPwdActivity.class));
	}
}
