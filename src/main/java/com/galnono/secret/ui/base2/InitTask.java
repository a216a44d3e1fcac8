/*
 * Runs the activity's loadData on a background thread, then its onDataLoaded on the main thread;
 * no parameter is read and the result is always null.
 */
package com.galnono.secret.ui.base2;

import android.content.Context;
import android.os.AsyncTask;

public class InitTask extends AsyncTask<String, Integer, String> {
	final BaseActivity activity;

	public InitTask(BaseActivity activity, Context context) {
		super();
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		activity.loadData();
		return null;
	}

	@Override
	protected void onPostExecute(String value) {
		activity.onDataLoaded();
	}
}
