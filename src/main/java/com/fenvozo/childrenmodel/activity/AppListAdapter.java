/*
 * Feeds the add-apps list from one of two lists on AddAppsActivity, chosen by its localEnabled
 * flag. For local apps, each row is a switch that reads and writes the per-package allowance in
 * preferences. For candidate apps, each row is a text row that opens the app's store page. Each
 * row's package name is stored in the view tag and read back by both listeners.
 */
package com.fenvozo.childrenmodel.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.fenvozo.childrenmodel.domain.AppInfo;
import com.fenvozo.childrenmodel.utils.PrefUtil;

import java.util.List;

/**
 * 本地应用：图标、名称和允许开关；内置应用：点击打开它在商店的页面
 */
final class AppListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	final AddAppsActivity activity;

	AppListAdapter(AddAppsActivity a) {
		super();
		this.activity = a;
	}

	// The fields are read each time, because refreshApps swaps appList for a new list.
	private List getList() {
		return activity.localEnabled ? activity.appList : activity.candidateList;
	}

	@Override
	public int getCount() {
		return getList().size();
	}

	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on every call and convertView is never reused, so rows are always
		// built for the list that is current.
		AppInfo app = (AppInfo) getItem(position);
		TextView view;
		if (activity.localEnabled) {
			Switch allowSwitch = new Switch(activity);
			allowSwitch.setChecked(PrefUtil.isAppAllowed(app.packageName, activity));
			// The listener is attached after setChecked, so setting the initial state does not
			// write the stored value back through onCheckedChanged.
			allowSwitch.setOnCheckedChangeListener(this);
			view = allowSwitch;
		} else {
			view = new TextView(activity);
			view.setOnClickListener(this);
		}
		// The tag is the only link from a clicked row back to its package, for both
		// onCheckedChanged and onClick.
		view.setTag(app.packageName);
		view.setText(app.label);
		view.setCompoundDrawablesWithIntrinsicBounds(app.icon, null, null, null);
		return view;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PrefUtil.setAppAllowed((String) buttonView.getTag(), isChecked, activity);
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + v.getTag())));
	}
}
