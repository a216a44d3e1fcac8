/*
 * Builds the add/edit account form from R.layout.add and holds its state: the selected category,
 * the icon, and the id and creation time of an entry being edited. The listeners and
 * AddAccountHandler in this package read and write these package-private fields directly.
 * loadAccount switches the form to edit mode and clearForm returns it to new-entry mode. On save,
 * SaveClickListener copies the inputs into account, password and remark, and only then calls
 * validate, which reads those fields.
 */
package com.galnono.secret.ui.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnono.secret.R;
import com.galnono.secret.dao.SecretDatabaseHelper;
import com.galnono.secret.common.AppConfig;
import com.galnono.secret.common.ImageUtils;
import com.galnono.secret.common.utils.CryptoUtils;
import com.galnono.secret.model.Photo;
import com.galnono.secret.ui.category.CategoryDialog;
import com.galnono.secret.ui.category.IconDialog;

public class AddAccountView {

    SecretDatabaseHelper store;
    Context context;

    private View rootView;
    private View containerLayout;
    private LayoutInflater inflater;
    private RelativeLayout titleLayout;
    private TextView titleText;
    Button categoryButton;
    ImageView iconImage;
    EditText accountEdit;
    EditText pwdEdit;
    EditText remarkEdit;
    private Button cancelButton;
    private Button saveButton;

    /**
     * 0 means no category is selected. Both validate and AddAccountHandler rely on that value.
     */
    int categoryId = 0;
    String categoryName = "";
    int imageId = 0;
    String imageName = "default_img.png";

    /**
     * -2 marks a form holding no stored entry. The value is read only when editMode is true.
     */
    int accountId = -2;
    String createTime = "";

    boolean editMode = false;

    private Activity activity;
    Handler parentHandler;
    /**
     * Built during field initialisation, before the constructor body runs. This works because the
     * handler only stores the reference and uses it later.
     */
    private Handler handler = new AddAccountHandler(this);

    public AddAccountView(Activity activity, Context context, LayoutInflater inflater, SecretDatabaseHelper store, Handler parentHandler) {
        this.context = context;
        this.inflater = inflater;
        this.store = store;
        this.parentHandler = parentHandler;
        this.activity = activity;
        // Listeners can only be attached after initViews has looked up the widgets.
        initViews();
        bindListeners();
    }

    private void initViews() {
        rootView = inflater.inflate(R.layout.add, null);
        containerLayout = rootView.findViewById(R.id.add_layout);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.add_title_layout);
        titleText = (TextView) rootView.findViewById(R.id.add_title_textV);
        categoryButton = (Button) rootView.findViewById(R.id.add_category_btn);
        iconImage = (ImageView) rootView.findViewById(R.id.add_icon_imageV);
        accountEdit = (EditText) rootView.findViewById(R.id.add_account_editText);
        pwdEdit = (EditText) rootView.findViewById(R.id.add_pwd_editText);
        remarkEdit = (EditText) rootView.findViewById(R.id.add_remark_editText);
        cancelButton = (Button) rootView.findViewById(R.id.add_cancel_btn);
        saveButton = (Button) rootView.findViewById(R.id.add_save_btn);

