/*
 * Pager adapter over a fixed list of prebuilt Views, used by both the guide and the home screen.
 * Each page's key object is the View itself, so instantiateItem adds and returns the same View,
 * destroyItem removes it, and isViewFromObject compares by identity.
 */
package com.galnono.secret.ui.guide;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
	private List pages;

	public GuidePagerAdapter(List pages) {
		// The list reference is kept as given, so the page count follows that list's size.
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

}
