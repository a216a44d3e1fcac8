/*
 * Turns a tap on an account row in the category view into message 2 on the home view's handler.
 * The message carries that row's Photo, taken from the shared category adapter.
 */
package com.galnono.secret.ui.home;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Opens the tapped account of a category for editing.
 */
class CategoryChildClickListener implements ExpandableListView.OnChildClickListener
{

	final HomeView homeView;

	CategoryChildClickListener(HomeView homeView)
	{
		this.homeView = homeView;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id)
	{
		homeView.handler.obtainMessage(2,
				homeView.categoryAdapter.getChild(groupPosition, childPosition)).sendToTarget();
		// Returning true marks the child click as handled.
		return true;
	}
}
