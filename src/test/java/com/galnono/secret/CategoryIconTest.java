package com.galnono.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnono.secret.model.Category;
import com.galnono.secret.model.ImageInfo;
import com.galnono.secret.ui.home.HomePageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.List;

/**
 * Drives the add form's category and icon dialogs. Categories are added, renamed and deleted while
 * the form's label follows, and the name and in-use rules are checked. Icons are added from a
 * faked camera or album result through a faked crop step, and deleted with refusals for default
 * and referenced images.
 */
public class CategoryIconTest extends AppTestBase {

	private HomePageActivity home;

	/**
	 * With manage true, the dialog's image button is pressed once, after which rows show edit and
	 * delete buttons.
	 */
	private ListView openCategories(boolean manage) {
		click(find(home, R.id.add_category_btn));
		if (manage) {
			click(dialog().findViewById(R.id.add_category_dialog_imageBtn));
		}
		return dialog().findViewById(R.id.add_category_dialog_listV);
	}

	private static void submit(Dialog dialog, String name) {
		type(dialog.getWindow().getDecorView(), R.id.add_category_dialog_editText, name);
		click(dialog.findViewById(R.id.add_category_dialog_btn));
	}

	private static void rowButton(ListView list, int position, int button) {
		// Builds a fresh row view from the adapter and clicks a button in it; the row's listeners
		// act though the view is never attached.
		click(list.getAdapter().getView(position, null, list).findViewById(button));
	}

	private String formCategory() {
		return ((TextView) find(home, R.id.add_category_btn)).getText().toString();
	}

	/**
	 * Chooses the category row first, because the icon dialog refuses to open without a category.
	 */
	private GridView openIcons(int category) {
		click(find(home, R.id.add_category_btn));
		itemClick(dialog().findViewById(R.id.add_category_dialog_listV), category);
		click(find(home, R.id.add_icon_imageV));
		return dialog().findViewById(R.id.add_icon_dialog_gridV);
	}

	private PopupWindow openPopup(GridView grid) {
		// The last grid cell opens the add-image popup.
		itemClick(grid, grid.getCount() - 1);
		return shadowOf(app).getLatestPopupWindow();
	}

	@Test
	public void categoriesAddRenameDeleteAndTheFormFollows() {
		home = home();
		click(find(home, R.id.home_top_add_imageV));
		ListView list = openCategories(true);
		submit(dialog(), "银行");
		assertEquals("添加成功！", toast());
		// Four default categories plus the new one make 5 rows, so the new one is row 4.
		assertEquals(5, list.getCount());
		// A second press of the image button comes before the row tap, and the tap then sets the
		// form's category to the new row.
		click(dialog().findViewById(R.id.add_category_dialog_imageBtn));
		itemClick(list, 4);
		assertEquals("银行", formCategory());

		list = openCategories(true);
		rowButton(list, 4, R.id.category_item_edit_btn);
		assertEquals("重命名", ((TextView) dialog().findViewById(R.id.add_category_dialog_btn)).getText().toString());
		submit(dialog(), "银行卡");
		assertEquals("更新成功！", toast());
		assertEquals("银行卡", formCategory());
		// Rows follow the database order, so row 4 is the fifth stored category.
		assertEquals("银行卡", ((Category) db().getAllCategories().get(4)).getCategoryName());

		rowButton(list, 4, R.id.category_item_delete_btn);
		assertEquals("删除成功！", toast());
		assertEquals(4, list.getCount());
		// Deleting the category the form showed puts the form back to its select-a-category
		// prompt.
		assertEquals(home.getString(R.string.add_select_category), formCategory());
	}

