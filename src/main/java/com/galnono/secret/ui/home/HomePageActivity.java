/*
 * Main screen: a ViewPager with three pages, the theme picker (0), the account list (1) and the
 * add/edit form (2). All three are built in initViews and share one SecretDatabaseHelper and one
 * HomeHandler. The page views post messages to HomeHandler, which calls back into the package
 * fields here to switch pages or refresh. Back returns to page 1, or on page 1 asks to exit. Icon
 * pictures come back through onActivityResult: camera (1) or gallery (2) results go to the crop
 * activity, and the crop result (3) is saved as a private JPEG and recorded under
 * currentCategoryId. The options menu backs up app data to external storage or opens the about
 * screen.
 */
package com.galnono.secret.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.galnono.secret.R;
import com.galnono.secret.common.FileUtils;
import com.galnono.secret.common.ImageUtils;
import com.galnono.secret.dao.SecretDatabaseHelper;
import com.galnono.secret.model.ImageInfo;
import com.galnono.secret.ui.account.AddAccountView;
import com.galnono.secret.ui.appinfo.AppInfoActivity;
import com.galnono.secret.ui.base2.BaseActivity;
import com.galnono.secret.ui.dialog.CommonDialog;
import com.galnono.secret.ui.guide.GuidePagerAdapter;
import com.galnono.secret.ui.theme.ThemePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends BaseActivity
{
	private View themePage;
	private View homePage;
	private View addPage;

	private GuidePagerAdapter pagerAdapter;

	HomeView homeView;
	AddAccountView addAccountView;

	private List views;
	private LayoutInflater inflater;
	private SecretDatabaseHelper dataManager;
	ViewPager viewPager;
	/**
	 * Holds the page selected last; HomePageChangeListener compares it with the new position
	 * before overwriting it.
	 */
	int currentPage;
	/**
	 * Static and set only by HomeHandler message 6; saveImageRecord files new icons under it.
	 */
	static int currentCategoryId;

	private CommonDialog exitDialog;

	/**
	 * Created at field initialization with this activity; it only reads the views when a message
	 * arrives, which is after initViews.
	 */
	private Handler handler = new HomeHandler(this);

	/**
	 * Writes into the app's private files at JPEG quality 100 and returns what compress reports.
	 * An IOException from opening, flushing or closing the file returns false.
	 */
	private boolean saveBitmap(Bitmap bitmap, String fileName)
	{
		try
		{
			FileOutputStream out = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			return saved;
		}

		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Asks an external crop activity for a 1:1 crop scaled to 80x80 and returned inline in the
	 * result intent ("return-data"). Request code 3 routes that result to the crop branch of
	 * onActivityResult.
	 */
	private void cropImage(Uri uri)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");

		// 宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// 截图尺寸
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);

		// 输出图片格式
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		// 不启用人脸识别
		intent.putExtra("noFaceDetection", true);

		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private void saveImageRecord(String fileName)
	{
		// Records the saved file as type 1 under the category last sent by message 6.
		ImageInfo imageInfo = new ImageInfo();
		imageInfo.setCategoryId(currentCategoryId);
		imageInfo.setFileName(fileName);
		imageInfo.setType(1);
		dataManager.saveImage(imageInfo);
	}

	/**
	 * Both cancel paths are off, so the dialog only closes through its own buttons.
	 */
	private void showExitDialog()
	{
		exitDialog = new CommonDialog(this, this.getResources().getString(
				R.string.homepage_back_tips), 1, new ExitDialogCallback(this));
		exitDialog.setDialogTitle("退出提示");
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.setCancelable(false);
		exitDialog.show();
	}

	/**
	 * Only the list and form pages are re-themed here; the theme picker page is not touched.
	 */
	final void refreshAll()
	{
		this.homeView.applyTheme();
		this.addAccountView.applyTheme();
	}

	/**
	 * Checks the mount state first, so the copy is never tried without external storage, and shows
	 * one of three toasts: success, copy failure, or no storage found.
	 */
	private void backupToSdCard()
	{
		if (FileUtils.isExternalStorageMounted())
		{
			boolean result = copyDatabasesToSdCard();
			if (result)
			{
				showToast("成功备份至SD卡");
			}

			else
			{
				showToast("备份至SD卡失败");
			}
		}

		else
		{
			showToast("未检测到SD卡，备份失败");
		}
	}

	/**
	 * Mirror of GuideActivity.restoreBackup with source and target swapped: it copies databases,
	 * files and shared_prefs from the app data folder into <external storage>/Secret/. The first
	 * IOException stops the copy and returns false.
	 */
	private boolean copyDatabasesToSdCard()
	{
		boolean result = true;
		StringBuilder builder1 = new StringBuilder(getFilesDir().getParent());
		builder1.append(File.separator);

		String dataPath = builder1.toString();

		StringBuilder builder2 = new StringBuilder(Environment
				.getExternalStorageDirectory().getAbsolutePath());
		builder2.append(File.separator);
		builder2.append("Secret");
		builder2.append(File.separator);

		String backupPath = builder2.toString();

		try
		{
			FileUtils.copyDirectory(dataPath + "databases", backupPath
					+ "databases");
			FileUtils.copyDirectory(dataPath + "files", backupPath + "files");
			FileUtils.copyDirectory(dataPath + "shared_prefs", backupPath
					+ "shared_prefs");
		}

		catch (IOException e)
		{
			result = false;
			e.printStackTrace();
		}

		return result;
	}
	
	private void openAppInfo()
	{
		Intent intent = new Intent(this,AppInfoActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void loadData()
	{

	}

	@Override
	protected void initViews(Bundle savedInstanceStatus)
	{
		viewPager = new ViewPager(context);
		setContentView(viewPager);
		dataManager = SecretDatabaseHelper.getInstance(context);
		// The database is opened before the views are built because HomeView loads accounts and
		// categories in its constructor.
		dataManager.openDatabase();

		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		homeView = new HomeView(context, inflater, dataManager, handler);
		addAccountView = new AddAccountView(this, context, inflater, dataManager,
				handler);
		ThemePicker themePicker = new ThemePicker(context, inflater, handler);

		themePage = themePicker.getRootView();
		homePage = homeView.getView();
		addPage = addAccountView.getRootView();

		// The order here defines the page indices used by HomeHandler, dispatchKeyEvent and
		// HomePageChangeListener: 0 theme, 1 list, 2 form.
		views = new ArrayList();
		views.add(themePage);
		views.add(homePage);
		views.add(addPage);

		pagerAdapter = new GuidePagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(1, false);
		// Set by hand because the page change listener is only attached later, in initListeners.
		currentPage = 1;
	}

	@Override
	protected void onDataLoaded()
	{

	}

	@Override
	protected void initListeners(Bundle savedInstanceStatus)
	{
		viewPager.setOnPageChangeListener(new HomePageChangeListener(this));
	}

	@Override
	protected void initData(Bundle savedInstanceStatus)
	{

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean handled;

		// Only the first BACK key-down is taken, so holding the key does not repeat the action.
		// The event is consumed, so the default back handling does not run; all other keys go to
		// the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			if (viewPager.getCurrentItem() == 1)
			{
				showExitDialog();
			}

			else
			{
				viewPager.setCurrentItem(1, true);
			}

			handled = true;
		}

		else
		{
			handled = super.dispatchKeyEvent(event);
		}

		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				// Camera result: the picture is expected at <external storage>/Secret/temp.jpg,
				// and nothing happens if that file is missing.
				case 1:
					String path = Environment.getExternalStorageDirectory()
							+ File.separator + "Secret" + File.separator
							+ "temp.jpg";
					File updateFile = new File(path);

					if (updateFile.exists())
					{
						Uri uri = Uri.fromFile(updateFile);
						cropImage(uri);
					}

					break;
				case 2:
					// Gallery result: the chosen picture's Uri is cropped; a missing intent or Uri
					// is ignored.
					if (data != null && data.getData() != null)
					{
						Uri uri = data.getData();
						cropImage(uri);
					}

					break;
				case 3:
					if (data != null)
					{
						if (data.getParcelableExtra("data") != null)
						{
							Bitmap photo = data.getParcelableExtra("data");
							if (photo != null)
							{
								// File names come from ImageUtils.getTimestamp plus ".jpg", so
								// each crop gets a new file.
								String timestamp = ImageUtils.getTimestamp();
								String fileName = timestamp + ".jpg";
								if (saveBitmap(photo, fileName))
								{
									saveImageRecord(fileName);
								}
								// The icon dialog is shown again whether or not saving worked, so
								// the user returns to picking.
								addAccountView.showIconDialog();
							}
						}
					}

					break;
				default:
					break;
			}
		}

		else if (resultCode == RESULT_CANCELED)
		{
			addAccountView.showIconDialog();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	// 创建options menu菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Item ids Menu.FIRST and Menu.FIRST + 1 are the ones onOptionsItemSelected switches on.
		menu.add(Menu.NONE, Menu.FIRST, 0, "SD卡备份").setIcon(
				android.R.drawable.ic_menu_save);
		menu.add(Menu.NONE, Menu.FIRST + 1, 0, "关于软件")
				.setIcon(
						android.R.drawable.ic_menu_info_details);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case Menu.FIRST:
				backupToSdCard();
				break;

			case Menu.FIRST + 1:
				openAppInfo();
				break;
		}

		// Returns true for every item, including ids it does not handle.
		return true;
	}
}
