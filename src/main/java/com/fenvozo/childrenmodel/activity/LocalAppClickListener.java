/*
 * Switches the add-apps list to local apps. The adapter is then notified, so it re-reads the
 * installed-app list.
 */
package com.fenvozo.childrenmodel.activity;

import android.view.View;

/**
 * 列表切换到本地应用
 */
final class LocalAppClickListener implements View.OnClickListener {
	final AddAppsActivity activity;

	LocalAppClickListener(AddAppsActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		// The two flags are always set as opposites.
		activity.localEnabled = true;
		activity.innerEnabled = false;
		activity.adapter.notifyDataSetChanged();
	}
}
