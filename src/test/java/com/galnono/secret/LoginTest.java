/*
 * Drives the login screen under Robolectric to check registration, login, changing the password
 * and the upgrade of a version-1 database. Each test sets up its data through the base-class
 * helpers, acts through the screen's views, then checks the stored login row through db() and the
 * static AppConfig.secondaryKey. That static key is state shared across tests and the app: login
 * is expected to fill it in again, and account passwords are checked by decrypting them with it.
 * The last test writes a version-1 database file by hand before the activity starts, so the
 * helper's upgrade runs on first open.
 */
package com.galnono.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.galnono.secret.common.AppConfig;
import com.galnono.secret.common.utils.CryptoUtils;
import com.galnono.secret.common.utils.Md5Hasher;
import com.galnono.secret.dao.SecretDatabaseHelper;
import com.galnono.secret.model.Banner;
import com.galnono.secret.model.Photo;
import com.galnono.secret.ui.home.HomePageActivity;
import com.galnono.secret.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class LoginTest extends AppTestBase {

	/**
	 * True only when the next started intent targets HomePageActivity, false when nothing was
	 * started. Robolectric takes that intent off its queue, so a second call after the same
	 * navigation returns false.
	 */
	private static boolean wentHome(LoginActivity login) {
		android.content.Intent next = shadowOf(login).getNextStartedActivity();
		return next != null && next.getComponent().getClassName().equals(HomePageActivity.class.getName());
	}

	/**
	 * Fills only the password field, which is the login path once a login row exists, then reports
	 * whether home was opened.
	 */
	private static boolean logIn(LoginActivity login, String pwd) {
		type(login.getWindow().getDecorView(), R.id.login_pwd_editText, pwd);
		click(login.findViewById(R.id.login_confirm_btn));
		return wentHome(login);
	}

	@Test
	public void registerStoresHashTipsAndKeyThenOpensHome() {
		LoginActivity login = register(PWD, "my tips");
		Banner user = db().getLogin();
		// The row holds secureHash of the password, not the password itself. The key column holds
		// AppConfig.secondaryKey encrypted under a seed built from the password, so knowing the
		// password is enough to recover the key.
		assertEquals(CryptoUtils.secureHash(PWD), user.getPassword());
		assertEquals("my tips", user.getPasswordTips());
		assertEquals(AppConfig.secondaryKey, CryptoUtils.decryptFromHex(user.getThreeDesKey(), CryptoUtils.buildKeySeed(PWD)));
		assertTrue(wentHome(login));
	}

	@Test
	public void registerRefusesBadPasswords() {
		LoginActivity login = start(LoginActivity.class);
		View root = login.getWindow().getDecorView();
		// Each row is password, confirmation and expected toast. The lengths 5 and 17 sit just
		// outside the 6 to 16 range. A confirmation of " " gets the empty-confirmation message, so
		// whitespace alone counts as empty.
		String[][] cases = {
				{"", "", "通行密码不能为空"},
				{"12345", "12345", "通行密码长度必须在6到16之间"},
				{"12345678901234567", "12345678901234567", "通行密码长度必须在6到16之间"},
				{"123456", " ", "确认密码不能为空"},
				{"123456", "1234567", "两次输入密码不一致"}};
		for (String[] c : cases) {
			type(root, R.id.login_pwd_editText, c[0]);
			type(root, R.id.login_confirm_pwd_editText, c[1]);
			click(login.findViewById(R.id.login_confirm_btn));
			assertEquals(c[2], toast());
		}
		// None of the refused attempts wrote a login row or opened home.
		assertTrue(db().isLoginEmpty());
		assertFalse(wentHome(login));
	}

	@Test
	public void loginRefusesWrongPasswordsThenRecoversKeyAndSavesTips() {
		register(PWD, "hint");
		String key = AppConfig.secondaryKey;
		// The key is cleared so that the final assertion proves login decrypted it again, rather
		// than finding the value left by register.
		AppConfig.secondaryKey = null;
		LoginActivity login = start(LoginActivity.class);

		EditText tips = login.findViewById(R.id.login_pwd_tips_editText);
		// The tips field starts hidden but already holds the stored tip, and each click on the
		// image toggles it.
		assertEquals(View.GONE, tips.getVisibility());
		assertEquals("hint", tips.getText().toString());
		click(login.findViewById(R.id.login_pwd_tips_imageV));
		assertEquals(View.VISIBLE, tips.getVisibility());
		click(login.findViewById(R.id.login_pwd_tips_imageV));
		assertEquals(View.GONE, tips.getVisibility());

		// A single space is refused as empty, not checked against the hash.
		assertFalse(logIn(login, " "));
		assertEquals("通行密码不能为空", toast());
		assertFalse(logIn(login, "secret13"));
		assertEquals("通行密码输入错误", toast());

		// Tips edited before a successful login are written back to the login row.
		tips.setText("new hint");
		assertTrue(logIn(login, PWD));
		assertEquals(key, AppConfig.secondaryKey);
		assertEquals("new hint", db().getLogin().getPasswordTips());
	}

	/**
	 * Opens the dialog, fills the old, new and confirm fields, then presses OK. The dialog is
	 * returned so the caller can see whether it closed (success) or stayed open (refusal).
	 */
	private Dialog changePassword(LoginActivity login, String old, String pwd, String confirm) {
		click(login.findViewById(R.id.login_chage_pwd_btn));
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		type(root, R.id.pwd_editText, old);
		type(root, R.id.new_pwd_editText, pwd);
		type(root, R.id.confirm_new_pwd_editText, confirm);
		click(dialog.findViewById(R.id.change_pwd_dialog_ok));
		return dialog;
	}

	@Test
	public void changedPasswordLogsInAndAccountsStillDecrypt() {
		register(PWD, "hint");
		// This account is encrypted before the change. It must still decrypt with the key restored
		// by logging in with the new password.
		saveAccount("mail", "plain pw", "", 1);
		LoginActivity login = start(LoginActivity.class);

		// The new password has spaces around it. Afterwards the old password fails and the same
		// padded string logs in.
		Dialog dialog = changePassword(login, PWD, " newpass1 ", " newpass1 ");
		assertEquals("密码修改成功", toast());
		assertFalse(dialog.isShowing());

		// A new activity, so login runs on a screen without the closed dialog.
		LoginActivity again = start(LoginActivity.class);
		assertFalse(logIn(again, PWD));
		assertTrue(logIn(again, " newpass1 "));
		Photo stored = (Photo) db().getAllAccounts().get(0);
		assertEquals("plain pw", CryptoUtils.decryptFromHex(stored.getPassword(), AppConfig.secondaryKey));
	}

	@Test
	public void changePasswordRefusesBadInput() {
		register(PWD, "hint");
		String hash = db().getLogin().getPassword();
		LoginActivity login = start(LoginActivity.class);
		// Each row is old password, new password, confirmation and expected toast. Every refusal
		// leaves the dialog open, and the stored hash must be unchanged after all of them.
		String[][] cases = {
				{" ", "newpass1", "newpass1", "原通行密码不能为空"},
				{PWD, "", "", "新通行密码不能为空"},
				{PWD, "new", "new", "通行密码长度必须在6到16之间"},
				{PWD, "newpass1", "newpass2", "两次输入新通行密码不一致"},
				{"secret13", "newpass1", "newpass1", "原始通行密码输入错误"}};
		for (String[] c : cases) {
			Dialog dialog = changePassword(login, c[0], c[1], c[2]);
			assertEquals(c[3], toast());
			assertTrue(dialog.isShowing());
			// The refused dialog is closed before the next button click opens another one.
			dialog.dismiss();
		}
		assertEquals(hash, db().getLogin().getPassword());
	}

	@Test
	public void versionOneDatabaseUpgradesAndFirstLoginMovesAccountsToNewKey() {
		// The version-1 accounts below are encrypted under keys derived from a device id, and this
		// one is what the telephony shadow reports.
		String deviceId = "860000000000001";
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(deviceId);
		File file = app.getDatabasePath("Secret.db");
		file.getParentFile().mkdirs();
		// The schema is built by hand with no key column in LoginInfo. setVersion(1) makes the
		// helper run its upgrade when the app first opens the file.
		SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
		v1.execSQL("create table AccountInfo(_id integer primary key autoincrement,account text not null,"
				+ "password text not null,remark text not null,categoryName text not null,imageName text not null,"
				+ "createTime text not null,categoryId integer not null,imageId integer not null)");
		v1.execSQL("create table CategoryInfo(_id integer primary key autoincrement,name text not null,userDefine boolean not null)");
		v1.execSQL("create table ImageInfo(_id integer primary key autoincrement,name text not null,"
				+ "userDefine boolean not null,categoryId integer not null)");
		v1.execSQL("create table LoginInfo(_id integer primary key,password text not null,passwordTips text)");
		// Row 1 holds the Md5Hasher hex of PWD, the old hash format. Row 2 is extra and must come
		// through the upgrade untouched.
		v1.execSQL("insert into LoginInfo values(1, ?, 'hint')", new Object[] {new Md5Hasher(PWD.getBytes()).computeHex()});
		v1.execSQL("insert into LoginInfo values(2, 'second', null)");
		// This account is encrypted under a key derived from a different device id. Its stored
		// password must stay byte-for-byte as written.
		String otherDevice = CryptoUtils.encryptToHex("other pw", CryptoUtils.deriveKey("A1000012345678"));
		v1.execSQL("insert into AccountInfo(account,password,remark,categoryName,imageName,createTime,categoryId,imageId)"
				+ " values('old phone', ?, '', '邮箱', 'default_img.png', '2012', 1, 0)",
				new Object[] {otherDevice});
		v1.execSQL("insert into AccountInfo(account,password,remark,categoryName,imageName,createTime,categoryId,imageId)"
				+ " values('mail', ?, '', '邮箱', 'default_img.png', '2013', 1, 0)",
				new Object[] {CryptoUtils.encryptToHex("plain pw", CryptoUtils.deriveKey(deviceId))});
		v1.setVersion(1);
		v1.close();

		LoginActivity login = start(LoginActivity.class);
		// The password matches the old-format hash, and this first login is what moves the
		// accounts to the new key.
		assertTrue(logIn(login, PWD));

		SecretDatabaseHelper db = db();
		// After that login the row carries a key wrapped under the password seed. The account made
		// on this device now decrypts with that key.
		assertEquals(AppConfig.secondaryKey, CryptoUtils.decryptFromHex(db.getLogin().getThreeDesKey(), CryptoUtils.buildKeySeed(PWD)));
		Photo stored = (Photo) db.getAllAccounts().get(0);
		assertEquals("plain pw", CryptoUtils.decryptFromHex(stored.getPassword(), AppConfig.secondaryKey));
		assertEquals(otherDevice, ((Photo) db.getAllAccounts().get(1)).getPassword());
		// Row 2's password is still the raw value it was inserted with.
		Cursor second = db.getReadableDatabase().rawQuery("select password from LoginInfo where _id = ?", new String[] {"2"});
		second.moveToFirst();
		assertEquals("second", second.getString(0));
		second.close();
	}
}
