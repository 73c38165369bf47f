/*
 * Checks the trimmed security answer against the saved one. It shows a toast when the answer is
 * empty or wrong, and calls FindPwdActivity.resetPassword when it matches.
 */
package com.fenvozo.childrenmodel.activity;

import android.text.TextUtils;
import android.view.View;

import com.fenvozo.childrenmodel.utils.PrefUtil;
import com.fenvozo.childrenmodel.utils.ToastUtils;
import com.hkeroaw.erkoahire.R;

/**
 * 校验密保答案，正确后重置密码
 */
final class FindPwdOkListener implements View.OnClickListener {
	final FindPwdActivity activity;

	FindPwdOkListener(FindPwdActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		String answer = activity.securityValueEdit.getText().toString().trim();
		if (TextUtils.isEmpty(answer)) {
			ToastUtils.show(activity, "密保答案不能为空!");
		} else if (TextUtils.equals(PrefUtil.getString(R.string.sp_pass_answer, null, activity), answer)) {
			FindPwdActivity.resetPassword(activity);
		} else {
			ToastUtils.show(activity, "密保答案错误!");
		}
	}
}
