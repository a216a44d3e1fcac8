package com.galnono.secret.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galnono.secret.R;
import com.galnono.secret.common.AppConfig;
import com.galnono.secret.common.ImageUtils;
import com.galnono.secret.common.utils.CryptoUtils;
import com.galnono.secret.dao.SecretDatabaseHelper;
import com.galnono.secret.model.Banner;
import com.galnono.secret.model.Photo;
import com.galnono.secret.ui.base2.BaseActivity;
import com.galnono.secret.ui.home.HomePageActivity;

import java.util.List;

/**
 * Password screen. With no login record it registers a password, otherwise it checks the one
 * entered. Either way it sets AppConfig.secondaryKey before opening the home page.
 */
public class LoginActivity extends BaseActivity {

	private Button titleButton;
	private ImageView pwdTipsImage;
	EditText pwdEditText;
	EditText confirmPwdEditText;
	EditText pwdTipsEditText;
	private Button confirmButton;
	private Button changePwdButton;

	private SharedPreferences config;

	String password;
	String confirmPassword;
	String pwdTips;

	boolean tipsVisible = false;

	boolean registerMode = false;

	SecretDatabaseHelper store;

	Handler changePwdHandler = new LoginHandler(this);

	Banner user;

	/**
	 * Closes and drops the store before leaving, so onDestroy skips closing it again. Finishing
	 * removes this screen from the back stack.
	 */
	void goHome() {
		store.close();
		store = null;

		this.startActivity(new Intent(this, HomePageActivity.class));
		this.finish();
	}

	/**
	 * With no encrypted key stored yet, makes one. Old records are moved to it only when a login
	 * record already existed (registerMode false). Otherwise the key is recovered from the stored
	 * one.
	 */
	void login() {
		if (ImageUtils.isBlank(user.getThreeDesKey())) {
			// 还没有保存加密后的主密钥
			saveUser();
			if (!registerMode) {
				reencryptRecords();
			}
		} else {
			deriveKey();
		}
	}

	/**
	 * Makes a fresh random secondaryKey, stores it in the user's threeDesKey encrypted under a
	 * seed built from the password, and saves the login. Must run before reencryptRecords, which
	 * encrypts with this key.
	 */
	private void saveUser() {
		// 生成主密钥的随机种子
		AppConfig.secondaryKey = CryptoUtils.generateRandomKey();
		String encryptedSeed = CryptoUtils.encryptToHex(AppConfig.secondaryKey,
				CryptoUtils.buildKeySeed(password));
		user.setThreeDesKey(encryptedSeed);
		store.saveLogin(user);
	}

	/**
	 * Decrypts each account password with primaryKey, derived from the device id, and re-encrypts it
	 * under secondaryKey; one that does not decrypt under primaryKey stays as it is. A null or
	 * empty list does nothing. Each account is saved on its own, so
	 * a stop midway leaves earlier ones already under the new key.
	 */
	private void reencryptRecords() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		AppConfig.primaryKey = CryptoUtils.deriveKey(tm.getDeviceId());
		// 将原有的数据记录迁移到新的主密钥下
		List<Photo> accounts = store.getAllAccounts();
		if (accounts != null && accounts.size() > 0) {
			for (Photo account : accounts) {
				String rawAccount = CryptoUtils.decryptFromHex(
						account.getPassword(), AppConfig.primaryKey);
				if (rawAccount == null) {
					continue;
				}
				String newEncryption = CryptoUtils.encryptToHex(rawAccount,
						AppConfig.secondaryKey);
				account.setPassword(newEncryption);
				store.saveAccount(account);
			}
		}
	}

	/**
	 * Only recovers the key; nothing is saved. A wrong password is turned away earlier by the hash
	 * check in ConfirmClickListener.
	 */
	private void deriveKey() {
		// 获取主密码
		AppConfig.secondaryKey = CryptoUtils.decryptFromHex(user.getThreeDesKey(),
				CryptoUtils.buildKeySeed(password));
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// registerMode holds isLoginEmpty, so it is true only when no login record exists. Views
		// found in one layout only stay null in the other.
		store = SecretDatabaseHelper.getInstance(this.context);
		store.openDatabase();
		registerMode = store.isLoginEmpty();
		if (registerMode) {
			// 注册
			setContentView(R.layout.register);
			confirmPwdEditText = (EditText) this
					.findViewById(R.id.login_confirm_pwd_editText);
		} else {
			// 登录
			setContentView(R.layout.login);
			changePwdButton = (Button) this.findViewById(R.id.login_chage_pwd_btn);
			pwdTipsImage = (ImageView) this.findViewById(R.id.login_pwd_tips_imageV);
		}
		titleButton = (Button) this.findViewById(R.id.login_title_btn);

		pwdEditText = (EditText) this.findViewById(R.id.login_pwd_editText);
		pwdTipsEditText = (EditText) this
				.findViewById(R.id.login_pwd_tips_editText);
		confirmButton = (Button) this.findViewById(R.id.login_confirm_btn);

		// Theme defaults to "red" when unset. applyTheme needs the views found above, so it
		// runs last.
		config = this.context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		AppConfig.themeColor = config.getString("Theme",
				"red");
		this.applyTheme();
	}

	@Override
	protected void onDataLoaded() {
	}

	@Override
	protected void initListeners(Bundle savedInstanceState) {
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		if (!registerMode) {
			// 修改通行密码
			changePwdButton
					.setOnClickListener(new OpenChangePwdListener(this));
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// user is loaded only in login mode. In register mode it stays null until the confirm
		// button builds one.
		if (!registerMode) {
			// 查看密码提示
			pwdTipsImage.setOnClickListener(new TipsToggleListener(this));
			
			// 获取用户记录
			user = store.getLogin();

			if (user != null && !ImageUtils.isBlank(user.getPasswordTips())) {
				pwdTipsEditText.setText(user.getPasswordTips());
			}
		}
	}

	/**
	 * Any other theme value keeps the layout's default backgrounds. pwdTipsImage exists only in
	 * the login layout, hence the registerMode checks.
	 */
	public void applyTheme() {
		if (AppConfig.themeColor.equals("red")) {
			pwdEditText.setBackgroundResource(R.xml.red_edittext_selector);
			pwdTipsEditText.setBackgroundResource(R.xml.red_edittext_selector);
			confirmButton.setBackgroundResource(R.xml.red_btn_selector);
			if (!registerMode) {
				pwdTipsImage.setImageResource(R.drawable.red_password_tips);
			}
			titleButton.setBackgroundResource(R.drawable.red_top_bg);
		} else if (AppConfig.themeColor.equals("green")) {
			pwdEditText.setBackgroundResource(R.xml.green_edittext_selector);
			pwdTipsEditText.setBackgroundResource(R.xml.green_edittext_selector);
			confirmButton.setBackgroundResource(R.xml.green_btn_selector);
			if (!registerMode) {
				pwdTipsImage.setImageResource(R.drawable.green_password_tips);
			}
			titleButton.setBackgroundResource(R.drawable.green_top_bg);
		} else if (AppConfig.themeColor.equals("orange")) {
			pwdEditText.setBackgroundResource(R.xml.orange_edittext_selector);
			pwdTipsEditText
					.setBackgroundResource(R.xml.orange_edittext_selector);
			confirmButton.setBackgroundResource(R.xml.orange_btn_selector);
			if (!registerMode) {
				pwdTipsImage.setImageResource(R.drawable.orange_password_tips);
			}
			titleButton.setBackgroundResource(R.drawable.orange_top_bg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After goHome, store is null here because it was already closed.
		if (store != null) {
			store.close();
		}
	}
}
