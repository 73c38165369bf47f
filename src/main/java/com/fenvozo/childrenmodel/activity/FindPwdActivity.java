/*
 * Password recovery screen. onCreate shows the stored security question, focuses the answer field,
 * and wires ok and cancel to listener classes. resetPassword replaces the stored password with a
 * random six-digit number and shows it in a dialog. It reads context, which onCreate sets, so it
 * must run after onCreate.
 */
package com.fenvozo.childrenmodel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.fenvozo.childrenmodel.utils.PrefUtil;
import com.hkeroaw.erkoahire.R;

import java.security.SecureRandom;
import java.util.Random;

public class FindPwdActivity extends Activity {

	private EditText securityQuestionEdit;//密保问题
	EditText securityValueEdit;//回答文本
	private Button okButton;//确定按钮
	private Button cancelButton;//取消按钮
	Context context;//上下文
	Random random;//随机数

	/*
	 * 生成六位随机密码并保存
	 */
	static void resetPassword(FindPwdActivity activity) {
		// The generator is created on the first reset and reused for later ones.
		if (activity.random == null) {
			activity.random = new SecureRandom();
		}
		// nextInt(900000) gives 0 to 899999, and adding 100000 gives 100000 to 999999, so the
		// result always has six digits with no leading zero. For example, a draw of 42 becomes
		// 100042.
		int number = activity.random.nextInt(900000) + 100000;
		String newPwd = String.valueOf(number);
		// Overwrites the stored password without needing the old one.
		PrefUtil.putString(R.string.sp_password, newPwd, activity.context);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("重置密码");
		builder.setMessage("您的密码已重置为：" + newPwd);
		builder.setNeutralButton("知道了", new FindPwdDialogListener(activity));
		builder.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd);
		context = this;
		okButton = (Button)findViewById(R.id.btn_ok);
		cancelButton = (Button)findViewById(R.id.btn_cancel);
		securityQuestionEdit = (EditText)findViewById(R.id.et_security_question);
		// Shows a placeholder prompt when no question has been saved.
		securityQuestionEdit.setText(PrefUtil.getString(R.string.sp_pass_question, "请填写密码答案", context));
		securityValueEdit = (EditText)findViewById(R.id.et_security_value);
		securityValueEdit.requestFocus();
		
		okButton.setOnClickListener(new FindPwdOkListener(this));
		cancelButton.setOnClickListener(new FindPwdCancelListener(this));
	}
	
	
}
