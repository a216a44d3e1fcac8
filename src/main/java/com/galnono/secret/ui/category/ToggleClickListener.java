/*
 * Switches the category list in and out of edit mode, updating the adapter and the button icon.
 */
package com.galnono.secret.ui.category;

import android.view.View;

import com.galnono.secret.R;
import com.galnono.secret.ui.base.ThrottledClickListener;

class ToggleClickListener extends ThrottledClickListener {
	final CategoryDialog owner;
	
	ToggleClickListener(CategoryDialog owner){
		super();
		this.owner = owner;
	}
	
	@Override
	public void onSingleClick(View v) {
		if (owner.editMode) {
			owner.adapter.setEditable(false);
			owner.toggleButton.setBackgroundResource(R.drawable.manager_icon);
			owner.editMode = false;
			// Leaving edit mode also clears any row loaded for renaming, so a later save adds a
			// new category.
			owner.resetForm();
		} else {
			owner.adapter.setEditable(true);
			owner.toggleButton.setBackgroundResource(R.drawable.ok_icon);
			owner.editMode = true;
		}
		// Redraws the rows so the adapter's new edit state shows at once.
		owner.adapter.notifyDataSetChanged();
	}
}
