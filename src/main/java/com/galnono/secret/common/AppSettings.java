package com.galnono.secret.common;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps every started activity, so that exit can close them all.
 */
public class AppSettings {
	private List<Activity> activities = new LinkedList<Activity>();

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
