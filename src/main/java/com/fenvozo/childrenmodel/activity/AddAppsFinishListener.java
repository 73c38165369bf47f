/*
 * Handles the finish button on the add-apps screen. It always records that the app set changed,
 * and it always closes the screen.
 */
package com.fenvozo.childrenmodel.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.fenvozo.childrenmodel.utils.PrefUtil;
import com.hkeroaw.erkoahire.R;

/**
 * 完成：桌面重建页面；首次设置时标记设置完成并进入桌面
 */
final class AddAppsFinishListener implements View.OnClickListener {
	final AddAppsActivity activity;

	AddAppsFinishListener(AddAppsActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		PrefUtil.putBoolean(R.string.sp_apps_has_changed, true, activity);
		// The setup-complete flag and the jump to HomeActivity happen only when StepPwdActivity
		// passed itself as prevActivity. When the screen was opened from settings, it just closes.
		if (TextUtils.equals(activity.prevActivity, "StepPwdActivity")) {
			PrefUtil.putBoolean(R.string.sp_complete_set, true, activity);
			activity.startActivity(new Intent(activity, HomeActivity.class));
		}
		activity.finish();
	}
}
