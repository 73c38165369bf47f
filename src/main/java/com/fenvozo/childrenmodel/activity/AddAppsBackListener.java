/*
 * Closes the add-apps screen when its back control is clicked.
 */
package com.fenvozo.childrenmodel.activity;

final class AddAppsBackListener extends BackClickListener {
	AddAppsBackListener(AddAppsActivity a) {
		super(a);
	}
}
