/*
 * Closes the change-password dialog on a throttled click without saving.
 */
package com.galnono.secret.ui.login.changepwd;

import android.view.View;

import com.galnono.secret.ui.base.ThrottledClickListener;

class CancelClickListener extends ThrottledClickListener {

	private final ChangePwdDialog dialog;

	CancelClickListener(ChangePwdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSingleClick(View v) {
		dialog.dismiss();
	}

}
