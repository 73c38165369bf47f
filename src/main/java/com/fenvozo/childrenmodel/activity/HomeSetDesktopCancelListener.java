/*
 * Stores the no-launcher preference flag as true when the set-default-home dialog is declined.
 */
package com.fenvozo.childrenmodel.activity;

import android.content.DialogInterface;

import com.fenvozo.childrenmodel.utils.PrefUtil;
import com.hkeroaw.erkoahire.R;

/**
 * 不设置：以后不再提醒设置默认桌面
 */
final class HomeSetDesktopCancelListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;

	HomeSetDesktopCancelListener(HomeActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PrefUtil.putBoolean(R.string.sp_no_launcher, true, activity);
	}
}
