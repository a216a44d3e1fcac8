/*
 * Saves the form. It trims the three inputs, checks them with AddAccountView.validate, and shows
 * the returned message as a toast if it is not empty. A valid form becomes a Photo record with the
 * password encrypted to hex under AppConfig.secondaryKey. The record goes to the store, the parent
 * handler is notified, and the form is cleared.
 */
package com.galnono.secret.ui.account;

import android.view.View;

import com.galnono.secret.model.Photo;
import com.galnono.secret.common.AppConfig;
import com.galnono.secret.common.ImageUtils;
import com.galnono.secret.common.utils.CryptoUtils;
import com.galnono.secret.ui.base.ThrottledClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class SaveClickListener extends ThrottledClickListener {

    final AddAccountView owner;

    SaveClickListener(AddAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        // These assignments must come before validate, which reads the copies and not the widgets.
        owner.account = owner.accountEdit.getText().toString().trim();
        owner.password = owner.pwdEdit.getText().toString().trim();
        owner.remark = owner.remarkEdit.getText().toString().trim();
        String error = owner.validate();

        if (ImageUtils.isBlank(error)) {
            Photo userData = new Photo();
            userData.setAccount(owner.account);
            String pwd = CryptoUtils.encryptToHex(owner.password, AppConfig.secondaryKey);
            userData.setPassword(pwd);
            userData.setRemark(owner.remark);
            userData.setCategoryId(owner.categoryId);
            userData.setCategoryName(owner.categoryName);
            userData.setImageId(owner.imageId);
            userData.setImageName(owner.imageName);
            // In edit mode the stored id and original creation time are kept. A new entry has no
            // id set and gets the current time as "yyyy-MM-dd HH:mm:ss".
            if (owner.editMode) {
                userData.setPhotoId(owner.accountId);
                userData.setCreateTime(owner.createTime);
            } else {
                userData.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            }

            owner.store.saveAccount(userData);
            // The parent is notified before clearForm resets accountId and the other fields.
            owner.parentHandler.sendEmptyMessage(5);
            owner.clearForm();
            ImageUtils.showToast(owner.context, "保存成功！");
        } else {
            ImageUtils.showToast(owner.context, error);
        }
    }
}
