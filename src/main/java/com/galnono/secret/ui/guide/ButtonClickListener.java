/*
 * Handles the start button on the last guide page. When GuideActivity has set dataReady, it
 * records that the guide was seen and opens LoginActivity; otherwise it tells the user that data
 * is still initializing and to retry.
 */
package com.galnono.secret.ui.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.galnono.secret.ui.base.ThrottledClickListener;
import com.galnono.secret.ui.login.LoginActivity;

class ButtonClickListener extends ThrottledClickListener
{

	final GuideActivity activity;

	ButtonClickListener(GuideActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View v)
	{
		if (activity.dataReady)
		{
			SharedPreferences.Editor editor = activity.preferences.edit();
			// Writing false here makes GuideActivity.initViews skip the guide and go straight to
			// login on later launches.
			editor.putBoolean("FirstStart", false);
			editor.commit();

			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}

		else
		{
			activity.showToast("正在初始化数据,请5秒后重试……");
		}
	}
}
