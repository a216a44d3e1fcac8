/*
 * Selects the red theme in its ThemePicker when the swatch is clicked, if the shared throttle
 * allows it.
 */
package com.galnono.secret.ui.theme;

import android.view.View;

import com.galnono.secret.ui.base.ThrottledClickListener;

class RedThemeListener extends ThrottledClickListener{

	final ThemePicker picker;

	RedThemeListener(ThemePicker picker) {
		this.picker = picker;
	}
	
	@Override
	public void onSingleClick(View v) {
		picker.setTheme("red");
	}

}
