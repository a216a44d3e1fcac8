/*
 * Finds the launcher activity through the package manager's launch intent and starts it with
 * AsyncTask work run inline. It then advances the main looper one second and walks the visible
 * view tree depth-first, printing it.
 */
package com.galnono.secret;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;


/**
 * The app's start: Robolectric plays the Android host. Launches the launcher activity as a fresh
 * install, lets its start-up data load and prints the texts the screen shows. No test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		// AsyncTask work runs on the calling thread, so start-up loading finishes inside setup()
		// instead of on a background executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws if the launcher class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
		// Advances the main looper clock by one second and runs the tasks that come due, such as
		// delayed callbacks posted during start-up.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		System.out.println("== " + controller.get().getClass().getSimpleName() + " ==");
		print(controller.get().getWindow().getDecorView());
	}

	/**
	 * A hidden view skips its whole subtree. TextViews and their subclasses print their text.
	 * Other leaves print their class, plus the resource entry name when the id is positive.
	 * ViewGroups recurse into their children in order.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (!(view instanceof ViewGroup)) {
			System.out.println("[" + view.getClass().getSimpleName() + (view.getId() > 0
					? " " + view.getResources().getResourceEntryName(view.getId()) : "") + "]");
		} else {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
