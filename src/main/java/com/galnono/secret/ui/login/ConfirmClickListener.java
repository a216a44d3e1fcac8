/*
 * Checks the passcode typed on the login screen and, when it passes, sets up the session key
 * through LoginActivity.login and opens the home screen. It reads and writes LoginActivity's
 * package fields directly. In register mode the passcode must be non-blank, 6 to 16 characters and
 * equal to its confirmation, and a new login record is built before login runs. In login mode the
 * passcode's hash must match the stored one, and changed tips are saved before login.
 */
package com.galnono.secret.ui.login;

import android.view.View;

import com.galnono.secret.common.ImageUtils;
import com.galnono.secret.common.utils.CryptoUtils;
import com.galnono.secret.model.Banner;

class ConfirmClickListener implements View.OnClickListener {
	private final LoginActivity loginActivity;

	ConfirmClickListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		// Trimmed before any check or hash, so "  abc123 " is checked and hashed as "abc123".
		loginActivity.password = loginActivity.pwdEditText.getText()
				.toString().trim();
		loginActivity.pwdTips = loginActivity.pwdTipsEditText.getText().toString()
				.trim();
		if (loginActivity.registerMode) {
			loginActivity.confirmPassword = 
					loginActivity.confirmPwdEditText.getText().toString().trim();
			if (ImageUtils.isBlank(loginActivity.password)) {
				loginActivity.showToast("通行密码不能为空");
			} else if (loginActivity.password.length() > 16
					|| loginActivity.password.length() < 6) {
				loginActivity.showToast("通行密码长度必须在6到16之间");
			} else if (ImageUtils.isBlank(loginActivity.confirmPassword)) {
				loginActivity.showToast("确认密码不能为空");
			} else if (!loginActivity.password.equals(loginActivity.confirmPassword)) {
				loginActivity.showToast("两次输入密码不一致");
			} else {
				// 注册
				loginActivity.user = new Banner();
				// Only one login record is used, with id 1. login() fills threeDesKey and
				// saves once itself; this later save stores the same user again.
				loginActivity.user.setBannerId(1);
				loginActivity.user.setPassword(CryptoUtils
						.secureHash(loginActivity.password));
				loginActivity.user.setPasswordTips(loginActivity.pwdTips);

				// user must be filled first, because login saves it and encrypts the new key under
				// the typed passcode.
				loginActivity.login();

				loginActivity.store.saveLogin(loginActivity.user);

				// goHome closes and nulls store, so no store call may follow it.
				loginActivity.goHome();
			}
		} else {
			if (ImageUtils.isBlank(loginActivity.password)) {
				loginActivity.showToast("通行密码不能为空");
			} else if (!CryptoUtils.secureHash(loginActivity.password).equals(
					loginActivity.user.getPassword())) {
				loginActivity.showToast("通行密码输入错误");
			} else {
				// Tips are saved only when they differ from the stored ones.
				if (!loginActivity.pwdTips.equals(loginActivity.user.getPasswordTips())) {
					loginActivity.user.setPasswordTips(loginActivity.pwdTips);
					loginActivity.store.saveLogin(loginActivity.user);
				}

				loginActivity.login();

				loginActivity.goHome();
			}
		}
	}
}
