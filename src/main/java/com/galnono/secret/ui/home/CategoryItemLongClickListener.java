/*
 * Handles long presses on the category view. The flat row index counts group headers and visible
 * children alike, so it is unpacked into a group and a child before the Photo is fetched for the
 * delete prompt.
 */
package com.galnono.secret.ui.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.galnono.secret.model.Photo;

/**
 * Asks to delete a pressed account row; a pressed category row is left unhandled.
 */
class CategoryItemLongClickListener implements AdapterView.OnItemLongClickListener
{

	final HomeView homeView;

	CategoryItemLongClickListener(HomeView homeView)
	{
		this.homeView = homeView;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		long packed = ((ExpandableListView) parent).getExpandableListPosition(position);
		// With group 0 expanded, flat row 0 is its header and returns false, while row 1 is its
		// first account.
		if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD)
		{
			return false;
		}
		homeView.confirmDelete((Photo) homeView.categoryAdapter.getChild(
				ExpandableListView.getPackedPositionGroup(packed),
				ExpandableListView.getPackedPositionChild(packed)));
		return true;
	}
}