	@Test
	public void categoryNamesMustBeNewAndCategoriesInUseStay() {
		home = home();
		Category other = new Category();
		other.setCategoryName("其他");
		other.setUserDefine(1);
		// A fifth category saved directly gets id 5, and the account below belongs to it, so row 4
		// cannot be deleted.
		db().saveCategory(other);
		saveAccount("someone", "pw", "", 5);
		click(find(home, R.id.home_top_add_imageV));
		ListView list = openCategories(true);

		// A name of only spaces counts as empty.
		submit(dialog(), "  ");
		assertEquals("类别名称不能为空", toast());
		submit(dialog(), "网站");
		assertEquals("类别名称已存在!", toast());
		// A rename to a name another row already holds is refused just as an add is.
		rowButton(list, 0, R.id.category_item_edit_btn);
		submit(dialog(), "网站");
		assertEquals("类别名称已存在!", toast());
		// Row 0 is a default category whose images block its deletion.
		rowButton(list, 0, R.id.category_item_delete_btn);
		assertEquals("需先删除此分类下的图片！", toast());
		rowButton(list, 4, R.id.category_item_delete_btn);
		assertEquals("需先删除此分类下的帐号信息！", toast());
		// Every refusal leaves all five categories in place.
		assertEquals(5, db().getAllCategories().size());
	}

	@Test
	public void cameraPhotoIsCroppedSavedAndShownInTheGrid() throws Exception {
		home = home();
		click(find(home, R.id.home_top_add_imageV));
		GridView grid = openIcons(2);
		// The grid shows two cells more than the category's stored images: row 2 is category 3
		// with 2 images, so 4 cells; after the new image, 3 images give 5.
		assertEquals(4, grid.getCount());
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		click(openPopup(grid).getContentView().findViewById(R.id.add_image_from_camera_btn));

		IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		// Creates the file at the path the camera result is read from, before the result is
		// delivered.
		new File(Environment.getExternalStorageDirectory(), "Secret/temp.jpg").createNewFile();
		shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		idle();

		List<?> images = db().getImagesByCategory(3);
		assertEquals(3, images.size());
		ImageInfo added = (ImageInfo) images.get(2);
		// The added image gets type 1, and its file lands in the app's files directory.
		assertEquals(Integer.valueOf(1), added.getType());
		assertTrue(new File(app.getFilesDir(), added.getFileName()).exists());
		assertEquals(5, ((GridView) dialog().findViewById(R.id.add_icon_dialog_gridV)).getCount());
	}

	@Test
	public void iconDeleteRefusalsAndAlbumWithoutCamera() {
		home = home();
		click(find(home, R.id.home_top_add_imageV));
		// Saves an account using icon 1 of row 0, so that image is referenced when deletion is
		// tried below.
		pickCategoryAndIcon(home, 0, 1);
		View root = home.getWindow().getDecorView();
		type(root, R.id.add_account_editText, "bob");
		type(root, R.id.add_pwd_editText, "pw");
		click(find(home, R.id.add_save_btn));

		click(find(home, R.id.home_top_add_imageV));
		GridView grid = openIcons(0);
		// Row 0 is category 1: 6 images plus two cells make 8.
		assertEquals(8, grid.getCount());
		// Cell 0 is the default image and is refused at once, without a confirm dialog.
		longPress(grid, 0);
		assertEquals("默认图片无法删除!", toast());
		longPress(grid, 1);
		click(dialog().findViewById(R.id.common_dialog_ok));
		assertEquals("所选图片被引用，删除失败！", toast());
		longPress(grid, 2);
		click(dialog().findViewById(R.id.common_dialog_ok));
		// Deleting cell 2 leaves 5 images and 7 cells.
		assertEquals(5, db().getImagesByCategory(1).size());
		assertEquals(7, grid.getCount());

		// With both camera features off, the camera button only shows a toast.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, false);
		PopupWindow popup = openPopup(grid);
		click(popup.getContentView().findViewById(R.id.add_image_from_camera_btn));
		assertEquals("未找到拍照设备！", toast());
		click(popup.getContentView().findViewById(R.id.add_image_from_album_btn));
		IntentForResult album = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		assertEquals("image/*", album.intent.getType());
		Uri picked = Uri.parse("content://media/external/images/1");
		shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		// The picked image's URI is handed to the crop request as its data.
		assertEquals(picked, crop.intent.getData());
		shadowOf(home).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
		// A cancelled crop adds nothing, so the grid stays at 7.
		assertEquals(7, ((GridView) dialog().findViewById(R.id.add_icon_dialog_gridV)).getCount());
	}
}
