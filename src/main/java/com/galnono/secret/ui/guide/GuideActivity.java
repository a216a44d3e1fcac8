/*
 * First-launch guide screen built on BaseActivity's hook methods. initViews reads FirstStart from
 * the "Config" preferences. If it is false, or if a backup Secret.db exists on external storage
 * and restoreBackup succeeds, it opens LoginActivity and finishes. loadData fills default data and
 * sets dataReady, which ButtonClickListener checks before leaving the guide. initListeners builds
 * three image pages into a GuidePagerAdapter, and PageChangeListener keeps the dot indicator on
 * the selected page. initListeners uses the views found in initViews, and loadData reads the
 * firstStart that initViews sets, so initViews has to run before both.
 */
package com.galnono.secret.ui.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galnono.secret.R;
import com.galnono.secret.common.FileUtils;
import com.galnono.secret.common.ImageUtils;
import com.galnono.secret.dao.SecretDatabaseHelper;
import com.galnono.secret.ui.base2.BaseActivity;
import com.galnono.secret.ui.login.LoginActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
	private ViewPager viewPager;
	private List pages;
	private GuidePagerAdapter adapter;
	private LinearLayout indicatorLayout;

	/**
	 * Shared with ButtonClickListener, which writes FirstStart through it.
	 */
	SharedPreferences preferences;
	/**
	 * Stays true unless initViews reads false from preferences, so loadData only skips default
	 * data after that read.
	 */
	private boolean firstStart = true;

	/**
	 * Package-visible so ButtonClickListener can read it. It stays false until initDefaultData
	 * returns true, and it is never set when firstStart is false.
	 */
	boolean dataReady = false;

	/**
	 * The image is 55% of the screen height with a top margin of 10%; for example, a screenHeight
	 * of 800 gives a 440px image placed 80px down. Only the last page keeps its button, sized
	 * 150x40 scaled by density and placed 5% of the screen height below the image.
	 */
	private View createPage(int imgId, boolean isLastPage) {
		View view = getLayoutInflater().inflate(R.layout.guide_page, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.guide_imageV);
		Button button = (Button) view.findViewById(R.id.btn_lastPager_start);
		imageView.setImageDrawable(ImageUtils.loadResourceDrawable(
				this.context, imgId));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (int) (screenHeight * 0.55));
		params.setMargins(0, (int) (screenHeight * 0.1), 0, 0);
		imageView.setLayoutParams(params);

		if (isLastPage) {
			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
					(int) (150 * density), (int) (40 * density));
			buttonParams.setMargins(0, (int) (screenHeight * 0.05), 0, 0);
			buttonParams.addRule(RelativeLayout.BELOW, R.id.guide_imageV);
			buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			button.setLayoutParams(buttonParams);
			// Only a density of exactly 0.75 swaps in the red selector; other densities keep the
			// layout's own background.
			if (density == 0.75) {
				button.setBackgroundResource(R.xml.red_btn_selector);
			}
			button.setOnClickListener(new ButtonClickListener(this));
		} else {
			button.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Rebuilds every dot on each call rather than toggling one, so the dot count always equals
	 * pages.size(). Each dot is 8 units square with 5 units on each side, scaled by density. With
	 * three pages and currentPage 2, dots 0 and 1 get circle_normal and dot 2 gets circle_focused.
	 */
	void updateIndicator(int currentPage) {
		this.indicatorLayout.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (8 * density), (int) (8 * density));
		params.setMargins((int) (5 * density), 0,
				(int) (5 * density), 0);

		for (int i = 0, count = pages.size(); i < count; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			if (currentPage == i) {
				imageView.setBackgroundResource(R.drawable.circle_focused);
			} else {
				imageView.setBackgroundResource(R.drawable.circle_normal);
			}
			indicatorLayout.addView(imageView);
		}
	}

	/**
	 * Copies the databases, files and shared_prefs folders from <external storage>/Secret/ into
	 * the app data folder (the parent of getFilesDir). The first IOException stops the copying and
	 * makes the result false; folders copied before the failure stay in place.
	 */
	private boolean restoreBackup() {
		boolean result = true;
		StringBuilder builder1 = new StringBuilder(Environment
				.getExternalStorageDirectory().getAbsolutePath());
		builder1.append(File.separator);
		builder1.append("Secret");
		builder1.append(File.separator);

		String backupPath = builder1.toString();

		StringBuilder builder2 = new StringBuilder(getFilesDir().getParent());
		builder2.append(File.separator);

		String dataPath = builder2.toString();

		try {
			FileUtils.copyDirectory(backupPath + "databases", dataPath
					+ "databases");
			FileUtils.copyDirectory(backupPath + "files", dataPath + "files");
			FileUtils.copyDirectory(backupPath + "shared_prefs", dataPath
					+ "shared_prefs");
		} catch (IOException e) {
			result = false;
			e.printStackTrace();
		}

		return result;
	}

	@Override
	protected void loadData() {
		// Default data is only created on first start; otherwise dataReady stays false.
		if (firstStart) {
			dataReady = SecretDatabaseHelper.getInstance(this.context)
					.initDefaultData();
		}
	}

	@Override
	protected void initViews(Bundle savedInstanceStatus) {
		preferences = context.getSharedPreferences("Config", MODE_PRIVATE);
		// The default of true means a fresh install, with no saved key, shows the guide.
		firstStart = preferences.getBoolean("FirstStart", true);

		if (!firstStart) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			StringBuffer buffer1 = new StringBuffer();
			buffer1.append(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
			buffer1.append(File.separator);
			buffer1.append("Secret");
			buffer1.append(File.separator);
			buffer1.append("databases");
			buffer1.append(File.separator);
			buffer1.append("Secret.db");

			String srcDir = buffer1.toString();
			// The presence of the backed-up database file alone decides whether a restore is
			// tried.
			boolean databaseExist = FileUtils.fileExists(srcDir);

			if (databaseExist) {
				boolean restored = restoreBackup();
				// If the restore fails, the code falls through and the guide is shown as on a
				// fresh start.
				if (restored) {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}

		// This runs even on the branches that called finish(), so initListeners still finds the
		// pager and indicator views.
		this.setContentView(R.layout.guide);
		this.viewPager = (ViewPager) findViewById(R.id.welcomePager);
		this.indicatorLayout = (LinearLayout) findViewById(R.id.page_indicator_layout);
	}

	@Override
	protected void onDataLoaded() {
	}

	@Override
	protected void initListeners(Bundle savedInstanceStatus) {
		View page1 = createPage(R.drawable.guide_img1, false);
		View page2 = createPage(R.drawable.guide_img2, false);
		View page3 = createPage(R.drawable.guide_img3, true);

		this.pages = new ArrayList();
		this.pages.add(page1);
		this.pages.add(page2);
		this.pages.add(page3);

		// The page list order sets the page positions, and only the third page carries the start
		// button.
		this.adapter = new GuidePagerAdapter(this.pages);
		this.viewPager.setAdapter(adapter);

		// Marks page 0 as focused to match the pager's starting page before any selection event
		// arrives.
		this.updateIndicator(0);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	protected void initData(Bundle savedInstanceStatus) {
	}
}
