/*
 * Lets the user change the stored password. onCreate binds the two input fields, then wires the ok
 * and cancel buttons to listener classes that receive this activity. changePassword checks the
 * input against the value kept in preferences and writes the new one. context is set to the
 * activity in onCreate and changePassword reads it, so it must run after onCreate.
 */
package com.fenvozo.childrenmodel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.fenvozo.childrenmodel.utils.PrefUtil;
import com.fenvozo.childrenmodel.utils.ToastUtils;
import com.hkeroaw.erkoahire.R;

public class ChangePwdActivity extends Activity {

	EditText oldPwdEdit;//旧密码
	EditText newPwdEdit;//新密码
	Context context;//上下文
	private Button okButton;//确定按钮
	private Button cancelButton;//取消按钮

	/*
	 * 校验输入并保存新密码
	 */
	static void changePassword(ChangePwdActivity activity) {
		String newPwd = activity.newPwdEdit.getText().toString().trim();
		String oldPwd = activity.oldPwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(oldPwd)) {
			ToastUtils.show(activity.context, "旧密码不能为空!");
		} else if (TextUtils.isEmpty(newPwd)) {
			ToastUtils.show(activity.context, "新密码不能为空!");
		} else if (TextUtils.equals(newPwd, oldPwd)) {
			ToastUtils.show(activity.context, "新旧密码不能一样!");
		} else if (!TextUtils.equals(PrefUtil.getString(R.string.sp_password, "123456", activity.context), oldPwd)) {
			ToastUtils.show(activity.context, "旧密码填写错误!");
		} else {
			// The password is saved before the dialog appears, so the change holds even if the
			// dialog is dismissed.
			PrefUtil.putString(R.string.sp_password, newPwd, activity.context);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("重置密码");
			builder.setMessage("您的密码已重置为：" + newPwd);
			builder.setNeutralButton("知道了", new ChangePwdDialogListener(activity));
			builder.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		context = this;
		okButton = (Button)findViewById(R.id.btn_ok);
		cancelButton = (Button)findViewById(R.id.btn_cancel);
		newPwdEdit = (EditText)findViewById(R.id.et_new_pwd);
		oldPwdEdit = (EditText)findViewById(R.id.et_pwd);
		
		okButton.setOnClickListener(new ChangePwdOkListener(this));
		cancelButton.setOnClickListener(new ChangePwdCancelListener(this));
	}
	
}
