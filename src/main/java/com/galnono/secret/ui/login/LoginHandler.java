/*
 * Reloads LoginActivity's login record and empties its tips field on any message, whatever its
 * what value.
 */
package com.galnono.secret.ui.login;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {
	private final LoginActivity loginActivity;

	LoginHandler(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	// 修改密码后重新读取用户记录并清空密码提示
	@Override
	public void dispatchMessage(Message msg) {
		loginActivity.user = loginActivity.store.getLogin();
		loginActivity.pwdTipsEditText.setText("");
	}
}
