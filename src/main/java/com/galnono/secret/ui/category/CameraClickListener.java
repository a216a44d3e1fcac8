/*
 * Starts the system camera from the icon picker's popup, asking it to write the photo to the
 * owner's tempFile with request code 1. On a device with no camera it shows a toast and leaves the
 * popup open.
 */
package com.galnono.secret.ui.category;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.galnono.secret.common.ImageUtils;
import com.galnono.secret.ui.base.ThrottledClickListener;

class CameraClickListener extends ThrottledClickListener {
	final IconDialog owner;
	
	CameraClickListener(IconDialog owner){
		super();
		this.owner = owner;
	}
	
	@Override
	public void onSingleClick(View v) {
		if (owner.hasCamera()) {
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(owner.tempFile));
			owner.activity.startActivityForResult(intent, 1);
			// The popup is dismissed only after the capture intent has been started.
			owner.popupWindow.dismiss();
		} else {
			ImageUtils.showToast(owner.context,
					"未找到拍照设备！");
		}
	}
}
