/*
 * Closes the find-password screen from a dialog button.
 */
package com.fenvozo.childrenmodel.activity;

final class FindPwdDialogListener extends BackClickListener {
	FindPwdDialogListener(FindPwdActivity a) {
		super(a);
	}
}
