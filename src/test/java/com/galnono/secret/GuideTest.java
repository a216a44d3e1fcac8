/*
 * Covers the first-start guide: three pages with one indicator dot each, and a start button that
 * waits for the default data. It also checks the defaults loaded on first start, the skip straight
 * to the password screen on later starts, and restoring a backup from external storage.
 */
package com.galnono.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.galnono.secret.common.FileUtils;
import com.galnono.secret.dao.SecretDatabaseHelper;
import com.galnono.secret.ui.guide.GuideActivity;
import com.galnono.secret.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class GuideTest extends AppTestBase {

	private static String next(Activity activity) {
		// Fails with a NullPointerException if nothing was started.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstStartLoadsDefaultsThenStartOpensPasswordScreen() {
		GuideActivity guide = start(GuideActivity.class);
		ViewPager pager = find(guide, R.id.welcomePager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((LinearLayout) find(guide, R.id.page_indicator_layout)).getChildCount());

		pager.setCurrentItem(2);
		click(find(guide, R.id.btn_lastPager_start));
		assertEquals(LoginActivity.class.getName(), next(guide));

		SecretDatabaseHelper db = db();
		// The defaults are 4 categories holding 32 icons across category ids 1 to 4.
		assertEquals(4, db.getAllCategories().size());
		int icons = 0;
		for (int category = 1; category <= 4; category++) {
			icons += db.getImagesByCategory(category).size();
		}
		assertEquals(32, icons);

		GuideActivity later = start(GuideActivity.class);
		// After the first start, a second start finishes at once and forwards to the password
		// screen.
		assertTrue(later.isFinishing());
		assertEquals(LoginActivity.class.getName(), next(later));
	}

	@Test
	public void startBeforeDataLoadsAsksToWait() {
		// Built without idle, so the 300 ms start-up message has not run and the default data is
		// not loaded yet.
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		((ViewPager) find(guide, R.id.welcomePager)).setCurrentItem(2);
		click(find(guide, R.id.btn_lastPager_start));
		assertEquals("正在初始化数据,请5秒后重试……", toast());
		assertNull(shadowOf(guide).getNextStartedActivity());
		// FirstStart still reads true, whether stored or defaulted, since the refused start stored
		// nothing.
		assertTrue(app.getSharedPreferences("Config", 0).getBoolean("FirstStart", true));
	}

	@Test
	public void firstStartRestoresBackupAndOpensPasswordScreen() throws Exception {
		register(PWD, "hint");
		File data = app.getFilesDir().getParentFile();
		File backup = new File(Environment.getExternalStorageDirectory(), "Secret");
		// Copies the registered database into the Secret backup folder, then deletes the live one
		// and clears statics so the app looks freshly installed.
		FileUtils.copyDirectory(data + "/databases", backup + "/databases");
		new File(backup, "files").mkdirs();
		new File(backup, "files/icon.jpg").createNewFile();
		new File(backup, "shared_prefs").mkdirs();
		app.deleteDatabase("Secret.db");
		resetStatics();

		GuideActivity guide = start(GuideActivity.class);
		assertEquals(LoginActivity.class.getName(), next(guide));
		assertTrue(new File(app.getFilesDir(), "icon.jpg").exists());
		// A stored login taken from the backup shows the database came back.
		assertFalse(db().isLoginEmpty());
	}
}
