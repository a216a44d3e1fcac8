/*
 * Grid dialog for choosing a category's icon, and for adding or deleting the category's images.
 * The grid shows a default icon, then the category's stored images, then an add tile. Tapping an
 * icon reports it through resultHandler. Tapping the add tile opens a bottom popup whose buttons
 * pick an image from the album or the camera. A long press on a stored image asks for
 * confirmation, and ImageDeleteCallback then checks the image is unused before deleteImage removes
 * it. The listeners reach into this dialog's package-visible fields (iconList, tempFile,
 * popupWindow, store, activity, context).
 */
package com.galnono.secret.ui.category;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnono.secret.R;
import com.galnono.secret.common.AppConfig;
import com.galnono.secret.common.ImageUtils;
import com.galnono.secret.dao.SecretDatabaseHelper;
import com.galnono.secret.model.ImageInfo;
import com.galnono.secret.ui.account.category.ImageGridAdapter;
import com.galnono.secret.ui.dialog.BaseDialog;
import com.galnono.secret.ui.dialog.CommonDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IconDialog extends BaseDialog {

	/**
	 * Rebuilt by buildIconList. Index 0 is the default icon and the last index is the add tile,
	 * with any stored images between them. For example, 2 stored images give size 4 with the add
	 * tile at index 3. Both item listeners rely on this layout.
	 */
	List iconList;

	private ImageGridAdapter iconAdapter;

	Context context;

	Handler resultHandler;

	private Handler messageHandler;

	/**
	 * The file the camera writes to. It stays null until the first showPopup call creates it.
	 */
	File tempFile;

	private int categoryId;

	SecretDatabaseHelper store;

	private GridView iconGrid;

	private TextView titleView;

	Activity activity;
	
	private View anchorView;
	
	private CommonDialog confirmDialog;
	
	private Button cameraButton;
	private Button albumButton;
	
	PopupWindow popupWindow;
	
	private View popupView;
	

	public IconDialog(Activity activity, Context context, View parent,
			Handler resultHandler, Handler messageHandler, int categoryId,
			SecretDatabaseHelper store){
		super(context);
		this.context = context;
		this.resultHandler = resultHandler;
		this.messageHandler = messageHandler;
		this.categoryId = categoryId;
		this.store = store;
		this.activity = activity;
		this.anchorView = parent;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.select_icon_dialog);
		iconGrid = (GridView) findViewById(R.id.add_icon_dialog_gridV);
		titleView = (TextView) findViewById(R.id.dialog_title_textV);

		iconAdapter = new ImageGridAdapter(context);
		iconAdapter.setItems(buildIconList());
		iconGrid.setNumColumns(3);
		iconGrid.setAdapter(iconAdapter);
	}
	
	private void applyTheme() {
		if (AppConfig.themeColor.equals("red")) {
			titleView.setBackgroundResource(R.drawable.red_top_bg);
		}else if(AppConfig.themeColor.equals("green")){
			titleView.setBackgroundResource(R.drawable.green_top_bg);
		}else if(AppConfig.themeColor.equals("orange")){
			titleView.setBackgroundResource(R.drawable.orange_top_bg);
		}
	}

	@Override
	protected void initListeners(Bundle savedInstanceState) {
		iconGrid
				.setOnItemClickListener(new IconItemClickListener(this));
		iconGrid
				.setOnItemLongClickListener(new IconItemLongClickListener(this));
	}

	/**
	 * The confirmation cannot be cancelled by a back press or an outside tap. The actual deletion
	 * happens in ImageDeleteCallback.onConfirm.
	 */
	void confirmDelete(ImageInfo item) {
		confirmDialog = new CommonDialog(context,
				"确定删除吗?", 1, new ImageDeleteCallback(this, item));
		confirmDialog.setDialogTitle("删除提示");
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setCancelable(false);
		confirmDialog.show();
	}

	/**
	 * Replaces iconList with a new list on each call and returns it. The adapter and the listeners
	 * therefore see the same list object.
	 */
	private List buildIconList() {
		iconList = new ArrayList();

		ImageInfo defaultIcon = new ImageInfo();

		// Id 0 with type 0 marks the built-in default.
		defaultIcon.setItemId(0);
		defaultIcon.setFileName("default_img.png");
		defaultIcon.setType(0);
		defaultIcon.setCategoryId(categoryId);
		iconList.add(defaultIcon);

		// A null or empty result leaves just the default icon and the add tile.
		List images = store.getImagesByCategory(categoryId);
		if (images != null && images.size() > 0) {
			for (Iterator iterator = images.iterator(); iterator.hasNext();) {
				ImageInfo img = (ImageInfo) iterator.next();
				iconList.add(img);
			}
		}

		ImageInfo addIcon = new ImageInfo();
		// Item id -1 marks the add tile.
		addIcon.setItemId(-1);
		addIcon.setFileName("red_add_image_icon.png");
		addIcon.setType(0);
		addIcon.setCategoryId(categoryId);
		iconList.add(addIcon);

		return iconList;
	}

	/**
	 * For an image of type 1, the stored image file is removed as well as its row. The grid is
	 * then rebuilt from the store, and result code 5 is sent with the image id.
	 */
	void deleteImage(ImageInfo item) {
		if (item.getType() == 1) {
			// 删除原文件
			ImageUtils.deleteImageFile(context, item);
		}

		store.deleteImage(item.getItemId());

		iconAdapter.setItems(buildIconList());
		iconAdapter.notifyDataSetChanged();

		// 发送更新消息
		Message msg = new Message();
		msg.what = 5;
		msg.obj = item.getItemId();
		resultHandler.sendMessage(msg);
	}

	/**
	 * The popup view, its listeners and the window are built on the first call and reused
	 * afterwards. The theme colours are applied only when the window is created. After showing the
	 * popup at the bottom of the anchor view, the method sends code 6 with the category id to
	 * messageHandler.
	 */
	final void showPopup() {

		if (popupView == null) {
			popupView = LayoutInflater.from(context).inflate(
					R.layout.popup, null);
			this.albumButton = (Button)popupView.findViewById(R.id.add_image_from_album_btn);
			this.cameraButton = (Button)popupView.findViewById(R.id.add_image_from_camera_btn);
			albumButton.setOnClickListener(new AlbumClickListener(this));
			cameraButton.setOnClickListener(new CameraClickListener(this));
		}

		if (popupWindow == null) {
			popupWindow = new PopupWindow(popupView,
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable(context
					.getResources()));
			popupWindow.setAnimationStyle(R.style.popu_animation);
			if(AppConfig.themeColor.equals("red")){
				albumButton.setBackgroundResource(R.xml.red_btn_selector);
				cameraButton.setBackgroundResource(R.xml.red_btn_selector);
			}else if(AppConfig.themeColor.equals("green")){
				albumButton.setBackgroundResource(R.xml.green_btn_selector);
				cameraButton.setBackgroundResource(R.xml.green_btn_selector);
			}else if(AppConfig.themeColor.equals("orange")){
				albumButton.setBackgroundResource(R.xml.orange_btn_selector);
				cameraButton.setBackgroundResource(R.xml.orange_btn_selector);
			}
		}

		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

		if (tempFile == null) {
			// Uses a Secret folder under external storage and creates it when missing.
			File destDir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "Secret");
			if (!destDir.exists()) {
				destDir.mkdirs();
			}

			// Set before this method returns, so a tap on the camera button, which the UI thread
			// handles later, finds tempFile set.
			tempFile = new File(destDir.getAbsoluteFile() + File.separator
					+ "temp.jpg");
		}
		
		Message msg = new Message();
		msg.what = 6;
		msg.obj = categoryId;
		messageHandler.sendMessage(msg);
	}

	/**
	 * True when the device reports either a front camera or a camera feature.
	 */
	final boolean hasCamera() {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FRONT)
				|| context.getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_CAMERA);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		applyTheme();
	}

}
