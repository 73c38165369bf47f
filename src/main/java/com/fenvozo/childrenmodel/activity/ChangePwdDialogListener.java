/*
 * Closes the change-password screen from a dialog button.
 */
package com.fenvozo.childrenmodel.activity;

final class ChangePwdDialogListener extends BackClickListener {
	ChangePwdDialogListener(ChangePwdActivity a) {
		super(a);
	}
}
