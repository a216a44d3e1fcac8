/*
 * Selects the green theme in its ThemePicker when the swatch is clicked, subject to the shared
 * click throttle.
 */
package com.galnono.secret.ui.theme;

import android.view.View;

import com.galnono.secret.ui.base.ThrottledClickListener;

class GreenThemeListener extends ThrottledClickListener{

	final ThemePicker picker;

	GreenThemeListener(ThemePicker picker) {
		this.picker = picker;
	}

	@Override
	public void onSingleClick(View v) {
		picker.setTheme("green");
	}

}
