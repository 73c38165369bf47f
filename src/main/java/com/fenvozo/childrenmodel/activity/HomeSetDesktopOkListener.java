package com.fenvozo.childrenmodel.activity;

/**
 * Opens the default-home settings from the dialog's OK button.
 */
final class HomeSetDesktopOkListener extends HomeDesktopClickListener {
	HomeSetDesktopOkListener(HomeActivity a) {
		super(a);
	}
}
