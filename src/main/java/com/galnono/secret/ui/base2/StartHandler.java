/*
 * Turns message 0 into a fresh InitTask run for its activity and ignores other codes; it is bound
 * to the looper of the thread that creates it.
 */
package com.galnono.secret.ui.base2;

import android.os.Handler;
import android.os.Message;

class StartHandler extends Handler {
	final BaseActivity activity;

	StartHandler(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			new InitTask(this.activity, this.activity).execute(new String[0]);
			break;

		default:
			break;
		}
	}
}
