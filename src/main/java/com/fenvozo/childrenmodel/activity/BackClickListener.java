/*
 * Finishes the activity it was given. It handles both a view click and a dialog button click. Both
 * methods are final, so subclasses only narrow which activity type they accept.
 */
package com.fenvozo.childrenmodel.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

/**
 * 关闭它所在的界面，按钮和对话框按钮都可用
 */
class BackClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final Activity activity;

	BackClickListener(Activity a) {
		super();
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
