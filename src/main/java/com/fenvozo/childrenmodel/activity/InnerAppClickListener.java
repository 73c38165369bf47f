/*
 * Switches the add-apps list to candidate apps. The adapter is then notified, so it re-reads the
 * candidate list.
 */
package com.fenvozo.childrenmodel.activity;

import android.view.View;

/**
 * 列表切换到内置应用
 */
final class InnerAppClickListener implements View.OnClickListener {
	final AddAppsActivity activity;

	InnerAppClickListener(AddAppsActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		// The two flags are always set as opposites.
		activity.localEnabled = false;
		activity.innerEnabled = true;
		activity.adapter.notifyDataSetChanged();
	}
}
