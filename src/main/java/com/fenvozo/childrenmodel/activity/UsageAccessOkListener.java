/*
 * Opens the system usage-access settings from the dialog's OK button, which foreground-app lookups
 * rely on.
 */
package com.fenvozo.childrenmodel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 现在打开：打开系统的使用情况访问权限设置
 */
final class UsageAccessOkListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;

	UsageAccessOkListener(HomeActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
	}
}
