/*
 * Builds one home-screen page as a four-column grid of icon-and-label cells, one cell per entry in
 * the given list. Clicking a cell launches the package stored in its tag. The icon size comes from
 * the caller, so every page can share the same dimensions.
 */
package com.fenvozo.childrenmodel.activity;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.fenvozo.childrenmodel.domain.AppInfo;

import java.util.List;

/**
 * 桌面的一页：应用图标（给定大小）和名称，每行 4 个，点击启动应用
 */
final class AppPageFragment extends Fragment implements View.OnClickListener {
	final List apps;
	final Point iconSize;

	AppPageFragment(List apps, Point iconSize) {
		super();
		this.apps = apps;
		this.iconSize = iconSize;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridLayout grid = new GridLayout(getActivity());
		// The grid fills rows left to right; for example, 10 apps give rows of 4, 4 and 2.
		grid.setColumnCount(4);
		for (Object obj : apps) {
			AppInfo app = (AppInfo) obj;
			Drawable icon = app.icon;
			// setCompoundDrawables uses the drawable's current bounds rather than its intrinsic
			// size, so the bounds must be set first. This changes the shared AppInfo icon object
			// itself.
			icon.setBounds(0, 0, iconSize.x, iconSize.y);
			TextView view = new TextView(getActivity());
			view.setCompoundDrawables(null, icon, null, null);
			view.setText(app.label);
			view.setGravity(Gravity.CENTER_HORIZONTAL);
			view.setTag(app.packageName);
			view.setOnClickListener(this);
			grid.addView(view);
		}
		return grid;
	}

	@Override
	public void onClick(View v) {
		// The package name in the tag is resolved to its launcher intent through the package
		// manager.
		startActivity(getActivity().getPackageManager().getLaunchIntentForPackage((String) v.getTag()));
	}
}
