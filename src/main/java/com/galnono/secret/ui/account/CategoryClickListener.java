/*
 * Clicking the category button opens the category picker dialog, whose selections come back
 * through the form's handler.
 */
package com.galnono.secret.ui.account;

import android.view.View;

import com.galnono.secret.ui.base.ThrottledClickListener;

class CategoryClickListener extends ThrottledClickListener {

    final AddAccountView owner;

    CategoryClickListener(AddAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        owner.showCategoryDialog();
    }
}
