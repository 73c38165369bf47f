/*
 * Closes the password-check screen from its cancel button.
 */
package com.fenvozo.childrenmodel.activity;

final class CheckPwdCancelListener extends BackClickListener {
	CheckPwdCancelListener(CheckPwdActivity a) {
		super(a);
	}
}
