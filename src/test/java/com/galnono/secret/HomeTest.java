/*
 * Exercises the home screen's three pager pages: theme at 0, the account lists at 1 and the add or
 * edit form at 2. The tests cover search, switching between flat and category lists, adding,
 * editing and deleting accounts, and theme change. They also cover the options menu's backup and
 * about items, and the back key's return and exit. Accounts are stored directly with saveAccount
 * or through the form, and results are checked in both the views and the database.
 */
package com.galnono.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnono.secret.common.AppConfig;
import com.galnono.secret.common.utils.CryptoUtils;
import com.galnono.secret.model.Category;
import com.galnono.secret.model.Photo;
import com.galnono.secret.ui.appinfo.AppInfoActivity;
import com.galnono.secret.ui.guide.GuideActivity;
import com.galnono.secret.ui.home.HomePageActivity;
import com.galnono.secret.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

public class HomeTest extends AppTestBase {

	private static String rowText(ListView list, int position, int id) {
		// Builds a fresh row from the adapter to read its text, which also works for rows not laid
		// out on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static void touch(View view) {
		// Only ACTION_DOWN at 0,0 is sent, which is enough to run the view's OnTouchListener.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private HomePageActivity homeWithAccounts() {
		start(GuideActivity.class);
		register(PWD, "hint");
		// alice goes to category 1 and hero to category 4; both share one creation time, and hero
		// is saved second.
		saveAccount("alice@mail", "pw-alice", "work", 1);
		saveAccount("hero", "pw-hero", "game night", 4);
		return start(HomePageActivity.class);
	}

