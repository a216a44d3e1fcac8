/*
 * Receives category and icon events for the add/edit account form and applies them to the
 * AddAccountView fields and widgets it was built with. AddAccountView hands this handler to its
 * category and icon dialogs, so the form's state changes as those messages arrive. Because
 * dispatchMessage is overridden rather than handleMessage, any callback attached to a Message is
 * bypassed and only msg.what decides the action.
 */
package com.galnono.secret.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galnono.secret.R;
import com.galnono.secret.common.ImageUtils;

class AddAccountHandler extends Handler {

    final AddAccountView owner;

    AddAccountHandler(AddAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            // Category chosen: obj is a Bundle with categoryId and categoryName. Picking the
            // category that is already selected does nothing. A different category also drops the
            // chosen icon back to the default image.
            case 1:
                Bundle bundle = (Bundle) msg.obj;
                if (bundle != null) {
                    if (owner.categoryId != bundle.getInt("categoryId")) { //判断更换了类别
                        owner.categoryId = bundle.getInt("categoryId");
                        owner.categoryName = bundle.getString("categoryName");
                        owner.categoryButton.setText(owner.categoryName);
                        owner.resetImage();
                    }
                }
                break;
            case 2:
                // Category deleted: obj must be a non-null Integer, since the cast unboxes it. The
                // form is cleared only when the deleted id is the selected one.
                int deleteCategoryId = (Integer) msg.obj;
                if (owner.categoryId == deleteCategoryId) {
                    owner.categoryId = 0;
                    owner.categoryName = "";
                    owner.categoryButton.setText(owner.context.getResources().getString(R.string.add_select_category));
                }
                break;
            case 3:
                Bundle renameBundle = (Bundle) msg.obj;
                if (renameBundle != null && renameBundle.getInt("categoryId") == owner.categoryId) {
                    owner.categoryName = renameBundle.getString("categoryName");
                    owner.categoryButton.setText(owner.categoryName);
                }
                break;
            case 4:
                // Icon chosen: the Bundle's userDefine value picks how ImageUtils loads imageName
                // into the icon view.
                Bundle imageBundle = (Bundle) msg.obj;
                if (imageBundle != null) {
                    owner.imageId = imageBundle.getInt("imageId");
                    owner.imageName = imageBundle.getString("imageName");
                    ImageUtils.setImageByType(owner.iconImage, imageBundle.getInt("userDefine"), owner.context, owner.imageName);
                }
                break;
            case 5:
                int deleteImageId = (Integer) msg.obj;
                if (deleteImageId == owner.imageId) {
                    owner.resetImage();
                }
                break;
            default:
                break;
        }
    }
}