        // Runs after every widget lookup, because it restyles the title bar, the category button,
        // the edit fields and the buttons.
        applyTheme();
    }

    private void bindListeners() {
        categoryButton.setOnClickListener(new CategoryClickListener(this));
        iconImage.setOnClickListener(new IconClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        saveButton.setOnClickListener(new SaveClickListener(this));
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Puts back the same values the fields start with, so a cleared form matches a freshly built
     * one.
     */
    public void clearForm() {
        accountId = -2;
        createTime = "";
        this.titleText.setText("新建帐号");
        categoryId = 0;
        categoryName = "";
        categoryButton.setText("请选择分类");
        resetImage();
        accountEdit.setText("");
        pwdEdit.setText("");
        remarkEdit.setText("");
        editMode = false;
    }

    /**
     * Brings the icon back to the default image with id 0. Changing or deleting the selected
     * category calls this, as does deleting the selected image.
     */
    final void resetImage() {
        this.imageId = 0;
        this.imageName = "default_img.png";
        ImageUtils.setImageByType(iconImage, imageId, context, imageName);
    }

    /**
     * Fills the form from a stored entry. A null argument leaves the form unchanged.
     */
    public void loadAccount(Photo userData) {
        if (userData != null) {
            accountId = userData.getPhotoId();
            createTime = userData.getCreateTime();
            this.titleText.setText("编辑帐号");
            categoryId = userData.getCategoryId();
            categoryName = userData.getCategoryName();
            categoryButton.setText(categoryName);
            imageId = userData.getImageId();
            imageName = userData.getImageName();
            // The icon is looked up in the store by imageId instead of being loaded by name.
            ImageUtils.setImageFromRepository(iconImage, imageId, context, store);

            accountEdit.setText(userData.getAccount());
            String pwdStr = userData.getPassword();
            // Stored passwords are hex-encoded ciphertext under AppConfig.secondaryKey.
            // SaveClickListener encrypts with the same key.
            pwdStr = CryptoUtils.decryptFromHex(pwdStr, AppConfig.secondaryKey);
            pwdEdit.setText(pwdStr);
            remarkEdit.setText(userData.getRemark());

            editMode = true;
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Scratch copies of the trimmed inputs. SaveClickListener fills them just before each validate
     * call.
     */
    String account;
    String password;
    String remark;

    /**
     * Returns an empty string when the form is valid; otherwise it returns the first error found.
     * Checks run in order: category, then account, then password, and the remark is optional. For
     * example, a category with a blank account gives the account error even if the password is
     * also blank.
     */
    final String validate() {
        String msg = "";
        if (ImageUtils.isBlank(categoryName) || categoryId == 0) {
            msg = "请选择类别";
        } else {
            if (ImageUtils.isBlank(account)) {
                msg = "帐号不能为空";
            } else {
                if (ImageUtils.isBlank(password)) {
                    msg = "密码不能为空";
                }
            }
        }

        return msg;
    }

    final void showCategoryDialog() {
        CategoryDialog dialog = new CategoryDialog(context, handler, store);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Any other theme value leaves the layout's own backgrounds in place. themeColor must be
     * non-null, since equals is called on it.
     */
    public void applyTheme() {
        if (AppConfig.themeColor.equals("red")) {
            titleLayout.setBackgroundResource(R.drawable.red_bar_bg);
            categoryButton.setBackgroundResource(R.drawable.red_spinner_bg);
            accountEdit.setBackgroundResource(R.xml.red_edittext_selector);
            pwdEdit.setBackgroundResource(R.xml.red_edittext_selector);
            remarkEdit.setBackgroundResource(R.xml.red_edittext_selector);
            cancelButton.setBackgroundResource(R.xml.red_btn_selector);
            saveButton.setBackgroundResource(R.xml.red_btn_selector);
        } else if (AppConfig.themeColor.equals("green")) {
            titleLayout.setBackgroundResource(R.drawable.green_bar_bg);
            categoryButton.setBackgroundResource(R.drawable.green_spinner_bg);
            accountEdit.setBackgroundResource(R.xml.green_edittext_selector);
            pwdEdit.setBackgroundResource(R.xml.green_edittext_selector);
            remarkEdit.setBackgroundResource(R.xml.green_edittext_selector);
            cancelButton.setBackgroundResource(R.xml.green_btn_selector);
            saveButton.setBackgroundResource(R.xml.green_btn_selector);
        } else if (AppConfig.themeColor.equals("orange")) {
            titleLayout.setBackgroundResource(R.drawable.orange_bar_bg);
            categoryButton.setBackgroundResource(R.drawable.orange_spinner_bg);
            accountEdit.setBackgroundResource(R.xml.orange_edittext_selector);
            pwdEdit.setBackgroundResource(R.xml.orange_edittext_selector);
            remarkEdit.setBackgroundResource(R.xml.orange_edittext_selector);
            cancelButton.setBackgroundResource(R.xml.orange_btn_selector);
            saveButton.setBackgroundResource(R.xml.orange_btn_selector);
        }
    }

    public void showIconDialog() {
        // The dialog gets the current categoryId, plus the parent handler as well as this form's
        // handler.
        IconDialog dialog = new IconDialog(activity, context, containerLayout, handler, parentHandler, categoryId, store);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
