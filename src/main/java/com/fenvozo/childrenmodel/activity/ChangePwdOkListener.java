/*
 * Passes an OK click to ChangePwdActivity.changePassword, along with the activity it holds.
 */
package com.fenvozo.childrenmodel.activity;

import android.view.View;

final class ChangePwdOkListener implements View.OnClickListener {
	final ChangePwdActivity activity;

	ChangePwdOkListener(ChangePwdActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		ChangePwdActivity.changePassword(activity);
	}
}
