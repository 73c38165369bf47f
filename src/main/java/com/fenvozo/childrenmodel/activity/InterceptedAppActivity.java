/*
 * Shows the log of intercepted app launches and a switch for interception. onCreate sets the
 * switch image from the sp_is_intercepted preference, which defaults to true. It loads every
 * record from InterceptDao into interceptedList and gives the adapter this activity. goBack and
 * interceptSwitch take a View, the signature used for click handlers named in layout XML.
 */
package com.fenvozo.childrenmodel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.fenvozo.childrenmodel.db.dao.InterceptDao;
import com.fenvozo.childrenmodel.utils.PrefUtil;
import com.hkeroaw.erkoahire.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class InterceptedAppActivity extends Activity {

	private ExpandableListView listView;
	private InterceptedAppAdapter adapter;
	ArrayList interceptedList;
	private InterceptDao interceptStore;
	private ImageView switchImage;
	PackageManager packageManager;
	/**
	 * The pattern gives year-month-day followed by 24-hour hours:minutes:seconds.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Context context;
	
	public void goBack(View view){
		finish();
	}
	
	/**
	 * Flips the stored flag and the image together: the stop image means interception is on, and
	 * the allow image means it is off. The default is true, as in onCreate, so both agree when the
	 * flag has never been set.
	 */
	public void interceptSwitch(View view){
		boolean isintercepted = PrefUtil.getBoolean(R.string.sp_is_intercepted, true, this);
		if(!isintercepted){
			switchImage.setImageResource(R.drawable.stop);
			PrefUtil.putBoolean(R.string.sp_is_intercepted, true, this);
		}else{
			switchImage.setImageResource(R.drawable.allow);
			PrefUtil.putBoolean(R.string.sp_is_intercepted, false, this);
		}//end if
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intercepted_app);
		switchImage = (ImageView) findViewById(R.id.imgv_switch);
		listView = (ExpandableListView)findViewById(R.id.elv_intercepted_apps);

		context = InterceptedAppActivity.this;
		packageManager = getPackageManager();
		boolean isintercepted = PrefUtil.getBoolean(R.string.sp_is_intercepted, true, this);
		if(!isintercepted){
			switchImage.setImageResource(R.drawable.allow);
		}else{
			switchImage.setImageResource(R.drawable.stop);
		}//end if
		
		interceptStore = new InterceptDao(InterceptedAppActivity.this);
		// The records are loaded once here and are not reloaded while the screen stays open.
		interceptedList = interceptStore.queryAll();
		adapter = new InterceptedAppAdapter(this);
		listView.setAdapter(adapter);
	}
	


}
