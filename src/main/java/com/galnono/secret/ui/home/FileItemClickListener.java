/*
 * Sends message 2 to the home view's handler with the tapped row's Photo, which the adapter's
 * getItem supplies through getItemAtPosition.
 */
package com.galnono.secret.ui.home;

import android.view.View;
import android.widget.AdapterView;

import com.galnono.secret.ui.base.ThrottledItemClickListener;

/**
 * Opens the tapped account for editing.
 */
class FileItemClickListener extends ThrottledItemClickListener
{

	final HomeView homeView;

	FileItemClickListener(HomeView homeView)
	{
		this.homeView = homeView;
	}

	@Override
	public void onSingleItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		homeView.handler.obtainMessage(2, parent.getItemAtPosition(position)).sendToTarget();
	}
}
