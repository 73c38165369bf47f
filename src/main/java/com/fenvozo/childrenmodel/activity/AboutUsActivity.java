/*
 * Shows the About screen: onCreate inflates the layout, fills the version label from the installed
 * package's version name, and wires the back image to a BackClickListener that receives this
 * activity.
 */
package com.fenvozo.childrenmodel.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.hkeroaw.erkoahire.R;

public class AboutUsActivity extends Activity {

	private ImageView backView;
	private TextView versionView;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		versionView = (TextView)findViewById(R.id.tv_versionName);
		//版本
		String versionName = "v" + getVersionName() + "版本";
		versionView.setText(versionName);
		backView = (ImageView)findViewById(R.id.imgv_about_back);
		backView.setOnClickListener(new BackClickListener(this));
	}
	
	/*
	 * 获取版本名
	 */
	private String getVersionName(){
		PackageManager packageManager = getPackageManager();
		String packageName = getPackageName();
		// Stays empty if the lookup fails, so the label then reads "v" followed directly by "版本".
		String versionName = "";
		try {
			// Flags 0 asks for no optional package details, because only versionName is read.
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}//end try
		return versionName;
	}
	
}
