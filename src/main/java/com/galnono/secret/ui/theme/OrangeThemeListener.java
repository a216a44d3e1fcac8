/*
 * Selects the orange theme in its ThemePicker on a click that the shared throttle lets through.
 */
package com.galnono.secret.ui.theme;

import android.view.View;

import com.galnono.secret.ui.base.ThrottledClickListener;

class OrangeThemeListener extends ThrottledClickListener{

	final ThemePicker picker;

	OrangeThemeListener(ThemePicker picker) {
		this.picker = picker;
	}

	@Override
	public void onSingleClick(View v) {
		picker.setTheme("orange");
	}

}
