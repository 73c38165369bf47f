/*
 * Supplies home-screen pages from HomeActivity.pageList. The list is read on every call, so the
 * count always reflects its current size.
 */
package com.fenvozo.childrenmodel.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 桌面的各页，取自 HomeActivity 的 pageList
 */
final class HomePagerAdapter extends FragmentPagerAdapter {
	final HomeActivity activity;

	HomePagerAdapter(HomeActivity a, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = a;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a position only when it holds no fragment for it yet.
		// After that, later changes to pageList at that position are not picked up.
		return (Fragment) activity.pageList.get(position);
	}

	@Override
	public int getCount() {
		return activity.pageList.size();
	}
}
