/*
 * On OK, trims the three fields, runs validateInput, and on success stores the new passcode's hash
 * in the login record, keeps the session key usable under the new passcode, saves, shows the
 * result, notifies the handler and closes the dialog. With a stored encrypted key, the key is
 * decrypted with a seed from the old passcode and re-encrypted with one from the new. Without one,
 * a fresh key is generated. On failure only the message is shown.
 */
package com.galnono.secret.ui.login.changepwd;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.galnono.secret.common.AppConfig;
import com.galnono.secret.common.ImageUtils;
import com.galnono.secret.common.utils.CryptoUtils;
import com.galnono.secret.model.Photo;
import com.galnono.secret.ui.base.ThrottledClickListener;

import java.util.List;

class SubmitClickListener extends ThrottledClickListener {

	private final ChangePwdDialog dialog;

	SubmitClickListener(ChangePwdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSingleClick(View v) {
		// Trimmed, as the login screen trims before hashing.
		dialog.oldPwd = dialog.pwdEditText.getText().toString().trim();
		dialog.newPwd = dialog.newPwdEditText.getText().toString().trim();
		dialog.confirmPwd = dialog.confirmNewPwdEditText.getText().toString().trim();

		String msg = dialog.validateInput();

		if (ImageUtils.isBlank(msg)) {
			// Id 1, as at registration, so the save overwrites the single login record.
			dialog.user.setBannerId(1);
			dialog.user.setPassword(CryptoUtils.secureHash(dialog.newPwd));
			// Tips become a single space; the handler then empties the tips field on the login
			// screen.
			dialog.user.setPasswordTips(" ");

			// With no key stored, a fresh random one is encrypted under the new password. In login
			// mode, existing account passwords also move from the device-id key to it, as in
			// LoginActivity.reencryptRecords.
			if (ImageUtils.isBlank(dialog.user.getThreeDesKey())) {
				// 还没有主密钥时重新生成
				if (dialog.registerMode) {
					AppConfig.secondaryKey = CryptoUtils
							.generateRandomKey();
					String encryptedKey = CryptoUtils
							.encryptToHex(AppConfig.secondaryKey, CryptoUtils
									.buildKeySeed(dialog.newPwd));
					dialog.user.setThreeDesKey(encryptedKey);
				} else {
					AppConfig.secondaryKey = CryptoUtils
							.generateRandomKey();
					String encryptedKey = CryptoUtils
							.encryptToHex(AppConfig.secondaryKey, CryptoUtils
									.buildKeySeed(dialog.newPwd));
					dialog.user.setThreeDesKey(encryptedKey);

					TelephonyManager tm = (TelephonyManager) dialog.context
							.getSystemService(Context.TELEPHONY_SERVICE);
					// Account passwords not yet moved are encrypted under this device-id key.
					AppConfig.primaryKey = CryptoUtils.deriveKey(tm.getDeviceId());

					List<Photo> accounts = dialog.store.getAllAccounts();
					if (accounts != null && accounts.size() > 0) {
						for (Photo account : accounts) {
							String rawAccount = CryptoUtils.decryptFromHex(
									account.getPassword(), AppConfig.primaryKey);
							// An account that does not decrypt under the device-id key is left
							// unchanged.
							if (rawAccount == null) {
								continue;
							}
							String newEncryption = CryptoUtils.encryptToHex(
									rawAccount, AppConfig.secondaryKey);
							account.setPassword(newEncryption);
							// Each account is saved separately, so a stop midway leaves earlier
							// ones already under the new key.
							dialog.store.saveAccount(account);
						}
					}
				}
			} else {
				// 重新加密主密钥并保存
				AppConfig.secondaryKey = CryptoUtils
						.decryptFromHex(dialog.user.getThreeDesKey(),
								CryptoUtils.buildKeySeed(dialog.oldPwd));
				// The old passcode's hash has already matched in validateInput, so its seed is the
				// one the key was stored under.
				String encryptedKey = CryptoUtils
						.encryptToHex(AppConfig.secondaryKey, CryptoUtils
								.buildKeySeed(dialog.newPwd));
				dialog.user.setThreeDesKey(encryptedKey);
			}

			// The toast follows saveLogin's result; notify and dismiss happen either way.
			if (dialog.store.saveLogin(dialog.user)) {
				ImageUtils.showToast(dialog.context, "密码修改成功");
			} else {
				ImageUtils.showToast(dialog.context, "密码修改失败");
			}

			// LoginHandler ignores the value 1 and reloads the record.
			dialog.handler.sendEmptyMessage(1);
			dialog.dismiss();
		} else {
			// The dialog stays open so the input can be corrected.
			ImageUtils.showToast(dialog.context,msg);
		}
	}
}
