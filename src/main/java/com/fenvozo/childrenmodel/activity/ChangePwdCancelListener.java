/*
 * Closes the change-password screen from its cancel button.
 */
package com.fenvozo.childrenmodel.activity;

final class ChangePwdCancelListener extends BackClickListener {
	ChangePwdCancelListener(ChangePwdActivity a) {
		super(a);
	}
}
