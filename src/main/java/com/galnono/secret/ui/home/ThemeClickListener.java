/*
 * Posts empty message 4 to the home view's handler instead of turning the page inside the click
 * callback itself.
 */
package com.galnono.secret.ui.home;

import android.view.View;

import com.galnono.secret.ui.base.ThrottledClickListener;

/**
 * Turns to the theme page.
 */
class ThemeClickListener extends ThrottledClickListener
{

	final HomeView homeView;

	ThemeClickListener(HomeView homeView)
	{
		this.homeView = homeView;
	}

	@Override
	public void onSingleClick(View v)
	{
		homeView.handler.sendEmptyMessage(4);
	}
}
