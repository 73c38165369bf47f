/*
 * Screen for adding apps. onCreate binds the three source buttons and the back and finish buttons
 * to listener classes, builds the lists and the adapter, runs refreshApps once, and records the
 * calling screen from the "prevActivity" extra. refreshApps reloads the installed apps into
 * appList. It then fills candidateList with the candidate apps whose package names are not
 * installed. The listeners and the adapter receive this activity and work with its package-visible
 * fields.
 */
package com.fenvozo.childrenmodel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.fenvozo.childrenmodel.apps.AppInfoUtils;
import com.fenvozo.childrenmodel.domain.AppInfo;
import com.fenvozo.childrenmodel.utils.ToastUtils;
import com.hkeroaw.erkoahire.R;

import java.util.ArrayList;
import java.util.List;

public class AddAppsActivity extends Activity{

	/*
	 * 添加应用界面
	 */

	AppListAdapter adapter;
	ListView listView;
	Button localAppButton;
	Button innerAppButton;
	Button shopAppButton;
	private Button backButton;
	private Button finishButton;
	
	List appList;
	boolean localEnabled = true;
	boolean innerEnabled = false;
	List candidateList;
	String prevActivity;

	/**
	 * The raw List types are what make these casts unchecked.
	 */
	@SuppressWarnings("unchecked")
	private void refreshApps() {
		
//		refresh current
		appList.clear();
		// appList is replaced by a new list rather than refilled, so any holder of the old
		// reference keeps the list cleared above. The adapter is notified only after the swap.
		appList = AppInfoUtils.getInstalledApps(getPackageManager());
		adapter.notifyDataSetChanged();

//		refresh candidate
		List notInCurrent = new ArrayList();
		for ( Object obj : appList ) {
			AppInfo app = (AppInfo) obj;
			notInCurrent.add(app.packageName);
		}
		candidateList.clear();
		ArrayList candidateTotal = AppInfoUtils.getCandidateApps(this);
		for ( Object obj : candidateTotal) {
			AppInfo appInfo = (AppInfo) obj; 
			// For example, a candidate "a.b" that is already installed is skipped, and one that is
			// not installed is added.
			if(!notInCurrent.contains(appInfo.packageName)){
				candidateList.add(appInfo);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_apps);

		localAppButton = (Button)findViewById(R.id.btn_local_app);
		innerAppButton = (Button)findViewById(R.id.btn_inner_app);
		shopAppButton = (Button)findViewById(R.id.btn_shop_app);
		
		backButton = (Button)findViewById(R.id.btn_back);
		finishButton = (Button) findViewById(R.id.btn_finish);
		listView = (ListView)findViewById(R.id.lv_home_apps);

		localAppButton.setOnClickListener(new LocalAppClickListener(this));
		innerAppButton.setOnClickListener(new InnerAppClickListener(this));
		shopAppButton.setOnClickListener(new ShopAppClickListener(this));
		backButton.setOnClickListener(new AddAppsBackListener(this));
		finishButton.setOnClickListener(new AddAppsFinishListener(this));

		// Both lists and the adapter must exist before refreshApps runs, because it clears both
		// lists and notifies the adapter.
		appList = new ArrayList();
		adapter = new AppListAdapter(this);
		candidateList= new ArrayList();
		
		listView.setAdapter(adapter);
		
		// Any exception from loading is shown as a toast that blames the network. The lists are
		// left as far as loading got.
		try{
			refreshApps();
		}catch(Exception e){
			e.printStackTrace();
			ToastUtils.show(this, "网络出了点问题，重试打开一下页面哟");
		}//endtry

		
		Intent intent = getIntent();
		// Null when the starting intent carried no such extra.
		prevActivity = intent.getStringExtra("prevActivity");
	}
	

}
