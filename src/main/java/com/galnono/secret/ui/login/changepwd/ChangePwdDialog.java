/*
 * Collects the old passcode and the new one twice, checks them, and leaves the save to
 * SubmitClickListener. initViews finds the views and applies the theme, initListeners wires cancel
 * and OK, and initData loads the login record and register flag from the shared store. Its package
 * fields are the state the listeners read and write: text fields, trimmed inputs, user, store,
 * handler and context. The store belongs to the opening activity and is not closed here.
 */
package com.galnono.secret.ui.login.changepwd;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnono.secret.R;
import com.galnono.secret.common.AppConfig;
import com.galnono.secret.common.ImageUtils;
import com.galnono.secret.common.utils.CryptoUtils;
import com.galnono.secret.dao.SecretDatabaseHelper;
import com.galnono.secret.model.Banner;
import com.galnono.secret.ui.dialog.BaseDialog;

public class ChangePwdDialog extends BaseDialog {

	private TextView titleText;
	EditText pwdEditText;
	EditText newPwdEditText;
	EditText confirmNewPwdEditText;
	private Button cancelButton;
	private Button okButton;

	/**
	 * Filled with trimmed text by SubmitClickListener just before validateInput runs.
	 */
	String oldPwd;
	String newPwd;
	String confirmPwd;

	/**
	 * Copied from isLoginEmpty in initData: true only when no login record exists.
	 */
	boolean registerMode = false;

	/**
	 * Loaded in initData; validateInput compares its stored hash and SubmitClickListener changes
	 * and saves it.
	 */
	Banner user;

	Context context;
	SecretDatabaseHelper store;
	/**
	 * Gets one message after each save attempt, whether it succeeded or failed.
	 */
	Handler handler;

	public ChangePwdDialog(Context context, SecretDatabaseHelper store,
			Handler handler) {
		super(context);

		this.context = context;
		this.store = store;
		this.handler = handler;
	}

	/**
	 * Any theme other than red, green or orange keeps the layout's default backgrounds.
	 */
	private void applyTheme() {
		if (AppConfig.themeColor.equals("red")) {
			titleText.setBackgroundResource(R.drawable.red_top_bg);
			pwdEditText.setBackgroundResource(R.xml.red_edittext_selector);
			newPwdEditText.setBackgroundResource(R.xml.red_edittext_selector);
			confirmNewPwdEditText
					.setBackgroundResource(R.xml.red_edittext_selector);
			cancelButton.setBackgroundResource(R.xml.red_btn_selector);
			okButton.setBackgroundResource(R.xml.red_btn_selector);
		} else if (AppConfig.themeColor.equals("green")) {
			titleText.setBackgroundResource(R.drawable.green_top_bg);
			pwdEditText.setBackgroundResource(R.xml.green_edittext_selector);
			newPwdEditText.setBackgroundResource(R.xml.green_edittext_selector);
			confirmNewPwdEditText
					.setBackgroundResource(R.xml.green_edittext_selector);
			cancelButton.setBackgroundResource(R.xml.green_btn_selector);
			okButton.setBackgroundResource(R.xml.green_btn_selector);
		} else if (AppConfig.themeColor.equals("orange")) {
			titleText.setBackgroundResource(R.drawable.orange_top_bg);
			pwdEditText.setBackgroundResource(R.xml.orange_edittext_selector);
			newPwdEditText
					.setBackgroundResource(R.xml.orange_edittext_selector);
			confirmNewPwdEditText
					.setBackgroundResource(R.xml.orange_edittext_selector);
			cancelButton.setBackgroundResource(R.xml.orange_btn_selector);
			okButton.setBackgroundResource(R.xml.orange_btn_selector);
		}
	}

	/**
	 * Returns null when every check passes, otherwise the first failing message. The old password
	 * is hashed only after the field checks pass. The new length of 6 to 16 is checked on
	 * the trimmed text, as at login.
	 */
	final String validateInput() {
		String msg = null;
		if (ImageUtils.isBlank(oldPwd)) {
			msg = "原通行密码不能为空";
		} else if (ImageUtils.isBlank(newPwd)) {
			msg = "新通行密码不能为空";
		} else if (newPwd.length() > 16 || newPwd.length() < 6) {
			msg = "通行密码长度必须在6到16之间";
		} else if (!newPwd.equals(confirmPwd)) {
			msg = "两次输入新通行密码不一致";
		} else if (!CryptoUtils.secureHash(oldPwd).equals(user.getPassword())) {
			msg = "原始通行密码输入错误";
		}
		return msg;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		this.setContentView(R.layout.change_pwd_dialog);
		titleText = (TextView) this.findViewById(R.id.dialog_title_textV);
		pwdEditText = (EditText) this.findViewById(R.id.pwd_editText);
		newPwdEditText = (EditText) this.findViewById(R.id.new_pwd_editText);
		confirmNewPwdEditText = (EditText) this
				.findViewById(R.id.confirm_new_pwd_editText);
		cancelButton = (Button) this.findViewById(R.id.change_pwd_dialog_cancel);
		okButton = (Button) this.findViewById(R.id.change_pwd_dialog_ok);

		// Runs after the lookups because it styles the views found above.
		applyTheme();
	}

	@Override
	protected void initListeners(Bundle savedInstanceState) {
		cancelButton.setOnClickListener(new CancelClickListener(this));
		okButton.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// validateInput and SubmitClickListener both read user and registerMode from here.
		user = store.getLogin();

		// Read after getLogin, from the same store.
		registerMode = store.isLoginEmpty();
	}
}
