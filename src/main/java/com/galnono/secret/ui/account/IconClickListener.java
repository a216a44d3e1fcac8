/*
 * Clicking the icon opens the icon picker only once a category is selected. Otherwise it shows a
 * toast. Only categoryName is checked here, not categoryId.
 */
package com.galnono.secret.ui.account;

import android.view.View;

import com.galnono.secret.common.ImageUtils;
import com.galnono.secret.ui.base.ThrottledClickListener;

class IconClickListener extends ThrottledClickListener {

    final AddAccountView owner;

    IconClickListener(AddAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        if (ImageUtils.isBlank(owner.categoryName)) {
            ImageUtils.showToast(owner.context, "请先选择分类！");
        } else {
            owner.showIconDialog();
        }
    }
}
