/*
 * Finishes the given activity; it does nothing else.
 */
package com.fenvozo.childrenmodel.utils;

import android.app.Activity;

/**
 * 关闭密码界面，HomeActivity 恢复时执行退出
 */
public final class AppExiter {

	public static void exit(Activity activity) {
		activity.finish();
	}
}
