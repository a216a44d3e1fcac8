/*
 * Base lifecycle for activities: onCreate registers the activity, hides the title, marks it as
 * current, caches screen metrics once, then calls initViews, initListeners and initData in that
 * order. On the first onResume, message 0 goes to StartHandler with a 300 ms delay, and through
 * InitTask this runs loadData on a background thread and onDataLoaded afterwards on the main
 * thread. Later resumes call onResumeAgain instead.
 */
package com.galnono.secret.ui.base2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Toast;

import com.galnono.secret.common.CacheHolder;

/**
 * 
 * Activity基类
 */
public abstract class BaseActivity extends Activity {

	/**
	 * These are static and filled by the first activity created, so a width of zero means not yet
	 * measured.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static float density = 0;
	public static float densityDpi = 0;

	public Context context;

	private static BaseActivity instance = null;

	private boolean firstResume = true;

	private Handler handler = new StartHandler(this);

	public static void setCurrent(BaseActivity activity) {
		instance = activity;
	}

	/**
	 * 初始化屏幕分辨率
	 */
	private void initScreenMetrics() {
		if (screenWidth == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			density = dm.density;
			densityDpi = dm.densityDpi;
		}
	}

	public void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	protected void onResumeAgain() {

	}

	protected abstract void initViews(Bundle savedInstanceState);

	protected abstract void initListeners(Bundle savedInstanceState);

	protected abstract void loadData();

	protected abstract void onDataLoaded();

	protected abstract void initData(Bundle savedInstanceState);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CacheHolder.getSettings().addActivity(this);	
		// requestWindowFeature must come before setContentView, which subclasses call in initViews
		// below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCurrent(this);
		context = this;
		initScreenMetrics();
		initViews(savedInstanceState);
		initListeners(savedInstanceState);
		initData(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
			// 0 is the only message code StartHandler acts on; the delay lets the first frame come
			// up before loading starts.
			handler.sendEmptyMessageDelayed(0, 300);
		} else {
			onResumeAgain();
		}
	}

}
