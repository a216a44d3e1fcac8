package com.galnono.secret.ui.account.category;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galnono.secret.ui.base.ThrottledClickListener;

/**
 * Clicking a row's edit button posts message what=2 to the adapter's handler. The message carries
 * a Bundle with the row's categoryId, categoryName and userDefine, as they were when the row was
 * bound. These codes differ from AddAccountHandler's, where 2 means a category was deleted. The
 * two numberings belong to different handlers.
 */
class EditClickListener extends ThrottledClickListener {

    final CategoryAdapter owner;
    private final int categoryId;
    private final String categoryName;
    private final int userDefine;

    EditClickListener(CategoryAdapter owner, int categoryId, String categoryName, int userDefine) {
        this.owner = owner;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.userDefine = userDefine;
    }

    @Override
    public void onSingleClick(View v) {
        Message message = new Message();
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", categoryId);
        bundle.putString("categoryName", categoryName);
        bundle.putInt("userDefine", userDefine);
        message.obj = bundle;
        owner.handler.sendMessage(message);
    }
}
