/*
 * Callback for the home screen's exit dialog: confirming calls exit() on CacheHolder's settings,
 * and cancelling does nothing.
 */
package com.galnono.secret.ui.home;

import com.galnono.secret.common.CacheHolder;
import com.galnono.secret.ui.dialog.DialogCallback;

class ExitDialogCallback implements DialogCallback
{

	final HomePageActivity activity;

	ExitDialogCallback(HomePageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onConfirm()
	{
		CacheHolder.getSettings().exit();
	}

	@Override
	public void onCancel()
	{

	}

}
