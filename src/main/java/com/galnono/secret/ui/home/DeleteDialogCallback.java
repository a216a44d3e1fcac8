package com.galnono.secret.ui.home;

import com.galnono.secret.model.Photo;
import com.galnono.secret.ui.dialog.DialogCallback;

/**
 * On confirm deletes the account and reloads the lists; cancel does nothing.
 */
class DeleteDialogCallback implements DialogCallback
{

	final HomeView homeView;

	private final Photo photo;

	DeleteDialogCallback(HomeView homeView, Photo photo)
	{
		this.homeView = homeView;
		this.photo = photo;
	}

	@Override
	public void onConfirm()
	{
		homeView.dataManager.deleteAccount(photo.getPhotoId());
		homeView.reload();
	}

	@Override
	public void onCancel()
	{

	}
}
