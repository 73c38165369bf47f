/*
 * Password prompt that guards a follow-up action. onCreate reads the requested action from the
 * "next_activity" extra and wires the ok, forget and cancel buttons to listener classes. goNext
 * runs the exit path when the id equals R.string.next_activity_exit. For any other id it restarts
 * at SplashActivity and passes the same id on.
 */
package com.fenvozo.childrenmodel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.fenvozo.childrenmodel.utils.AppExiter;
import com.fenvozo.childrenmodel.utils.ExitPreparer;
import com.hkeroaw.erkoahire.R;

public class CheckPwdActivity extends Activity {

	EditText pwdEdit;
	int nextActivity;
	private Button okButton;
	private Button forgetPwdButton;
	private Button cancelButton;

	/*
	 * 密码正确后退出或跳转到下一个界面
	 */
	static void goNext(CheckPwdActivity activity) {
		// The extra carries a string resource id used as a code. Resource ids are non-zero, so the
		// default of 0 from onCreate takes the else branch.
		if (activity.nextActivity == R.string.next_activity_exit) {
			// Preparation must run before the exit call.
			ExitPreparer.prepare(activity);
			AppExiter.exit(activity);
		} else {
			Intent intent = new Intent(activity, SplashActivity.class);
			// After starting the splash screen, finish removes this prompt, so Back cannot return
			// to it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.putExtra("next_activity", activity.nextActivity);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_pwd);
		Intent intent = getIntent();
		// Falls back to 0 when the intent has no such extra.
		nextActivity = intent.getIntExtra("next_activity", 0);
		okButton = (Button)findViewById(R.id.btn_ok);
		forgetPwdButton = (Button)findViewById(R.id.btn_forget_pwd);
		cancelButton = (Button)findViewById(R.id.btn_cancel);
		pwdEdit = (EditText)findViewById(R.id.et_pwd);
		
		okButton.setOnClickListener(new CheckPwdOkListener(this));
		forgetPwdButton.setOnClickListener(new CheckPwdForgetListener(this));
		cancelButton.setOnClickListener(new CheckPwdCancelListener(this));
	}
	
}
