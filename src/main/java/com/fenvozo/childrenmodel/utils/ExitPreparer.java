/*
 * Sets the admin-exit preference flag, then stops ChildrenModelService. The flag is written before
 * the stop request is made.
 */
package com.fenvozo.childrenmodel.utils;

import android.app.Activity;
import android.content.Intent;

import com.fenvozo.childrenmodel.service.ChildrenModelService;
import com.hkeroaw.erkoahire.R;

/**
 * 管理员退出：HomeActivity 在 onResume 时看到标记，停止 ChildrenModelSer 并关闭
 */
public final class ExitPreparer {

	public static void prepare(Activity activity) {
		PrefUtil.putBoolean(R.string.sp_admin_exit, true, activity);
		activity.stopService(new Intent(activity, ChildrenModelService.class));
	}
}
