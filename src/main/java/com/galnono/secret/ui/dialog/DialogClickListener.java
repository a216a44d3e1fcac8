/*
 * Handles both CommonDialog buttons. The dialog is dismissed first, then the clicked view's id
 * picks onCancel or onConfirm on the callback; a null callback or any other id only dismisses.
 */
package com.galnono.secret.ui.dialog;

import android.view.View;

import com.galnono.secret.R;
import com.galnono.secret.ui.base.ThrottledClickListener;

class DialogClickListener extends ThrottledClickListener {

	final CommonDialog dialog;

	DialogClickListener(CommonDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onSingleClick(View v) {
		dialog.dismiss();
		switch (v.getId()) {
		case R.id.common_dialog_cancel:
			if (dialog.callback != null) {
				dialog.callback.onCancel();
			}
			break;
		case R.id.common_dialog_ok:
			if (dialog.callback != null) {
				dialog.callback.onConfirm();
			}
			break;
		default:
			break;
		}

	}
}
