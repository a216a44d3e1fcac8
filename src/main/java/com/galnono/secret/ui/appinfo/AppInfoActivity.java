/*
 * Shows a static about screen. initViews inflates the layout and looks up the title bar and text
 * view. initData then appends the info lines in one color and the feedback contact in another, and
 * tints the title bar from the current theme. The listener, loadData and onDataLoaded hooks are
 * empty, so the background run that BaseActivity starts after the first resume does nothing here.
 */
package com.galnono.secret.ui.appinfo;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnono.secret.R;
import com.galnono.secret.common.AppConfig;
import com.galnono.secret.ui.base2.BaseActivity;

/**
 * 
 * 应用程序信息界面
 */
public class AppInfoActivity extends BaseActivity {

	private TextView infoText;
	private RelativeLayout titleLayout;
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.app_info);
		titleLayout = (RelativeLayout) findViewById(R.id.app_info_title_layout);
		infoText = (TextView) findViewById(R.id.app_info_textV1);
	}

	@Override
	protected void initListeners(Bundle savedInstanceState) {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
		// Each segment gets its own color span before it is appended, and the order of the two
		// appends sets the order on screen.
		infoText.append(blackText("应用名称：密码盒子\n当前版本：1.1\n开发团队：Example Team\n反馈邮箱："));
		infoText.append(blueText("feedback@mail.example"));
		
		applyTheme();
	}

	// 根据主题颜色设置标题栏背景
	private void applyTheme()
	{
		// themeColor must be non-null here, since equals is called on it; any value other than
		// these three keeps the layout's own background.
		if (AppConfig.themeColor.equals("red")) {
			titleLayout.setBackgroundResource(R.drawable.red_bar_bg);
		} else if (AppConfig.themeColor.equals("green")) {
			titleLayout.setBackgroundResource(R.drawable.green_bar_bg);
		} else if (AppConfig.themeColor.equals("orange")) {
			titleLayout.setBackgroundResource(R.drawable.orange_bar_bg);
		}
	}
	
	@Override
	protected void loadData() {
	}

	@Override
	protected void onDataLoaded() {
	}
	
	/**
	 * Colors every character, from index 0 to the string's length, with the blue color resource;
	 * EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either edge.
	 */
	private SpannableString blueText(String str) {
        SpannableString msp = new SpannableString(str);
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.appinfo_textcolor_blue)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return msp;
    }
	
	/**
	 * Same as blueText, but with the black color resource.
	 */
	private SpannableString blackText(String str) {
        SpannableString msp = new SpannableString(str);
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.appinfo_textcolor_black)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return msp;
    }
}
