/*
 * Shows intercept records as an expandable list. Each group is one app, headed by its label and
 * intercept count, and its children are that app's intercept times. All data is read from the
 * activity's interceptedList, packageManager and dateFormat.
 */
package com.fenvozo.childrenmodel.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenvozo.childrenmodel.domain.InterceptInfo;

/**
 * 每个被拦截的应用一组（名称和次数），组内是每次拦截的时间
 */
final class InterceptedAppAdapter extends BaseExpandableListAdapter {
	final InterceptedAppActivity activity;

	InterceptedAppAdapter(InterceptedAppActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public int getGroupCount() {
		return activity.interceptedList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the app's times list.
		return ((InterceptInfo) getGroup(groupPosition)).times.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return activity.interceptedList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((InterceptInfo) getGroup(groupPosition)).times.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions and are declared unstable, so the list does not try to match
		// rows across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		InterceptInfo info = (InterceptInfo) getGroup(groupPosition);
		// An app that is no longer installed is shown by its package name.
		CharSequence label = info.packageName;
		try {
			// When the package lookup throws, the package name set just above is kept as the
			// label.
			label = activity.packageManager.getApplicationInfo(info.packageName, 0).loadLabel(activity.packageManager);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// The header combines label and count; for example, an app with three times shows its
		// label followed by a count of 3.
		return newTextView(android.R.layout.simple_expandable_list_item_1, parent, label + "（拦截" + info.times.size() + "次）");
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Each child is a Date, formatted with the activity's dateFormat.
		return newTextView(android.R.layout.simple_list_item_1, parent, activity.dateFormat.format(getChild(groupPosition, childPosition)));
	}

	private TextView newTextView(int layoutId, ViewGroup parent, CharSequence text) {
		// The row is inflated with the parent but not attached, as the list expects. convertView
		// is not reused.
		TextView view = (TextView) activity.getLayoutInflater().inflate(layoutId, parent, false);
		view.setText(text);
		return view;
	}
}