	@Test
	public void listShowsNewestFirstSearchesAndSwitchesViews() {
		HomePageActivity home = homeWithAccounts();
		assertEquals(1, pager(home).getCurrentItem());
		ListView list = find(home, R.id.home_listV);
		assertEquals(2, list.getCount());
		// hero, saved second, is row 0, so the newer account is listed first.
		assertEquals("hero", rowText(list, 0, R.id.home_item_account));
		assertEquals("game night", rowText(list, 0, R.id.home_item_remark));

		// Upper-case "WORK" still finds alice by her remark "work", so the search ignores case and
		// looks at remarks as well as account names.
		type(home.getWindow().getDecorView(), R.id.home_search_editText, "WORK");
		assertEquals(1, list.getCount());
		assertEquals("alice@mail", rowText(list, 0, R.id.home_item_account));
		// "her" matches part of hero's account name.
		type(home.getWindow().getDecorView(), R.id.home_search_editText, "her");
		assertEquals("hero", rowText(list, 0, R.id.home_item_account));
		// Clearing the box brings back both accounts.
		type(home.getWindow().getDecorView(), R.id.home_search_editText, "");
		assertEquals(2, list.getCount());

		ExpandableListView groups = home.findViewById(R.id.home_expandable_listV);
		touch(home.findViewById(R.id.scan_category_btn));
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, groups.getVisibility());
		// There is one group per category: the 4 defaults.
		assertEquals(4, groups.getExpandableListAdapter().getGroupCount());
		// Group 3 is category 4, which holds only hero.
		assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(3));
		touch(home.findViewById(R.id.scan_all_btn));
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, groups.getVisibility());
	}

	@Test
	public void categoryViewGroupsAccountsOfHighCategoryIds() {
		register(PWD, "hint");
		// 130 categories on top of the 4 defaults give ids up to 134, in order.
		for (int i = 1; i <= 130; i++) {
			Category category = new Category();
			category.setCategoryName("c" + i);
			category.setUserDefine(1);
			db().saveCategory(category);
		}
		saveAccount("late", "pw", "", 130);
		HomePageActivity home = start(HomePageActivity.class);
		ExpandableListView groups = home.findViewById(R.id.home_expandable_listV);
		// Category id 130 is the 130th stored category, so its group sits at index 129 and holds
		// the one account.
		assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(129));
	}

	@Test
	public void addSavesEncryptedAccountAndListShowsIt() {
		HomePageActivity home = home();
		click(find(home, R.id.home_top_add_imageV));
		// The add button turns the pager to the form page, index 2.
		assertEquals(2, pager(home).getCurrentItem());
		pickCategoryAndIcon(home, 0, 1);
		// Picking category row 0 fills the category button with that row's name; icon 1 of it is
		// stored as email_01.png, checked below.
		assertEquals("邮箱", ((TextView) find(home, R.id.add_category_btn)).getText().toString());
		View root = home.getWindow().getDecorView();
		type(root, R.id.add_account_editText, "bob");
		type(root, R.id.add_pwd_editText, "pw 123");
		type(root, R.id.add_remark_editText, "note");
		click(find(home, R.id.add_save_btn));

		assertEquals("保存成功！", toast());
		assertEquals(1, pager(home).getCurrentItem());
		Photo saved = (Photo) db().getAllAccounts().get(0);
		assertEquals("bob", saved.getAccount());
		// The stored password is hex ciphertext under secondaryKey and decrypts back with its
		// inner space intact.
		assertEquals("pw 123", CryptoUtils.decryptFromHex(saved.getPassword(), AppConfig.secondaryKey));
		assertEquals(Integer.valueOf(1), saved.getCategoryId());
		assertEquals("email_01.png", saved.getImageName());
		// After saving, the pager is back on the list and the new account is row 0.
		assertEquals("bob", rowText((ListView) find(home, R.id.home_listV), 0, R.id.home_item_account));
	}

	@Test
	public void addFormRefusesMissingFields() {
		HomePageActivity home = home();
		click(find(home, R.id.home_top_add_imageV));
		// The checks run in this order: category, then account, then password; the icon button
		// also needs a category first.
		click(find(home, R.id.add_save_btn));
		assertEquals("请选择类别", toast());
		click(find(home, R.id.add_icon_imageV));
		assertEquals("请先选择分类！", toast());
		pickCategoryAndIcon(home, 1, 0);
		click(find(home, R.id.add_save_btn));
		assertEquals("帐号不能为空", toast());
		type(home.getWindow().getDecorView(), R.id.add_account_editText, "bob");
		// A password of only spaces is refused as empty.
		type(home.getWindow().getDecorView(), R.id.add_pwd_editText, "  ");
		click(find(home, R.id.add_save_btn));
		assertEquals("密码不能为空", toast());
		// No refused save wrote anything.
		assertTrue(db().getAllAccounts().isEmpty());
	}

	@Test
	public void editingKeepsIdAndCreationTimeFromEitherList() {
		HomePageActivity home = homeWithAccounts();
		// Row 1 is alice, the older account.
		itemClick((ListView) find(home, R.id.home_listV), 1);
		assertEquals(2, pager(home).getCurrentItem());
		assertEquals("编辑帐号", ((TextView) find(home, R.id.add_title_textV)).getText().toString());
		// The form shows the decrypted password.
		assertEquals("pw-alice", ((EditText) find(home, R.id.add_pwd_editText)).getText().toString());
		type(home.getWindow().getDecorView(), R.id.add_remark_editText, "home");
		click(find(home, R.id.add_save_btn));

		List<?> accounts = db().getAllAccounts();
		assertEquals(2, accounts.size());
		// alice stays at index 1 of the stored list, so saving did not move her ahead of hero.
		Photo edited = (Photo) accounts.get(1);
		// The edit updated record 1 instead of adding a new one, and kept its creation time.
		assertEquals(Integer.valueOf(1), edited.getPhotoId());
		assertEquals("2013-01-01 10:00:00", edited.getCreateTime());
		assertEquals("home", edited.getRemark());

		touch(home.findViewById(R.id.scan_category_btn));
		ExpandableListView groups = home.findViewById(R.id.home_expandable_listV);
		// Only group 3 is expanded, so flat rows 0 to 3 are the four headers and row 4 is hero,
		// group 3's first child.
		groups.expandGroup(3);
		itemClick(groups, 4);
		assertEquals("pw-hero", ((EditText) find(home, R.id.add_pwd_editText)).getText().toString());
	}

	@Test
	public void longPressDeletesAfterConfirmInEitherList() {
		HomePageActivity home = homeWithAccounts();
		ListView list = find(home, R.id.home_listV);
		// Row 0 is hero, which is deleted, leaving alice.
		longPress(list, 0);
		click(dialog().findViewById(R.id.common_dialog_ok));
		assertEquals(1, db().getAllAccounts().size());
		assertEquals(1, list.getCount());

		ExpandableListView groups = home.findViewById(R.id.home_expandable_listV);
		touch(home.findViewById(R.id.scan_category_btn));
		groups.expandGroup(0);
		Dialog before = dialog();
		// With group 0 expanded, flat row 0 is its header: the listener returns false and no new
		// dialog appears.
		assertFalse(groups.getOnItemLongClickListener().onItemLongClick(groups, null, 0, 0));
		assertEquals(before, dialog());
		// Flat row 1 is alice, group 0's only child; cancel keeps her and confirm deletes her.
		longPress(groups, 1);
		click(dialog().findViewById(R.id.common_dialog_cancel));
		assertEquals(1, db().getAllAccounts().size());
		longPress(groups, 1);
		click(dialog().findViewById(R.id.common_dialog_ok));
		assertTrue(db().getAllAccounts().isEmpty());
	}

	@Test
	public void themeIsSavedRestylesAndIsUsedNextStart() {
		HomePageActivity home = home();
		click(find(home, R.id.home_top_theme_imageV));
		// The theme button turns to page 0.
		assertEquals(0, pager(home).getCurrentItem());
		click(find(home, R.id.theme_green_view));

		// The choice is stored under "Theme" in the Config preferences.
		assertEquals("green", app.getSharedPreferences("Config", 0).getString("Theme", null));
		assertEquals(R.drawable.green_bar_bg, shadowOf(find(home, R.id.menu_layout).getBackground()).getCreatedFromResId());
		// The form page's save button is restyled too, once the pager shows it.
		pager(home).setCurrentItem(2);
		assertEquals(R.xml.green_btn_selector, shadowOf(find(home, R.id.add_save_btn).getBackground()).getCreatedFromResId());

		// Resetting the static shows that the login screen reads the stored theme back into
		// AppConfig.themeColor.
		AppConfig.themeColor = "red";
		LoginActivity login = start(LoginActivity.class);
		assertEquals("green", AppConfig.themeColor);
		assertEquals(R.drawable.green_top_bg, shadowOf(login.findViewById(R.id.login_title_btn).getBackground()).getCreatedFromResId());
	}

	@Test
	public void backupCopiesDataToSdCardOrSaysThereIsNone() {
		HomePageActivity home = home();
		app.getSharedPreferences("Config", 0).edit().putBoolean("FirstStart", false).commit();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Backup runs from menu item Menu.FIRST; with storage mounted it writes the database and
		// the Config preferences under Secret on external storage.
		shadowOf(home).clickMenuItem(Menu.FIRST);
		assertEquals("成功备份至SD卡", toast());
		File backup = new File(Environment.getExternalStorageDirectory(), "Secret");
		assertTrue(new File(backup, "databases/Secret.db").exists());
		assertTrue(new File(backup, "shared_prefs/Config.xml").exists());

		// With storage removed, the same item only reports failure.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		shadowOf(home).clickMenuItem(Menu.FIRST);
		assertEquals("未检测到SD卡，备份失败", toast());
	}

	@Test
	public void aboutOpensAppInfo() {
		HomePageActivity home = home();
		// Menu.FIRST + 1 is the about item, which starts AppInfoActivity; that activity is then
		// built from the same intent.
		shadowOf(home).clickMenuItem(Menu.FIRST + 1);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(AppInfoActivity.class.getName(), next.getComponent().getClassName());
		AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class, next).setup().get();
		assertTrue(((TextView) info.findViewById(R.id.app_info_textV1)).getText().toString().contains("密码盒子"));
	}

	@Test
	public void backReturnsToListThenAsksAndExitsEveryActivity() {
		// The login activity is kept so the test can check that the exit finishes it too.
		LoginActivity login = register(PWD, "hint");
		HomePageActivity home = start(HomePageActivity.class);
		click(find(home, R.id.home_top_theme_imageV));
		// Back on the theme page returns to the list page without a dialog.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, pager(home).getCurrentItem());
		assertNull(dialog());

		// Back on the list page asks first; confirming finishes both this activity and the earlier
		// login activity.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(home.getString(R.string.homepage_back_tips),
				((TextView) dialog().findViewById(R.id.common_dialog_message)).getText().toString());
		click(dialog().findViewById(R.id.common_dialog_ok));
		assertTrue(home.isFinishing());
		assertTrue(login.isFinishing());
	}
}
