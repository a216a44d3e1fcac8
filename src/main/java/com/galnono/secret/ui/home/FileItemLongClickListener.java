/*
 * Passes the long-pressed row's Photo from the flat list to the home view's delete prompt.
 */
package com.galnono.secret.ui.home;

import android.view.View;
import android.widget.AdapterView;

import com.galnono.secret.model.Photo;

/**
 * Asks to delete the pressed account.
 */
class FileItemLongClickListener implements AdapterView.OnItemLongClickListener
{

	final HomeView homeView;

	FileItemLongClickListener(HomeView homeView)
	{
		this.homeView = homeView;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		homeView.confirmDelete((Photo) parent.getItemAtPosition(position));
		// Returning true consumes the long press, so the list does not also treat it as a tap.
		return true;
	}
}
