/*
 * Checks the trimmed password entry against the stored one. It shows a toast when the entry is
 * empty or wrong, and calls CheckPwdActivity.goNext when it matches.
 */
package com.fenvozo.childrenmodel.activity;

import android.text.TextUtils;
import android.view.View;

import com.fenvozo.childrenmodel.utils.PrefUtil;
import com.fenvozo.childrenmodel.utils.ToastUtils;
import com.hkeroaw.erkoahire.R;

/**
 * 校验密码，正确后进入下一个界面
 */
final class CheckPwdOkListener implements View.OnClickListener {
	final CheckPwdActivity activity;

	CheckPwdOkListener(CheckPwdActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		String pwd = activity.pwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			ToastUtils.show(activity, "密码不能为空!");
		} else if (TextUtils.equals(PrefUtil.getString(R.string.sp_password, "123456", activity), pwd)) {
			CheckPwdActivity.goNext(activity);
		} else {
			ToastUtils.show(activity, "密码错误!");
		}
	}
}
