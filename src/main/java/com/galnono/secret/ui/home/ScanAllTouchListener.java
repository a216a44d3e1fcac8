/*
 * Switches the home view to the flat list on touch: the flag is set first, then visibility and
 * theme styling are refreshed.
 */
package com.galnono.secret.ui.home;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the flat list.
 */
class ScanAllTouchListener implements View.OnTouchListener
{

	final HomeView homeView;

	ScanAllTouchListener(HomeView homeView)
	{
		this.homeView = homeView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		homeView.showList = true;
		homeView.updateListVisibility();
		homeView.applyTheme();
		// Returning false leaves the event unconsumed, so the view still gets its own touch
		// handling.
		return false;
	}
}
