/*
 * Saves the category form. It inserts a new category when no row is loaded and renames the loaded
 * row otherwise, refreshing the list on success.
 */
package com.galnono.secret.ui.category;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galnono.secret.common.ImageUtils;
import com.galnono.secret.model.Category;
import com.galnono.secret.ui.base.ThrottledClickListener;

class SaveClickListener extends ThrottledClickListener {
	final CategoryDialog owner;
	
	SaveClickListener(CategoryDialog owner){
		super();
		this.owner = owner;
	}
	@Override
	public void onSingleClick(View v) {
		// The name is trimmed before the blank check, so a name made only of spaces is rejected.
		String categoryName = owner.nameEdit.getText().toString().trim();
		if (ImageUtils.isBlank(categoryName)) {
			ImageUtils.showToast(owner.context, "类别名称不能为空");
			return;
		}
		Category category = new Category();
		category.setCategoryName(categoryName);
		category.setUserDefine(owner.userDefine);

		// A false return from saveCategory is reported as a name that already exists, in both
		// branches.
		if (owner.categoryId == -2) {
			if (owner.dataStore.saveCategory(category)) {
				ImageUtils.showToast(owner.context, "添加成功！");
				// Only the name is cleared, so the form stays in add mode with categoryId -2 for
				// the next entry.
				owner.nameEdit.setText("");
				owner.refreshList();
			} else {
				ImageUtils.showToast(owner.context, "类别名称已存在!");
			}

		} else {
			// Setting the id makes this save a rename of the loaded row, which is then reported to
			// the caller as result code 3.
			category.setCategoryId(owner.categoryId);
			if (owner.dataStore.saveCategory(category)) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("categoryId", owner.categoryId);
				bundle.putString("categoryName", categoryName);
				msg.obj = bundle;
				msg.what = 3;
				owner.resultHandler.sendMessage(msg);
				ImageUtils.showToast(owner.context, "更新成功！");
				// Returns the form to add mode, so the next save inserts instead of renaming
				// again.
				owner.resetForm();
				owner.refreshList();
			} else {
				ImageUtils.showToast(owner.context, "类别名称已存在!");
			}

		}
	}
}
