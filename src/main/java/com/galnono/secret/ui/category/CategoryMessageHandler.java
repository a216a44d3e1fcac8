/*
 * Handles the row actions that CategoryAdapter posts for a CategoryDialog. Code 1 carries an
 * Integer id and deletes that category. Code 2 carries a Bundle and loads that row into the form
 * for renaming. Any other code is ignored.
 */
package com.galnono.secret.ui.category;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class CategoryMessageHandler extends Handler {
	final CategoryDialog owner;
	
	CategoryMessageHandler(CategoryDialog owner){
		super();
		this.owner = owner;
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			int categoryId = (Integer) msg.obj;
			owner.deleteCategory(categoryId);
			break;
		}
		case 2: {
			Bundle data = (Bundle) msg.obj;
			String name = data.getString("categoryName");
			owner.categoryId = data.getInt("categoryId");
			// Keeps the row's own userDefine, so a rename saves it unchanged.
			owner.userDefine = data.getInt("userDefine");
			owner.nameEdit.setText(name);
			// Places the cursor at the end of the loaded name.
			owner.nameEdit.setSelection(name.length());
			owner.submitButton.setText("重命名");
			break;
		}
		default:
			break;
		}
	}
}
