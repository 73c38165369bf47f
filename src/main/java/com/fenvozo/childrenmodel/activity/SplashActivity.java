/*
 * Routes straight through to SettingActivity or HomeActivity, depending on the next_activity
 * extra, then closes itself.
 */
package com.fenvozo.childrenmodel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hkeroaw.erkoahire.R;

public class SplashActivity extends Activity {

	/*
	 * 启动界面：带设置标记时进入设置，否则进入桌面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra reads as 0, and any value other than the setting id goes to
		// HomeActivity.
		int nextActivity = getIntent().getIntExtra("next_activity", 0);
		if (nextActivity == R.string.next_activity_setting) {
			startActivity(new Intent(this, SettingActivity.class));
		} else {
			startActivity(new Intent(this, HomeActivity.class));
		}
		// Finishing here keeps the splash screen out of the back stack.
		finish();
	}
}
