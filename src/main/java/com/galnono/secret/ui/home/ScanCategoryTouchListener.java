/*
 * Switches the home view to the grouped list on touch: the flag is cleared first, then visibility
 * and theme styling are refreshed.
 */
package com.galnono.secret.ui.home;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the list by category.
 */
class ScanCategoryTouchListener implements View.OnTouchListener
{

	final HomeView homeView;

	ScanCategoryTouchListener(HomeView homeView)
	{
		this.homeView = homeView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		homeView.showList = false;
		homeView.updateListVisibility();
		homeView.applyTheme();
		// Returning false leaves the event unconsumed for the view's own handling.
		return false;
	}
}
