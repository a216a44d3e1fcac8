/*
 * Forwards clicks to onSingleClick only when the shared ThrottleGuard allows them.
 */
package com.galnono.secret.ui.base;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

	public abstract void onSingleClick(View v);

	@Override
	public void onClick(View v) {
		if (ThrottleGuard.getInstance().isClickAllowed()) {
			onSingleClick(v);
		}
	}
}
