/*
 * Lets the user open the add-apps, change-password, intercept-history and about screens, or close
 * settings. Each public method takes the clicked View, as a layout onClick handler requires.
 */
package com.fenvozo.childrenmodel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hkeroaw.erkoahire.R;

public class SettingActivity extends Activity {

	/*
	 * 设置界面，按钮在布局里用 android:onClick 连接
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
	}

	public void addApps(View view) {
		Intent intent = new Intent(this, AddAppsActivity.class);
		// Passing "SettingActivity" here means AddAppsFinishListener only closes the screen and
		// does not mark setup complete.
		intent.putExtra("prevActivity", "SettingActivity");
		startActivity(intent);
	}

	public void changePwd(View view) {
		startActivity(new Intent(this, ChangePwdActivity.class));
	}

	public void interceptedApps(View view) {
		startActivity(new Intent(this, InterceptedAppActivity.class));
	}

	public void aboutUs(View view) {
		startActivity(new Intent(this, AboutUsActivity.class));
	}

	public void goBack(View view) {
		finish();
	}
}
