package com.galnono.secret.ui.category;

import android.content.Intent;
import android.view.View;

import com.galnono.secret.ui.base.ThrottledClickListener;

/**
 * Asks for an image to pick, and the result returns to activity under request code 2.
 */
class AlbumClickListener extends ThrottledClickListener {
	final IconDialog owner;

	AlbumClickListener(IconDialog owner){
		super();
		this.owner = owner;
	}

	@Override
	public void onSingleClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		owner.activity.startActivityForResult(intent, 2);
		owner.popupWindow.dismiss();
	}
}
