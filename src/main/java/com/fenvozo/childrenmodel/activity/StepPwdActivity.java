/*
 * Collects the first-run password and security question and answer, then saves them to
 * preferences. It then moves on to AddAppsActivity, marked as coming from this screen.
 */
package com.fenvozo.childrenmodel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenvozo.childrenmodel.utils.PrefUtil;
import com.fenvozo.childrenmodel.utils.ToastUtils;
import com.hkeroaw.erkoahire.R;

public class StepPwdActivity extends Activity {

	EditText pwdEdit;//密码
	EditText securityQuestionEdit;//密保问题
	EditText securityValueEdit;//密保答案

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_step_pwd);
		pwdEdit = (EditText)findViewById(R.id.et_pwd);
		securityQuestionEdit = (EditText)findViewById(R.id.et_security_question);
		securityValueEdit = (EditText)findViewById(R.id.et_security_value);
	}

	/*
	 * 首次设置：保存密码和密保，然后添加应用
	 */
	public void savePassword(View view) {
		String pwd = pwdEdit.getText().toString().trim();
		String question = securityQuestionEdit.getText().toString().trim();
		String answer = securityValueEdit.getText().toString().trim();
		// The fields are checked in order. Only the first empty one gets a toast, and nothing is
		// saved until all three are non-empty.
		if (TextUtils.isEmpty(pwd)) {
			ToastUtils.show(this, "密码不能为空!");
		} else if (TextUtils.isEmpty(question)) {
			ToastUtils.show(this, "密保问题不能为空!");
		} else if (TextUtils.isEmpty(answer)) {
			ToastUtils.show(this, "密保答案不能为空!");
		} else {
			PrefUtil.putString(R.string.sp_password, pwd, this);
			PrefUtil.putString(R.string.sp_pass_question, question, this);
			PrefUtil.putString(R.string.sp_pass_answer, answer, this);
			Intent intent = new Intent(this, AddAppsActivity.class);
			// This marker makes AddAppsFinishListener set the setup-complete flag and open the
			// home screen.
			intent.putExtra("prevActivity", "StepPwdActivity");
			startActivity(intent);
			// Finishing here means Back from the add-apps screen does not return to password
			// entry.
			finish();
		}
	}
}
