/*
 * Clicking a row's delete button posts message what=1 with the category id, boxed as an Integer,
 * to the adapter's handler. The receiving handler decides what the code means.
 */
package com.galnono.secret.ui.account.category;

import android.os.Message;
import android.view.View;

import com.galnono.secret.ui.base.ThrottledClickListener;

class DeleteClickListener extends ThrottledClickListener {

    final CategoryAdapter owner;
    private final int categoryId;

    DeleteClickListener(CategoryAdapter owner, int categoryId) {
        this.owner = owner;
        this.categoryId = categoryId;
    }

    @Override
    public void onSingleClick(View v) {
        Message message = new Message();
        message.what = 1;
        message.obj = categoryId;
        owner.handler.sendMessage(message);
    }
}
