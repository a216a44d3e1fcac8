/*
 * Reacts to page changes on the home pager. Moving from the form (page 2) to the list (page 1)
 * reloads the list from the database and clears the form if it was in edit mode. Every selection
 * then records the new page in activity.currentPage.
 */
package com.galnono.secret.ui.home;

import android.support.v4.view.ViewPager;

class HomePageChangeListener implements ViewPager.OnPageChangeListener
{

	final HomePageActivity activity;

	HomePageChangeListener(HomePageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// Must read currentPage before the assignment below, since it needs the page being left.
		if (activity.currentPage == 2 && position == 1)
		{
			activity.homeView.reload();

			if (activity.addAccountView.isEditMode())
			{
				activity.addAccountView.clearForm();
			}
		}

		// Kept for every selection so the next change can tell which page it came from.
		activity.currentPage = position;
	}

}
