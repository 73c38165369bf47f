/*
 * Opens the system default-home settings from either a view click or a dialog button. The class is
 * not final, so HomeSetDesktopOkListener reuses it unchanged.
 */
package com.fenvozo.childrenmodel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 打开系统的默认桌面设置，桌面按钮和对话框的确定都可用
 */
class HomeDesktopClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final HomeActivity activity;

	HomeDesktopClickListener(HomeActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
	}
}
