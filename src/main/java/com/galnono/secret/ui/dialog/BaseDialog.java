/*
 * Base for untitled dialogs in the NoBgDialog style. The title feature is requested in the
 * constructor, before any content is set. onCreate, which runs when the dialog is first shown,
 * then calls initViews, initListeners and initData in that order.
 */
package com.galnono.secret.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.galnono.secret.R;

public abstract class BaseDialog extends Dialog {
	public BaseDialog(Context context) {
		super(context, R.style.NoBgDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	protected abstract void initViews(Bundle savedInstanceState);
	
	protected abstract void initListeners(Bundle savedInstanceState);
	
	protected abstract void initData(Bundle savedInstanceState);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews(savedInstanceState);
		initListeners(savedInstanceState);
		initData(savedInstanceState);
	}
}
