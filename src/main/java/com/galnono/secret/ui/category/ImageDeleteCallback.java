/*
 * Runs when the image delete confirmation is answered. On confirm, it deletes the image only if
 * the store reports the image is not in use. Cancelling does nothing.
 */
package com.galnono.secret.ui.category;

import com.galnono.secret.common.ImageUtils;
import com.galnono.secret.model.ImageInfo;
import com.galnono.secret.ui.dialog.DialogCallback;

class ImageDeleteCallback implements DialogCallback {
	final IconDialog owner;
	
	private final ImageInfo item;

	ImageDeleteCallback(IconDialog owner, ImageInfo item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onConfirm() {
		// 检查是否被引用
		if (owner.store.isImageInUse(item.getItemId())) {
			ImageUtils.showToast(owner.context, "所选图片被引用，删除失败！");
			return;
		}

		owner.deleteImage(item);

	}

	@Override
	public void onCancel() {

	}
}
