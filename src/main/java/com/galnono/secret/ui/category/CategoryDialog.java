/*
 * Dialog that lists categories and adds, renames or deletes them, reporting changes to the
 * caller's resultHandler. Row clicks go through CategoryItemClickListener, which reports the pick
 * and closes the dialog. Row actions from CategoryAdapter reach CategoryMessageHandler, which
 * either deletes a row or loads it into the form for renaming. SaveClickListener and
 * ToggleClickListener read and write the package-visible fields (categoryId, userDefine, editMode,
 * cursor and adapter) directly. The result codes sent to the caller are 1 for a pick, 2 for a
 * delete and 3 for a rename.
 */
package com.galnono.secret.ui.category;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galnono.secret.R;
import com.galnono.secret.common.AppConfig;
import com.galnono.secret.common.ImageUtils;
import com.galnono.secret.dao.SecretDatabaseHelper;
import com.galnono.secret.ui.account.category.CategoryAdapter;
import com.galnono.secret.ui.dialog.BaseDialog;

import java.util.List;

public class CategoryDialog extends BaseDialog {
	EditText nameEdit;

	Button submitButton;

	/**
	 * A value of -2 means no row is loaded, so a save inserts a new category. Any other value is
	 * set by a rename pick and makes the next save update that row.
	 */
	int categoryId = -2;

	/**
	 * Saved as userDefine. A rename takes the picked row's value, and resetForm puts back 1.
	 */
	int userDefine = 1;

	/**
	 * Mirrors whether the adapter shows its edit controls. ToggleClickListener flips it, and
	 * refreshList reapplies it to the adapter.
	 */
	boolean editMode = false;

	ImageButton toggleButton;


	CategoryAdapter adapter;

	/**
	 * This is the cursor the adapter currently holds. CategoryItemClickListener reads rows from it
	 * by position, and dismiss closes it.
	 */
	Cursor cursor;

	Handler resultHandler;

	SecretDatabaseHelper dataStore;

	Context context;

	private Handler messageHandler = new CategoryMessageHandler(this);

	private ListView listView;

	private TextView titleView;

	public CategoryDialog(Context context, Handler resultHandler,
			SecretDatabaseHelper dataStore){
		super(context);
		this.context = context;
		this.resultHandler = resultHandler;
		this.dataStore = dataStore;
	}

	/**
	 * Queries again and gives the new cursor to the adapter, keeping this field in step with what
	 * the list shows. The edit state is reapplied so a refresh does not drop the edit controls.
	 */
	final void refreshList() {
		cursor = dataStore.queryCategories();
		adapter.changeCursor(cursor);
		adapter.setEditable(editMode);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.select_category_dialog);
		titleView = (TextView) findViewById(R.id.dialog_title_textV);
		toggleButton = (ImageButton) findViewById(R.id.add_category_dialog_imageBtn);
		listView = (ListView) findViewById(R.id.add_category_dialog_listV);
		nameEdit = (EditText) findViewById(R.id.add_category_dialog_editText);
		submitButton = (Button) findViewById(R.id.add_category_dialog_btn);

		toggleButton.setBackgroundResource(R.drawable.manager_icon);
		
		applyTheme();
	}

	private void applyTheme() {
		if (AppConfig.themeColor.equals("red")) {
			submitButton.setBackgroundResource(R.xml.red_btn_selector);
			nameEdit.setBackgroundResource(R.xml.red_edittext_selector);
			titleView.setBackgroundResource(R.drawable.red_top_bg);
		}else if(AppConfig.themeColor.equals("green")){
			submitButton.setBackgroundResource(R.xml.green_btn_selector);
			nameEdit.setBackgroundResource(R.xml.green_edittext_selector);
			titleView.setBackgroundResource(R.drawable.green_top_bg);
		}else if(AppConfig.themeColor.equals("orange")){
			submitButton.setBackgroundResource(R.xml.orange_btn_selector);
			nameEdit.setBackgroundResource(R.xml.orange_edittext_selector);
			titleView.setBackgroundResource(R.drawable.orange_top_bg);
		}
	}

	/**
	 * Refuses while the category still has images, then while it still has accounts, showing a
	 * toast and changing nothing in either case. On success it deletes the row, updates the form
	 * and list, and sends result code 2 with the deleted id.
	 */
	void deleteCategory(int categoryId) {
		List list = dataStore.getImagesByCategory(categoryId);
		if (list != null && list.size() > 0) {
			ImageUtils.showToast(context, "需先删除此分类下的图片！");
			return;
		}

		List accountList = dataStore.getAccountsByCategory(categoryId);
		if (accountList != null && accountList.size() > 0) {
			ImageUtils.showToast(context, "需先删除此分类下的帐号信息！");
			return;
		}

		dataStore.deleteCategory(categoryId);

		// If the deleted row was the one loaded for renaming, the form goes back to add mode, so a
		// later save cannot try to update a row that is gone.
		if (this.categoryId == categoryId)
			resetForm();

		refreshList();

		ImageUtils.showToast(context, "删除成功！");

		Message msg = new Message();
		msg.what = 2;
		msg.obj = categoryId;
		this.resultHandler.sendMessage(msg);

	}

	/**
	 * Returns the form to add mode, with an empty name, the add label, userDefine 1 and categoryId
	 * -2.
	 */
	final void resetForm() {
		nameEdit.setText("");
		submitButton.setText("添  加");
		userDefine = 1;
		categoryId = -2;
	}

	@Override
	protected void initListeners(Bundle savedInstanceState) {
		toggleButton.setOnClickListener(new ToggleClickListener(this));
		submitButton.setOnClickListener(new SaveClickListener(this));

		// The adapter gets messageHandler, so its row delete and rename actions go to
		// CategoryMessageHandler. This step uses listView, so it must run after initViews has set
		// it.
		cursor = dataStore.queryCategories();
		adapter = new CategoryAdapter(context, cursor, messageHandler);

		listView.setAdapter(adapter);

		listView
				.setOnItemClickListener(new CategoryItemClickListener(this));
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	public void dismiss() {
		// The cursor is closed here, so CategoryItemClickListener reads the row before it calls
		// dismiss.
		if (cursor != null)
			cursor.close();

		super.dismiss();
	}

}
