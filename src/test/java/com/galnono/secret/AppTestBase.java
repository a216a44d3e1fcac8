/*
 * Base for the Robolectric tests: before each test it clears the app's singletons, so every test
 * gets a fresh database helper and settings cache. It offers helpers that act as a user does:
 * typing, throttle-free clicks, list taps and long presses. Shortcuts walk the guide, registration
 * and home screens, or store accounts straight into the database. Most actions idle the main
 * looper afterward, so delayed messages and posted work have run before the test checks anything.
 */
package com.galnono.secret;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.galnono.secret.common.AppConfig;
import com.galnono.secret.common.CacheHolder;
import com.galnono.secret.common.utils.CryptoUtils;
import com.galnono.secret.dao.SecretDatabaseHelper;
import com.galnono.secret.model.Photo;
import com.galnono.secret.ui.base.ThrottleGuard;
import com.galnono.secret.ui.guide.GuideActivity;
import com.galnono.secret.ui.home.HomePageActivity;
import com.galnono.secret.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** Shared set-up: fresh statics each test, and small steps a user takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String PWD = "secret12";
	protected Application app;

	@Before
	public void resetStatics() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// These private statics are cleared through reflection; without this, a helper from the
		// previous test's database would carry over.
		setStatic(SecretDatabaseHelper.class, "instance", null);
		setStatic(CacheHolder.class, "settings", null);
		// Each test starts from the red theme, whatever the last test chose.
		AppConfig.themeColor = "red";
		// AsyncTask work runs inline on the calling thread, so background loading is done by the
		// time the caller continues.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Lets the 300 ms start-up message and what it posts run. */
	protected static void idle() {
		// 400 ms covers the 300 ms delay with room to spare.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/** A click after the throttle window, as a person clicks. */
	protected static void click(View view) {
		try {
			// Dropping the guard instance resets the throttle, so back-to-back clicks in a test
			// are not swallowed as double clicks.
			setStatic(ThrottleGuard.class, "instance", null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		view.performClick();
		idle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The first shown view with this id under root. */
	@SuppressWarnings("unchecked")
	protected static <T extends View> T find(View root, int id) {
		// Views that are GONE or INVISIBLE are skipped with everything below them, so views on
		// hidden pages or lists are never returned.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root.getId() == id) {
			return (T) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), id);
				if (found != null) {
					return (T) found;
				}
			}
		}
		return null;
	}

	protected static <T extends View> T find(Activity activity, int id) {
		return find(activity.getWindow().getDecorView(), id);
	}

	protected static void type(View root, int id, String text) {
		((EditText) find(root, id)).setText(text);
	}

	/** Starts an activity with no earlier start left in the queue. */
	protected <T extends Activity> T start(Class<T> type) {
		// Drains earlier queued start intents so that a later getNextStartedActivity sees only
		// what this activity starts.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		// The activity is built and set up directly, not taken from the start queue.
		T activity = Robolectric.buildActivity(type).setup().get();
		idle();
		return activity;
	}

	protected LoginActivity register(String pwd, String tips) {
		LoginActivity login = start(LoginActivity.class);
		View root = login.getWindow().getDecorView();
		type(root, R.id.login_pwd_editText, pwd);
		type(root, R.id.login_confirm_pwd_editText, pwd);
		type(root, R.id.login_pwd_tips_editText, tips);
		click(find(root, R.id.login_confirm_btn));
		return login;
	}

	/** First start (default categories and icons), register, then the home screen as login opens it. */
	protected HomePageActivity home() {
		start(GuideActivity.class);
		register(PWD, "tips");
		return start(HomePageActivity.class);
	}

	protected static ViewPager pager(Activity activity) {
		// The ViewPager is taken as the first child of the content frame.
		return (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A tap on a list, grid or dialog row, after the throttle window. */
	protected static void itemClick(AdapterView<?> view, int position) {
		try {
			setStatic(ThrottleGuard.class, "instance", null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// The view argument is null and the id equals the position.
		view.performItemClick(null, position, position);
		idle();
	}

	protected static void longPress(AdapterView<?> view, int position) {
		// Calls the listener directly, so no throttle applies and the listener's return value is
		// discarded.
		view.getOnItemLongClickListener().onItemLongClick(view, null, position, position);
		idle();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected Photo saveAccount(String account, String pwd, String remark, int categoryId) {
		Photo photo = new Photo();
		photo.setAccount(account);
		// The password is stored encrypted under AppConfig.secondaryKey, so the edit form can
		// decrypt it back.
		photo.setPassword(CryptoUtils.encryptToHex(pwd, AppConfig.secondaryKey));
		photo.setRemark(remark);
		photo.setCategoryId(categoryId);
		photo.setCategoryName("分类" + categoryId);
		photo.setImageId(0);
		photo.setImageName("default_img.png");
		// Every account saved here shares this creation time; the edit test checks that it
		// survives a save.
		photo.setCreateTime("2013-01-01 10:00:00");
		db().saveAccount(photo);
		return photo;
	}

	/** Picks the category and icon at these rows through the form's own dialogs. */
	protected static void pickCategoryAndIcon(Activity home, int category, int icon) {
		click(find(home, R.id.add_category_btn));
		itemClick(dialog().findViewById(R.id.add_category_dialog_listV), category);
		click(find(home, R.id.add_icon_imageV));
		itemClick(dialog().findViewById(R.id.add_icon_dialog_gridV), icon);
	}

	protected SecretDatabaseHelper db() {
		SecretDatabaseHelper helper = SecretDatabaseHelper.getInstance(app);
		// Opens the database on every call, so tests can query it right after resetStatics.
		helper.openDatabase();
		return helper;
	}
}
