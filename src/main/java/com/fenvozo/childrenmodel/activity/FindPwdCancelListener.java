/*
 * Closes the find-password screen from its cancel button.
 */
package com.fenvozo.childrenmodel.activity;

final class FindPwdCancelListener extends BackClickListener {
	FindPwdCancelListener(FindPwdActivity a) {
		super(a);
	}
}
