/*
 * Closes the usage-access dialog without opening settings.
 */
package com.fenvozo.childrenmodel.activity;

import android.content.DialogInterface;

/**
 * 稍后再说：关闭对话框
 */
final class UsageAccessCancelListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;

	UsageAccessCancelListener(HomeActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
