/*
 * Opens the change-password dialog on a throttled click, passing the activity's context, open
 * store and changePwdHandler so the dialog can save and then tell the screen to reload.
 */
package com.galnono.secret.ui.login;

import android.view.View;

import com.galnono.secret.ui.base.ThrottledClickListener;
import com.galnono.secret.ui.login.changepwd.ChangePwdDialog;

class OpenChangePwdListener extends ThrottledClickListener {

	private final LoginActivity loginActivity;

	OpenChangePwdListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onSingleClick(View v) {
		ChangePwdDialog dialog = new ChangePwdDialog(loginActivity.context,
				loginActivity.store, this.loginActivity.changePwdHandler);
		// The dialog closes only through its own buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
