/*
 * Opens a device app-store search with a fixed query. The view's own tag is not used.
 */
package com.fenvozo.childrenmodel.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 打开手机的应用商店
 */
final class ShopAppClickListener implements View.OnClickListener {
	final AddAppsActivity activity;

	ShopAppClickListener(AddAppsActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=儿童")));
	}
}
