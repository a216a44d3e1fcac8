/*
 * Forwards the guide pager's page selections to GuideActivity.updateIndicator so the focused dot
 * follows the page; the scroll callbacks do nothing.
 */
package com.galnono.secret.ui.guide;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener
{

	final GuideActivity activity;

	PageChangeListener(GuideActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		activity.updateIndicator(position);
	}

}
