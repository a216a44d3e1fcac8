/*
 * Passes list item clicks to onSingleItemClick only when the shared ThrottleGuard allows them, so
 * an allowed item click also blocks any throttled button click within the next 300 ms.
 */
package com.galnono.secret.ui.base;

import android.view.View;
import android.widget.AdapterView;

// 处理点击item，只响应第一次点击

public abstract class ThrottledItemClickListener implements AdapterView.OnItemClickListener {

	public abstract void onSingleItemClick(AdapterView<?> parent, View view, int position, long id);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (ThrottleGuard.getInstance().isClickAllowed()) {
			onSingleItemClick(parent, view, position, id);
		}
	}
}
