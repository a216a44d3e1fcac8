/*
 * Clicking cancel discards the form's input and sends empty message 5 to the parent handler, the
 * same signal a successful save sends.
 */
package com.galnono.secret.ui.account;

import android.view.View;

import com.galnono.secret.ui.base.ThrottledClickListener;

class CancelClickListener extends ThrottledClickListener {

    final AddAccountView owner;

    CancelClickListener(AddAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        owner.clearForm();
        owner.parentHandler.sendEmptyMessage(5);
    }
}
