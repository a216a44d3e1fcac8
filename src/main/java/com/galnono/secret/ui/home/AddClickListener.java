package com.galnono.secret.ui.home;

import android.view.View;

import com.galnono.secret.ui.base.ThrottledClickListener;

/**
 * Opens an empty form on the add page.
 */
class AddClickListener extends ThrottledClickListener
{

	final HomeView homeView;

	AddClickListener(HomeView homeView)
	{
		this.homeView = homeView;
	}

	@Override
	public void onSingleClick(View v)
	{
		homeView.handler.sendEmptyMessage(3);
	}
}
