/*
 * Turns message codes from the home views into HomePageActivity actions. 1 reapplies themes; 2
 * loads a Photo into the form and 3 clears it, both then sliding to page 2; 4 and 5 slide to pages
 * 0 and 1; 6 stores the current category id. Other codes are ignored.
 */
package com.galnono.secret.ui.home;

import android.os.Handler;
import android.os.Message;

import com.galnono.secret.model.Photo;

class HomeHandler extends Handler
{

	final HomePageActivity activity;

	HomeHandler(HomePageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				activity.refreshAll();
				break;
			case 2:
				Photo photo = (Photo) msg.obj;
				activity.addAccountView.loadAccount(photo);
				activity.viewPager.setCurrentItem(2, true);
				break;
			case 3:
				activity.addAccountView.clearForm();
				activity.viewPager.setCurrentItem(2, true);
				break;

			case 4:
				activity.viewPager.setCurrentItem(0, true);
				break;

			case 5:
				activity.viewPager.setCurrentItem(1, true);
				break;

			case 6:
				HomePageActivity.currentCategoryId = (Integer) msg.obj;
				break;
		}
	}

}
