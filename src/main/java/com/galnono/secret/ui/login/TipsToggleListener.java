/*
 * Flips the tips field between GONE and VISIBLE on each click; tipsVisible starts false, so the
 * first click shows it.
 */
package com.galnono.secret.ui.login;

import android.view.View;
import android.widget.EditText;

class TipsToggleListener implements View.OnClickListener {
	private final LoginActivity loginActivity;

	TipsToggleListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		if (loginActivity.tipsVisible) {
			loginActivity.pwdTipsEditText.setVisibility(EditText.GONE);
			loginActivity.tipsVisible = false;
		} else {
			loginActivity.pwdTipsEditText.setVisibility(EditText.VISIBLE);
			loginActivity.tipsVisible = true;
		}
	}
}
