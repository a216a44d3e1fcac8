/*
 * A confirm dialog with an OK button and an optional cancel button. The constructor only stores
 * the message, the flag and the callback, and setDialogTitle only stores a title; all of these
 * take effect when onCreate builds the views. Both buttons share one throttled listener, which
 * dismisses the dialog and then reports onConfirm or onCancel to the callback. Button and title
 * bar backgrounds follow the current theme color.
 */
package com.galnono.secret.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnono.secret.R;
import com.galnono.secret.common.AppConfig;
import com.galnono.secret.ui.base.ThrottledClickListener;

/**
 * 
 * 对话框
 */
public class CommonDialog extends BaseDialog {

	private Button cancelButton;
	private Button okButton;
	private TextView tipsView;
	private TextView messageView;
	private LinearLayout titleLayout;

	private String title;
	private String message;
	private String okText;
	private String cancelText;

	private Context context;
	/**
	 * The listener keeps this dialog and reads its callback field at click time.
	 */
	private ThrottledClickListener clickListener = new DialogClickListener(this);
	/**
	 * Zero hides the cancel button; any other value leaves it shown.
	 */
	private int showCancel;

	/**
	 * Package-private so DialogClickListener can reach it; if it is null, clicks only dismiss.
	 */
	DialogCallback callback;

	public CommonDialog(Context context, String message, int showCancelBtn, DialogCallback callback) {
		super(context);
		this.context = context;
		this.message = message;
		this.callback = callback;
		this.showCancel = showCancelBtn;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.common_alert_dialog);
		
		titleLayout = (LinearLayout) findViewById(R.id.dialog_title_layout);
		
		cancelButton = (Button) findViewById(R.id.common_dialog_cancel);
		okButton = (Button) findViewById(R.id.common_dialog_ok);

		messageView = (TextView) findViewById(R.id.common_dialog_message);
		tipsView = (TextView) findViewById(R.id.common_dialog_tips);
		
		// applyTheme needs the buttons and title layout found above, so it must stay after the
		// lookups.
		applyTheme();

		// A null or empty message falls back to the default confirm string resource.
		if (this.message == null || "".equals(this.message)) {
			this.message = context.getResources().getString(R.string.dialog_confirm_message);
		}
		messageView.setText(message);

		if (title != null && !"".equals(title)) {
			tipsView.setText(title);
		}

		if (this.okText != null && !"".equals(this.okText)) {
			okButton.setText(okText);
		}
		if (this.cancelText != null && !"".equals(this.cancelText)) {
			cancelButton.setText(cancelText);
		}

		if (showCancel == 0) {
			cancelButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Apply theme according to theme color.
	 */
	private void applyTheme()
	{
		// An unknown theme value keeps the layout's own backgrounds for the buttons and the title
		// bar.
		if (AppConfig.themeColor.equals("red")) {
			cancelButton.setBackgroundResource(R.xml.red_btn_selector);
			okButton.setBackgroundResource(R.xml.red_btn_selector);
			titleLayout.setBackgroundResource(R.drawable.red_top_bg);
		} else if (AppConfig.themeColor.equals("green")) {
			cancelButton.setBackgroundResource(R.xml.green_btn_selector);
			okButton.setBackgroundResource(R.xml.green_btn_selector);
			titleLayout.setBackgroundResource(R.drawable.green_top_bg);
		} else if (AppConfig.themeColor.equals("orange")) {
			cancelButton.setBackgroundResource(R.xml.orange_btn_selector);
			okButton.setBackgroundResource(R.xml.orange_btn_selector);
			titleLayout.setBackgroundResource(R.drawable.orange_top_bg);
		}
	}

	/**
	 * The title is read once in initViews, so this has effect only when called before the dialog
	 * is first shown.
	 */
	public void setDialogTitle(String text) {
		title = text;
	}

	@Override
	protected void initListeners(Bundle savedInstanceState) {
		cancelButton.setOnClickListener(clickListener);
		okButton.setOnClickListener(clickListener);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

}
