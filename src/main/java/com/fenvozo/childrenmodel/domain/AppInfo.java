/*
 * Holds one app's package name, display label and icon for the lists and home pages.
 */
package com.fenvozo.childrenmodel.domain;

import android.graphics.drawable.Drawable;

public class AppInfo {
	public String packageName;
	public CharSequence label;
	public Drawable icon;
}
