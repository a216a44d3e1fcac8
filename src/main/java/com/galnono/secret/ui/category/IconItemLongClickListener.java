/*
 * Handles long presses in the icon grid. The default icon at position 0 shows a toast, the add
 * tile is ignored, and any other image opens the delete confirmation.
 */
package com.galnono.secret.ui.category;

import android.view.View;
import android.widget.AdapterView;

import com.galnono.secret.common.ImageUtils;
import com.galnono.secret.model.ImageInfo;

class IconItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final IconDialog owner;
	
	IconItemLongClickListener(IconDialog owner){
		this.owner = owner;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (position == 0) {
			ImageUtils.showToast(owner.context, "默认图片无法删除!");
			// Returning true consumes the press after the toast.
			return true;
		}
		if (position == owner.iconList.size() - 1) {
			// For the add tile, returning false leaves the long press unconsumed.
			return false;
		}
		ImageInfo item = (ImageInfo) owner.iconList.get(position);
		owner.confirmDelete(item);
		return true;
	}

}
