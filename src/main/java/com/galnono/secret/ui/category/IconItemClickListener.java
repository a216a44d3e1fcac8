/*
 * Handles taps in the icon grid. A tap on the last cell (the add tile) closes the dialog and opens
 * the add-image popup. A tap on any other icon sends result code 4 with the icon's id, file name
 * and type, then closes the dialog.
 */
package com.galnono.secret.ui.category;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.galnono.secret.model.ImageInfo;
import com.galnono.secret.ui.base.ThrottledItemClickListener;

class IconItemClickListener extends ThrottledItemClickListener {
	final IconDialog owner;
	
	IconItemClickListener(IconDialog owner){
		super();
		this.owner = owner;
	}
	@Override
	public void onSingleItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The last index is always the add tile. For example, with iconList size 4, a tap at
		// position 3 opens the popup instead of reporting an icon.
		if (position == owner.iconList.size() - 1) {
			owner.dismiss();
			owner.showPopup();
			return;
		}

		ImageInfo item = (ImageInfo) owner.iconList.get(position);

		Message msg = new Message();
		msg.what = 4;
		Bundle bundle = new Bundle();
		bundle.putInt("imageId", item.getItemId());
		bundle.putString("imageName", item.getFileName());
		// The image's type is reported under the userDefine key. The default icon sends 0.
		bundle.putInt("userDefine", item.getType());
		msg.obj = bundle;
		owner.resultHandler.sendMessage(msg);

		owner.dismiss();
	}

}
